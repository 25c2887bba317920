/*
 * Drives the edit screen under Robolectric. Each test starts it with a 200x200 red picture placed
 * in the static COM_NITYASWARUP_Utl.realBit, then works the frame strip, the sticker screen, the
 * text panel and saving through clicks and touches. Added stickers and texts become the last child
 * of edit_layimage, and added() checks that a one-finger drag moves that child. The sticker and
 * save tests reach the screens the edit screen opens by taking its next started intent and
 * launching it with TestSupport, and they hand a result back with receiveResult.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import photoeditor.picsappphoto.picsapp.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DripEditTest {
    COM_NITYASWARUP_EditActivity edit;
    ViewGroup layimage;

    @Before
    public void openEdit() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // realBit must be set before the activity is built, because the setup assertion below
        // expects the main image to show that very bitmap object.
        COM_NITYASWARUP_Utl.realBit = photo;
        // setup() takes the activity through creation to a resumed, visible state, so its views
        // and lists exist before any test touches them.
        edit = Robolectric.buildActivity(COM_NITYASWARUP_EditActivity.class).setup().get();
        layimage = edit.findViewById(R.id.edit_layimage);
        assertSame(photo, bitmapOf(edit.findViewById(R.id.edit_main_img)));
    }

    /**
     * Throws ClassCastException when the view is not an ImageView holding a BitmapDrawable.
     */
    static Bitmap bitmapOf(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /** The view added last, after checking that a finger drags it. */
    View added() {
        View v = layimage.getChildAt(layimage.getChildCount() - 1);
        // A down at x 10 and a move to x 40 is a 30 pixel drag, so a view that follows the finger
        // ends with translationX 30.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 10, 0));
        assertEquals(30, v.getTranslationX(), 0);
        return v;
    }

    @Test
    public void frameStripMarksTappedFrameAndLaysItsFrame() throws Exception {
        RecyclerView rv = edit.findViewById(R.id.edit_rv_frame);
        // Clicks the third thumbnail, then idles the main looper so that posted updates reach the
        // view holders.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the tapped position shows its card_imgx mark, and position 0 must now be hidden.
        assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_imgx).getVisibility());
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_imgx).getVisibility());
        // The test expects thumbnail and frame assets to share file names, so the third entry of
        // thumbs names the frame that edit_frame_img should show.
        String name = edit.getAssets().list("thumbs")[2];
        Bitmap want = BitmapFactory.decodeStream(edit.getAssets().open("frames/" + name));
        Bitmap frame = bitmapOf(edit.findViewById(R.id.edit_frame_img));
        // The corner pixel must match the asset, while the centre must be fully transparent (0).
        assertEquals(want.getPixel(0, 0), frame.getPixel(0, 0));
        assertEquals(0, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    IntentForResult openStickers() {
        edit.findViewById(R.id.edit_sticker).performClick();
        return shadowOf(edit).getNextStartedActivityForResult(); // the typed launch below checks the screen
    }

    @Test
    public void stickerScreenSwitchesCategoriesAndBackChoosesNothing() {
        // The child count is taken first so that the back path can be shown to add nothing.
        int before = layimage.getChildCount();
        IntentForResult started = openStickers();
        COM_NITYASWARUP_Stickergroup group = TestSupport.launch(started.intent);
        GridView gv = group.findViewById(R.id.gridView1);
        // The grid opens with 3 stickers, and tapping cat3, cat4 and Kids switches it to 4, 1 and
        // 2 items.
        assertEquals(3, gv.getAdapter().getCount());

        ImageView classic = group.findViewById(R.id.classic), funny = group.findViewById(R.id.cat3);
        funny.performClick();
        assertEquals(4, gv.getAdapter().getCount());
        // The tapped category shows its pressed image, and classic falls back to its unpressed
        // one.
        assertEquals(R.drawable.funny_presed, shadowOf(funny.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.classic_unpresed, shadowOf(classic.getDrawable()).getCreatedFromResId());
        group.findViewById(R.id.cat4).performClick();
        assertEquals(1, gv.getAdapter().getCount());
        group.findViewById(R.id.Kids).performClick();
        assertEquals(2, gv.getAdapter().getCount());

        group.findViewById(R.id.backb).performClick();
        // Back ends with RESULT_OK rather than RESULT_CANCELED, so the unchanged child count below
        // is what shows that no sticker was added.
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        assertEquals(before, layimage.getChildCount());
    }

    @Test
    public void tappedStickerComesBackAsMovableView() {
        int before = layimage.getChildCount();
        IntentForResult started = openStickers();
        COM_NITYASWARUP_Stickergroup group = TestSupport.launch(started.intent);
        GridView gv = group.findViewById(R.id.gridView1);
        // getView builds a fresh cell for position 1 outside any layout. Clicking its img1 leaves
        // the sticker in the static COM_NITYASWARUP_Utl.sanghutere and finishes the sticker
        // screen.
        gv.getAdapter().getView(1, null, gv).findViewById(R.id.img1).performClick();
        Bitmap chosen = COM_NITYASWARUP_Utl.sanghutere;
        assertNotNull(chosen);
        assertTrue(group.isFinishing());
        // The sticker screen's own result code and intent are passed back, as the system would do
        // when it finishes.
        shadowOf(edit).receiveResult(started.intent, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        assertEquals(before + 1, layimage.getChildCount());
        assertSame(chosen, bitmapOf(added()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textWithFontAndTextureIsMovableAndEmptyTextAddsNothing() {
        int before = layimage.getChildCount();
        View panel = edit.findViewById(R.id.edit_laytext);
        EditText field = edit.findViewById(R.id.edit_text);
        edit.findViewById(R.id.edit_addtext).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        field.setText("Drip");
        GridView fonts = edit.findViewById(R.id.edit_gv_font), textures = edit.findViewById(R.id.edit_gv_texture);
        assertEquals(3, fonts.getAdapter().getCount());
        // performItemClick with a null view picks font 1 and texture 2 by position and id alone.
        fonts.performItemClick(null, 1, 1);
        textures.performItemClick(null, 2, 2);
        edit.findViewById(R.id.edit_text_done).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        TextView text = (TextView) added();
        assertEquals("Drip", text.getText().toString());
        // The added text shares the field's typeface, and the chosen texture becomes a
        // BitmapShader on its paint.
        assertSame(field.getTypeface(), text.getTypeface());
        assertNotNull(text.getTypeface());
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
        shadowOf(Looper.getMainLooper()).idle(); // lays the text out
        // Drawing into a bitmap of the laid-out size lets the test read real glyph alpha in native
        // graphics mode.
        Bitmap drawn = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(drawn));
        int[] px = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(px, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertEquals(255, Arrays.stream(px).map(Color::alpha).max().getAsInt()); // glyphs opaque, not the theme's 54%

        edit.findViewById(R.id.edit_addtext).performClick();
        // Text that is only spaces counts as empty: Done adds no view, so the count stays at one
        // more than before.
        field.setText("  ");
        edit.findViewById(R.id.edit_text_done).performClick();
        assertEquals(before + 1, layimage.getChildCount());
    }

    @Test
    public void saveWritesJpgAndPreviewShowsItThenBackGoesHome() {
        COM_NITYASWARUP_Utl.X = 1;
        edit.findViewById(R.id.edit_save).performClick();
        // The jpg must be the only file in a folder named after app_name under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // Prev_path carries the saved file's path on to the preview screen.
        assertEquals(saved[0].getPath(), COM_NITYASWARUP_Utl.Prev_path);

        COM_NITYASWARUP_Preview preview = TestSupport.launch(TestSupport.nextStarted(edit));
        Bitmap shown = bitmapOf(preview.findViewById(R.id.prev_img));
        // The saved image is as wide as edit_layimage. The photo is pure red, and the loose red
        // and green thresholds allow for JPEG loss at the centre pixel.
        assertEquals(layimage.getWidth(), shown.getWidth());
        int px = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(px) > 200 && Color.green(px) < 60);

        preview.findViewById(R.id.prev_back).performClick();
        assertTrue(preview.isFinishing());
        // Back on the preview finishes it and starts the drip home screen,
        // COM_NITYASWARUP_MainActivity.
        Intent home = TestSupport.nextStarted(preview);
        assertEquals(COM_NITYASWARUP_MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
