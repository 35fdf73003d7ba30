/*
 * Shows the personal task board: it inflates the shared task-pane layout, finds the title and
 * seven counter views, and sets every counter to "--" before any data arrives. getHttpData builds
 * a URL from the host, a fixed personal-statistics path and the user's mobile, then sends it
 * through the API service with a JSON content type and basic authorization. The request runs on
 * the schedulers from applySchedulers2 and is bound to the fragment lifecycle. A non-null result
 * is copied into the counters by setData. The view fields exist only after onCreateView, and
 * nothing in this class calls getHttpData itself.
 */
package com.norronex.activity.login;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.TaskPaneResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

/**
 * 我的看板
 */

public class MineTaskPaneFragment extends BaseFragment {
    /**
     * Counter views stay null until viewsInit runs from onCreateView, so restData and setData must
     * not run before the view is created.
     */
    private TextView taskPane, dayUndergoing, dayOverdue, dayDeadline, daySR, weekDeadline, weekFinished, weekSR;
    private int status;
    private static final String ARG_PARAM1 = "param1";

    public static MineTaskPaneFragment newInstance() {
        MineTaskPaneFragment fragment = new MineTaskPaneFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance attaches no arguments bundle, so this branch runs only if arguments are set
        // on the fragment some other way.
        if (getArguments() != null) {
            status = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_pane, container, false);
        viewsInit(view);
        return view;
    }

    private void viewsInit(View view) {
        taskPane=view.findViewById(R.id.task_pane);
        dayUndergoing = view.findViewById(R.id.dayUndergoing);
        dayOverdue = view.findViewById(R.id.dayOverdue);
        dayDeadline = view.findViewById(R.id.dayDeadline);
        daySR = view.findViewById(R.id.daySR);
        weekDeadline = view.findViewById(R.id.weekDeadline);
        weekFinished = view.findViewById(R.id.weekFinished);
        weekSR = view.findViewById(R.id.weekSR);
        taskPane.setText("我的看板");
        // Runs after every lookup above, so the placeholders can be written without touching a
        // null view.
        restData();
    }

    public void getHttpData() {
        // No separator is added, so the host from getBu2Host must already end with "/" for the
        // path to join correctly, as in host + "rs/statistic/getpersonalstatistic/" + mobile.
        String url = AppInstance.getInstance().getBu2Host() + "rs/statistic/getpersonalstatistic/" + getMobile();
        HttpCall.getApiService().getMineTaskPane(url, "application/json;charset=UTF-8", getBasicAuthorization())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle()).subscribe(new BaseObserver<TaskPaneResult>(null) {

            @Override
            public void onSuccess(TaskPaneResult taskPaneResult) {
                LogUtil.d("--taskPaneResult=" + taskPaneResult);
                // A null result is ignored, so the counters keep whatever text they had, which is
                // "--" on first load.
                if (taskPaneResult != null) {
                    setData(taskPaneResult);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure handling is left entirely to BaseObserver, and no counter is changed or
                // reset.
                super.onFailure(code, msg);
            }

        });
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so an empty field leaves its counter
     * unchanged. For example, weekSR = "" keeps "--" while dayDeadline = "3" shows "3".
     */
    private void setData(TaskPaneResult taskPaneResult) {
        if (!TextUtils.isEmpty(taskPaneResult.getDayDeadline())) {
            dayDeadline.setText(taskPaneResult.getDayDeadline());
        }
        if (!TextUtils.isEmpty(taskPaneResult.getDayOverdue())) {
            dayOverdue.setText(taskPaneResult.getDayOverdue());
        }
        if (!TextUtils.isEmpty(taskPaneResult.getDayUndergoing())) {
            dayUndergoing.setText(taskPaneResult.getDayUndergoing());
        }
        if (!TextUtils.isEmpty(taskPaneResult.getDaySR())) {
            daySR.setText(taskPaneResult.getDaySR());
        }
        if (!TextUtils.isEmpty(taskPaneResult.getWeekDeadline())) {
            weekDeadline.setText(taskPaneResult.getWeekDeadline());
        }
        if (!TextUtils.isEmpty(taskPaneResult.getWeekFinished())) {
            weekFinished.setText(taskPaneResult.getWeekFinished());
        }
        if (!TextUtils.isEmpty(taskPaneResult.getWeekSR())) {
            weekSR.setText(taskPaneResult.getWeekSR());
        }
    }

    /**
     * Resets only the seven counters and leaves the title alone. It needs viewsInit to have run
     * first.
     */
    public void restData()
    {
        dayDeadline.setText( "--");
        dayOverdue.setText ("--");
        dayUndergoing.setText("--");
        daySR.setText("--");
        weekDeadline.setText("--");
        weekFinished.setText("--");
        weekSR.setText("--");
    }
}
