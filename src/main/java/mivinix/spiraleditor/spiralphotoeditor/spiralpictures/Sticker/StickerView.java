/*
 * Draws one bitmap through a Matrix and edits that matrix from touch. place() sets the first
 * matrix lazily, because the view has no size when it is constructed. points() maps the corners
 * and centre through the matrix; drawing, the delete-handle hit test and the pivot for scaling and
 * rotation all use it. onTouchEvent keeps a mode: DRAG after a down on the sticker, ZOOM once a
 * second finger lands, and NONE when any finger lifts. Delete, raise and edit requests go to the
 * OperationListener.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap laid over its parent at a place, size and angle the user sets: one finger drags it,
 * two fingers scale and rotate it about its centre. In edit it shows a border and, at its
 * top-left corner, a delete handle.
 */
public class StickerView extends View {
    /**
     * Values for mode, the gesture in progress.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    /**
     * onDeleteClick fires on a down over the handle. onTop fires on every down over the sticker.
     * onEdit fires only when that down hits a sticker not in edit mode. The view never changes
     * inEdit or removes itself, so the host does both.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private int mode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        // Sizes scale with screen width against 1080 pixels. On a 720-pixel screen, unit is about
        // 0.667, so the handle radius is 24 pixels.
        float unit = getResources().getDisplayMetrics().widthPixels / 1080f;
        handleRadius = 36 * unit;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(4 * unit);
        handlePaint.setStrokeWidth(6 * unit);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes the next draw or touch re-centre and re-size the new bitmap,
        // replacing the matrix built for the old one.
        placed = false;
        invalidate();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** Centres the bitmap at no more than half the view's width, once the view has a size. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) return;
        // Example: in a 1000-pixel view, an 800-pixel bitmap gets scale 500/800 = 0.625. A
        // 300-pixel bitmap gets min(1, 1.67) = 1, so it is never enlarged.
        float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /** The corners top-left, top-right, bottom-right, bottom-left, then the centre, on screen. */
    private float[] points() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) return;
        float[] p = points();
        for (int i = 0; i < 4; i++) {
            // j wraps 3 back to 0, so the four lines close the outline through the mapped corners
            // and follow any rotation.
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], borderPaint);
        }
        handlePaint.setColor(Color.RED);
        // The handle, a red disc with a white cross, sits on the mapped top-left corner and so
        // moves with the sticker.
        canvas.drawCircle(p[0], p[1], handleRadius, handlePaint);
        handlePaint.setColor(Color.WHITE);
        float d = handleRadius / 2;
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, handlePaint);
        canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, handlePaint);
    }

    private boolean onHandle(float x, float y) {
        float[] p = points();
        // The hit counts only in edit mode, so the handle cannot be hit while it is not drawn.
        return inEdit && Math.hypot(x - p[0], y - p[1]) <= handleRadius;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap coordinates makes the test exact for any rotation or
        // scale, not just an upright bounding box.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        // Also placed here, because a touch may arrive before the first draw.
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onHandle(x, y)) {
                    if (listener != null) listener.onDeleteClick();
                    return true;
                }
                // Returning false for a down outside the bitmap lets the touch reach views
                // underneath, such as other stickers in the same parent.
                if (!onSticker(x, y)) return false;
                // Moves this view to the end of its parent's children, so it draws above its
                // siblings.
                bringToFront();
                if (listener != null) {
                    listener.onTop(this);
                    if (!inEdit) listener.onEdit(this);
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts ZOOM; a third finger leaves the stored distance
                // and angle unchanged.
                if (event.getPointerCount() == 2) {
                    mode = ZOOM;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // getX and getY read the first pointer, and the matrix moves by the change
                    // since the last move event.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == ZOOM) {
                    float[] p = points();
                    float d = distance(event), a = angle(event);
                    // Changes are relative to the previous move and pivot on the bitmap's current
                    // screen centre (points entries 8 and 9), so the centre stays put. Example:
                    // fingers going from 200 to 300 pixels apart scale by 1.5, and an angle going
                    // from 10 to 25 degrees rotates 15 degrees clockwise on screen.
                    matrix.postScale(d / lastDistance, d / lastDistance, p[8], p[9]);
                    matrix.postRotate(a - lastAngle, p[8], p[9]);
                    lastDistance = d;
                    lastAngle = a;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture. The remaining finger does not resume
                // dragging until a new first-finger down.
                mode = NONE;
        }
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Degrees of the line from finger 0 to finger 1, from -180 to 180, with screen y growing
        // downward.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
