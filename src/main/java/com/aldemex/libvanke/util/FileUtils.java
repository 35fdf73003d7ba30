package com.aldemex.libvanke.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A path on this device: absolute, or a file:// address.
     */
    public static boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("/") || path.startsWith("file://"));
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(toPath(path)).exists();
    }

    /**
     * Whether the text is the id of one of the app's resources.
     */
    public static boolean isResourceFile(Context context, String text) {
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            return false;
        }
        try {
            // getResourceName throws for an unknown id, and parseInt throws for digits beyond int
            // range; both end as false.
            return context.getResources().getResourceName(Integer.parseInt(text)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as a JPEG to path; the file, or null when it could not be written.
     */
    public static File savePhoto(String path, Bitmap bitmap) {
        if (bitmap == null || !isLocalFile(path)) {
            return null;
        }
        File file = new File(toPath(path));
        if (file.getParentFile() != null) {
            // Missing parent folders are created first so the stream can open the file.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the file at srcPath to desPath; false when it could not.
     */
    public static boolean copyFile(String desPath, String srcPath) {
        // The destination comes first in the arguments, and its parent folders are made as in
        // savePhoto.
        File des = new File(toPath(desPath));
        if (des.getParentFile() != null) {
            des.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(toPath(srcPath)); OutputStream out = new FileOutputStream(des)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the n bytes just read are written, since the last read usually fills only
                // part of the buffer.
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String toPath(String path) {
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }
}
