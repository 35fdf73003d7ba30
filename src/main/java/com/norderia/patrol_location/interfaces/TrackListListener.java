/*
 * Callback for a track query that receives a list of task items on success, or an integer error
 * flag with a message.
 */
package com.norderia.patrol_location.interfaces;

import com.norderia.patrol_location.model.bean.TaskListItem;

import java.util.List;

public interface TrackListListener {

    void onResponse(List<TaskListItem> list);

    void onError(int flag, String message);
}
