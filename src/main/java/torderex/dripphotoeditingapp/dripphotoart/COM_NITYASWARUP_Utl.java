/*
 * Static fields shared across the drip screens, plus sizing and bitmap helpers. realBit is read by
 * the edit screen, sanghutere carries the chosen sticker back to it, and Prev_path and X are read
 * by the preview. The sizing helpers take values in units of a 1080x1920 design screen and scale
 * them to the real display.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

public class COM_NITYASWARUP_Utl {
    public static Bitmap CropBit;
    public static Bitmap realBit;
    public static Bitmap sanghutere;
    public static Uri seturi;
    public static String Prev_path;
    public static int X;

    public static int w(int value) {
        // Multiplies before dividing, so w(300) on a 720 px wide display gives 200. Reads the
        // system display metrics, not those of a context.
        return value * Resources.getSystem().getDisplayMetrics().widthPixels / 1080;
    }

    public static int h(int value) {
        return value * Resources.getSystem().getDisplayMetrics().heightPixels / 1920;
    }

    private static void setSize(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Integer arithmetic truncates: 200 * 720 / 1080 gives 133. Width and height scale
        // separately, so a square in design units is square on screen only when the display is
        // 9:16.
        params.width = width * context.getResources().getDisplayMetrics().widthPixels / 1080;
        params.height = height * context.getResources().getDisplayMetrics().heightPixels / 1920;
        view.setLayoutParams(params);
    }

    /**
     * SetUILinear, SetUILinearVivo and SetUIRelative all do the same resize through setSize.
     */
    public static void SetUILinear(Context context, View view, int width, int height) {
        setSize(context, view, width, height);
    }

    public static void SetUILinearVivo(Context context, View view, int width, int height) {
        setSize(context, view, width, height);
    }

    public static void SetUIRelative(Context context, View view, int width, int height) {
        setSize(context, view, width, height);
    }

    public static Bitmap getMask(Context context, Bitmap source, Bitmap mask) {
        int width = mask.getWidth(), height = mask.getHeight();
        int[] pixels = new int[width * height], alpha = new int[width * height];
        Bitmap.createScaledBitmap(source, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
        mask.getPixels(alpha, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Result alpha is the source alpha times the mask alpha divided by 255, and RGB comes
            // from the source. Source alpha 255 with mask alpha 128 gives 128. >>> keeps the alpha
            // unsigned. The mask from ImageCutter has alpha 0 or 255, so each pixel is either kept
            // whole or cleared.
            pixels[i] = ((pixels[i] >>> 24) * (alpha[i] >>> 24) / 255) << 24 | (pixels[i] & 0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        // mapRect gives the bounds of the rotated image, and the translate moves them to the
        // origin so nothing is clipped. A 200x100 bitmap turned 90 degrees yields 100x200.
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        Bitmap result = Bitmap.createBitmap(Math.round(bounds.width()), Math.round(bounds.height()), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static Bitmap getBitmapResize(Context context, Bitmap bitmap, int width, int height) {
        // The smaller ratio makes the image fit inside the box. A 400x200 bitmap in 100x100 gets
        // scale 0.25 and becomes 100x50.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
