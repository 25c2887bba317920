/*
 * Builds a mask the size of the input bitmap: opaque white where the subject is kept, 0 (fully
 * transparent) where background is cut. execute averages the border colour, flood-fills from the
 * matching border pixels through 4-connected neighbours that are near that average, then clears a
 * disc around every point in DripActivity.allredpath. New in-bounds points are added to that
 * shared set first. Since the set only grows here, points brushed in earlier calls still clear the
 * mask in later calls. initialize only sets the flag that isInitialized reports.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Arrays;
import java.util.Set;

/**
 * Cuts the subject from the background by colour: the background is every pixel joined to the
 * image border whose colour is close to the border's mean colour.
 */
public class COM_NITYASWARUP_ImageCutter {
    public enum BrushMode {BLUR}

    /**
     * Limit on the sum of the absolute R, G and B differences; 90 allows, for example, 30 on each
     * channel.
     */
    private static final int TOLERANCE = 90;
    private static final int BRUSH_RADIUS = 14;
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(AssetManager assets, Context context) {
        initialized = true;
    }

    public Bitmap execute(Bitmap bitmap, Set<PointF> points) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Sums are long so large borders cannot overflow. n is at least 1 for any bitmap of 1x1 or
        // larger, so the division below is defined.
        long r = 0, g = 0, b = 0, n = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width, y = i / width;
            if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                r += (pixels[i] >> 16) & 0xff;
                g += (pixels[i] >> 8) & 0xff;
                b += pixels[i] & 0xff;
                n++;
            }
        }
        // Integer mean per channel. Border pixels of (200,200,200) and (201,201,201) in equal
        // numbers give 200.
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);

        int[] mask = new int[pixels.length];
        // 0xFFFFFFFF, opaque white, means the pixel is kept unless the fill or the brush clears
        // it.
        Arrays.fill(mask, 0xFFFFFFFF);
        // A queue as long as the pixel count is enough. A pixel is queued only when its mask turns
        // 0, and pixels already at 0 are never queued again.
        int[] queue = new int[pixels.length];
        int head = 0, tail = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width, y = i / width;
            if ((x == 0 || y == 0 || x == width - 1 || y == height - 1) && near(pixels[i], br, bg, bb)) {
                mask[i] = 0;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++];
            int x = i % width, y = i / width;
            // -1 marks a neighbour past an image edge. This stops a pixel at x = width - 1 from
            // wrapping to the first pixel of the next row.
            int[] next = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, y > 0 ? i - width : -1, y < height - 1 ? i + width : -1};
            for (int j : next) {
                if (j >= 0 && mask[j] != 0 && near(pixels[j], br, bg, bb)) {
                    mask[j] = 0;
                    queue[tail++] = j;
                }
            }
        }

        for (PointF p : points) {
            // Points outside the bitmap are not added to the shared set.
            if (p.x >= 0 && p.y >= 0 && p.x < width && p.y < height) {
                COM_NITYASWARUP_DripActivity.allredpath.add(p);
            }
        }
        for (PointF p : COM_NITYASWARUP_DripActivity.allredpath) {
            // Loops over a 29x29 box around the point, clipped to the image; the distance test
            // inside keeps only the disc of radius 14.
            for (int y = Math.max(0, (int) p.y - BRUSH_RADIUS); y <= Math.min(height - 1, (int) p.y + BRUSH_RADIUS); y++) {
                for (int x = Math.max(0, (int) p.x - BRUSH_RADIUS); x <= Math.min(width - 1, (int) p.x + BRUSH_RADIUS); x++) {
                    if ((x - p.x) * (x - p.x) + (y - p.y) * (y - p.y) <= BRUSH_RADIUS * BRUSH_RADIUS) {
                        mask[y * width + x] = 0;
                    }
                }
            }
        }

        COM_NITYASWARUP_DripActivity.bitwidth = width;
        COM_NITYASWARUP_DripActivity.bitheight = height;
        return Bitmap.createBitmap(mask, width, height, Bitmap.Config.ARGB_8888);
    }

    private static boolean near(int c, int r, int g, int b) {
        // For c = (220,190,200) and a mean of (200,200,200): 20 + 10 + 0 = 30, which is within 90,
        // so c counts as background colour.
        return Math.abs(((c >> 16) & 0xff) - r) + Math.abs(((c >> 8) & 0xff) - g) + Math.abs((c & 0xff) - b) <= TOLERANCE;
    }
}
