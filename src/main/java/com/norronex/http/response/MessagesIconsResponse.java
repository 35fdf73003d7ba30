/*
 * Wraps a list of icons, each pairing a classify string with an icon string.
 */
package com.norronex.http.response;

import java.util.List;

public class MessagesIconsResponse extends Response {
    private List<MessageIcon> result;

    public List<MessageIcon> getResult() {
        return result;
    }

    public void setResult(List<MessageIcon> result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so every MessageIcon holds a reference to an enclosing
     * MessagesIconsResponse and must be created through one; its fields are public yet also have
     * getters and setters.
     */
    public class MessageIcon {
        public String classify;
        public String icon;

        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
