/*
 * Start screen. One button opens the system image picker and the other opens the list of saved
 * creations. A successful pick stores the image's Uri in the static mySelectedUri, then starts the
 * crop screen. Other request codes, cancelled picks and results without data are ignored.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

public class COM_NITYASWARUP_MainActivity extends Activity {
    /**
     * Request code that onActivityResult matches.
     */
    private static final int PICK_IMAGE = 100;
    /**
     * Static so it outlives this activity; each successful pick overwrites it.
     */
    public static Uri mySelectedUri;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_nityaswarup_activity_main);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(COM_NITYASWARUP_MainActivity.this, COM_NITYASWARUP_CreationActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mySelectedUri = data.getData();
            startActivity(new Intent(this, COM_NITYASWARUP_CropActivity.class));
        }
    }
}
