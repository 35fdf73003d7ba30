/*
 * Filters the project staff stored by TeamActivity on the device as the user types, and offers
 * label chips as ready-made queries. Labels come from mCache, or from the labels endpoint when
 * none are cached, and the server result is then cached. Tapping a chip writes its text into the
 * search field, which runs the same text watcher as typing. An empty field shows the labels, while
 * any text shows the filtered list with section headers that have no matches removed.
 */
package com.norronex.activity.team;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
    private EditText searchEt;
    private BreakLineLayout breakLineLayout;
    private View labelsView;
    private PinnedSectionListView mListView;
    private TeamAdapter mAdapter;
    /**
     * The rows shown by mAdapter, rebuilt from mData on each text change.
     */
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> showData;
    /**
     * Full section and staff list read from dao in onCreate; it is only filtered, never changed.
     */
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> mData;

    /**
     * Label margin in dp, turned into pixels for each label.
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

        // Labels are requested before the list is set up; showing them only touches
        // breakLineLayout.
        requestLabels();

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field goes back to the label view and hides the list.
                if (s.length() == 0) {
                    labelsView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    // The first pass keeps every type 1 row (section header) and each staff row
                    // whose job or fullname contains the text. The second pass drops headers that
                    // are not followed by a staff row. For example, prepared rows [H1, H2, Ann,
                    // H3] give [H2, Ann]: H1 is followed by H2, and H3 is last.
                    showData.clear();
                    List<SectionListItem<StaffsOfProjectsResponse.Staff>> prepareData = new ArrayList<>();
                    for (SectionListItem<StaffsOfProjectsResponse.Staff> sectionListItem : mData) {
                        if (sectionListItem.type == 1) {
                            prepareData.add(sectionListItem);
                        } else if ((sectionListItem.data.job != null && sectionListItem.data.job.contains(s)) ||
                                (sectionListItem.data.fullname != null && sectionListItem.data.fullname.contains(s))) {
                            prepareData.add(sectionListItem);
                        }
                    }
                    for (int i = 0; i < prepareData.size(); i++) {
                        if (prepareData.get(i).type == 0) {
                            showData.add(prepareData.get(i));
                        } else {
                            // The existing note covers a header in the last position; it is the
                            // only header that has no next row to check.
                            if (i == prepareData.size() - 1) { //section项是最后一项直接忽略
                                continue;
                            } else {
                                if (prepareData.get(i).type == 1 && prepareData.get(i + 1).type != 1) {
                                    showData.add(prepareData.get(i));
                                }
                            }
                        }
                    }

                    // showData was filled in place, so the adapter is only told that it changed.
                    mAdapter.notifyDataSetChanged();
                    labelsView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });

        // This reads the copy TeamActivity stored; mData and mListView are set here, after the
        // watcher is registered, and the watcher uses both.
        mData = dao.getStaffsOfProjects().getStaffs();
        showData = new ArrayList<>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        addEmptyView(mListView);
        mAdapter = new TeamAdapter(this, showData);
        mListView.setAdapter(mAdapter);

        mListView.setOnTouchListener(this);
        labelsView.setOnTouchListener(this);
    }

    private void showLabels(List<String> names) {
        for (String name : names) {
            // Each label is inflated with no parent, so its layout params are set by hand below.
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.block_label, null);
            textView.setText(name);
            BreakLineLayout.LayoutParams blllp = new BreakLineLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 8 dp margin is converted to pixels and applied on all four sides.
            int marginPx = DensityUtil.dip2px(this, margin);
            blllp.setMargins(marginPx, marginPx, marginPx, marginPx);
            textView.setLayoutParams(blllp);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Setting the text fires afterTextChanged, so a tap filters just as typing
                    // would; the cursor is then moved to the end of the text.
                    closeInputMethod();

                    String text = ((TextView) v).getText().toString();
                    searchEt.setText(text);
                    searchEt.setSelection(text.length());
                }
            });
            breakLineLayout.addView(textView);
        }
    }

    private void requestLabels() {
        // Cached labels are used when present, and the server is asked only when the cache returns
        // null.
        List<String> labels = mCache.getLabels();
        if (labels != null) {
            showLabels(labels);
        } else {
            dialog.show();
            BaseGetParam param = new BaseGetParam() {
                @Override
                public void onInitApi() {
                    this.api = "api/norronex/search/staffs/labels";
                }
            };
            param.setRequestId(HttpApiConfig.GET_LABELS_ID);
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler<LabelsResponse> handler = new ActResponseHandler<>(this, LabelsResponse.class);
            HttpExcutor.getInstance().get(this, param, handler);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_LABELS_ID: {
                LabelsResponse response = (LabelsResponse) obj;
                // Labels are cached before they are shown, so later visits skip the request.
                mCache.putLabels(response.getResult());
                showLabels(response.getResult());
            }
            break;
            default:
                break;
        }
    }
}
