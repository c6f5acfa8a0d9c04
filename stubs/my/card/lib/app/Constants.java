// Stand-in for the maker's card library my.card.lib, written from its callers: shared request codes.
package my.card.lib.app;

public class Constants {
    public static final int CARD_ACTIVITY_REQUEST = 1;
}
