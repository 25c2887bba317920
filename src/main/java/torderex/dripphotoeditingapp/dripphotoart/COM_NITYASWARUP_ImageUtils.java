/*
 * Scales a bitmap to an exact width and height with filtering; the aspect ratio is not kept.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.graphics.Bitmap;

public class COM_NITYASWARUP_ImageUtils {
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
