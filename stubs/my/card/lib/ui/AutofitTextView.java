// Stand-in for the maker's card library my.card.lib, written from its callers: a text view that can
// shrink its text to fit its width.
package my.card.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutofitTextView extends AppCompatTextView {

    private boolean sizeToFit = true;
    private float maxTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setSizeToFit(boolean sizeToFit) {
        this.sizeToFit = sizeToFit;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getPaddingLeft() - getPaddingRight();
        if (!sizeToFit || width <= 0) return;
        float size = maxTextSize;
        getPaint().setTextSize(size);
        while (size > 8 && getPaint().measureText(getText().toString()) > width) {
            getPaint().setTextSize(--size);
        }
        if (size != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
