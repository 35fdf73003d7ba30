// Stand-in for the PhotoPicker fork's PhotoPicker: builds the request that starts the photo picker for a result.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private boolean onlyWaterImage;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /** Lists only the images whose path names a watermark folder. */
        public PhotoPickerBuilder setOnlyWaterImage(boolean onlyWaterImage) {
            this.onlyWaterImage = onlyWaterImage;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(PhotoPickerActivity.EXTRA_ONLY_WATER, onlyWaterImage);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
