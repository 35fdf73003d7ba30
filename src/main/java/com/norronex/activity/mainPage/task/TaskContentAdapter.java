package com.norronex.activity.mainPage.task;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Binds one label/value row of a task record.
 */
public class TaskContentAdapter extends BaseQuickAdapter<TaskListResult.RecordsBean.ContentBean, BaseViewHolder> {

    public TaskContentAdapter(List<TaskListResult.RecordsBean.ContentBean> data) {
        super(R.layout.adapter_task_item_content, data);
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskListResult.RecordsBean.ContentBean item) {
        // Kept unfocusable so the tag area does not take focus from the row.
        helper.getView(R.id.tags_layout).setFocusable(false);
        // Old mode shows full text. Otherwise label and value are each capped at 11 lines.
        if (AppInstance.getInstance().isOldMode) {
            ((TextView) helper.getView(R.id.key)).setMaxLines(Integer.MAX_VALUE);
            ((TextView) helper.getView(R.id.value)).setMaxLines(Integer.MAX_VALUE);
        } else {
            ((TextView) helper.getView(R.id.key)).setMaxLines(11);
            ((TextView) helper.getView(R.id.value)).setMaxLines(11);
        }
        helper.setText(R.id.key, item.getLabel());
        helper.setText(R.id.value, item.getValue());
    }
}
