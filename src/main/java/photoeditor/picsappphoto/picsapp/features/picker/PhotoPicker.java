/*
 * Builder front end that collects a photo count and starts PhotoPickerActivity with that count as
 * KEY_LIMIT_MAX_IMAGE and 1 as KEY_LIMIT_MIN_IMAGE. The preview and camera settings are accepted
 * and ignored.
 */
package photoeditor.picsappphoto.picsapp.features.picker;

import android.app.Activity;
import android.content.Intent;

/** Opens PhotoPickerActivity, a grid of the device's photos. */
public class PhotoPicker {

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * The default of 1 puts the picker in single-photo mode, where a tap goes straight to the
         * editor.
         */
        private int photoCount = 1;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** This picker has no preview screen. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /** This picker has no camera tile. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            // The count is passed unchecked, so 0 or a negative value reaches the picker as is.
            intent.putExtra("KEY_LIMIT_MAX_IMAGE", photoCount);
            intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
            activity.startActivity(intent);
        }
    }
}
