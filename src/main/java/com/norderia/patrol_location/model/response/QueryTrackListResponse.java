/*
 * Deserialised reply to the track list query: a success flag and data holding the list of
 * TaskListItem. data and its list stay null when the reply lacks them, so check all three before
 * use.
 */
package com.norderia.patrol_location.model.response;

import com.norderia.patrol_location.model.bean.TaskListItem;

import java.util.List;

/**
 * A page of track points.
 */
public class QueryTrackListResponse {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TaskListItem> list;

        public List<TaskListItem> getList() {
            return list;
        }
    }
}
