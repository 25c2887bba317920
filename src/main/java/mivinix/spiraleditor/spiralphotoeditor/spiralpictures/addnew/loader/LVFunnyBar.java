package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.addnew.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of bars that grow and shrink one after another, like a wave.
 */
public class LVFunnyBar extends View {
    private static final int BARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long start = -1;

    public LVFunnyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** From now on every drawn frame moves the animation on and asks for the next one. */
    public void startAnim() {
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float fraction = start < 0 ? 0 : (SystemClock.uptimeMillis() - start) % 1000 / 1000f;
        float w = getWidth() / (2f * BARS - 1);
        for (int i = 0; i < BARS; i++) {
            double phase = 2 * Math.PI * (fraction - i / (float) BARS);
            float h = getHeight() * (0.6f + 0.4f * (float) Math.sin(phase)) / 2f + getHeight() / 10f;
            float left = 2 * i * w;
            canvas.drawRect(left, (getHeight() - h) / 2f, left + w, (getHeight() + h) / 2f, paint);
        }
        if (start >= 0) postInvalidateOnAnimation();
    }
}
