/*
 * Single-photo mode of the shared picker grid. When the max count is 1, Done is hidden and a tap
 * opens the editor with that photo's path, replacing the picker. Any other count keeps the
 * parent's multi-select behaviour.
 */
package photoeditor.picsappphoto.picsapp.features.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import photoeditor.picsappphoto.picsapp.R;
import photoeditor.picsappphoto.picsapp.features.puzzle.photopicker.activity.PickImageActivity;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities.photoeditorpicsapp_EditImageActivity;

/** The photo grid of PhotoPicker: with a count of 1 a tap opens the editor with that photo. */
public class PhotoPickerActivity extends PickImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // maxImages is read from the intent inside super.onCreate, so this check has to come after
        // that call.
        if (maxImages == 1) {
            findViewById(R.id.picker_done).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPhotoClick(String path) {
        if (maxImages != 1) {
            super.onPhotoClick(path);
            return;
        }
        Intent intent = new Intent(this, photoeditorpicsapp_EditImageActivity.class);
        intent.putExtra("SELECTED_PHOTOS", path);
        startActivity(intent);
        finish();
    }
}
