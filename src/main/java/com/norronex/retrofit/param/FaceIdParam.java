/*
 * Carries one image URL string, set through its only setter.
 */
package com.norronex.retrofit.param;

public class FaceIdParam {
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
