/*
 * Drives the drip flow end to end under Robolectric, with native graphics on a 360x1000 dp screen.
 * The flow runs from the app's home through the drip home screen, a picked picture, the crop
 * screen and the drip screen, and ends at the edit screen. cropScreen() draws each run's picture,
 * saves it as a PNG file and returns its Uri as the pick result, and dripScreen() carries on with
 * Done. Each screen is reached by launching the next intent the previous one started. idleUntil
 * then runs the main looper until the drip screen shows its result and hides layprogress.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.picsappphoto.picsapp.TestSupport.idleUntil;
import static photoeditor.picsappphoto.picsapp.TestSupport.launch;
import static photoeditor.picsappphoto.picsapp.TestSupport.nextStarted;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import photoeditor.picsappphoto.picsapp.Adsintegration8888.AdsManager;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities.photoeditorpicsapp_MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DripFlowTest {

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** Home's drip button, Start, a picked 200x200 picture (two light greys; dark square 60..140 around a light hole 90..110): the crop screen. */
    private COM_NITYASWARUP_CropActivity cropScreen() throws Exception {
        Activity home = Robolectric.buildActivity(photoeditorpicsapp_MainActivity.class).setup().get();
        new AdsManager(home).Set_AdStatus(0);
        home.findViewById(R.id.dripssss).performClick();
        COM_NITYASWARUP_MainActivity dripHome = launch(nextStarted(home));
        dripHome.findViewById(R.id.start).performClick();
        Intent pick = nextStarted(dripHome);
        // The start button asks for a picture with ACTION_PICK, and the test answers that request
        // with its own file.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The top half stays 0xFFEEEEEE and rows 100..199 get the other light grey. The dark
        // square spans 60..139, with a hole of the first grey at 90..109.
        picture.eraseColor(0xFFEEEEEE);
        fill(picture, 0, 100, 200, 0xFFE0E4E8);
        fill(picture, 60, 60, 80, 0xFF202020);
        fill(picture, 90, 90, 20, 0xFFEEEEEE);
        File file = new File(Environment.getExternalStorageDirectory(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        // The pick is delivered with the file's Uri, which the drip home screen keeps in the
        // static mySelectedUri before it starts the crop screen.
        shadowOf(dripHome).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, COM_NITYASWARUP_MainActivity.mySelectedUri);
        return launch(nextStarted(dripHome));
    }

    private static void fill(Bitmap b, int x, int y, int size, int color) {
        // Rows are clipped at 200, so a fill may run past the bottom edge. Columns are not
        // clipped, so x + size must stay within 200.
        for (int i = x; i < x + size; i++) for (int j = y; j < Math.min(200, y + size); j++) b.setPixel(i, j, color);
    }

    @Test
    public void pickAndCropWithRatios() throws Exception {
        COM_NITYASWARUP_CropActivity crop = cropScreen();
        assertEquals(200, shown(crop.img).getWidth());
        RecyclerView ratios = crop.findViewById(R.id.rv_ratio);
        // There is one ratio item for each file in the crop_unpress assets.
        assertEquals(crop.getAssets().list("crop_unpress").length, ratios.getAdapter().getItemCount());

        ratios.getChildAt(2).performClick(); // "16,,9"
        crop.findViewById(R.id.done).performClick();
        // At 16:9 the full width of 200 is kept, and the height is 200 x 9 / 16 = 112.5, which
        // becomes 113.
        assertEquals(200, COM_NITYASWARUP_Utl.CropBit.getWidth());
        assertEquals(113, COM_NITYASWARUP_Utl.CropBit.getHeight());
        assertEquals(COM_NITYASWARUP_DripActivity.class.getName(), target(nextStarted(crop)));

        ratios.getChildAt(0).performClick(); // free
        crop.findViewById(R.id.done).performClick();
        assertEquals(200, COM_NITYASWARUP_Utl.CropBit.getHeight());
        // The started intent is taken off the queue so that the back check below reads the next
        // one.
        nextStarted(crop);

        crop.findViewById(R.id.back).performClick();
        assertEquals(COM_NITYASWARUP_MainActivity.class.getName(), target(nextStarted(crop)));
        assertTrue(crop.isFinishing());
    }

    /** Done on the crop screen opens the drip screen. */
    private COM_NITYASWARUP_DripActivity dripScreen() throws Exception {
        COM_NITYASWARUP_CropActivity crop = cropScreen();
        crop.findViewById(R.id.done).performClick();
        return launch(nextStarted(crop));
    }

    private static void touch(View v, int action, float bx, float by) {
        // Maps a point on the shown bitmap to view coordinates through the image matrix, so each
        // touch hits the same picture point at any scale.
        float[] p = {bx, by};
        ((ImageView) v).getImageMatrix().mapPoints(p);
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, p[0], p[1], 0));
        // Drawing into a scratch bitmap runs the view's drawing after each event, as a frame on a
        // device would.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void dripScreenCutsBrushesChangesDripAndBackgroundAndSaves() throws Exception {
        COM_NITYASWARUP_DripActivity drip = dripScreen();
        View progress = drip.findViewById(R.id.layprogress);
        ImageView center = drip.findViewById(R.id.center_img);
        idleUntil(() -> center.getDrawable() != null && progress.getVisibility() == View.GONE, 10000);
        Bitmap cut = shown(center); // the 200x200 picture at 1080x1080: x5.4
        // At x5.4, (540, 351) is picture point (100, 65), on the dark square above its hole. (540,
        // 540) is (100, 100), inside the hole and kept because the square encloses it. (100, 100)
        // and (100, 1000) are (18.5, 18.5) and (18.5, 185.2), the two background greys, which are
        // both cut to alpha 0.
        assertEquals(0xFF202020, cut.getPixel(540, 351));
        assertEquals(0xFFEEEEEE, cut.getPixel(540, 540)); // background colour, but enclosed
        assertEquals(0, Color.alpha(cut.getPixel(100, 100)));
        assertEquals(0, Color.alpha(cut.getPixel(100, 1000)));

        View brush = drip.findViewById(R.id.brushview);
        // The stroke along bitmap row 100, from x 70 to 130, crosses the hole. After the lift and
        // the progress phase, the hole must be transparent while the square's top rim stays
        // opaque.
        touch(brush, MotionEvent.ACTION_DOWN, 70, 100);
        touch(brush, MotionEvent.ACTION_MOVE, 130, 100);
        touch(brush, MotionEvent.ACTION_UP, 130, 100);
        assertEquals(View.VISIBLE, progress.getVisibility());
        idleUntil(() -> progress.getVisibility() == View.GONE, 10000);
        cut = shown(center);
        assertEquals(0, Color.alpha(cut.getPixel(540, 540)));
        assertEquals(255, Color.alpha(cut.getPixel(540, 351)));

        ImageView masker = drip.findViewById(R.id.masker_img);
        // This keeps the masker's current bitmap object, so the identity check below detects a new
        // bitmap rather than changed pixels.
        Bitmap rectDrip = shown(masker);
        ((RecyclerView) drip.findViewById(R.id.rv_drip)).getChildAt(1).performClick(); // drip/drip2: a circle
        idleUntil(() -> shown(masker) != rectDrip, 5000);
        assertEquals(0, Color.alpha(drip.bit.getPixel(0, 0)));
        Bitmap circleDrip = shown(masker);

        drip.findViewById(R.id.bg).performClick();
        RecyclerView bgs = drip.findViewById(R.id.rv_bg);
        assertEquals(View.VISIBLE, bgs.getVisibility());
        // The looper is idled first so that the background list has laid-out children to click.
        shadowOf(Looper.getMainLooper()).idle();
        bgs.getChildAt(2).performClick();
        ImageView mainBg = drip.findViewById(R.id.main_bg);
        // Pixel (32, 32) of the third background asset is what main_bg must show once the switch
        // completes.
        int bg3 = BitmapFactory.decodeStream(drip.getAssets().open("bgs/" + drip.bgs_str[2])).getPixel(32, 32);
        idleUntil(() -> shown(mainBg).getPixel(32, 32) == bg3, 5000);
        assertTrue(shown(masker) != circleDrip);

        drip.findViewById(R.id.done).performClick();
        // Done writes Android/dx.jpg under external storage and leaves realBit as wide as
        // center_img.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/dx.jpg").length() > 0);
        assertEquals(center.getWidth(), COM_NITYASWARUP_Utl.realBit.getWidth());
        Bitmap disc = COM_NITYASWARUP_Utl.realBit; // bg3 in full inside the circle, faded around it
        // For a width of 1080, x = 270 and y = 1080 x 27 / 64 = 455 in integer division, a point
        // whose colour must differ from the corner (1, 1).
        int x = disc.getWidth() / 4, y = disc.getWidth() * 27 / 64; // in the circle, off the cut and drip3's band
        assertNotEquals(disc.getPixel(1, 1), disc.getPixel(x, y));
        // The edit screen must start after 1.4 s but by 1.5 s of looper time after Done, and not
        // sooner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(drip).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(COM_NITYASWARUP_EditActivity.class.getName(), target(nextStarted(drip)));
        Bitmap circleBg = shown(masker);
        ((RecyclerView) drip.findViewById(R.id.rv_drip)).getChildAt(2).performClick(); // drip/drip3: a band down the middle
        idleUntil(() -> shown(masker) != circleBg, 5000);
        drip.findViewById(R.id.done).performClick();
        // Switching to drip3 and pressing Done again rebuilds realBit, and the same point must
        // change colour.
        assertNotEquals(disc.getPixel(x, y), COM_NITYASWARUP_Utl.realBit.getPixel(x, y));

        drip.findViewById(R.id.back).performClick();
        assertEquals(COM_NITYASWARUP_MainActivity.class.getName(), target(nextStarted(drip)));
    }

    /** The pixel at the loupe's centre (finger plus offset) while the finger rests on bitmap point (bx, by). */
    private static int loupeCentre(View v, float bx, float by, float offsetX, float offsetY) {
        // Renders a whole frame and reads it at the finger's view position plus the offset. The
        // int cast truncates, so the sample lands on whole pixels.
        float[] p = {bx, by};
        ((ImageView) v).getImageMatrix().mapPoints(p);
        Bitmap frame = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(frame));
        return frame.getPixel((int) (p[0] + offsetX), (int) (p[1] + offsetY));
    }

    @Test
    public void brushLoupeShowsTheFingerAndShortStrokesGiveTheirOwnPoint() throws Exception {
        COM_NITYASWARUP_DripActivity drip = dripScreen();
        View progress = drip.findViewById(R.id.layprogress);
        COM_NITYASWARUP_CustomBrush brush = drip.findViewById(R.id.brushview);
        idleUntil(() -> brush.getDrawable() != null && progress.getVisibility() == View.GONE, 10000);
        float d = drip.getResources().getDisplayMetrics().density;
        // With density 2, r = 140, ex = 30 and above = -(140 + 35 + 30) = -205 pixels, which is
        // how far above the finger the loupe centre sits.
        int r = (int) (70 * d), ex = (int) (15 * d), above = -(r + r / 4 + ex);

        // allredpath is static, so it is emptied before this test counts its points.
        COM_NITYASWARUP_DripActivity.allredpath.clear();
        touch(brush, MotionEvent.ACTION_DOWN, 100, 100); // a tap, with the loupe above the finger
        // The pixel at the loupe centre during the tap is the reference for the shifted loupe
        // below.
        int under = loupeCentre(brush, 100, 100, 0, above);
        touch(brush, MotionEvent.ACTION_UP, 100, 100);
        idleUntil(() -> progress.getVisibility() == View.GONE, 10000);
        brush.setGravity(0x44); // above and to the left
        touch(brush, MotionEvent.ACTION_DOWN, 100, 100); // a stroke under two pixels
        // After the gravity change, the centre moves left by r / 2 + ex but must show the same
        // pixel.
        assertEquals(under, loupeCentre(brush, 100, 100, -(r / 2 + ex), above));
        touch(brush, MotionEvent.ACTION_MOVE, 101, 100);
        touch(brush, MotionEvent.ACTION_UP, 101, 100);
        idleUntil(() -> progress.getVisibility() == View.GONE, 10000);
        // After the tap and the one-pixel stroke, the list holds one point within 1 of (100, 100).
        assertEquals(1, COM_NITYASWARUP_DripActivity.allredpath.size());
        assertEquals(100, COM_NITYASWARUP_DripActivity.allredpath.get(0).x, 1);
        assertEquals(100, COM_NITYASWARUP_DripActivity.allredpath.get(0).y, 1);
    }
}
