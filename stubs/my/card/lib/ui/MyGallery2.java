// Stand-in for the maker's card library my.card.lib, written from its callers: the card gallery, which
// can be held still (isEnabled) and reports a selection again after a rebuild of the same card when
// isStopOnLayoutEvent is off.
package my.card.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import my.card.lib.EcoGallery.EcoGallery;

public class MyGallery2 extends EcoGallery {

    public boolean isStopOnLayoutEvent = true;
    public boolean isEnabled = true;

    public MyGallery2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canSwipe() {
        return isEnabled;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (!isStopOnLayoutEvent) {
            isStopOnLayoutEvent = true;
            selectionChanged();
        }
    }
}
