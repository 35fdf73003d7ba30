/*
 * Fetches a remote image through Glide as a bitmap of at most 500 by 500 and writes it as a PNG,
 * named by fileName, in the root of external storage. run is the entry point and blocks while
 * Glide loads, so it is started on its own thread; a failed load is printed and no file is
 * written.
 */
package com.norronex.im.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadImage implements Runnable {
    private String url;
    private File currentFile;
    private Context context;
    private String fileName;

    public DownLoadImage(Context context, String url, String fileName) {
        this.url = url;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            // get() blocks until the image is decoded; a failed or missing load throws and lands
            // in the catch below.
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(500, 500)
                    .get();
            if (bitmap != null)
                saveImage(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImage(Bitmap bmp) {
        // Any file already at this path is overwritten.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + fileName;
        currentFile = new File(path);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
