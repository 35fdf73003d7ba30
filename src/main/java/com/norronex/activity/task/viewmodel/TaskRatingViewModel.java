/*
 * Holds the rating screen's logic: it keeps the star bar at one star or more and sends a task's
 * rating text and score to the server through the screen's HTTP handling.
 */
package com.norronex.activity.task.viewmodel;

import androidx.databinding.ObservableBoolean;
import android.widget.RatingBar;

import com.norronex.activity.task.TaskRatingActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.RatingParam;
import com.norronex.http.response.Response;

public class TaskRatingViewModel {

    private TaskRatingActivity mView;

    /**
     * Observable flag for data binding; nothing in this class sets it.
     */
    public final ObservableBoolean ratingSuc = new ObservableBoolean();

    public TaskRatingViewModel(TaskRatingActivity activity) {
        mView = activity;
    }

    /**
     * Meant to be called with the bar's new value. A value below 1, such as 0 or 0.5, is raised to
     * 1, and 1 or more is left as it is.
     */
    public void setRatingBarMinStar(RatingBar ratingBar, float rating) {
        if (rating < 1) {
            ratingBar.setRating(1);
        }
    }

    /**
     * The response reaches mView under request id 934. "<task_no>" in the path is replaced by
     * taskNo, e.g. "api/norronex/tasks/123/score", and the call is sent as a PATCH.
     */
    public void postRating(String text, int score, String taskNo) {
        final RatingParam param = new RatingParam();
        param.setRequestId(934);
        // The token and the response handler both come from mView, so the view model needs the
        // activity it was built with to still be live.
        param.addHeader("Authorization", mView.getHeaderToken());
        param.setMsg(text);
        param.setScore(score);

        final ActResponseHandler<Response> responseHandler = new ActResponseHandler<>(mView, Response.class);
        HttpExcutor.getInstance().patch(mView, RatingParam.setPathParamValue(
                "api/norronex/tasks/<task_no>/score", "<task_no>", taskNo), param, responseHandler);
    }
}
