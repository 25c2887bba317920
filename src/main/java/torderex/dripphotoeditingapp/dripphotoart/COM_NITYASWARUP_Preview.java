/*
 * onCreate decodes the file at Prev_path once into the image view. Share wraps the same path in a
 * FileProvider content Uri, grants read access to it and opens a chooser. onBackPressed always
 * finishes. Before that, when Utl.X is not 1, it starts MainActivity with CLEAR_TOP, which removes
 * any activities above an existing MainActivity in the task.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows the picture at Utl.Prev_path. Back returns to the creations list when it was opened from
 * there (Utl.X == 1), else to the drip home.
 */
public class COM_NITYASWARUP_Preview extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_nityaswarup_activity_preview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ImageView) findViewById(R.id.prev_img)).setImageBitmap(BitmapFactory.decodeFile(COM_NITYASWARUP_Utl.Prev_path));
        findViewById(R.id.prev_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.prev_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // The authority must be declared as a FileProvider in the manifest, and the file
                // must lie under one of its configured roots; otherwise getUriForFile throws
                // IllegalArgumentException.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(COM_NITYASWARUP_Preview.this,
                        "photoeditor.picsappphoto.picsapp.provider", new File(COM_NITYASWARUP_Utl.Prev_path)));
                // Lets whichever app receives the intent read the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }

    public void onBackPressed() {
        // After a save in the edit screen X is 0, so back goes to the start screen.
        if (COM_NITYASWARUP_Utl.X != 1) {
            startActivity(new Intent(this, COM_NITYASWARUP_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
