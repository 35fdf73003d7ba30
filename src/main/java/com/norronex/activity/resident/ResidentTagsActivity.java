/*
 * Edits the tags of one resident. On open it fetches every tag category and draws each one as a
 * title TextView followed by a BreakLineLayout of checkboxes, pre-checking ids passed in the
 * "tagIds" extra. Save walks those layouts, collects the checked ids and sends them with a PUT to
 * the path built from the "id" extra. onHttpSuc branches on the request id: the GET reply draws
 * the screen, and the PUT reply returns RESULT_OK and closes it.
 */
package com.norronex.activity.resident;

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
import com.norronex.http.response.ResidentTagsAllResponse.Result;
import com.norronex.http.response.ResidentTagsAllResponse.Tag;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ResidentTagsActivity extends BaseActivity {

    /**
     * Resident id from the "id" extra, -1 when absent; it is inserted into the PUT path.
     */
    private int id;
    /**
     * Holds the preselected ids until display runs, then on save is overwritten with the ids
     * checked at that moment.
     */
    private List<Integer> tagIds;
    private ResidentTagsAllResponse tagsAllResponse;
    private LinearLayout contentLayout;
    /**
     * Margin in dp; display converts it to pixels before any use.
     */
    private int margin = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_tags);
        setTitle(getString(R.string.title_tags));
        setRightBtnText(getString(R.string.str_save));

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        id = getIntent().getIntExtra("id", -1);
        tagIds = getIntent().getIntegerArrayListExtra("tagIds");
        // A missing extra becomes an empty list, so the contains and clear calls never see null.
        if (tagIds == null) {
            tagIds = new ArrayList<Integer>();
        }
        requestAllTags();
    }

    @Override
    public void onRightBtnClick(View view) {
        // The list is rebuilt from checkbox state, so tags that were unchecked are dropped from
        // what is sent.
        tagIds.clear();
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            // Category titles are skipped, and every other child is cast to BreakLineLayout, which
            // holds only because display adds nothing but these two kinds of view.
            if (child instanceof TextView) continue;
            BreakLineLayout breakLineLayout = (BreakLineLayout) child;

            for (int j = 0; j < breakLineLayout.getChildCount(); j++) {
                View v = breakLineLayout.getChildAt(j);
                if (v instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) v;
                    if (checkBox.isChecked()) {
                        // The tag is the Integer id stored on the checkbox in display.
                        tagIds.add((Integer) (checkBox.getTag()));
                    }
                }
            }
        }

        updateTags();
    }

    private void display() {
        List<Result> types = tagsAllResponse.getResult();

        // With no category list nothing is drawn, and any views already present stay as they were.
        if (tagsAllResponse == null || types == null) return;

        // One LayoutParams instance with equal margins on all four sides is shared by every
        // checkbox.
        BreakLineLayout.LayoutParams blllp
                = new BreakLineLayout.LayoutParams(BreakLineLayout.LayoutParams.WRAP_CONTENT,
                BreakLineLayout.LayoutParams.WRAP_CONTENT);
        // For example, at screen density 2 the 8 dp margin becomes about 16 px.
        int marginPx = DensityUtil.dip2px(this, margin);
        blllp.setMargins(marginPx, marginPx, marginPx, marginPx);

        // Old views are removed so that drawing again does not duplicate categories.
        contentLayout.removeAllViews();

        for (Result type : types) {
            TextView typeTv = new TextView(this);
            typeTv.setText(type.type);
            // Titles get twice the margin as left padding and three times as top padding, 32 px
            // and 48 px when the margin is 16 px.
            typeTv.setPadding(marginPx * 2, marginPx * 3, 0, 0);
            typeTv.setTextAppearance(this, R.style.AssistText);

            contentLayout.addView(typeTv);

            BreakLineLayout breakLineLayout = new BreakLineLayout(this);
            breakLineLayout.setPadding(marginPx, 0, marginPx, 0);

            for (Tag tag : type.tags) {
                CheckBox checkBox = (CheckBox) getLayoutInflater()
                        .inflate(R.layout.block_checkable_tag, null);
                checkBox.setText(tag.name);
                checkBox.setTag(tag.id);
                // A checkbox starts checked only when its id appears among the ids passed in.
                if (tagIds.contains(tag.id)) {
                    checkBox.setChecked(true);
                }
                checkBox.setLayoutParams(blllp);
                breakLineLayout.addView(checkBox);
            }

            contentLayout.addView(breakLineLayout);

        }
    }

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
        ActResponseHandler<ResidentTagsAllResponse> handler
                = new ActResponseHandler<ResidentTagsAllResponse>(this,
                ResidentTagsAllResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void updateTags() {
        dialog.show();
        UpdateResidentTagsParam param = new UpdateResidentTagsParam();
        param.setRequestId(HttpApiConfig.PUT_RESIDENT_TAGS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setIds(tagIds);
        ActResponseHandler<Response> handler = new ActResponseHandler<Response>(this,
                Response.class);
        // The user_id placeholder is replaced with the resident id, so id 42 gives
        // api/norronex/customer/42/tags.
        HttpExcutor.getInstance().put(this, UpdateResidentTagsParam
                .setPathParamValue("api/norronex/customer/<user_id>/tags", "<user_id>", id + ""),
                param, handler);

    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object result) {
        super.onHttpSuc(statusCode, requestId, result);
        // GET_RESIDENT_TAGS_ALL_ID is the full tag list, which is then drawn. PUT_RESIDENT_TAGS_ID means the update succeeded and the
        // screen closes.
        switch (requestId) {
            case HttpApiConfig.GET_RESIDENT_TAGS_ALL_ID:
                tagsAllResponse = (ResidentTagsAllResponse) result;
                display();
                break;
            case HttpApiConfig.PUT_RESIDENT_TAGS_ID:
                Intent data = new Intent();
                // The Intent carries no extras; RESULT_OK alone tells the caller the save
                // succeeded.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
