/*
 * Runs the first step of the cartoon editor. A button opens the system gallery picker, and
 * onActivityResult passes the chosen Uri to an AsyncTask. The task reads the image twice: first
 * for its size only, then for its pixels at a reduced sample size. The bitmap reaches the next
 * screen only through the static Globledata.finalBitmap field, because the Intent carries no
 * extras. A failed read shows a toast and leaves the user on this screen.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Add.Background_activity;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.R;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Splash.TokanData.Globledata;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.addnew.MyProgressDialog;

/**
 * Home of the cartoon editor: picks a gallery photo, decodes it into Globledata.finalBitmap
 * behind MyProgressDialog and opens the editor.
 */
public class cartooneffectMainActivity extends AppCompatActivity {
    /**
     * Request code that links the gallery result back to this activity; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int PICK_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_activity_main);
        // ACTION_PICK on the external images collection asks a gallery app for one photo, and its
        // content Uri comes back as the data of the result Intent.
        findViewById(R.id.cartoon_pick).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK, so no decode starts and no dialog appears.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            new DecodeTask().execute(data.getData());
        }
    }

    /**
     * A non-static inner class, so it can reach the activity's resources, content resolver and
     * startActivity. doInBackground runs off the main thread; onPreExecute and onPostExecute run
     * on the main thread before and after it.
     */
    private class DecodeTask extends AsyncTask<Uri, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            MyProgressDialog.show(cartooneffectMainActivity.this, "", getString(R.string.cartoon_loading));
        }

        /** Decodes at the largest power-of-two subsample that keeps the width at least the screen's. */
        @Override
        protected Bitmap doInBackground(Uri... uris) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
                // returns no pixels, so the stream is opened a second time below for the real
                // decode.
                options.inJustDecodeBounds = true;
                try (InputStream in = getContentResolver().openInputStream(uris[0])) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                options.inSampleSize = 1;
                // Example: a 4000-pixel-wide photo on a 1080-pixel screen. 4000/2 = 2000 is at
                // least 1080, so the size becomes 2. 4000/4 = 1000 falls below 1080, so the loop
                // stops and the photo decodes about 2000 wide. Any image narrower than twice the
                // screen width keeps size 1.
                while (options.outWidth / (options.inSampleSize * 2) >= screenWidth) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                try (InputStream in = getContentResolver().openInputStream(uris[0])) {
                    return BitmapFactory.decodeStream(in, null, options);
                }
            } catch (IOException e) {
                // An IOException from opening either stream becomes a null result. A stream that
                // BitmapFactory cannot decode also yields null, and onPostExecute turns both cases
                // into the toast.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The dialog is dismissed before either branch, so it never stays up after a failure.
            MyProgressDialog.DismissDialog();
            if (bitmap == null) {
                Toast.makeText(cartooneffectMainActivity.this, R.string.cartoon_open_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // Assigned before startActivity, because this static field is the only channel that
            // carries the picture forward.
            Globledata.finalBitmap = bitmap;
            startActivity(new Intent(cartooneffectMainActivity.this, Background_activity.class));
        }
    }
}
