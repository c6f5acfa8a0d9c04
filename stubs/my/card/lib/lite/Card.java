// Stand-in for the maker's card library my.card.lib, written from its callers: the card screen of the
// free edition.
package my.card.lib.lite;

import android.content.Context;

public class Card extends my.card.lib.activity.Card {

    public static class myViewAdapter extends ViewAdapter {
        public myViewAdapter(Context c) {
            super(c);
        }
    }
}
