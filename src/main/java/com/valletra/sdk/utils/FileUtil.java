/*
 * Manages a folder of daily log text files plus one cache file. It builds dated log paths, merges
 * the cache into today's log, deletes logs older than a given number of days and copies streams
 * into files. deleteTimeOutFile drives the flow, calling getCacheLogFile, getLogsFile, copyFile
 * and clearInfoForFile in turn. copyFile and the writeFile overloads all funnel into one buffered
 * writer that creates parent folders first.
 */
package com.valletra.sdk.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class FileUtil {

    private static final String LOG_CACHE_NAME = "cache";


    /**
     * 创建文件 保存路径
     */
    public static File getLogsFile(String logPathDir) {
        /**Local File Path**/
        File logPathFile = new File(logPathDir);
        // Returns null when the folder is missing and cannot be created, so callers must check.
        if (!logPathFile.exists()) {
            if (!logPathFile.mkdirs()) {
                return null;
            }
        }
        Date date = new Date();
        StringBuffer sb = new StringBuffer();
        // The name carries only a yy-MM-dd date, so every call on the same day returns the same
        // path and appended copies accumulate in it.
        sb.append("org.pjsip.logs_")
                .append(DateFormat.format("yy-MM-dd", date)).append(".txt");
        return new File(logPathFile.getAbsoluteFile() + File.separator + sb.toString());
    }


    /**
     * 服务缓存 文件
     */
    public static File getCacheLogFile(String logPathDir) {
        /**Local File Path**/
        File logPathFile = new File(logPathDir);
        if (!logPathFile.exists()) {
            if (!logPathFile.mkdirs()) {
                return null;
            }
        }
        // The cache is always the file named cache inside the folder; nothing is created here.
        return new File(logPathFile.getAbsoluteFile() + File.separator + LOG_CACHE_NAME);
    }


    /**
     * 删除超过天数的文件
     *
     * @param day        天数
     */
    public static void deleteTimeOutFile(String logPathDir, int day) {

        File logPathFile = new File(logPathDir);

        // A missing folder leaves nothing to merge or delete.
        if (!logPathFile.exists()) {
            return;
        }

        // 1.先把服务缓存的日志文件，保存到正式的log文件中

        File cacheLogFile = FileUtil.getCacheLogFile(logPathDir);
        // getCacheLogFile cannot return null here, because the folder was just shown to exist and
        // is not recreated.
        if (cacheLogFile.exists()) {

            long endTime = System.currentTimeMillis();

            // A cache modified within the last 86,400,000 ms is appended to today's log, and an
            // older one is dropped unmerged. In both cases it is then emptied, not deleted.
            long logDay2 = cacheLogFile.lastModified();

            // 判断时间是否超过一天，没超过直接合并文件，之后清空缓存日志文件
            if ((endTime - logDay2) <= 24 * 60 * 60 * 1000) {
                File logFile = FileUtil.getLogsFile(logPathDir);
                copyFile(cacheLogFile.getPath(), logFile.getPath());
            }
            FileUtil.clearInfoForFile(cacheLogFile.getPath());
        }

        //获取文件列表
        File[] files = logPathFile.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        for (File fileItem : files) {

            // Skipping the cache file keeps it from being aged out with the logs.
            if (fileItem.getName().equals(LOG_CACHE_NAME)) {
                continue;
            }

            //获取本地文件在写入时的最后修改时间
            File fileInfo = fileItem.getAbsoluteFile();
            long startTime = fileInfo.lastModified();
            long endTime = System.currentTimeMillis();

            // Age is counted in calendar days: a file last changed at 23:59 is already 1 day old
            // at 00:01. A null result from a parse failure keeps the file.
            Long dateResult = DateUtil.getDistanceTimestamp(startTime, endTime);
            if (dateResult == null) {
                continue;
            }
            //超过天数day没写入的日志删除
            if (dateResult >= day) {
                // With day 7, a file last changed 7 or more calendar days ago is deleted; with day
                // 0, every log is deleted.
                fileInfo.delete();
            }
        }
    }

    public static boolean copyFile(String oldPath, String newPath) {
        InputStream inStream;
        try {
            inStream = new FileInputStream(oldPath); //读入原文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // The String overload appends, so the source is added to the end of newPath; writeFile
        // closes the input stream.
        return writeFile(newPath, inStream);
    }


    public static boolean writeFile(File file, InputStream inputStream, boolean append) {
        int read = -1;
        FileOutputStream fo = null;
        try {
            // Parent folders are created first so a path under a missing folder can be opened.
            makeDirs(file.getAbsolutePath());
            fo = new FileOutputStream(file, append);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            while ((read = inputStream.read(buffer)) != -1) {
                fo.write(buffer, 0, read);
            }
            fo.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the output stream and then the caller's input stream, on success and on
            // failure alike.
            try {
                if (fo != null) {
                    fo.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    public static boolean makeDirs(String filePath) {
        String folderName = getFolderName(filePath);
        // An empty folder name means the path has no separator; no folder is made and false is
        // returned.
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        // True when the folder already exists as a directory, otherwise whatever mkdirs reports.
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }

    public static String getFolderName(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        int filePos = filePath.lastIndexOf(File.separator);
        // "/a/b/c.txt" gives "/a/b" and "c.txt" gives "". Null or empty input is returned
        // unchanged.
        return (filePos == -1) ? "" : filePath.substring(0, filePos);
    }


    /**
     * String paths default to append, while the File overload below defaults to overwrite.
     */
    public static boolean writeFile(String filePath, InputStream stream) {
        return writeFile(filePath, stream, true);
    }

    public static boolean writeFile(String filePath, InputStream stream, boolean append) {
        return writeFile(filePath != null ? new File(filePath) : null, stream, append);
    }

    public static boolean writeFile(File file, InputStream stream) {
        return writeFile(file, stream, false);
    }

    public static void clearInfoForFile(String filePath) {

        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter without the append flag truncates the file, so writing an empty string
            // leaves it zero bytes long.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
