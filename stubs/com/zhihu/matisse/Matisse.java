// Stand-in for the Matisse fork's entry: starts the image picker for a result and reads the picked paths from it.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.iwf.photopicker.PhotoPickerActivity;

public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<String> obtainPathResult(Intent data) {
        // A null intent or a missing extra gives an empty list here, unlike Matisse, which reads
        // the extra straight from the intent, so null data throws and a missing extra gives null.
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<>() : paths;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity);
    }

    public static final class SelectionCreator {
        private final Activity activity;
        private int maxSelectable = 1;
        private boolean onlyWater;

        SelectionCreator(Activity activity) {
            this.activity = activity;
        }

        /**
         * This setter and the others that just return this are ignored by the stub, as are the
         * MIME types given to choose, while Matisse stores each in its selection spec.
         */
        public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
            return this;
        }

        public SelectionCreator countable(boolean countable) {
            return this;
        }

        public SelectionCreator capture(boolean enable) {
            return this;
        }

        public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
            return this;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            this.maxSelectable = maxSelectable;
            return this;
        }

        /** Lists only the images whose path names a watermark folder. */
        public SelectionCreator isOnlyWater(boolean onlyWater) {
            this.onlyWater = onlyWater;
            return this;
        }

        public SelectionCreator originalEnable(boolean enable) {
            return this;
        }

        public SelectionCreator maxOriginalSize(int size) {
            return this;
        }

        public SelectionCreator imageEngine(ImageEngine imageEngine) {
            return this;
        }

        public SelectionCreator theme(int themeId) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(activity, MatisseActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxSelectable);
            intent.putExtra(PhotoPickerActivity.EXTRA_ONLY_WATER, onlyWater);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
