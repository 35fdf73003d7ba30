/*
 * Observable data-binding model for a task's status, its task count and its child task list, plus
 * lookups that map a task status code to a display color and a label. Setters notify bindings so
 * that bound views refresh.
 */
package com.norronex.activity.elderlynew.packet;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.norronex.AppInstance;
import com.norronex.activity.elderly.ElderlyTaskBean;
import com.aldemex.wyguide.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailEntity extends BaseObservable implements Serializable {

    private int status;
    private int taskCount;
    /**
     * The list is final and returned directly, so callers fill and change it in place.
     */
    private final List<ElderlyTaskBean> childTaskTitleList = new ArrayList<>();

    @Bindable
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // The raw id passed here must match the binding id generated for this property, or bound
        // views will not refresh.
        notifyPropertyChanged(7);
    }

    @Bindable
    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
        notifyPropertyChanged(8);
    }

    public List<ElderlyTaskBean> getChildTaskTitleList() {
        return childTaskTitleList;
    }

    // 任务状态：-2 待领，0 未开始，1 处理中，3 已挂起
    public int getTaskStatusColor(int taskStatus) {

        int color;
        switch (taskStatus) {

            // -2 falls through to 0, so tasks waiting to be claimed and tasks not yet started
            // share the working color.
            case -2:

            case 0:

                color = ContextCompat.getColor(AppInstance.getInstance(), R.color.elderly_working);
                break;

            case 1:
                color = ContextCompat.getColor(AppInstance.getInstance(), R.color.elderly_green);
                break;

            case 3:
            // Suspended (3) and any unknown code both get gray.
            default:
                color = ContextCompat.getColor(AppInstance.getInstance(), R.color.color_666666);
                break;
        }
        return color;
    }

    public String getTaskStatusString(int taskStatus) {
        String result;
        switch (taskStatus) {

            case 3:

                result = "已挂起";
                break;

            case 0:

                result = "未开始";
                break;

            case 1:
                result = "处理中";
                break;
            case -2:
                result = "待领";
                break;
            // An unknown code gives an empty label even though getTaskStatusColor gives it gray.
            default:
                result = "";
                break;
        }

        return result;
    }

}
