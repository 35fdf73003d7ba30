/*
 * Lets the user build an ordered list of task tags ("事项") for one task type and hands their codes
 * back to the caller. onCreate opens SelectTaskTagActivity at once through onAddTaskTag(null).
 * Each OK result from that screen adds a row to tagsLayout and appends to rmTags and rmTagsText at
 * the same index. refreshTagsUI then renumbers every row and enables the right button only while
 * at least one tag exists. onRightBtnClick returns the codes, joined by commas, under "rmCode".
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.dao.SPDao;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonCheckboxDialog;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SetTaskTagActivity extends BaseActivity {

    /**
     * Suffix of the preference key for "don't show again"; it is prefixed with the username, so
     * each user keeps their own choice.
     */
    public static final String NO_LONGER_TIPS = "noLongerTipsTaskTag";
    private static final int TAG_REQUEST_CODE = 1111;
    /**
     * rmTags (codes) and rmTagsText (labels) are parallel lists whose index i matches child i of
     * tagsLayout; refreshTagsUI depends on this alignment.
     */
    private List<String> rmTags = new ArrayList<>();
    private List<String> rmTagsText = new ArrayList<>();
    private LinearLayout tagsLayout;
    private String taskType;
    private Button rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_task_tag);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tagsLayout = (LinearLayout) findViewById(R.id.tagsLayout);
        TextView taskTypeTv = (TextView) findViewById(R.id.taskTypeTv);
        taskType = getIntent().getStringExtra("taskType");
        taskTypeTv.setText(String.format(getString(R.string.assist_current_task_type), taskType));
        rightBtn = (Button) findViewById(R.id.btn_right);
        // Stays disabled until the first tag arrives; refreshTagsUI is the only place that enables
        // it again.
        rightBtn.setEnabled(false);
        // A null view skips the explanation dialog, so the picker opens straight away on entry.
        onAddTaskTag(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back to the front with no tag rows (for example, the first
        // picker was left without choosing), it closes itself.
        if (tagsLayout.getChildCount() == 0)
            finish();
    }

    @Override
    public void onRightBtnClick(View view) {
        // Codes are joined in row order, e.g. ["A","B"] gives "A,B".
        String rmCode = StringUtils.join(rmTags.toArray(new String[rmTags.size()]), ",");
        Intent intent = new Intent();
        intent.putExtra("rmCode", rmCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onAddTaskTag(View view) {
        // Defaults to false, so a user who never ticked the checkbox sees the explanation dialog.
        boolean hasTips = SPDao.getInstance().getData(dao.getSafe("username") + NO_LONGER_TIPS
                , false, Boolean.class);
        // A null view means the call came from onCreate; either case opens the picker directly.
        if (view == null || hasTips) {
            Intent intent = new Intent(this, SelectTaskTagActivity.class);
            intent.putExtra("taskType", taskType);
            startActivityForResult(intent, TAG_REQUEST_CODE);
        } else {
            new CommonCheckboxDialog(this).setTitle("说明")
                    .setMessage("新增“事项”表示该任务有多个处理的事。")
                    .setNegtive("取消").setPositive("确定")
                    .setOnClickBottomListener(new CommonCheckboxDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick(boolean isChecked) {
                            Intent intent = new Intent(SetTaskTagActivity.this
                                    , SelectTaskTagActivity.class);
                            intent.putExtra("taskType", taskType);
                            startActivityForResult(intent, TAG_REQUEST_CODE);
                            // The checkbox state is stored only when the user confirms; a ticked
                            // box makes later calls skip the dialog.
                            SPDao.getInstance().saveData(dao.getSafe("username") + NO_LONGER_TIPS
                                    , isChecked);
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAG_REQUEST_CODE && resultCode == RESULT_OK) {
            final String tag = data.getStringExtra("tag");
            final String rmCode = data.getStringExtra("rmCode");
            // Duplicates are detected by code; the toast is shown and the list stays unchanged.
            if (rmTags.contains(rmCode)) {
                ToastUtil.toast("该事项已存在");
                return;
            }
            final View item = getLayoutInflater().inflate(R.layout.adapter_item_task_tag, null);
            TextView tagTv = (TextView) item.findViewById(R.id.tagTv);
            tagTv.setText(tag);
            item.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tagsLayout.removeView(item);
                    // Removal is by value, so both parallel lists lose the first matching entry
                    // and stay aligned with the views.
                    rmTags.remove(rmCode);
                    rmTagsText.remove(tag);
                    refreshTagsUI();
                }
            });
            tagsLayout.addView(item);
            rmTags.add(rmCode);
            rmTagsText.add(tag);
            refreshTagsUI();
        }
    }

    /**
     * Relabels rows by position and marks the first as default, e.g. tags X,Y show "（默认）事项1：X" and
     * "事项2：Y"; after X is removed, Y becomes "（默认）事项1：Y".
     */
    private void refreshTagsUI() {
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            View child = tagsLayout.getChildAt(i);
            ((TextView) child.findViewById(R.id.tagTv)).setText((i + 1 == 1 ? "（默认）事项" : "事项")
                    + (i + 1) + "：" + rmTagsText.get(i));
        }
        rightBtn.setEnabled(!rmTags.isEmpty());
    }
}
