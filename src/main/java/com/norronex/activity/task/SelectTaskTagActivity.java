/*
 * Walks a tree of finish-task tags, one level per activity instance, and returns the chosen leaf
 * tag to the caller. Each instance lists either the sub-tags passed in selectedSubType or, at the
 * top level, the tags from mCache. Tapping a tag that has sub-tags starts a new instance for them
 * with request code 1. Tapping a leaf records it and labels the right button, which asks for
 * confirmation. The confirmed result travels back through onActivityResult, and each level
 * prefixes its own tag name to the path.
 */
package com.norronex.activity.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.CommonRadioAdapter;
import com.norronex.http.response.FinishTaskResponse;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTaskTagActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Tags at this level. tagNames holds their names in the same order, so a list position indexes
     * both.
     */
    private List<FinishTaskResponse.Data> tags=new ArrayList<>();
    private CommonRadioAdapter radioAdapter;
    private List<String> tagNames=new ArrayList<>();
    private ListView listView;
    private String selectedTag;
    private String taskType;
    private String lastSelectedCode;
    private List<FinishTaskResponse.Data> selectedSubType=new ArrayList<>();
    /**
     * Path text including the tapped tag. It is shown in the confirm dialog and passed to the next
     * level.
     */
    private String tagText;
    /**
     * Path text received from the parent level; null at the top level.
     */
    private String tagTextPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_tag_select);
        setTitle(getString(R.string.title_task_tag));
        setRightBtnText("");
        Intent intent = getIntent();
        tagTextPre =intent.getStringExtra("tagText");
        taskType=intent.getStringExtra("taskType");
        selectedSubType = (List<FinishTaskResponse.Data>) intent.getSerializableExtra("selectedSubType");
        TextView tvTaskType = (TextView) findViewById(R.id.tv_task_type);
        tvTaskType.setText(String.format(getString(R.string.assist_current_task_type),taskType));
        radioAdapter=new CommonRadioAdapter(this,tagNames,false);
        listView=(ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(radioAdapter);
        setData();
    }

    private void setData() {
        tags.clear();
        // A null or empty sub-tag list means the top level, so the cached tag list is used.
        if (! (selectedSubType==null||selectedSubType.isEmpty())) {
            tags.addAll(selectedSubType);
        }else {
            tags=mCache.getFinishTags();
        }
        for(FinishTaskResponse.Data item:tags){
            tagNames.add(item.name);
        }
        radioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FinishTaskResponse.Data item=tags.get(position);
        // Adds one line per level to the path. With no prior text, tapping "A" gives "- A". A
        // child that received "- A" and taps "B" gives "- A\n- B".
        if(tagTextPre==null){
            tagText="- "+item.name;
        }else{
            tagText=tagTextPre+"\n- "+item.name;
        }
        // A tag with no sub_type is a leaf. Its name and code become the result once confirmed.
        if(item.sub_type==null) {
            selectedTag = item.name;
            lastSelectedCode=item.code;
            setRightBtnText(R.string.btn_add);
        }else {
            Intent intent = new Intent(this,SelectTaskTagActivity.class);
            intent.putExtra("taskType",taskType);
            intent.putExtra("selectedSubType",item.sub_type);
            intent.putExtra("tagText",tagText);
            // onActivityResult does not check request code 1; any RESULT_OK is treated as the
            // child's choice.
            startActivityForResult(intent,1);
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_append_tag)
                .setMessage(tagText)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishSelected();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dlg = builder.create();
        dlg.show();
        // Colours are set after show() because AlertDialog creates its buttons only when it is
        // shown.
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this,R.color.common_green));
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Returns the tag path and the leaf code. When the leaf was picked at this level, the path is
     * just its name.
     */
    private void finishSelected(){
        Intent intent = new Intent();
        intent.putExtra("tag", selectedTag);
        intent.putExtra("rmCode",lastSelectedCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as backing out of the child, keeps this level open.
        if(resultCode==Activity.RESULT_OK) {
            // The checked row is taken as the tag that opened the child. Its name is prefixed with
            // a slash: child tag "B" under "A" becomes "A/B". rmCode from the leaf passes through
            // unchanged. This level then finishes too, so the result climbs to the first caller.
            int checkedPosition=listView.getCheckedItemPosition();
            FinishTaskResponse.Data item=tags.get(checkedPosition);
            lastSelectedCode=data.getStringExtra("rmCode");
            selectedTag = data.getStringExtra("tag");
            selectedTag=item.name+"/"+selectedTag;
            finishSelected();
        }
    }
}
