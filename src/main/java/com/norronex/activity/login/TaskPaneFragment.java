/*
 * Shows the department task board with the same layout and flow as the personal board, differing
 * only in title, request path and API method. onCreateView inflates the layout, and viewsInit
 * binds the title and seven counters, sets the title to "部门看板" and fills each counter with "--".
 * getHttpData appends the user's mobile to the department-panel path on the configured host. It
 * calls getTaskPane with a JSON content type and basic authorization, applies applySchedulers2 and
 * lifecycle binding, and passes a non-null result to setData. Views must exist before restData or
 * setData run, and getHttpData is not called inside this class.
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
 * 部门看板
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link TaskPaneFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TaskPaneFragment extends BaseFragment {
    /**
     * Every field here is null before onCreateView, because viewsInit is the only place that
     * assigns them.
     */
    private TextView taskPane, dayUndergoing, dayOverdue, dayDeadline, daySR, weekDeadline, weekFinished, weekSR;
    private int status;
    /**
     * This argument key is "param2", unlike the personal board's "param1".
     */
    private static final String ARG_PARAM1 = "param2";

    public static TaskPaneFragment newInstance() {
        TaskPaneFragment fragment = new TaskPaneFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets no arguments, so this branch only runs if a bundle is attached to the
        // fragment elsewhere.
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
        taskPane.setText("部门看板");
        // Placeholders are written only after all lookups succeed, so restData never touches an
        // unassigned view.
        restData();
    }

    public void getHttpData() {
        // The host is joined without a separator, for example host +
        // "rs/statistic/getDepartPanelById/" + mobile, so it must end with "/".
        String url = AppInstance.getInstance().getBu2Host() + "rs/statistic/getDepartPanelById/" + getMobile();
        HttpCall.getApiService().getTaskPane(url, "application/json;charset=UTF-8", getBasicAuthorization())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle()).subscribe(new BaseObserver<TaskPaneResult>(null) {

            @Override
            public void onSuccess(TaskPaneResult taskPaneResult) {
                LogUtil.d("--taskPaneResult=" + taskPaneResult);
                // When the result is null, no counter changes, and the screen keeps "--" or the
                // previous values.
                if (taskPaneResult != null) {
                    setData(taskPaneResult);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Error reporting is left to BaseObserver, and the counters keep their current
                // text.
                super.onFailure(code, msg);
            }

        });
    }

    /**
     * Each counter is updated only for a non-null, non-empty value, so a partial response updates
     * some fields and leaves the rest as they were. For example, dayOverdue = null keeps "--".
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
     * Clears only the counters and needs viewsInit to have run first, because it writes to every
     * counter view.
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
