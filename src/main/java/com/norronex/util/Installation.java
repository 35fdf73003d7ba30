package com.norronex.util;

import android.text.TextUtils;

import com.norronex.cache.CacheConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The id of this installation, a UUID kept in a file on the shared storage
 * (CacheConfig.INSTALLATION), so that it outlives a reinstall. It binds the phone for clock-in.
 */
public class Installation {
    private static final String FILE_NAME = "INSTALLATION";
    private static String sID;

    /**
     * The id, written on first use; "" when the storage cannot be read or written.
     */
    public static synchronized String readUUID() {
        if (!TextUtils.isEmpty(sID)) {
            return sID;
        }
        File file = new File(CacheConfig.INSTALLATION, FILE_NAME);
        try {
            if (!file.exists()) {
                createDirs(CacheConfig.INSTALLATION);
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int read = in.read(bytes);
                sID = read > 0 ? new String(bytes, 0, read, StandardCharsets.UTF_8).trim() : "";
            }
        } catch (IOException e) {
            LogUtil.e(e);
            sID = "";
        }
        return sID;
    }

    public static boolean createDirs(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }
}
