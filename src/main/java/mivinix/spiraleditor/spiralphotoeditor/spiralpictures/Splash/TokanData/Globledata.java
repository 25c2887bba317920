/*
 * Static fields keep images, a Uri and strings in one place for any code to read or replace; the
 * Bitmap, Uri and shareuri fields are null until assigned, while the three name and link strings
 * start with preset values.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Splash.TokanData;

import android.graphics.Bitmap;
import android.net.Uri;

public class Globledata {

    public static Bitmap gallery_piv;
    public static Bitmap bmpFinalSave1;
    public static Bitmap finalBitmap;
    public static Uri uri;
    public static String app_name = "Cartoon Photo Editor";
    public static String app_link = "https://play.google.com/store/apps/details?id=cartooneffect.cartooneditor.cartoonphotoeditor.cartoonpictures";
    public static String Edit_Folder_name = "Insta Cartoon Effect 2021";
    public static String shareuri;
}
