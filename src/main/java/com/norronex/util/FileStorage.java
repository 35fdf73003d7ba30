package com.norronex.util;

import java.io.File;

/**
 * Files in one folder, made when first needed.
 */
public class FileStorage {
    private final File mDir;

    public FileStorage(String dir) {
        mDir = new File(dir);
    }

    /**
     * A file of that name in the folder, replacing any file already there.
     */
    public File createTempFile(String name) {
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        File file = new File(mDir, name);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }
}
