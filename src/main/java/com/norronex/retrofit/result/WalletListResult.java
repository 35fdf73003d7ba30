/*
 * Describes one list entry by name, code_name, an icon URL and a content URL, all strings read
 * through getters.
 */
package com.norronex.retrofit.result;

public class WalletListResult {
    private String name;
    private String code_name;
    private String icon_url;
    private String content_url;

    public String getName() {
        return name;
    }

    public String getCode_name() {
        return code_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getContent_url() {
        return content_url;
    }
}
