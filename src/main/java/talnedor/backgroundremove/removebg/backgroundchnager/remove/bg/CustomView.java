/*
 * Keeps two ARGB pixel arrays of the source: an untouched original and a working copy that is
 * pushed into a private mutable bitmap, drawn centred plus a drag offset. Touches in erase or
 * unerase mode become strokes in bitmap coordinates. Each segment is painted as a capsule of the
 * brush radius that sets pixels to 0 or back to the original. Finished strokes go onto the undo
 * stack and clear redo; undo rebuilds from the original by replaying the rest, and redo replays
 * one. The context has to be a MainActivity, whose undo and redo buttons refresh after each
 * stroke.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser: shows the bitmap centred in the view. Erase strokes make the pixels under the brush
 * transparent, unerase strokes bring back the original pixels, moving drags the image. Every
 * stroke is kept, so it can be undone (replaying the others on the original) and redone.
 */
public class CustomView extends View {
    /**
     * Values for switchMode. Only the erase and unerase modes create strokes, and a stroke keeps
     * the mode that was current at its start.
     */
    public static final int ERASE_MODE = 0;
    public static final int UNERASE_MODE = 1;
    public static final int MOVING_MODE = 2;

    /**
     * Static result of save, shared with other screens; it is a copy, so later edits do not reach
     * it.
     */
    public static Bitmap finalbitmap;

    /**
     * Mutable ARGB_8888 bitmap that is drawn; the source bitmap is only read, never drawn or
     * written.
     */
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    /**
     * Unedited pixels, row-major with row stride width; unerase and undo read from here.
     */
    private final int[] original;
    private final int[] pixels;
    /**
     * bmWidth and bmHeight serve only for centring; the bitmap is drawn at its natural width x
     * height, and touches map through the same left() and top(), so they line up either way.
     */
    private final int bmWidth;
    private final int bmHeight;
    private final int viewWidth;
    private final int viewHeight;
    private int mode = ERASE_MODE;
    /**
     * Brush diameter; a stroke's radius is half of it, e.g. 40 gives 20.
     */
    private int eraseOffset = 40;
    private int magicThreshold;
    /**
     * Drag offset added to the centred position; it changes only in moving mode.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Previous touch position, updated only in moving mode.
     */
    private float lastX;
    private float lastY;
    /**
     * Stroke being drawn between down and up; null otherwise.
     */
    private Stroke stroke;
    /**
     * Finished strokes, oldest first; replaying them in order over the original reproduces the
     * current pixels.
     */
    private final ArrayList<Stroke> undoStack = new ArrayList<>();
    /**
     * Undone strokes, with the most recently undone last; cleared whenever a new stroke ends.
     */
    private final ArrayList<Stroke> redoStack = new ArrayList<>();

    /**
     * Fixes the mode and radius at touch down, so replays paint exactly like the live stroke even
     * after the brush size or mode changes.
     */
    private static class Stroke {
        final int mode;
        final float radius;
        final ArrayList<PointF> points = new ArrayList<>();

        Stroke(int mode, float radius) {
            this.mode = mode;
            this.radius = radius;
        }
    }

    /**
     * Copies the source pixels out once, so later changes to the source bitmap do not show here.
     */
    public CustomView(Context context, Bitmap source, int bmWidth, int bmHeight, int viewWidth, int viewHeight) {
        super(context);
        this.bmWidth = bmWidth;
        this.bmHeight = bmHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        width = source.getWidth();
        height = source.getHeight();
        original = new int[width * height];
        source.getPixels(original, 0, width, 0, 0, width, height);
        // A separate array, so painting never writes into original.
        pixels = original.clone();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void switchMode(int mode) {
        this.mode = mode;
    }

    /** The brush size in pixels. */
    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = eraseOffset;
    }

    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    public boolean checkUndoEnable() {
        return !undoStack.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redoStack.isEmpty();
    }

    /**
     * The removed stroke moves to redo, and the image is rebuilt from scratch, so undo gets slower
     * as the history grows.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        redoStack.add(undoStack.remove(undoStack.size() - 1));
        // Strokes only overwrite pixels, so without this reset the undone stroke's effect would
        // remain.
        System.arraycopy(original, 0, pixels, 0, pixels.length);
        for (Stroke s : undoStack) {
            replay(s);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        invalidate();
    }

    /**
     * Strokes only write 0 or original values, and the current pixels equal a replay of the undo
     * stack, so painting the redone stroke on top matches a full rebuild.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        Stroke s = redoStack.remove(redoStack.size() - 1);
        undoStack.add(s);
        replay(s);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        invalidate();
    }

    /** Flips the image, its original and the kept strokes left to right. */
    public void mirrorImage() {
        flip(original);
        flip(pixels);
        for (Stroke s : undoStack) {
            flip(s);
        }
        for (Stroke s : redoStack) {
            flip(s);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        invalidate();
    }

    /**
     * Each call replaces the previous copy in finalbitmap.
     */
    public void save() {
        finalbitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn unscaled, so the on-screen size is the bitmap's own pixel size.
        canvas.drawBitmap(bitmap, left(), top(), null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Moving mode never records a stroke. lastX and lastY are updated on every event,
        // including down, so the first move's delta starts from the press point.
        if (mode == MOVING_MODE) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                offsetX += x - lastX;
                offsetY += y - lastY;
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }
        // Converted with the current offset, so strokes stay on the image after later drags.
        PointF p = new PointF(x - left(), y - top());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The radius is fixed here from the brush size, and the first point is painted as
                // a dot.
                stroke = new Stroke(mode, eraseOffset / 2f);
                stroke.points.add(p);
                paint(stroke, p, p);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no stroke, such as after switching out of moving mode mid-gesture,
                // is ignored.
                if (stroke != null) {
                    // Paints from the last recorded point to this one, so fast moves leave no gaps
                    // between samples.
                    paint(stroke, stroke.points.get(stroke.points.size() - 1), p);
                    stroke.points.add(p);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stroke != null) {
                    // A cancel also keeps the stroke, so its pixels stay and it can be undone.
                    undoStack.add(stroke);
                    redoStack.clear();
                    stroke = null;
                    // A context that is not a MainActivity would throw ClassCastException here.
                    MainActivity activity = (MainActivity) getContext();
                    activity.updateUndoButton();
                    activity.updateRedoButton();
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Centres the image, e.g. a view 1080 wide and a bitmap 800 wide give (1080 - 800) / 2 = 140
     * px, plus the drag offset.
     */
    private float left() {
        return (viewWidth - bmWidth) / 2f + offsetX;
    }

    private float top() {
        return (viewHeight - bmHeight) / 2f + offsetY;
    }

    /**
     * Pairs the first point with itself, so the opening dot is painted as at touch down. Every
     * stroke has at least that one point.
     */
    private void replay(Stroke s) {
        PointF last = s.points.get(0);
        for (PointF p : s.points) {
            paint(s, last, p);
            last = p;
        }
    }

    /** Clears (or restores) the pixels within the brush radius of the segment a-b. */
    private void paint(Stroke s, PointF a, PointF b) {
        // Limits work to the segment's bounding box grown by the radius and clipped to the bitmap;
        // e.g. a=(10,10), b=(30,10), r=5 covers x 5..35 and y 5..15.
        float r = s.radius;
        int x0 = Math.max(0, (int) Math.floor(Math.min(a.x, b.x) - r));
        int x1 = Math.min(width - 1, (int) Math.ceil(Math.max(a.x, b.x) + r));
        int y0 = Math.max(0, (int) Math.floor(Math.min(a.y, b.y) - r));
        int y1 = Math.min(height - 1, (int) Math.ceil(Math.max(a.y, b.y) + r));
        // Empty once clipped when the segment lies wholly off the bitmap, e.g. far left of it x1
        // becomes negative while x0 stays 0.
        if (x0 > x1 || y0 > y1) {
            return;
        }
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float len2 = dx * dx + dy * dy;
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                float px = x + 0.5f - a.x;
                float py = y + 0.5f - a.y;
                // t projects the pixel centre onto the segment, clamped to 0..1; a dot uses a
                // itself. E.g. centre (20.5, 13.5) on the segment above gives t = 210 / 400 =
                // 0.525 and a distance of 3.5, inside r = 5.
                float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / len2));
                float ex = px - t * dx;
                float ey = py - t * dy;
                if (ex * ex + ey * ey <= r * r) {
                    int i = y * width + x;
                    // Erase writes 0, which is fully transparent; every other mode copies the
                    // original pixel back.
                    pixels[i] = s.mode == ERASE_MODE ? 0 : original[i];
                }
            }
        }
        // Pushes only the box into the bitmap, starting at its array offset with row stride width.
        bitmap.setPixels(pixels, y0 * width + x0, width, x0, y0, x1 - x0 + 1, y1 - y0 + 1);
    }

    /**
     * Reverses each row in place by swapping from both ends; in an odd-width row the middle pixel
     * stays.
     */
    private void flip(int[] a) {
        for (int y = 0; y < height; y++) {
            for (int i = y * width, j = i + width - 1; i < j; i++, j--) {
                int t = a[i];
                a[i] = a[j];
                a[j] = t;
            }
        }
    }

    private void flip(Stroke s) {
        for (PointF p : s.points) {
            // Maps a pixel centre x + 0.5 to the mirrored column's centre, e.g. with width 100
            // column 0's centre 0.5 becomes 99.5, which is column 99's centre.
            p.x = width - p.x;
        }
    }
}
