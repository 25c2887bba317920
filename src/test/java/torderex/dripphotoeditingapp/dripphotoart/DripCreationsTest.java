/*
 * Checks the drip app's creations gallery: the home screen's creations button opens a list of the
 * .jpg files in the folder named after the app, and each grid cell can preview, share or delete
 * its file. The list lives in a static field of the creations activity and the preview state in
 * static fields of a utility class, so the test reads them directly after each click. Deletion
 * asks for confirmation in an alert dialog, and the grid count follows the list once the main
 * looper idles.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import static photoeditor.picsappphoto.picsapp.TestSupport.forgetFileProviderRoots;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import photoeditor.picsappphoto.picsapp.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DripCreationsTest {

    @Test
    public void listsJpgsDescendingAndViewsSharesDeletes() throws Exception {
        forgetFileProviderRoots();
        COM_NITYASWARUP_MainActivity home = Robolectric.buildActivity(COM_NITYASWARUP_MainActivity.class).setup().get();
        // The folder takes its name from R.string.app_name under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name));
        dir.mkdirs();
        // Four empty files, of which only a.jpg and c.jpg end in .jpg; the .png and .jpeg are
        // skipped, and the list comes out as c then a.
        for (String name : new String[]{"a.jpg", "c.jpg", "b.png", "d.jpeg"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        File a = new File(dir, "a.jpg"), c = new File(dir, "c.jpg");
        home.findViewById(R.id.mycreation).performClick();
        COM_NITYASWARUP_CreationActivity list = TestSupport.launch(TestSupport.nextStarted(home));
        assertEquals(Arrays.asList(c.getPath(), a.getPath()), COM_NITYASWARUP_CreationActivity.aljpg);
        GridView grid = list.findViewById(R.id.grid_view2);
        // Cell 0 is c.jpg; its view, share and delete buttons are clicked directly rather than
        // through the grid.
        View cell = grid.getAdapter().getView(0, null, grid);

        cell.findViewById(R.id.view1).performClick();
        // Viewing sets the utility's mode field to 1 and its preview path to c.jpg before starting
        // the preview.
        assertEquals(1, COM_NITYASWARUP_Utl.X);
        assertEquals(c.getPath(), COM_NITYASWARUP_Utl.Prev_path);
        COM_NITYASWARUP_Preview preview = TestSupport.launch(TestSupport.nextStarted(list));
        preview.findViewById(R.id.prev_back).performClick();
        assertTrue(preview.isFinishing());
        // Back only finishes the preview and starts nothing.
        assertNull(TestSupport.nextStarted(preview));

        cell.findViewById(R.id.share1).performClick();
        Intent chooser = TestSupport.nextStarted(list);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content uri under the picsapp provider authority, ending in the
        // file's name.
        assertEquals("photoeditor.picsappphoto.picsapp.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/c.jpg"));

        cell.findViewById(R.id.delete1).performClick();
        // The negative button keeps the file, and the grid still holds two cells.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.exists());
        assertEquals(2, grid.getAdapter().getCount());

        cell.findViewById(R.id.delete1).performClick();
        // The positive button deletes c.jpg only, leaving b.png, and a.jpg moves to the head of
        // the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.exists());
        assertTrue(new File(dir, "b.png").exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(a.getPath(), COM_NITYASWARUP_CreationActivity.aljpg.get(0));
    }
}
