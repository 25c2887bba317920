/*
 * Exercises the background-remover flow under Robolectric: the drawer home screen picks or shoots
 * a photo, the crop screen passes it to the eraser (MainActivity), and the editing screen composes
 * and saves the result. Photos reach the app as generated PNG streams registered on the shadow
 * content resolver. The screens hand bitmaps on through static fields such as
 * DrawerActivity.bitmap_pic, CropActivity.bitmap and CustomView.finalbitmap, which tests read
 * directly and null before asserting on them. Helpers chain the screens: home grants permissions,
 * shoot answers a camera capture, eraser walks home to crop to eraser, and follow checks each
 * started intent's target before launching it.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.picsappphoto.picsapp.TestSupport.idleUntil;
import static photoeditor.picsappphoto.picsapp.TestSupport.launch;
import static photoeditor.picsappphoto.picsapp.TestSupport.nextStarted;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.*;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.activities.*;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.fragments.AddTextFragment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundRemoverTest {

    /** Puts a w x h orange PNG behind the uri, as a gallery or camera app would. */
    private static void photo(Activity a, Uri uri, int w, int h) throws Exception {
        // The bitmap is encoded once, and each open of the uri gets a fresh stream over the same
        // bytes, so the app can read it more than once.
        Bitmap img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        img.eraseColor(0xFFFF8800);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.PNG, 100, out);
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(out.toByteArray()));
    }

    /** DrawerActivity, permissions granted. */
    private static DrawerActivity home() {
        // All four permissions up front, so gallery and camera clicks skip the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, INTERNET);
        return Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Fails unless the next started activity is of the given class, then launches it.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        // checkedPerformClick fails unless the view is shown and enabled; the idle afterwards runs
        // whatever the click posted.
        assertTrue(shadowOf((View) a.findViewById(id)).checkedPerformClick());
        idle();
    }

    /** Takes a w x h photo with the camera; returns the gallery row the app then adds. */
    private static ByteArrayOutputStream shoot(DrawerActivity home, int w, int h) throws Exception {
        click(home, R.id.camera_btn);
        Intent capture = nextStarted(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app chooses where the camera writes, and the photo is registered behind that very
        // uri.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(home, output, w, h);
        ByteArrayOutputStream row = new ByteArrayOutputStream();
        // Registers a sink on the id one past the capture's own, so any row the app writes after
        // the shot lands in this stream and callers can check how much was written.
        shadowOf(home.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(output) + 1), row);
        // No data intent comes back: the app has to read the shot from the uri it chose.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        return row;
    }

    /** A 400x300 photo from the camera, cropped and opened in the eraser. */
    private static MainActivity eraser() throws Exception {
        DrawerActivity home = home();
        shoot(home, 400, 300);
        CropActivity crop = follow(home, CropActivity.class);
        // Done with the default crop keeps the whole 400x300 image, as the crop test checks.
        click(crop, R.id.bg_crop_done);
        return follow(crop, MainActivity.class);
    }

    private static void stroke(View v, float... xy) {
        // Coordinates come in x,y pairs: the first pair is a DOWN, later pairs are MOVEs, and an
        // UP is sent at the last pair, so a single pair makes a tap; xy needs at least one full
        // pair.
        int n = xy.length;
        for (int i = 0; i < n; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
    }

    /** Alpha of the eraser's result at bitmap pixel x,y. */
    private static int alpha(MainActivity m, int x, int y) {
        // save() runs first so that finalbitmap holds the current edits before the pixel is read.
        m.mCustomView.save();
        return Color.alpha(CustomView.finalbitmap.getPixel(x, y));
    }

    private static Bitmap shown(ImageView v) {
        // Only works when the view shows a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void pick() throws Exception {
        // Built without granting permissions, so the gallery button only requests them under
        // RequestPermissionCodeG and starts no ACTION_PICK.
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        click(home, R.id.gallery_btn);
        assertEquals(DrawerActivity.RequestPermissionCodeG, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_PICK, nextStarted(home).getAction());

        // home() grants the permissions on the application, so this second DrawerActivity picks at
        // once.
        home = home();
        click(home, R.id.gallery_btn);
        Intent pick = nextStarted(home);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick starts nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(home));
        // Cleared first, so the crop screen's bitmap can only come from the picked uri.
        DrawerActivity.bitmap_pic = null;
        Uri picked = Uri.parse("content://media/external/images/media/9");
        photo(home, picked, 500, 400);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop view shows the same bitmap the pick stored in bitmap_pic.
        assertEquals(DrawerActivity.bitmap_pic, shown(follow(home, CropActivity.class).findViewById(R.id.bg_crop_view)));

        // A 1700x1000 shot arrives as 425x250, a quarter of each side, and nothing is written to
        // the next gallery row.
        ByteArrayOutputStream row = shoot(home, 1700, 1000);
        assertEquals(425, DrawerActivity.bitmap_pic.getWidth());
        assertEquals(250, DrawerActivity.bitmap_pic.getHeight());
        assertEquals(0, row.size()); // the camera's own row is the only copy
        follow(home, CropActivity.class);

        // The drawer's rate, more-apps, privacy and share entries each start one intent, read here
        // in that order.
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.rate, 0);
        assertEquals("market://details?id=" + home.getPackageName(), nextStarted(home).getDataString());
        nav.getMenu().performIdentifierAction(R.id.moreapp, 0);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", nextStarted(home).getDataString());
        nav.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertEquals(home.getString(R.string.Privacy_Policy_link), nextStarted(home).getDataString());
        nav.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void cameraOpenWhileRecreated() throws Exception {
        // Only camera and internet are granted, which is enough for the camera button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, INTERNET);
        ActivityController<DrawerActivity> c = Robolectric.buildActivity(DrawerActivity.class).setup();
        click(c.get(), R.id.camera_btn);
        Intent capture = nextStarted(c.get());
        photo(c.get(), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 400, 300);
        // The capture result goes to a recreated activity, which still decodes the 400x300 shot
        // into bitmap_pic.
        DrawerActivity home = c.recreate().get();
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(400, DrawerActivity.bitmap_pic.getWidth());
        follow(home, CropActivity.class);
    }

    @Test
    public void noImageAfterProcessRecreated() {
        // With both static bitmaps cleared, as when the process has been recreated, the eraser and
        // the editor both finish at once, and the eraser also shows a toast.
        CropActivity.bitmap = null;
        CustomView.finalbitmap = null;
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(EditingActivity.class).setup().get().isFinishing());
    }

    @Test
    public void crop() throws Exception {
        // Cleared so the asserted bitmap must come from this run of the crop screen.
        CropActivity.bitmap = null;
        eraser();
        assertEquals(400, CropActivity.bitmap.getWidth());
        // The far corner pixel keeps its colour, so the crop kept the full frame.
        assertEquals(0xFFFF8800, CropActivity.bitmap.getPixel(399, 299));
    }

    @Test
    public void erase() throws Exception {
        MainActivity m = eraser();
        int w = m.bmWidth;
        // The bitmap is centred vertically in the view, so adding top turns a bitmap y into a view
        // y; view x equals bitmap x in these strokes.
        float top = (m.viewHeight - m.bmHeight) / 2f;
        View v = m.mCustomView;
        // A horizontal stroke at bitmap y 30, from x 10 to 60, with the default brush erases
        // (30,45), 15 pixels below the line, but not (30,55), 25 below.
        stroke(v, 10, top + 30, 60, top + 30);
        assertEquals(0, alpha(m, 30, 45));
        assertEquals(255, alpha(m, 30, 55));
        assertTrue(m.undoButton.isEnabled());
        assertFalse(m.redoButton.isEnabled());

        // Undo restores the stroke, dims undo to 0.3 alpha and enables redo at full alpha; redo
        // then removes the stroke again.
        click(m, R.id.undoButton);
        assertEquals(255, alpha(m, 30, 30));
        assertFalse(m.undoButton.isEnabled());
        assertEquals(0.3f, m.undoButton.getAlpha(), 0);
        assertTrue(m.redoButton.isEnabled());
        assertEquals(1f, m.redoButton.getAlpha(), 0);
        click(m, R.id.redoButton);
        assertEquals(0, alpha(m, 30, 30));
        assertTrue(m.undoButton.isEnabled());
        assertEquals(0.3f, m.redoButton.getAlpha(), 0);

        // Erase followed by the unerase sub-button switches to restoring: a tap at (30,30) brings
        // that pixel back, while (55,30), 25 pixels away, stays erased.
        click(m, R.id.eraseButton);
        click(m, R.id.unerase_sub_button);
        stroke(v, 30, top + 30);
        assertEquals(255, alpha(m, 30, 30));
        assertEquals(0, alpha(m, 55, 30));

        // Choosing size 2 deselects size 4.
        click(m, R.id.brush_size_4_button);
        click(m, R.id.brush_size_2_button);
        assertTrue(m.brushSize2Button.isSelected());
        assertFalse(m.brushSize4Button.isSelected());
        click(m, R.id.eraseButton);
        // A size-2 tap at bitmap (200,100) reaches (200,128), 28 pixels down, but not (200,132),
        // 32 down.
        stroke(v, 200, top + 100);
        assertEquals(0, alpha(m, 200, 128));
        assertEquals(255, alpha(m, 200, 132));

        // Mirroring maps x to w-1-x: (55,30) moves to w-56 and (200,100) to w-201, and both stay
        // erased.
        click(m, R.id.mirrorButton);
        assertEquals(0, alpha(m, w - 56, 30));
        assertEquals(0, alpha(m, w - 201, 100));
        // Undo after the mirror restores the size-2 tap at its mirrored place and leaves the
        // mirror and the earlier erased spot in place.
        click(m, R.id.undoButton);
        assertEquals(255, alpha(m, w - 201, 100));
        assertEquals(0, alpha(m, w - 56, 30));

        // In position mode a drag from (100,100) to (150,120) shifts the image by (50,20), so the
        // erase tap at view (150, top+120) lands on bitmap (100,100), which Next then saves as
        // transparent.
        click(m, R.id.positionButton);
        stroke(v, 100, 100, 150, 120);
        click(m, R.id.eraseButton);
        stroke(v, 150, top + 120);
        // Nulled so the value checked after Next must come from that click.
        CustomView.finalbitmap = null;
        click(m, R.id.nextButton);
        assertEquals(0, Color.alpha(CustomView.finalbitmap.getPixel(100, 100)));
        follow(m, EditingActivity.class);
    }

    private static TextView text(View root, String s) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view whose text contains s, or null; a match that is not a TextView
        // fails the cast.
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the 1080x1920 reference screen
    public void edit() throws Exception {
        MainActivity m = eraser();
        // A tap at the bitmap's top-left corner makes that corner transparent, so the saved image
        // later shows the background there.
        stroke(m.mCustomView, 0, (m.viewHeight - m.bmHeight) / 2f); // the top-left corner
        click(m, R.id.nextButton);
        EditingActivity e = follow(m, EditingActivity.class);
        ViewGroup editor = EditingActivity.photoEditorView;
        View cut = editor.findViewById(R.id.imgPhotoEditorImage);
        // The cutout view shows the eraser's result bitmap itself, the same instance.
        assertSame(CustomView.finalbitmap, shown((ImageView) cut));
        int[] at = new int[2], origin = new int[2];
        // Window positions of the cutout and the editor, used later to find the cutout's corner
        // inside the saved image.
        cut.getLocationInWindow(at);
        editor.getLocationInWindow(origin);

        RecyclerView strip = e.findViewById(R.id.recycler_bg);
        // The background strip has 59 entries; tapping position 2 makes its image the editor's
        // source.
        assertEquals(59, strip.getAdapter().getItemCount());
        ImageView item = (ImageView) strip.findViewHolderForAdapterPosition(2).itemView;
        item.performClick();
        assertEquals(shown(item), shown(EditingActivity.photoEditorView.getSource()));

        click(e, R.id.emoji_btn);
        // The emoji picker is the only fragment; choosing the first emoji adds it as text in the
        // editor and removes the fragment.
        RecyclerView emojis = (RecyclerView) e.getSupportFragmentManager().getFragments().get(0).getView();
        emojis.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertNotNull(text(editor, e.getResources().getStringArray(R.array.bg_emoji)[0]));
        assertTrue(e.getSupportFragmentManager().getFragments().isEmpty());

        click(e, R.id.text_btn);
        View dialog = e.getSupportFragmentManager().findFragmentByTag(AddTextFragment.TAG).getView();
        ((EditText) dialog.findViewById(R.id.bg_add_text_input)).setText("Hello");
        ((LinearLayout) dialog.findViewById(R.id.bg_add_text_colors)).getChildAt(2).performClick();
        // The third colour swatch gives red text.
        dialog.findViewById(R.id.bg_add_text_done).performClick();
        idle();
        assertEquals(Color.RED, text(editor, "Hello").getCurrentTextColor());
        // Confirming the text dialog a second time without typing adds no view, so the child count
        // is unchanged.
        int views = editor.getChildCount();
        click(e, R.id.text_btn);
        e.getSupportFragmentManager().findFragmentByTag(AddTextFragment.TAG).getView()
                .findViewById(R.id.bg_add_text_done).performClick();
        idle();
        assertEquals(views, editor.getChildCount());

        // The folder the save writes into, directly under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "Colouring Runaway Aurora Effect");
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile()); // a file where the folder goes: the write fails
        // A file already sitting at that path makes the save fail with a toast starting Save
        // failed.
        click(e, R.id.save_btn);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save failed"));
        assertTrue(dir.delete());
        // Once the blocking file is gone the save writes exactly one PNG; bytes 1 to 3 of its
        // header spell PNG.
        click(e, R.id.save_btn);
        idleUntil(() -> dir.list() != null && dir.list().length > 0, 10_000);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals("PNG", new String(Files.readAllBytes(saved[0].toPath()), 1, 3));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // at minus origin gives the cutout's top-left inside the editor; one pixel in, where the
        // corner was erased, the saved image shows the background's top-left pixel.
        assertEquals(shown(item).getPixel(0, 0), png.getPixel(at[0] - origin[0] + 1, at[1] - origin[1] + 1));
        assertEquals("Image Save In Gallary", ShadowToast.getTextOfLatestToast());
        // The save also sends a broadcast whose data is the saved file's uri.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Uri.fromFile(saved[0]).equals(i.getData())));

        // Names Image-0 to Image-9999 are all taken; the next save still raises a toast, and the
        // folder keeps 10001 entries, the first save plus these files.
        for (int i = 0; i < 10000; i++) new File(dir, "Image-" + i + ".png").createNewFile(); // every drawn name taken
        int toasts = ShadowToast.shownToastCount();
        click(e, R.id.save_btn);
        idleUntil(() -> ShadowToast.shownToastCount() > toasts, 10_000);
        assertEquals(10001, dir.list().length);
    }
}
