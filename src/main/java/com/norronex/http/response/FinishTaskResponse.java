package com.norronex.http.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tags that can be given to a finished task, a tree: a tag without sub_type is a leaf.
 */
public class FinishTaskResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public List<Data> rm_task_tag;
    }

    public static class Data implements Serializable {
        public String code;
        public String name;
        public ArrayList<Data> sub_type;
    }
}
