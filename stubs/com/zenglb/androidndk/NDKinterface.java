// Stand-in for the AnyLife NDK helper's NDKinterface: its key lives in the native library, which is not here, so content passes through undecoded.
package com.zenglb.androidndk;

public class NDKinterface {
    public static String getAESDecrypt(String content) {
        return content;
    }
}
