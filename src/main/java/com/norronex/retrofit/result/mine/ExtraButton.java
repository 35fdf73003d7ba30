package com.norronex.retrofit.result.mine;

import com.norronex.http.response.ButtonsResponse;

/**
 * The button that ButtonsResponse lists, with the accessors the newer screens read.
 */
public class ExtraButton extends ButtonsResponse.ExtraButton {

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return enable;
    }
}
