/*
 * Drives the photo editor's home screen through Robolectric to check how photos reach the editor:
 * a single portrait pick, a two-to-nine photo collage pick, a camera shot, and the settings prompt
 * after storage access is refused. Before each test, placePhotos backs MediaStore with the
 * in-memory Media provider and seeds it with ten PNG copies in DCIM. It keeps their paths in
 * photos, newest first, so a grid position maps straight to an index of that list. The home helper
 * builds the main activity, optionally after granting storage permissions. Each test then follows
 * started intents with nextStarted and launch, tapping grid cells by position.
 */
package photoeditor.picsappphoto.picsapp.features.picker;

import static photoeditor.picsappphoto.picsapp.TestSupport.forgetFileProviderRoots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.picsappphoto.picsapp.TestSupport.idleUntil;
import static photoeditor.picsappphoto.picsapp.TestSupport.launch;
import static photoeditor.picsappphoto.picsapp.TestSupport.nextStarted;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import photoeditor.picsappphoto.picsapp.R;
import photoeditor.picsappphoto.picsapp.features.puzzle.photopicker.activity.PickImageActivity;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities.photoeditorpicsapp_EditImageActivity;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities.photoeditorpicsapp_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Both storage permissions, granted together by home(true); the denial test answers them with
     * one result entry per permission here.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Paths of the seeded photos, newest first; index i is the file the picker should show at grid
     * position i.
     */
    private final List<String> photos = new ArrayList<>();

    /** The device's MediaStore: Robolectric installs no media provider. */
    public static class Media extends ContentProvider {
        /**
         * In-memory database, created fresh by each onCreate.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens a database with no file behind it; the table holds
            // only the three columns placePhotos writes.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Passes the caller's projection, selection, arguments and sort order straight to
            // SQLite, with grouping and having left null; the uri is ignored, so every MediaStore
            // uri reads the one images table.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Answers with the new row id appended, so the first insert into EXTERNAL_CONTENT_URI
            // returns that uri plus /1; a failed insert would append -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void placePhotos() throws Exception {
        forgetFileProviderRoots();
        // Registers Media under the MediaStore authority, so the app's content resolver queries
        // land in the in-memory table.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // Ten photos, all copies of one drawable, with date_added 0 to 9, which makes IMG_9 the
        // newest.
        for (int i = 0; i < 10; i++) {
            File photo = new File(dir, "IMG_" + i + ".png");
            try (InputStream in = app.getResources().openRawResource(R.drawable.a23)) {
                Files.copy(in, photo.toPath());
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, photo.getPath());
            row.put(MediaStore.Images.Media.DATE_ADDED, i);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // Inserting at the front keeps photos newest first: after the loop it runs from IMG_9
            // down to IMG_0.
            photos.add(0, photo.getPath());
        }
    }

    /**
     * Builds and fully sets up the main activity; with granted false no permission is given, so a
     * click later has to run the Dexter request flow.
     */
    private photoeditorpicsapp_MainActivity home(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(photoeditorpicsapp_MainActivity.class).setup().get();
    }

    private static void tap(GridView grid, int position) {
        // A null view, with the position doubling as the id, is enough to fire the grid's
        // item-click listener.
        grid.performItemClick(null, position, position);
    }

    private static void assertShows(photoeditorpicsapp_EditImageActivity editor) throws Exception {
        ImageView photo = editor.findViewById(R.id.editimage_photo);
        // Waits, with a 10,000 ms limit passed to idleUntil, for the editor's photo view to get a
        // drawable; the assertion after it fails if none ever arrived.
        idleUntil(() -> photo.getDrawable() != null, 10_000);
        assertTrue(photo.getDrawable() != null);
    }

    @Test
    public void portraitTapOpensTheEditorWithThatPhoto() throws Exception {
        photoeditorpicsapp_MainActivity home = home(true);
        home.findViewById(R.id.potraitss).performClick();
        PhotoPickerActivity picker = launch(nextStarted(home));
        GridView grid = picker.findViewById(R.id.picker_grid);
        // One cell per seeded photo, ten in all.
        assertEquals(photos.size(), grid.getAdapter().getCount());
        // Position 3 is IMG_6, the fourth newest, so the editor extra must equal photos.get(3).
        tap(grid, 3);
        Intent edit = nextStarted(picker);
        assertEquals(photoeditorpicsapp_EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photos.get(3), edit.getStringExtra("SELECTED_PHOTOS"));
        // The picker closes itself after handing the photo on.
        assertTrue(picker.isFinishing());
        assertShows(launch(edit));
    }

    @Test
    public void portraitPermanentlyDeniedOffersTheSettingsPage() {
        photoeditorpicsapp_MainActivity home = home(false);
        home.findViewById(R.id.potraitss).performClick();
        // Without granted permissions the click starts Dexter's own activity; it is built here
        // from that intent so it can receive the permission result.
        Intent ask = shadowOf(app).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Both permissions come back denied, one entry per requested permission, which the app
        // answers with a dialog instead of opening the picker.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        nextStarted(home); // the system's permission prompt
        // Nothing else is started before the dialog is answered.
        assertNull(nextStarted(home));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The settings intent appears only after the main looper runs the work the button posted.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opens on this app's own details, addressed with a package: uri.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
    }

    @Test
    public void collageReturnsTwoToNinePhotos() {
        photoeditorpicsapp_MainActivity home = home(true);
        home.findViewById(R.id.collagess).performClick();
        Intent started = nextStarted(home);
        // Collage asks for a result with request code 1001, and its intent caps the selection at
        // nine.
        assertEquals(1001, shadowOf(home).getNextStartedActivityForResult().requestCode);
        assertEquals(9, started.getIntExtra("KEY_LIMIT_MAX_IMAGE", 0));
        PickImageActivity picker = launch(started);
        GridView grid = picker.findViewById(R.id.picker_grid);
        // Tapping position 0 twice selects and then deselects it, and position 1 leaves only one
        // photo picked, so Done is refused with a toast and the picker stays open.
        tap(grid, 0);
        tap(grid, 0);
        tap(grid, 1);
        picker.findViewById(R.id.picker_done).performClick();
        assertEquals("Choose at least 2 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Positions 2 to 9 bring the selection to nine: photos 1 through 9.
        for (int i = 2; i < 10; i++) {
            tap(grid, i);
        }
        // A tenth photo is refused with a toast instead of being added.
        tap(grid, 0);
        assertEquals("You can choose up to 9 photos", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.picker_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result holds the nine paths in tap order, which here is also grid order, so it
        // equals photos.subList(1, 10).
        assertEquals(photos.subList(1, 10), shadowOf(picker).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT"));
        // Feeding the result back to home must start nothing further.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertNull(nextStarted(home));
    }

    @Test
    public void cameraPhotoIsScannedAndOpensInTheEditor() throws Exception {
        // Storage permissions are not granted here; the camera path is entered by calling
        // openCamera directly.
        photoeditorpicsapp_MainActivity home = home(false);
        home.openCamera();
        Intent camera = nextStarted(home);
        // Request code 1 identifies the capture when its result comes back.
        assertEquals(1, shadowOf(home).getNextStartedActivityForResult().requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri comes from the app's provider, whose authority is the package name plus
        // .provider.
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        // the camera app writes into that Uri: external-files-path "." of res/xml/file_paths.xml
        File shot = new File(app.getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
        // Copies IMG_9 into that file, so the shot holds a real PNG when the result arrives.
        Files.copy(new File(photos.get(0)).toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data intent; the app must find the shot from the path it chose
        // before starting the camera.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        Intent edit = nextStarted(home);
        String path = edit.getStringExtra("SELECTED_PHOTOS");
        // Canonical paths are compared because the same file can be reached through differently
        // spelled paths.
        assertEquals(shot.getCanonicalPath(), new File(path).getCanonicalPath());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the media scanner has been handed the path that was passed to the editor.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertShows(launch(edit));
    }
}
