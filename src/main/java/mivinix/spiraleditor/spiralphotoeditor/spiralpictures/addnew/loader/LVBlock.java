/*
 * Draws a three-block loading animation entirely in onDraw. Time since startAnim, taken modulo
 * 1200 ms, becomes a fraction from 0 to 3. Block i hops only while that fraction is between i and
 * i+1, so one block is in the air at a time. Until startAnim runs, the blocks rest on the floor;
 * afterwards, each draw schedules the next one.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.addnew.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three blocks that take turns to hop up; with a shadow, each block casts one on the floor line.
 */
public class LVBlock extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shadow = true;
    /**
     * -1 means not started. onDraw checks it both to hold the fraction at 0 and to skip scheduling
     * another frame.
     */
    private long start = -1;

    public LVBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        // setColor also replaces alpha, so alpha is set after it. 80 of 255 gives a faint shadow
        // whatever alpha the colour had.
        shadowPaint.setAlpha(80);
        invalidate();
    }

    public void isShadow(boolean show) {
        shadow = show;
        invalidate();
    }

    /** From now on every drawn frame moves the animation on and asks for the next one. */
    public void startAnim() {
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float fraction = start < 0 ? 0 : (SystemClock.uptimeMillis() - start) % 1200 / 400f;
        // side lets four blocks fit across and two fit down. gap splits the leftover width into
        // four equal spaces: left, between blocks and right.
        float side = Math.min(getWidth() / 4f, getHeight() / 2f);
        float gap = (getWidth() - 3 * side) / 4f;
        float floor = getHeight() - side / 4f;
        for (int i = 0; i < 3; i++) {
            float t = fraction - i;
            // Example: at 600 ms the fraction is 1.5. Block 1 has t = 0.5, so sin is 1 and it hops
            // the full floor - 1.25 * side. Blocks 0 (t = 1.5) and 2 (t = -0.5) rest at 0.
            float hop = (t > 0 && t < 1) ? (float) Math.sin(Math.PI * t) * (floor - side * 1.25f) : 0;
            float left = gap + i * (side + gap);
            if (shadow) canvas.drawOval(left, floor - side / 8f, left + side, floor + side / 8f, shadowPaint);
            canvas.drawRect(left, floor - side - hop, left + side, floor - hop, paint);
        }
        // Posting from onDraw itself keeps the frames coming as long as the view keeps being
        // drawn.
        if (start >= 0) postInvalidateOnAnimation();
    }
}
