package com.norronex.activity.common.camera;

/**
 * The key that encrypts the watermark's QR payload, and its version, which the payload carries.
 */
public class WaterMarkKey {
    private String key;
    private String version;

    public String getKey() {
        return key;
    }

    public String getVersion() {
        return version;
    }
}
