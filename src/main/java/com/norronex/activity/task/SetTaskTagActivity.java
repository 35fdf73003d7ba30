/*
 * Collects one or more task items for a task type and returns their codes to the caller. Each item
 * is picked in SelectTaskTagActivity, started for result, and onActivityResult adds a removable
 * row to tagsLayout. It also appends the item's code and text to rmTags and rmTagsText, which stay
 * in the same order as the rows. refreshTagsUI renumbers the rows and enables submit only while an
 * item is present, and submit returns the codes as one comma-joined rmCode extra.
 */
package com.norronex.activity.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.dao.SPDao;
import com.norronex.util.ToastUtil;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SetTaskTagActivity extends BaseActivity {
    private static final int TAG_REQUEST_CODE = 1111;
    /**
     * Suffix of the per-user preference key that stores the don't-show-again choice for the
     * explanation dialog.
     */
    public static final String NO_LONGER_TIPS = "noLongerTipsTaskTag";
    private LinearLayout tagsLayout;
    private Button rightBtn;
    private String taskType;

    /**
     * 已选事项编号
     */
    private List<String> rmTags = new ArrayList<>();
    /**
     * 已选事项内容
     */
    private List<String> rmTagsText = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_task_tag);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tagsLayout = findViewById(R.id.tagsLayout);
        TextView taskTagTv = findViewById(R.id.taskTypeTv);
        taskType = getIntent().getStringExtra("taskType");
        taskTagTv.setText(String.format(getString(R.string.assist_current_task_type), taskType));
        rightBtn = findViewById(R.id.btn_right);
        // Submit stays disabled until refreshTagsUI sees at least one item.
        rightBtn.setEnabled(false);
        // A null view skips the explanation dialog, so the picker opens as soon as the screen is
        // created.
        onAddTaskTag(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen with no item rows closes it.
        if (tagsLayout.getChildCount() == 0) {
            finish();
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // Codes are joined in the order they were added; R1 then R2 give R1,R2.
        String rmCode = StringUtils.join(rmTags.toArray(new String[rmTags.size()]), ",");
        Intent data = new Intent();
        data.putExtra("rmCode", rmCode);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onAddTaskTag(View view) {
        // The flag is read under the current username plus NO_LONGER_TIPS, defaulting to false, so
        // each user answers the dialog separately.
        boolean noLongerTipsFlag = SPDao.getInstance().getData(dao.getSafe("username") + NO_LONGER_TIPS, false, Boolean.class);
        // The dialog appears only for button taps and only while don't-show-again has not been
        // ticked; otherwise the picker opens directly.
        if (view != null && !noLongerTipsFlag) {
            View checkBoxView = View.inflate(this, R.layout.common_alert_dialog_checkbox, null);
            CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox);
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("说明")
                    .setMessage(R.string.assist_task_tag)
                    .setView(checkBoxView)
                    .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(SetTaskTagActivity.this, SelectTaskTagActivity.class);
                            intent.putExtra("taskType", taskType);
                            startActivityForResult(intent, TAG_REQUEST_CODE);
                            //保存不在提醒标志
                            SPDao.getInstance().saveData(dao.getSafe("username") + NO_LONGER_TIPS, checkBox.isChecked());
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null);
            AlertDialog dlg = builder.create();
            dlg.show();
            // Colours are set after show because the dialog's buttons are only available once it
            // has been shown.
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.common_green));
            dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        } else {
            Intent intent = new Intent(this, SelectTaskTagActivity.class);
            intent.putExtra("taskType", taskType);
            startActivityForResult(intent, TAG_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAG_REQUEST_CODE && resultCode == RESULT_OK) {
            final String tag = data.getStringExtra("tag");
            final String rmCode = data.getStringExtra("rmCode");
            // A code already in the list is rejected with a toast, so each code appears once.
            if (rmTags.contains(rmCode)) {
                ToastUtil.toast("该事项已存在");
                return;
            }
            final View item = getLayoutInflater().inflate(R.layout.adapter_item_task_tag, null);
            TextView textView = (TextView) item.findViewById(R.id.tagTv);
            textView.setText(tag);
            View btnRemove = item.findViewById(R.id.iv_remove);
            // Removing a row drops its code and text from both lists and renumbers the remaining
            // rows.
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tagsLayout.removeView(item);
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
     * Relabels each row from rmTagsText by position: the first reads （默认）事项1：text and the rest
     * 事项2：text, 事项3：text and so on. This relies on row i and rmTagsText index i being the same
     * item, which the paired adds and removes keep.
     */
    private void refreshTagsUI() {
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            View view = tagsLayout.getChildAt(i);
            TextView textView = view.findViewById(R.id.tagTv);
            int index = i + 1;
            textView.setText((index == 1 ? "（默认）事项" : "事项") + index + "：" + rmTagsText.get(i));
        }
        rightBtn.setEnabled(!rmTags.isEmpty());
    }
}
