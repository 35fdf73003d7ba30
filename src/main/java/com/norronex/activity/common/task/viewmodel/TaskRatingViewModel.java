/*
 * Sends a task's rating, made of a message and a score, to the server as a PATCH request on behalf
 * of the rating screen.
 */
package com.norronex.activity.common.task.viewmodel;

import androidx.databinding.ObservableBoolean;

import com.norronex.activity.common.task.TaskRatingActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.RatingParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;

public class TaskRatingViewModel {

    public final ObservableBoolean ratingSuc = new ObservableBoolean();

    private TaskRatingActivity mView;

    public TaskRatingViewModel(TaskRatingActivity act) {
        this.mView = act;
    }

    public void postRating(String msg, int score, String taskNo) {
        RatingParam p = new RatingParam();
        // Request id PATCH_TASK_SCORE_ID tags this call for the response handler. Keep it distinct
        // from other request ids used on the same screen.
        p.setRequestId(HttpApiConfig.PATCH_TASK_SCORE_ID);
        // The token comes from the screen, so every rating request is authorized as the user
        // currently signed in there.
        p.addHeader("Authorization", mView.getHeaderToken());
        p.setMsg(msg);
        p.setScore(score);
        // The reply is parsed as the plain Response type and delivered back to the rating screen
        // through this handler.
        ActResponseHandler handler = new ActResponseHandler<>(mView, Response.class);
        // The path template holds the <task_no> key, which setPathParamValue receives together
        // with taskNo to build the request path.
        String api = "api/norronex/tasks/<task_no>/score";
        String pathKey = "<task_no>";
        HttpExcutor.getInstance().patch(mView, RatingParam.setPathParamValue(api, pathKey, taskNo), p, handler);
    }
}
