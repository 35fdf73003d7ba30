/*
 * Detail response for a single task. Result carries every TasksResponse.Task field plus a timeline
 * of entries; each entry has images, a time, creator details, messages, an event, a rate, an
 * internal flag and an integer status.
 */
package com.norronex.http.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskResponse extends Response {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Because Result extends Task, a task detail can be passed anywhere a Task is expected.
     */
    public class Result extends TasksResponse.Task {
        public List<Timeline> timeline;
    }

    public class Timeline implements Serializable {
        public ArrayList<String> images;
        public String time;
        public String creator;
        public String creator_name;
        public String msg;
        public String assign_msg;
        public String title;
        public String event;
        public String rate;
        public String avatar;
        public boolean internal;
        public int status;
    }
}
