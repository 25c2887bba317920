package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.graphics.Bitmap;

public class COM_NITYASWARUP_ImageBlurMaker {
    /** Box blur, horizontal then vertical pass, each pixel averaged with radius neighbours per side. */
    public static Bitmap doBlur(Context context, Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        pix = pass(pix, w, h, radius, 1, w);
        pix = pass(pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int[] pass(int[] src, int len, int lines, int radius, int step, int lineStep) {
        int[] out = new int[src.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[4];
            int n = 0;
            for (int k = 0; k <= Math.min(radius, len - 1); k++, n++) add(sum, src[base + k * step], 1);
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                if (i + radius + 1 < len) {
                    add(sum, src[base + (i + radius + 1) * step], 1);
                    n++;
                }
                if (i - radius >= 0) {
                    add(sum, src[base + (i - radius) * step], -1);
                    n--;
                }
            }
        }
        return out;
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 0xff);
        sum[2] += sign * ((c >> 8) & 0xff);
        sum[3] += sign * (c & 0xff);
    }
}
