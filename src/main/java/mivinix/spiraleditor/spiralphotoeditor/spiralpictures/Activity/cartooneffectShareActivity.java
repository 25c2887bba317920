/*
 * Final screen of the flow. It shows the bitmap in Globledata.bmpFinalSave1 and shares the file at
 * the path in Globledata.shareuri through a FileProvider content Uri. Both values must be set by
 * an earlier screen before this activity starts.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.R;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Splash.TokanData.Globledata;

/**
 * Shows the saved picture; share sends its file, home goes back to cartooneffectMainActivity.
 */
public class cartooneffectShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_activity_share);
        ((ImageView) findViewById(R.id.cartoon_share_image)).setImageBitmap(Globledata.bmpFinalSave1);
        findViewById(R.id.cartoon_share).setOnClickListener(v -> {
            // The authority is the package name plus ".provider" and must match the app's declared
            // FileProvider. getUriForFile throws IllegalArgumentException if the path lies outside
            // the provider's configured roots.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(Globledata.shareuri));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content Uri for this share without holding storage
            // permission itself.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, getString(R.string.cartoon_share_via)));
        });
        findViewById(R.id.cartoon_home).setOnClickListener(v -> {
            // CLEAR_TOP finishes every activity above an existing main activity in the task.
            // finish also closes this screen if it was not among them.
            startActivity(new Intent(this, cartooneffectMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
