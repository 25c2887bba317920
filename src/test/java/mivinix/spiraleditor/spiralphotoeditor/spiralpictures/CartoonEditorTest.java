/*
 * Robolectric tests of the cartoon editor flow, entered from the home screen's button: pick a
 * photo, show a loader while it decodes, then use frames, stickers, text, flip, save and share.
 * pick writes a black PNG of the given size to external storage and returns it as the picker
 * result. editor uses a 200x100 photo and waits until the main screen has started the next
 * activity. Touches are sent as synthetic MotionEvents, and each is followed by 100 ms of
 * main-looper time, so posted work and animations can advance.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.picsappphoto.picsapp.TestSupport.*;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.text.Spanned;
import android.view.*;
import android.widget.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.*;
import javax.imageio.ImageIO;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Activity.*;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Add.Background_activity;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Splash.TokanData.Globledata;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.TextAdd.*;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.addnew.MyProgressDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities.photoeditorpicsapp_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CartoonEditorTest {

    /**
     * Also checks that the pick button sends ACTION_PICK before the result is returned.
     */
    private static cartooneffectMainActivity pick(int width, int height) throws Exception {
        Activity home = Robolectric.buildActivity(photoeditorpicsapp_MainActivity.class).setup().get();
        home.findViewById(R.id.spiralsss).performClick();
        cartooneffectMainActivity main = launch(nextStarted(home));
        main.findViewById(R.id.cartoon_pick).performClick();
        Intent picker = nextStarted(main);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // A new BufferedImage has every pixel 0, so the photo is all black.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return main;
    }

    private static Background_activity editor() throws Exception {
        cartooneffectMainActivity main = pick(200, 100);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        Background_activity editor = launch(nextStarted(main));
        frame();
        return editor;
    }

    private static void frame() {
        // Advances the paused main looper's clock by 100 ms and runs the tasks that come due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal, with meta state 0.
        v.dispatchTouchEvent(obtain(t, t, action, x, y, 0));
        frame();
    }

    private static void tap(View v, float x, float y) {
        touch(v, ACTION_DOWN, x, y);
        touch(v, ACTION_UP, x, y);
    }

    private static void tapItem(AdapterView<?> list, int i) {
        frame();
        // Taps 5 px right of the child's left edge, at y = 5 in the list's own coordinates.
        tap(list, list.getChildAt(i).getLeft() + 5, 5);
    }

    /** from, to: two fingers at {x0, y0, x1, y1} */
    private static void pinch(View v, float[] from, float[] to) {
        // Sequence: first finger down at from[0], from[1]; a pointer-down for index 1 with both
        // fingers at from; one move with both fingers at to; then up.
        touch(v, ACTION_DOWN, from[0], from[1]);
        for (float[] at : new float[][]{from, to}) {
            PointerCoords[] c = {new PointerCoords(), new PointerCoords()};
            c[0].x = at[0]; c[0].y = at[1]; c[1].x = at[2]; c[1].y = at[3];
            // 1 << ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, so the first
            // pass puts the second finger down and the second pass moves both.
            int action = at == from ? ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT : ACTION_MOVE;
            v.dispatchTouchEvent(obtain(0, 0, action, 2, new int[]{0, 1}, c, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(v, ACTION_UP, to[0], to[1]);
    }

    private static Bitmap shot(View v) {
        // Draws the view into a new bitmap so two moments can be compared with sameAs.
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        return shot;
    }

    @Test
    public void pickShowsTheLoaderWhileDecodingThenOpensTheEditor() throws Exception {
        // The decode task is held in this list instead of running, so the loader can be checked
        // while the decode is still pending.
        List<Runnable> decoders = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(decoders::add);
        cartooneffectMainActivity main = pick(1400, 700);
        assertTrue(MyProgressDialog.isProgressShowing());
        frame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View block = dialog.findViewById(R.id.lv_block), bar = dialog.findViewById(R.id.lv_funnybar);
        Bitmap blockBefore = shot(block), barBefore = shot(bar);
        // After 300 ms both loader views draw differently from before, which shows they are
        // animating.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(blockBefore.sameAs(shot(block)));
        assertFalse(barBefore.sameAs(shot(bar)));

        // Running the held task and then idling the looper finishes the decode and closes the
        // loader.
        decoders.get(0).run();
        shadowOf(getMainLooper()).idle();
        assertFalse(MyProgressDialog.isProgressShowing());
        // subsampled by 4: still as wide as the 320 px screen
        assertEquals(350, Globledata.finalBitmap.getWidth());
        Background_activity editor = launch(nextStarted(main));
        // The editor shows the same bitmap instance that the decode stored.
        assertSame(Globledata.finalBitmap, ((BitmapDrawable) editor.mImageView.getDrawable()).getBitmap());
    }

    @Test
    public void framesListBordersTheFirstClearsAndASecondTapHidesIt() throws Exception {
        Background_activity editor = editor();
        editor.frame.performClick();
        assertEquals(View.VISIBLE, editor.frame_list.getVisibility());
        // Item 3 sets border3. Item 0 sets the trans drawable, which clears the border.
        tapItem(editor.frame_list, 3);
        assertEquals(R.drawable.border3, shadowOf(editor.border1.getDrawable()).getCreatedFromResId());
        tapItem(editor.frame_list, 0);
        assertEquals(R.drawable.trans, shadowOf(editor.border1.getDrawable()).getCreatedFromResId());
        editor.frame.performClick();
        assertEquals(View.GONE, editor.frame_list.getVisibility());
    }

    @Test
    public void stickersGoInEditMoveScaleRotateAndDeleteByTheirHandle() throws Exception {
        Background_activity editor = editor();
        editor.sticker.performClick();
        tapItem(editor.stickerlist, 0);
        // Each tapped item adds a sticker and makes it current; mViews keeps them in the order
        // added.
        View first = editor.mCurrentView;
        tapItem(editor.stickerlist, 1);
        View second = editor.mCurrentView;
        assertEquals(List.of(first, second), editor.mViews);
        FrameLayout layout = editor.glviewFrameLayout;
        // two centred 64 px stickers: the top one (second) is dragged by (100, 100)
        float cx = layout.getWidth() / 2f, cy = layout.getHeight() / 2f;
        touch(layout, ACTION_DOWN, cx, cy);
        touch(layout, ACTION_MOVE, cx + 100, cy + 100);
        touch(layout, ACTION_UP, cx + 100, cy + 100);
        // its old handle place is on the first (not in edit): it takes the edit and goes on top
        tap(layout, cx - 32, cy - 32);
        // Tapping the first sticker makes it current and moves it to the end of mViews.
        assertSame(first, editor.mCurrentView);
        assertEquals(List.of(second, first), editor.mViews);
        // Index 3 is the last of the layout's four children, that is, drawn on top.
        assertSame(first, layout.getChildAt(3));
        // turned 90 degrees clockwise at twice the size: its handle goes top-right
        pinch(layout, new float[]{cx - 20, cy, cx + 20, cy}, new float[]{cx, cy - 40, cx, cy + 40});
        // At twice the 64 px size the sticker spans 128 px, so its top-right handle sits 64 px
        // right of and 64 px above the centre. Pressing there deletes it, leaving one sticker and
        // three children.
        touch(layout, ACTION_DOWN, cx + 64, cy - 64);
        assertEquals(List.of(second), editor.mViews);
        assertEquals(3, layout.getChildCount());
        // two taps 100 ms apart, within the double-tap time, add two stickers
        long t = SystemClock.uptimeMillis();
        // i % 2 alternates ACTION_DOWN (0) and ACTION_UP (1), and i / 2 * 100 gives times t, t, t
        // + 100, t + 100. That is two taps at (5, 5) on the first item, which take the count from
        // 1 to 3.
        for (int i = 0; i < 4; i++) editor.stickerlist.dispatchTouchEvent(obtain(t + i / 2 * 100, t + i / 2 * 100, i % 2, 5, 5, 0));
        assertEquals(3, editor.mViews.size());
    }

    @Test
    public void textWithFontShadowGradientBecomesAStickerEmptyTextAddsNothing() throws Exception {
        Background_activity editor = editor();
        editor.text.performClick();
        // The request is kept so the test can deliver its result to the editor later.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Act_TextEffect text = launch(request);
        ((EditText) text.findViewById(R.id.cartoon_text_input)).setText("Hello");
        TextView preview = text.findViewById(R.id.cartoon_text_preview);
        Object font = preview.getTypeface();
        // Font item 2 changes the preview typeface. Shadow option 1 adds a black CustomShadowSpan,
        // and gradient option 1 adds one CustomShaderSpan over the five characters of "Hello".
        shadowOf((ListView) text.findViewById(R.id.cartoon_font_list)).performItemClick(2);
        ((RadioGroup) text.findViewById(R.id.cartoon_shadow_group)).getChildAt(1).performClick();
        ((RadioGroup) text.findViewById(R.id.cartoon_gradient_group)).getChildAt(1).performClick();
        assertNotSame(font, preview.getTypeface());
        Spanned styled = (Spanned) preview.getText();
        assertEquals(Color.BLACK, styled.getSpans(0, 5, CustomShadowSpan.class)[0].color);
        assertEquals(1, styled.getSpans(0, 5, CustomShaderSpan.class).length);
        text.findViewById(R.id.cartoon_text_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertNotNull(Act_TextEffect.finalBitmapText);
        // The result carries null data, yet one sticker appears; finalBitmapText was set just
        // above.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(List.of(editor.mCurrentView), editor.mViews);

        // The same request launched again with no text typed: Done cancels and finishes, and the
        // editor still has one sticker.
        Act_TextEffect empty = launch(request);
        empty.findViewById(R.id.cartoon_text_done).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        assertTrue(empty.isFinishing());
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(1, editor.mViews.size());
    }

    @Test
    public void flipMirrorsSaveWritesATrimmedJpegToShareBackLeavesWithoutSaving() throws Exception {
        forgetFileProviderRoots();
        Background_activity editor = editor();
        View flip = editor.findViewById(R.id.Flip);
        flip.performClick();
        // rotationY of 180 mirrors the image. A second click gives 0 or 360, hence the % 360
        // check.
        assertEquals(180f, editor.mImageView.getRotationY(), 0);
        flip.performClick();
        assertEquals(0f, editor.mImageView.getRotationY() % 360, 0);

        editor.save.performClick();
        // Globledata.shareuri holds the saved file's path.
        File saved = new File(Globledata.shareuri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Insta Cartoon Effect 2021"), saved.getParentFile());
        // the layout's transparent margins are cut off
        assertTrue(ImageIO.read(saved).getHeight() < editor.glviewFrameLayout.getHeight());
        cartooneffectShareActivity share = launch(nextStarted(editor));
        ImageView shown = share.findViewById(R.id.cartoon_share_image);
        // The share screen shows the very bitmap that was saved.
        assertSame(Globledata.bmpFinalSave1, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        share.findViewById(R.id.cartoon_share).performClick();
        // The chooser's EXTRA_INTENT holds the ACTION_SEND. Its stream Uri must use the provider
        // authority and end in the saved file's name.
        Intent send = nextStarted(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("photoeditor.picsappphoto.picsapp.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(saved.getName()));
        // Home leads back to the cartoon main screen.
        share.findViewById(R.id.cartoon_home).performClick();
        assertTrue(launch(nextStarted(share)) instanceof cartooneffectMainActivity);

        // back only leaves: no file written, no second main screen started
        assertTrue(saved.delete());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertNull(nextStarted(editor));
        assertArrayEquals(new String[0], saved.getParentFile().list());
        // a barely opaque pixel is kept
        Bitmap picture = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        picture.setPixel(2, 3, 0x01FF0000);
        picture.setPixel(6, 5, 0xFF0000FF);
        Bitmap trimmed = editor.CropBitmapTransparency(picture);
        // Visible pixels are at (2,3) and (6,5). Width is 6 - 2 + 1 = 5 and height is 5 - 3 + 1 =
        // 3, so the result is 5x3. Alpha 0x01 still counts as visible.
        assertEquals("5x3", trimmed.getWidth() + "x" + trimmed.getHeight());
    }
}
