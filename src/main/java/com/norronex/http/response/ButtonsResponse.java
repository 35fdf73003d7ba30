/*
 * Carries a list of extra buttons, each with text, type, url and an enable flag; the list has a
 * getter but no setter.
 */
package com.norronex.http.response;

import java.util.List;

public class ButtonsResponse extends Response {
    private List<ExtraButton> result;

    public List<ExtraButton> getResult() {
        return result;
    }

    public static class ExtraButton {
        public String text;
        public String type;
        public String url;
        public boolean enable;
    }
}
