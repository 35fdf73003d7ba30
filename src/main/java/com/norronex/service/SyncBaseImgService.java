/*
 * Fetches a base image address from the server and keeps a copy of that image under a fixed name
 * in the app's cache directory. onHandleIntent starts the request, and on success the returned
 * string goes to saveImgToLocal. That method has Glide download the file into its own disk cache
 * and, once it is ready, copies it with copyFile to facelib.jpg. In test builds with one fixed
 * stored username, a second fixed image is also downloaded to the same name, so whichever download
 * finishes last is the file kept.
 */
package com.norronex.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norronex.AppInstance;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.utils.RxObservableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the base image and stores it as facelib.jpg in the cache directory.
 */
public class SyncBaseImgService extends BaseIntentService {
    public static final String TAG = "SyncEmojiService";

    public SyncBaseImgService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getBaseImage();
    }

    private void getBaseImage() {
        HttpCall.getGalaxyApiService().getBaseImage()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<String>(null,false) {
                    @Override
                    public void onSuccess(String easyResult) {
                        // An empty or null response skips the download, but the test-account check
                        // below still runs.
                        if (!TextUtils.isEmpty(easyResult)) {
                            saveImgToLocal(SyncBaseImgService.this.getBaseContext(), easyResult);
                        }
                        if (AppInstance.getInstance().isTest()) {
                            String username = SharedPreferenceDao.getInstance(getApplicationContext()).getSafe("username");
                            if (username.equals("13800000000")) {
                                saveImgToLocal(SyncBaseImgService.this.getBaseContext(), "https://oss.example/2022/09/19/b8dbc98e-e51a-4721-8d0f-0a4fbd3eb5db.jpg");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * downloadOnly yields the downloaded file rather than a decoded image, and preload starts the
     * request with no view target; skipMemoryCache keeps the result out of Glide's in-memory
     * cache.
     */
    private void saveImgToLocal(Context context, String path) {
                    Glide.with(context)
                            .downloadOnly()
                            .load(path)
                            .skipMemoryCache(true)
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to Glide; nothing is
                                    // copied, so any existing facelib.jpg stays as it was.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    // The downloaded file sits in Glide's own cache, so it is
                                    // copied to a fixed path under getCacheDir(), replacing any
                                    // earlier copy.
                                    File into = new File(getCacheDir().getPath() + File.separator + "facelib.jpg");
                                    copyFile(resource, into);
                                    return false;
                                }
                            })
                            .preload();
    }

    /**
     * Returns quietly when the source is missing, is not a regular file or cannot be read. It
     * creates missing parent directories and deletes an existing target first, then copies in
     * 1024-byte chunks until read reports the end of the stream. I/O errors are printed and
     * swallowed, so callers cannot tell whether the copy succeeded.
     */
    public static void copyFile(File oldFile, File newFile) {
        if (!oldFile.exists()) {
            return;
        }
        if (!oldFile.isFile()) {
            return;
        }
        if (!oldFile.canRead()) {
            return;
        }
        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        if (newFile.exists()) {
            newFile.delete();
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(oldFile);
            fileOutputStream = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int byteRead;
            while ((byteRead = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
