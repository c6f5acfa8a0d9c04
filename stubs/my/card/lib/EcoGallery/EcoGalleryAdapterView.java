// Stand-in for the maker's card library my.card.lib, written from its callers: an adapter view that
// shows its selected item and reports each selection.
package my.card.lib.EcoGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class EcoGalleryAdapterView<T extends Adapter> extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }

    protected OnItemSelectedListener mOnItemSelectedListener;
    protected int mSelectedPosition = 0;

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract void setSelection(int position);

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Reported after the current event, as Android's adapter views do. */
    protected void selectionChanged() {
        post(() -> {
            if (mOnItemSelectedListener == null) return;
            if (getSelectedView() == null) mOnItemSelectedListener.onNothingSelected(this);
            else mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
                    getAdapter().getItemId(mSelectedPosition));
        });
    }
}
