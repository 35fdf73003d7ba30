/*
 * Holds a course's title and content plus a nested ButtonBean with a value and a URL; getButton
 * returns null when no button was assigned, so check it before reading its fields.
 */
package com.norronex.retrofit.result;

public class CoursesResult {
    private String title;
    private String content;
    private ButtonBean button;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ButtonBean getButton() {
        return button;
    }

    public static class ButtonBean {
        private String value;
        private String url;

        public String getValue() {
            return value;
        }

        public String getUrl() {
            return url;
        }
    }
}
