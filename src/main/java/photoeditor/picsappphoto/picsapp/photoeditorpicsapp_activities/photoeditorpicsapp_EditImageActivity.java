/*
 * Screen that loads the image at the SELECTED_PHOTOS file path extra into one ImageView through
 * Glide.
 */
package photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import photoeditor.picsappphoto.picsapp.R;

/** Shows the photo whose file path comes in the extra "SELECTED_PHOTOS". */
public class photoeditorpicsapp_EditImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editimage_activity);
        ImageView image = findViewById(R.id.editimage_photo);
        // Glide loads off the main thread; a missing extra gives a null model, which Glide treats
        // as a failed load.
        Glide.with(this).load(getIntent().getStringExtra("SELECTED_PHOTOS")).into(image);
    }
}
