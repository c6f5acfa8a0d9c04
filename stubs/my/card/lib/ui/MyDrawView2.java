// Stand-in for the maker's card library my.card.lib, written from its callers: a finger-drawing layer
// over the card; it takes touches only while enabled.
package my.card.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyDrawView2 extends View {

    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyDrawView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setEnabled(false);
    }

    public void Clear() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    /** The line width in dp, as a resource string gives it. */
    public void setLineStyle(String width) {
        paint.setStrokeWidth(Float.parseFloat(width) * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled()) return false;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            Path p = new Path();
            p.moveTo(e.getX(), e.getY());
            paths.add(p);
            paints.add(new Paint(paint));
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
            paths.get(paths.size() - 1).lineTo(e.getX(), e.getY());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) canvas.drawPath(paths.get(i), paints.get(i));
    }
}
