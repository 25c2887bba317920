/*
 * Loads the static DrawerActivity.bitmap_pic into a CropImageView. Done stores the cropped result
 * in the static field bitmap and only then starts MainActivity, so the field is already set when
 * that screen starts. This screen is not finished, so back returns to the crop.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.MainActivity;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.R;

/**
 * Shows DrawerActivity.bitmap_pic in the crop view. Done hands the cropped part to the eraser
 * screen through the static bitmap.
 */
public class CropActivity extends AppCompatActivity {

    public static Bitmap bitmap;

    CropImageView cropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_activity_crop);

        cropImageView = findViewById(R.id.bg_crop_view);
        // Takes the image from a static field set by another screen; no intent extras are
        // involved.
        cropImageView.setImageBitmap(DrawerActivity.bitmap_pic);

        findViewById(R.id.bg_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on every Done tap, so a second tap replaces the earlier crop.
                bitmap = cropImageView.getCroppedImage();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
    }
}
