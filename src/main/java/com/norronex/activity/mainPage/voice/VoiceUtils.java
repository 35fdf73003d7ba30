/*
 * Decodes a Base64 string and writes the bytes to a named file in a voice folder under the app's
 * files directory. Errors are printed, not returned, so callers cannot tell whether the file was
 * written.
 */
package com.norronex.activity.mainPage.voice;

import android.util.Base64;

import com.norronex.AppInstance;
import com.norronex.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceUtils {
    /**
     * Computed once, when the class loads, and ends with "/".
     */
    public static String BASE_FILE_VOICE = AppInstance.getInstance().getFilesDir().getAbsolutePath() + "/voice/";

    public static void base64ToFile(  String base64, String fileName ) {
        // Turns spaces back into '+' so Base64 text whose '+' signs became spaces still decodes.
        base64 = base64.replaceAll( " ", "+" );

        File tempFile = new File( BASE_FILE_VOICE );
        if (!tempFile.exists()) {
            // mkdirs runs only as part of building this log message, so dropping the line would
            // also stop the folder from being created.
            LogUtil.e( "wft", "base64ToFile: 文件不存在,创建 " + tempFile.mkdirs() +" "+ BASE_FILE_VOICE  );
        }
        BufferedInputStream inputStream=null;
        FileOutputStream fileOutputStream=null;
        BufferedOutputStream bufferedOutputStream=null;
        try {
            // Bad Base64 throws IllegalArgumentException, which the catch below prints, and no
            // file is opened.
            byte[] bytes = Base64.decode( base64, Base64.DEFAULT );
            ByteArrayInputStream  byteArrayInputStream = new ByteArrayInputStream( bytes );
            inputStream =
                    new BufferedInputStream(byteArrayInputStream);
            LogUtil.d( "wft", "base64ToFile: ${bytes}==" + bytes.length);
            // This yields a doubled "/", which java.io.File normalizes; a null fileName becomes
            // "null".
            String folderName = BASE_FILE_VOICE + "/"+fileName;
            File destFile = new File(folderName);

            // Opens without append, so an existing file of the same name is overwritten.
            fileOutputStream = new FileOutputStream(destFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks; 2500 bytes go as 1024, 1024 and 452, then read returns
            // -1.
            int len = inputStream.read(buffer);
            while (len != -1) {
                bufferedOutputStream.write(buffer, 0, len);
                len = inputStream.read(buffer);
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream also closes fileOutputStream, and the second close below
            // does nothing.
            if (bufferedOutputStream!=null){
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream!=null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
