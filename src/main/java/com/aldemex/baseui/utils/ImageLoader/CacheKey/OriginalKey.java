/*
 * Glide Key for an image's source data, made of the url id and a signature key. Its digest feeds
 * the url and then the signature, and equals and hashCode use the same two fields.
 */
package com.aldemex.baseui.utils.ImageLoader.CacheKey;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * The disk cache key of an image's source data as Glide writes it: the url, then the signature.
 */
public class OriginalKey implements Key {
    private final String id;
    private final Key signature;

    public OriginalKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The url goes in first and the signature second; swapping the order would change every
        // file name made from this key.
        messageDigest.update(id.getBytes(CHARSET));
        signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OriginalKey)) {
            return false;
        }
        OriginalKey other = (OriginalKey) o;
        return id.equals(other.id) && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares.
        return 31 * id.hashCode() + signature.hashCode();
    }
}
