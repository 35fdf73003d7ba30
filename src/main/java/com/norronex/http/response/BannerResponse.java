package com.norronex.http.response;

import com.norronex.retrofit.result.banner.BannerResult;

import java.util.List;

/**
 * The banners of the home page: each shows an image and opens its action when tapped.
 */
public class BannerResponse extends Response {
    private List<BannerResult> result;

    public List<BannerResult> getResult() {
        return result;
    }
}
