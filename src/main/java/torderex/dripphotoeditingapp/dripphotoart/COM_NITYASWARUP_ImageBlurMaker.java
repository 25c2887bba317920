package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.graphics.Bitmap;

public class COM_NITYASWARUP_ImageBlurMaker {
    /** Blurs by shrinking the picture radius times and smoothing it back to its size. */
    public static Bitmap doBlur(Context context, Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        int w = sentBitmap.getWidth(), h = sentBitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(sentBitmap, Math.max(1, w / radius), Math.max(1, h / radius), true);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }
}
