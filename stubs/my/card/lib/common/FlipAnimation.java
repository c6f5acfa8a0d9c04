// Stand-in for the maker's card library my.card.lib, written from its callers: a card flip in two
// halves, turning the first view away to its edge and the second one back in from the other edge.
package my.card.lib.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class FlipAnimation {

    public interface OnAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    static final long HALF_DURATION = 250;

    private final View fromView;
    private final View toView;
    private OnAnimationListener listener1;
    private OnAnimationListener listener2;

    public FlipAnimation(Context context, View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        float distance = 8000 * context.getResources().getDisplayMetrics().density;
        fromView.setCameraDistance(distance);
        toView.setCameraDistance(distance);
    }

    public void setOnAnimation1Listener(OnAnimationListener l) {
        listener1 = l;
    }

    public void setOnAnimation2Listener(OnAnimationListener l) {
        listener2 = l;
    }

    /** The first listener ends at the midpoint, when the card is edge-on; the second at the end. */
    public void flipCard(int startDelay) {
        half(fromView, 0, 90, startDelay, listener1, () -> {
            fromView.setRotationY(0);
            half(toView, -90, 0, 0, listener2, null);
        });
    }

    private static void half(View v, float from, float to, long delay, OnAnimationListener l, Runnable then) {
        ObjectAnimator a = ObjectAnimator.ofFloat(v, View.ROTATION_Y, from, to).setDuration(HALF_DURATION);
        a.setStartDelay(delay);
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (l != null) l.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (l != null) l.onAnimationEnd();
                if (then != null) then.run();
            }
        });
        a.start();
    }
}
