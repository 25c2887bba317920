/*
 * Touch listener that lets a view be pinched to scale and dragged with one finger. The
 * ScaleGestureDetector is created on the first touch, because it needs the view's context. Scale
 * is applied equally on both axes and kept between 0.1 and 10. Drags add raw screen deltas to the
 * view's translation. Every event returns true, so the view keeps receiving the whole gesture.
 */
package torderex.dripphotoeditingapp.dripphotoart.zoomable;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class COM_NITYASWARUP_MultiTouchListener implements View.OnTouchListener {
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The product is clamped: a scale of 8 with a factor of 1.5 gives 12, which is
                    // stored as 10.
                    float scale = Math.max(0.1f, Math.min(view.getScaleX() * detector.getScaleFactor(), 10f));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger;
                // view-local coordinates would shift with each translation.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is skipped during a pinch or with more than one finger, but the last
                // position is still updated below, so the view does not jump when a single-finger
                // drag resumes.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        return true;
    }
}
