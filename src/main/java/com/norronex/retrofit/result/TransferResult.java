/*
 * Wraps a list of entries, each with an int id, a house name, a created string, tag text and an
 * int state.
 */
package com.norronex.retrofit.result;

import java.util.List;

public class TransferResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String house_name;
        /**
         * Stored as a string, so any parsing or formatting is left to callers.
         */
        private String created;
        private String tag_text;
        private int state;

        public int getId() {
            return id;
        }

        public String getHouse_name() {
            return house_name;
        }

        public String getCreated() {
            return created;
        }

        public String getTag_text() {
            return tag_text;
        }

        public int getState() {
            return state;
        }
    }
}
