/*
 * File helpers over paths, assets, URIs and the media store. They check for and delete files, read
 * an asset as UTF-8 text, copy a file through channels and measure a file or folder tree in a
 * chosen unit. They also map file and content URIs to files, and place files in the watermark
 * folder, exposing them through a FileProvider and the media scanner. The methods share no state;
 * getFileOrFilesSize relies on the recursive getSize.
 */
package com.norronex.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.norronex.cache.CacheConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class FileUtils {
    /**
     * These constants choose the unit in getFileOrFilesSize; SIZETYPE_B, or any value not listed,
     * returns plain bytes.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Deletes the file; false when there was none or it could not be deleted.
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A missing file returns false before delete is tried.
        return file.exists() && file.delete();
    }

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

    /**
     * The text of an asset; "" when it cannot be read.
     */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The asset is read in 4096-byte chunks until read returns -1 and is decoded only at
            // the end, so a multi-byte UTF-8 character split across two chunks is still decoded
            // correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
        // try-with-resources closes both channels even when the transfer throws; FileOutputStream
        // creates dest or truncates an existing one.
        try (FileChannel in = new FileInputStream(source).getChannel(); FileChannel out = new FileOutputStream(dest).getChannel()) {
            out.transferFrom(in, 0, in.size());
        }
    }

    /**
     * The size of a file, or of all files under a folder, in the unit sizeType (SIZETYPE_*).
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        // The size is in bytes, and each larger unit divides by another 1024; for example, 1572864
        // bytes with SIZETYPE_MB gives 1.5.
        long size = getSize(new File(path));
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / 1024.0 / 1024.0;
            case SIZETYPE_GB:
                return size / 1024.0 / 1024.0 / 1024.0;
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        // A folder's size is the sum over its children. An unreadable folder (listFiles returns
        // null) adds 0, and a missing path is not a directory and has length 0.
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * The file behind a file:// or content:// address; null when it has none.
     */
    public static File getFileByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file URI's path is taken as is, without checking that the file exists.
            return new File(uri.getPath());
        }
        if ("content".equals(uri.getScheme())) {
            // A content URI is resolved by asking its provider for the MediaStore DATA column. An
            // empty path or no row gives null, and a query that throws is logged and also gives
            // null.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    return TextUtils.isEmpty(path) ? null : new File(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A new file of that name in the watermark photo folder.
     */
    public static File createWaterJpegFile(Context context, String name) {
        // The folder is made so that the caller can write to the returned file; the file itself is
        // not created here.
        createDir(CacheConfig.CACHE_WATER_IMAGE);
        return new File(CacheConfig.CACHE_WATER_IMAGE, name);
    }

    public static Uri getUriFromFile(Context context, String authority, File file) {
        // The authority must name a FileProvider whose configured paths cover the file; otherwise
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * Tells the media store about the file, so the gallery shows it.
     */
    public static void notifyMediaStore(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
