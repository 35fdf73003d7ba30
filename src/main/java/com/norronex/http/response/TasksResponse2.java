/*
 * Wraps the task list one level deeper than TasksResponse: result holds a Wrapper, and the
 * Wrapper's data list holds the tasks.
 */
package com.norronex.http.response;

import java.util.List;

public class TasksResponse2 extends Response {

    private Wrapper result;

    public Wrapper getResult() {
        return result;
    }

    public void setResult(Wrapper result) {
        this.result = result;
    }

    public static class Wrapper {

        private List<TasksResponse.Task> data;

        public List<TasksResponse.Task> getData() {
            return data;
        }

        /**
         * Stores the list that getData returns.
         */
        public void setResult(List<TasksResponse.Task> data) {
            this.data = data;
        }

    }
}
