/*
 * Lets the user choose tags for one resident from the full tag catalogue and saves the choice.
 * onCreate reads the resident id and the ids of the tags already assigned, then requestAllTags
 * loads the catalogue. After loading, display builds one caption TextView and one BreakLineLayout
 * of CheckBoxes per tag group, and pre-checks the boxes whose ids are in tagIds. On save,
 * onRightBtnClick reads the checked boxes back from that same view tree into tagIds and calls
 * updateTags.
 */
package com.norronex.activity.common.resident;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BreakLineLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.UpdateResidentTagsParam;
import com.norronex.http.response.ResidentTagsAllResponse;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签管理
 */
public class ResidentTagsActivity extends BaseActivity {

    private LinearLayout contentLayout;
    /**
     * Starts as the resident's current tag ids, which display uses to pre-check boxes. On save it
     * is overwritten with the checked ids. It is never null after onCreate.
     */
    private List<Integer> tagIds;
    private ResidentTagsAllResponse tagsAllResponse;

    /**
     * Resident id from the intent, or -1 if the extra is absent. It is placed into the PUT path in
     * updateTags.
     */
    private int id;
    /**
     * Spacing in dp. display converts it to pixels and uses it for the checkbox margins and the
     * caption and row padding.
     */
    private int margin = 8; // 间距

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_tags);

        setTitle(getString(R.string.title_tags));
        setRightBtnText(getString(R.string.str_save));

        contentLayout = (LinearLayout) findViewById(io.rong.imkit.R.id.content_layout);

        id = getIntent().getIntExtra("id", -1);
        tagIds = getIntent().getIntegerArrayListExtra("tagIds");
        if (tagIds == null) {
            tagIds = new ArrayList<Integer>();
        }

        requestAllTags();
    }

    @Override
    public void onRightBtnClick(View view) {
        // If the catalogue has not loaded yet, there are no checkboxes to read, so save reloads
        // the tags instead of sending anything.
        if (tagsAllResponse == null || tagsAllResponse.getResult() == null) {
            requestAllTags();
            return;
        }
        tagIds.clear();
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            // Depends on the tree display builds, where direct children alternate between a
            // caption TextView and a BreakLineLayout. Any other child type would throw
            // ClassCastException at the cast below.
            if (child instanceof TextView) {
                continue;
            }
            BreakLineLayout breakLayout = (BreakLineLayout) child;
            for (int j = 0; j < breakLayout.getChildCount(); j++) {
                View boxView = breakLayout.getChildAt(j);
                if (boxView instanceof CheckBox) {
                    CheckBox box = (CheckBox) boxView;
                    if (box.isChecked()) {
                        // Each box's tag is the tag.id set in display, so the checked ids are
                        // gathered in on-screen order.
                        tagIds.add((Integer) box.getTag());
                    }
                }
            }
        }
        updateTags();
    }

    private void display() {
        if (tagsAllResponse == null || tagsAllResponse.getResult() == null) {
            return;
        }
        List<ResidentTagsAllResponse.Result> resultList = tagsAllResponse.getResult();

        // 间距
        BreakLineLayout.LayoutParams params = new BreakLineLayout.LayoutParams(
                BreakLineLayout.LayoutParams.WRAP_CONTENT, BreakLineLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance with this margin on all four sides is shared by every
        // checkbox.
        int margin_px = DensityUtil.dip2px(this, margin);
        params.setMargins(margin_px, margin_px, margin_px, margin_px);

        // Clears the old views first, so a reload, such as the one triggered from a save before
        // loading finished, does not duplicate the groups.
        contentLayout.removeAllViews();

        for (ResidentTagsAllResponse.Result result : resultList) {
            TextView textView = new TextView(this);
            textView.setText(result.type);
            // The caption is indented by twice the margin and has three times the margin above it,
            // which separates the groups.
            textView.setPadding(2 * margin_px, 3 * margin_px, 0, 0);
            textView.setTextAppearance(this, R.style.AssistText);
            contentLayout.addView(textView);

            BreakLineLayout breakLineLayout = new BreakLineLayout(this);
            breakLineLayout.setPadding(margin_px, 0, margin_px, 0);
            for (ResidentTagsAllResponse.Tag tag : result.tags) {
                CheckBox v = (CheckBox) (getLayoutInflater().inflate(
                        R.layout.block_checkable_tag, null));
                v.setText(tag.name);
                // The tag id stored here is what onRightBtnClick reads back when saving.
                v.setTag(tag.id);
                if (tagIds.contains(tag.id)) {
                    v.setChecked(true);
                }
                v.setLayoutParams(params);
                breakLineLayout.addView(v);
            }
            contentLayout.addView(breakLineLayout);
        }
    }

    /***** Http ****/

    private void requestAllTags() {
        dialog.show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/customer/tags";
            }
        };
        param.setRequestId(HttpApiConfig.GET_RESIDENT_TAGS_ALL_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<ResidentTagsAllResponse>(this,
                ResidentTagsAllResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void updateTags() {
        dialog.show();
        // The full list of checked ids is sent, so a tag left out of the list is one that was
        // unchecked.
        UpdateResidentTagsParam param = new UpdateResidentTagsParam();
        param.setRequestId(HttpApiConfig.PUT_RESIDENT_TAGS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setIds(tagIds);
        ActResponseHandler handler = new ActResponseHandler<Response>(this,
                Response.class);
        // Fills the user id into the path, so id 42 gives "api/norronex/customer/42/tags".
        String api = UpdateResidentTagsParam.setPathParamValue("api/norronex/customer/<user_id>/tags",
                "<user_id>", id + "");
        HttpExcutor.getInstance().put(this, api, param, handler);
    }

    @Override
    public void onHttpSuc(int type, int requestCode, Object bean) {
        super.onHttpSuc(type, requestCode, bean);
        // GET_RESIDENT_TAGS_ALL_ID is the tag list load. PUT_RESIDENT_TAGS_ID is the save, which
        // returns RESULT_OK and closes the screen.
        switch (requestCode) {
            case HttpApiConfig.GET_RESIDENT_TAGS_ALL_ID:
                tagsAllResponse = (ResidentTagsAllResponse) bean;
                display();
                break;
            case HttpApiConfig.PUT_RESIDENT_TAGS_ID:
                setResult(RESULT_OK, new Intent());
                finish();
        }
    }

}
