/*
 * Drills down a tree of task tags, one layer per instance of this activity. The top level lists
 * tags from mCache.getFinishTags(). Deeper levels list the "selectedSubType" extra. Tapping a leaf
 * (no sub_type) records its name and code and shows the add button. Tapping a branch starts a new
 * instance for that branch's children and passes on the accumulated tagText. When a nested level
 * returns RESULT_OK, this level puts its own checked tag name in front of the returned path and
 * finishes too. The result therefore travels up as a path like "A/B/C", with the deepest leaf's
 * code in "rmCode".
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.CommonRadioAdapter;
import com.norronex.http.response.FinishTaskResponse;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectTaskTagActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    // tagTextPre是这次任务之前的任务类型拼接好的字符串
    private String tagTextPre;
    private String taskType;
    private List<FinishTaskResponse.Data> selectedSubType = new ArrayList<>();
    private List<String> tagNames = new ArrayList<>();
    private List<FinishTaskResponse.Data> tags = new ArrayList<>();
    private CommonRadioAdapter radioAdapter;
    private ListView listView;
    /**
     * One "- name" line per level, joined by newlines. Example: tagTextPre "- A" and a tap on "B"
     * give "- A\n- B". It is shown in the confirmation dialog.
     */
    private String tagText;
    /**
     * selectedTag starts as the leaf name and becomes the slash-joined path as results pass back
     * up through the levels.
     */
    private String selectedTag;
    private String lastSelectedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_tag_select);
        setTitle(getString(R.string.title_task_tag));
        setRightBtnText("");
        tagTextPre = getIntent().getStringExtra("tagText");
        taskType = getIntent().getStringExtra("taskType");
        // Absent at the top level, which makes setData fall back to the cached tags.
        selectedSubType = (List<FinishTaskResponse.Data>) getIntent().getSerializableExtra("selectedSubType");
        ((TextView)findViewById(R.id.tv_task_type)).setText(String.format(getString(R.string.assist_current_task_type), taskType));
        radioAdapter = new CommonRadioAdapter(this, tagNames, false);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(radioAdapter);
        setData();
    }

    private void setData() {
        tags.clear();
        if(selectedSubType == null || selectedSubType.isEmpty()){
            tags = mCache.getFinishTags();
        }else {
            tags.addAll(selectedSubType);
        }
        // tagNames is filled in the same order as tags, so a list position indexes both.
        for (FinishTaskResponse.Data d : tags) {
            tagNames.add(d.name);
        }
        radioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FinishTaskResponse.Data d = tags.get(position);
        // A null tagTextPre means this is the top level, so no earlier lines come before the first
        // one.
        if(tagTextPre == null){
            tagText = "- " + d.name;
        }else{
            tagText = tagTextPre + "\n- " + d.name;
        }
        if(d.sub_type == null){
            selectedTag = d.name;
            lastSelectedCode = d.code;
            // The right button has empty text from onCreate and gets a label only once a leaf is
            // picked.
            setRightBtnText(R.string.btn_add);
        }else{
            Intent it = new Intent(this, SelectTaskTagActivity.class);
            it.putExtra("taskType", taskType);
            it.putExtra("selectedSubType", (Serializable)d.sub_type);
            it.putExtra("tagText", tagText);
            // Request code 1 is not checked in onActivityResult. Any RESULT_OK from the child is
            // treated as a completed pick.
            startActivityForResult(it, 1);
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        new CommonDialog(this).setTitle("任务细类为:")
                .setMessage(tagText)
                .setNegtive("取消").setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Only the positive button returns a result. Cancel keeps the current pick
                        // open.
                        finishSelected();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .show();
    }

    private void finishSelected() {
        Intent it = new Intent();
        it.putExtra("tag", selectedTag);
        it.putExtra("rmCode", lastSelectedCode);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK)
            return;
        // The branch tapped earlier is found by the list's checked position, which must still be
        // set when the child returns. Example: the child returns "C" and "B" is checked here,
        // giving "B/C". A parent with "A" checked then makes "A/B/C".
        int currentPosition = listView.getCheckedItemPosition();
        FinishTaskResponse.Data d = tags.get(currentPosition);
        // rmCode is passed through unchanged from the deepest leaf.
        lastSelectedCode = data.getStringExtra("rmCode");
        selectedTag = data.getStringExtra("tag");
        selectedTag = d.name + "/" + selectedTag;
        finishSelected();
    }
}
