// Stand-in for the GL camera library's CameraFragmentBuilder: there is no camera, so the preview in the container is a grey area and a photo is the picture of -Dstubs.camera=<image file> (grey when unset) with the filters painted over it, written to the cache dir.
package com.sylanor.camera.Engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.sylanor.camera.Camera.TakePhotoFileCallback;
import com.sylanor.camera.Filter.WaterFilter;
import com.sylanor.camera.UI.ICameraFragment;
import com.sylanor.camera.Utils.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraFragmentBuilder {
    public static final String PICTURE_PROPERTY = "stubs.camera";

    private final Activity activity;
    private final int containerId;
    private int quality = 90;

    public CameraFragmentBuilder(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public CameraFragmentBuilder setAspectRatio(AspectRatio ratio) {
        return this;
    }

    public CameraFragmentBuilder setZoomSensitive(int sensitive) {
        return this;
    }

    public CameraFragmentBuilder setAdjustViewBounds(boolean adjust) {
        return this;
    }

    public CameraFragmentBuilder setSoftwareZoom(boolean softwareZoom) {
        return this;
    }

    public CameraFragmentBuilder setFilterSync(boolean sync) {
        return this;
    }

    public CameraFragmentBuilder setFlash(int flash) {
        return this;
    }

    public CameraFragmentBuilder setFacing(int facing) {
        return this;
    }

    public CameraFragmentBuilder setPreviewMaxSize(boolean max) {
        return this;
    }

    public CameraFragmentBuilder setAuthority(String authority) {
        return this;
    }

    public CameraFragmentBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public CameraFragmentBuilder asSurface() {
        return this;
    }

    public CameraFragmentBuilder setAutoFocus(boolean autoFocus) {
        return this;
    }

    public ICameraFragment build() {
        ViewGroup container = activity.findViewById(containerId);
        View preview = new View(activity);
        preview.setBackgroundColor(Color.DKGRAY);
        container.addView(preview, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new StandInCamera();
    }

    private class StandInCamera implements ICameraFragment {
        private final List<WaterFilter> filters = new CopyOnWriteArrayList<>();

        @Override
        public void addFilter(WaterFilter filter) {
            if (filter != null && !filters.contains(filter)) {
                filters.add(filter);
            }
        }

        @Override
        public void removeFilter(WaterFilter filter) {
            filters.remove(filter);
        }

        @Override
        public void setFlash(int flash) {
        }

        @Override
        public void setFacing(int facing) {
        }

        @Override
        public void postEvent(Runnable event) {
            event.run();
        }

        @Override
        public void stopCamera() {
        }

        @Override
        public void takePhoto(String name, TakePhotoFileCallback callback) {
            String picture = System.getProperty(PICTURE_PROPERTY);
            Bitmap source = picture == null ? null : BitmapFactory.decodeFile(picture);
            Bitmap photo;
            if (source != null) {
                photo = source.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                photo.eraseColor(Color.GRAY);
            }
            Canvas canvas = new Canvas(photo);
            for (WaterFilter filter : filters) {
                filter.draw(canvas);
            }
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, quality, out);
                callback.takePhoto(file.getAbsolutePath());
            } catch (Exception e) {
                callback.takePhoto(null);
            }
        }

        @Override
        public void release(WaterFilter filter) {
            filters.clear();
        }
    }
}
