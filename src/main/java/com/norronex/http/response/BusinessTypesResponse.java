package com.norronex.http.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tree of business (task) types: each type holds its sub types. Data is stored and passed on
 * in intents, so it is Serializable.
 */
public class BusinessTypesResponse extends Response {
    public Result result;

    public static class Result {
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }
    }

    public static class Data implements Serializable {
        public String code;
        public String name;
        /**
         * Only the top level has one. Its prefix (http, task, cleaning_task) decides which screen
         * opens.
         */
        public String url;
        public String info;
        public int related_address_type;
        public Boolean must_upload_picture = false;
        public String check_personnel;
        public ArrayList<Data> sub_type;
    }
}
