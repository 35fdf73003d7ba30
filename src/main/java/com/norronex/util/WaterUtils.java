package com.norronex.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photos for the H5 camera plugin (AldemexCamera, which finds this class by name): each as a
 * Base64 JPEG at most 1080 px on its longer side.
 */
public class WaterUtils {
    private static final int MAX_LENGTH = 1080;
    private static final WaterUtils sInstance = new WaterUtils();

    public static WaterUtils getInstance() {
        return sInstance;
    }

    /**
     * The photo at path as Base64; "" when it cannot be read.
     */
    public String fileToBase64(String path) {
        Bitmap bitmap = BitMapUtil.getSimpleByBelowLine(path, MAX_LENGTH, MAX_LENGTH);
        if (bitmap == null) {
            return "";
        }
        bitmap = BitMapUtil.rotaingBitmap(BitMapUtil.readPictureDegree(path), bitmap);
        float scale = Math.min(1f, (float) MAX_LENGTH / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = BitMapUtil.resizeImage(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public ArrayList<String> fileListToBase64(List<String> paths) {
        ArrayList<String> result = new ArrayList<>();
        for (String path : paths) {
            result.add(fileToBase64(path));
        }
        return result;
    }
}
