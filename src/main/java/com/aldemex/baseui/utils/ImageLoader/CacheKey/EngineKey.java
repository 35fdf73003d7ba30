/*
 * Glide Key for a decoded image that is identified by its url id, a signature key and a pixel
 * size. It feeds all three into the disk cache digest, and it compares and hashes on all four
 * fields, so the same url at another size or signature gets a separate cache entry.
 */
package com.aldemex.baseui.utils.ImageLoader.CacheKey;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * The disk cache key of an image decoded at a size: the size, the signature, then the url.
 */
public class EngineKey implements Key {
    private final String id;
    private final Key signature;
    private final int width;
    private final int height;

    public EngineKey(String id, Key signature, int width, int height) {
        this.id = id;
        this.signature = signature;
        this.width = width;
        this.height = height;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Two 4-byte big-endian ints. For example, 100x200 adds the bytes 00 00 00 64 00 00 00 C8
        // before anything else.
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array());
        // The signature adds its own bytes between the size and the url; it must not be null.
        signature.updateDiskCacheKey(messageDigest);
        // CHARSET is the one declared by Glide's Key, so the url bytes do not depend on the
        // device's default charset.
        messageDigest.update(id.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EngineKey)) {
            return false;
        }
        EngineKey other = (EngineKey) o;
        return id.equals(other.id) && signature.equals(other.signature)
                && width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Folds the four fields with the multiplier 31, using the same fields that equals
        // compares, so equal keys hash equally.
        return ((31 * id.hashCode() + signature.hashCode()) * 31 + width) * 31 + height;
    }
}
