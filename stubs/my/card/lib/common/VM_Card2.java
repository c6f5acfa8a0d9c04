// Stand-in for the maker's card library my.card.lib, written from its callers: the card screen's mode.
package my.card.lib.common;

public class VM_Card2 {
    public enum CardMode { Normal }

    public CardMode card_mode = CardMode.Normal;
}
