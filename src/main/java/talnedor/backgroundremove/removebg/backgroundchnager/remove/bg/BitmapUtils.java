/*
 * Decodes an image from a content Uri at a bounded size. The stream is opened twice: once to read
 * only the dimensions, then again to decode with the chosen sample size.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes the image behind the Uri, subsampled by powers of two until it fits within width x
     * height. Returns null when it cannot be read.
     */
    public static Bitmap getBitmapFromGallery(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // Doubles the sample size until both divided sides fit. E.g. for 4000 x 3000 into 1080
            // x 1920, 4000/1 and 4000/2 exceed 1080 while 4000/4 = 1000 and 3000/4 = 750 fit, so 4
            // gives about 1000 x 750. When the bounds cannot be read, the sizes are -1 and the
            // loop never runs.
            while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
                sampleSize *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
