/*
 * Lets the user search the stored project staff by job or full name, with tappable label chips as
 * quick search terms. The staff list comes from dao and is filtered into showData, which the
 * adapter displays. An empty search field shows the labels and hides the list; a non-empty one
 * hides the labels and shows the filtered list. Labels come from mCache when present; otherwise
 * they are fetched once, cached in onHttpSuc and then shown. Tapping a label writes its text into
 * the search field, which runs the same filter.
 */
package com.norronex.activity.common.team;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.TeamAdapter;
import com.norronex.commonview.BreakLineLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.LabelsResponse;
import com.norronex.http.response.StaffsOfProjectsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class TeamSearchActivity extends BaseActivity {

    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> mData;
    /**
     * The filtered subset of mData that the adapter displays; the text watcher clears and rebuilds
     * it on each non-empty edit.
     */
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> showData;
    private PinnedSectionListView mListView;
    private TeamAdapter mAdapter;
    private BreakLineLayout breakLineLayout;
    private View labelsView;
    private EditText searchEt;

    /**
     * Spacing in dp around each label, converted to pixels per label and used on all four sides.
     */
    private int margin = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_team_search);
        labelsView = findViewById(R.id.sv_labels);
        breakLineLayout = (BreakLineLayout) findViewById(R.id.break_line_layout);
        searchEt = (EditText) findViewById(R.id.et_search);
        setRightBtnText("");
        requestLabels();

        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field is emptied, showData is left as it was, but the list is hidden in
                // favour of the labels.
                if (s.length() == 0) {
                    labelsView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    showData.clear();
                    List<SectionListItem<StaffsOfProjectsResponse.Staff>> temp = new ArrayList<SectionListItem<StaffsOfProjectsResponse.Staff>>();
                    // type 1 is a section header, type 0 a staff entry
                    for (SectionListItem<StaffsOfProjectsResponse.Staff> item : mData) {
                        // A staff entry is added once if either its job or its full name contains
                        // the typed text. String.contains is case-sensitive, and a null job or
                        // name is skipped.
                        if (item.type == 1) {
                            temp.add(item);
                        } else {
                            if (item.data.job != null && item.data.job.contains(s)) {
                                temp.add(item);
                            } else if (item.data.fullname != null && item.data.fullname.contains(s)) {
                                temp.add(item);
                            }
                        }
                    }
                    // keep only headers that are followed by at least one entry
                    for (int ii = 0; ii < temp.size(); ii++) {
                        if (temp.get(ii).type == 0) {
                            showData.add(temp.get(ii));
                        } else if (temp.get(ii).type == 1) {
                            if (ii == temp.size() - 1) {
                                continue;
                            } else {
                                if (temp.get(ii + 1).type != 1){
                                    showData.add(temp.get(ii));
                                }
                            }
                        }
                    }
                    // The list is redrawn before being shown, so it never appears with stale rows.
                    mAdapter.notifyDataSetChanged();
                    labelsView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }

            }
        });

        // The text watcher above reads mData, showData and mListView, which are assigned here. The
        // watcher runs only on later edits, so they are set by then.
        mData = dao.getStaffsOfProjects().getStaffs();
        showData = new ArrayList<SectionListItem<StaffsOfProjectsResponse.Staff>>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        addEmptyView(mListView);
        // The adapter is bound to showData, not mData, so only filtered rows appear.
        mAdapter = new TeamAdapter(this, showData);
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(this);
        labelsView.setOnTouchListener(this);
    }

    private void showLabels(List<String> labels) {
        for (String label : labels) {
            // The block_label layout must have a TextView as its root for this cast to hold.
            TextView labelView = (TextView) getLayoutInflater().inflate(R.layout.block_label, null);
            labelView.setText(label);
            BreakLineLayout.LayoutParams params = new BreakLineLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int lrmargin = DensityUtil.dip2px(this, margin);
            params.setMargins(lrmargin, lrmargin, lrmargin, lrmargin);
            labelView.setLayoutParams(params);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires afterTextChanged, which filters by the label and
                    // switches to the list. The cursor is then moved to the end of the text.
                    closeInputMethod();
                    String text = ((TextView) v).getText().toString();
                    searchEt.setText(text);
                    searchEt.setSelection(text.length());
                }
            });
            breakLineLayout.addView(labelView);
        }

    }

    /**
     * Cached labels are shown at once. Otherwise they are fetched with request id GET_LABELS_ID and
     * cached in onHttpSuc.
     */
    private void requestLabels() {
        List<String> labels = mCache.getLabels();
        // Any non-null cached list, even an empty one, is used without a request.
        if (labels != null) {
            showLabels(labels);
        } else {
            dialog.show();
            // The anonymous subclass supplies the endpoint path through onInitApi.
            BaseGetParam param = new BaseGetParam() {
                @Override
                public void onInitApi() {
                    api = "api/norronex/search/staffs/labels";
                }
            };
            param.setRequestId(HttpApiConfig.GET_LABELS_ID);
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler handler = new ActResponseHandler(this, LabelsResponse.class);
            HttpExcutor.getInstance().get(this, param, handler);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        if (what == HttpApiConfig.GET_LABELS_ID) {
            LabelsResponse response = (LabelsResponse) obj;
            // The labels are cached first, so later visits take the cached branch of
            // requestLabels.
            mCache.putLabels(response.getResult());
            showLabels(response.getResult());
        }
    }

}
