/*
 * Lets the user pick a duty post from a pinned-section list and returns it to the caller. The list
 * comes from the DATA extra if present, otherwise from a server request for PROJECT_CODE. mData
 * keeps the full list and mShownData the visible one. Typing in the optional search field rebuilds
 * mShownData from mData. Tapping a non-header row finishes with RESULT_OK and the row's data under
 * SELECTED.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.adapter.DutyPostAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.baojie.DutyPosResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择职务
 */
public class SelectDutyPostActivity extends BaseActivity implements IActivityToolbar {

    public static final String DATA = "DATA";
    public static final String SHOW_SEARCH = "SHOW_SEARCH";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String SELECTED = "SELECTED";
    /**
     * Full unfiltered list, with header rows (type 1) and post rows (type 0) in display order;
     * search reads from it and never changes it.
     */
    private List<SectionListItem<DutyPosResult.PostsBean>> mData = new ArrayList<>();
    /**
     * Rows currently displayed; the adapter is built on this list, so the code clears and refills
     * it in place and then calls notifyDataSetChanged.
     */
    private List<SectionListItem<DutyPosResult.PostsBean>> mShownData = new ArrayList<>();
    private DutyPostAdapter mAdapter;
    @BindView(R.id.list)
    PinnedSectionListView mListView;
    @BindView(R.id.searchEt)
    EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_duty_post);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mAdapter = new DutyPostAdapter(this, mShownData);
        mListView.setAdapter(mAdapter);
        // The search field is hidden unless the caller passes SHOW_SEARCH as true, but the text
        // watcher is attached either way.
        boolean showSearch = getIntent().getBooleanExtra(SHOW_SEARCH, false);
        searchEt.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows carry a SectionViewHolder tag, so tapping a header does nothing.
                if (view.getTag() instanceof SectionViewHolder) {
                    return;
                }

                Intent intent = new Intent();
                // position indexes mShownData, which holds exactly the rows the adapter shows,
                // including after a search.
                intent.putExtra(SELECTED, (Serializable) mShownData.get(position).data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Raw cast of the DATA extra; the caller is expected to pass a serialized list of
        // SectionListItem of PostsBean.
        List<SectionListItem<DutyPosResult.PostsBean>> data = (List)getIntent().getSerializableExtra(DATA);
        mData = data;
        if (mData != null) {
            mShownData.addAll(mData);
            mAdapter.notifyDataSetChanged();
        } else {
            // Without DATA, mData starts empty so a search typed before the request finishes works
            // on an empty list instead of null.
            mData = new ArrayList<>();
            getAllDutyPost(getIntent().getStringExtra(PROJECT_CODE));
        }

    }

    private void search(Editable s) {
        mShownData.clear();
        // Row positions change after filtering, so any checked position is cleared.
        mListView.clearChoices();
        // An empty query restores every row from mData.
        if (s.length() == 0) {
            mShownData.addAll(mData);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // type 1 is a section header, type 0 a regular item
        List<SectionListItem<DutyPosResult.PostsBean>> temp = new ArrayList<>();
        // First pass keeps every header and each post whose name contains the query; the match is
        // case-sensitive and posts with a null name never match.
        for (SectionListItem<DutyPosResult.PostsBean> bean : mData) {
            if (bean.type == 1) {
                temp.add(bean);
            } else if (bean.data.getName() != null && bean.data.getName().contains(s)) {
                temp.add(bean);
            }
        }
        // keep a section header only when a matching item follows it
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).type == 0) {
                mShownData.add(temp.get(i));
            } else if (i == temp.size() - 1) {

            } else if (temp.get(i).type == 1
                    && temp.get(i + 1).type != 1) {
                mShownData.add(temp.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getAllDutyPost(String projectCode) {
        // Results arrive on the scheduler set by applySchedulers2, and bindToLifecycle ends the
        // subscription with the activity.
        HttpCall.getApiService().getAllPos(projectCode)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<DutyPosResult>(this, null) {
                    @Override
                    public void onSuccess(DutyPosResult model) {
                        // The server list replaces mData, so later searches filter the fetched
                        // rows; text already in the search field is not reapplied.
                        mData = model.getPostsBeans();

                        mShownData.clear();
                        mShownData.addAll(mData);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
