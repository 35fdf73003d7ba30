/*
 * Request body pairing an enterprise code with a favorites string sent under the JSON key
 * favorite_modules_text.
 */
package com.norronex.retrofit.param;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FavoriteModuleParam {

    private String enterpriseCode;

    @SerializedName("favorite_modules_text")
    private String favorites;

    public String getFavorites() {
        return favorites;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    /**
     * TextUtils.isEmpty is true for null or "", so both become "[]"; any other value, such as
     * "[1,2]", is stored unchanged.
     */
    public void setFavorites(String favorites) {
        this.favorites = TextUtils.isEmpty(favorites) ? "[]" : favorites;
    }
}
