// Stand-in for the maker's card library my.card.lib, written from its callers: a card flip in two
// halves, turning the first view away to its edge and the second one back in from the other edge.
package my.card.lib.common;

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
        fromView.animate().rotationY(90).setStartDelay(startDelay).setDuration(HALF_DURATION)
                .withStartAction(() -> { if (listener1 != null) listener1.onAnimationStart(); })
                .withEndAction(() -> {
                    if (listener1 != null) listener1.onAnimationEnd();
                    fromView.setRotationY(0);
                    toView.setRotationY(-90);
                    toView.animate().rotationY(0).setStartDelay(0).setDuration(HALF_DURATION)
                            .withStartAction(() -> { if (listener2 != null) listener2.onAnimationStart(); })
                            .withEndAction(() -> { if (listener2 != null) listener2.onAnimationEnd(); });
                });
    }
}
