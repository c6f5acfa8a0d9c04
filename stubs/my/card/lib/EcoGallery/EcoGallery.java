// Stand-in for the maker's card library my.card.lib, written from its callers: a gallery that shows one
// card at a time and moves to the next or previous card with a horizontal swipe.
package my.card.lib.EcoGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SpinnerAdapter;

public class EcoGallery extends EcoGalleryAdapterView<SpinnerAdapter> {

    private SpinnerAdapter mAdapter;
    private float mDownX;
    private final int mTouchSlop;

    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        mAdapter = adapter;
        setSelection(mSelectedPosition);
    }

    @Override
    public void setSelection(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        mSelectedPosition = Math.max(0, Math.min(position, count - 1));
        refresh();
        selectionChanged();
    }

    /** Builds the selected card's view again from the adapter. */
    public void refresh() {
        removeAllViews();
        if (mAdapter == null || mAdapter.getCount() == 0) return;
        View v = mAdapter.getView(mSelectedPosition, null, this);
        if (v != null) addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected boolean canSwipe() {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) mDownX = e.getX();
        return e.getAction() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!canSwipe()) return false;
        if (e.getAction() == MotionEvent.ACTION_DOWN) mDownX = e.getX();
        if (e.getAction() == MotionEvent.ACTION_UP) {
            float dx = e.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop) {
                int next = mSelectedPosition + (dx < 0 ? 1 : -1);
                if (next >= 0 && next < mAdapter.getCount()) setSelection(next);
            }
        }
        return true;
    }
}
