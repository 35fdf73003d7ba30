/*
 * Searches work orders as the user types and lists the matches. Each edit trims the field into
 * keySearch and asks TaskSearchViewModel for results. An empty keyword goes through cancelSearch,
 * which still issues a search with an empty string. Results come back through the view model's
 * LiveData, whose observer closes the progress dialog and either refills mList and the adapter or
 * shows an empty layout with a refresh button. Tapping a row routes to its detail URL, and
 * RouteLostCallback reacts if no route is found.
 */
package com.norronex.task;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.task.TaskListResult;
import com.norronex.activity.mainPage.task.TaskMainAdapter;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.router.RouterDispatcher;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.task.factory.TaskSearchFactory;
import com.norronex.task.viewmodel.TaskSearchViewModel;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TaskSearchActivity extends BaseActivity {


    private EditText mEditSearchInput;
    private ImageView mImageDelete;
    private TextView mTextCancel;
    private List<TaskListResult.RecordsBean> mList = new ArrayList<>();
    private TaskMainAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private String keySearch = "";
    private TaskSearchViewModel mViewModel;
    private ConstraintLayout mSearchRecordsList;
    private TextView refresh;
    /**
     * Minimum gap in milliseconds between searches started by the keyboard search key or the
     * refresh button; lastTime holds the start of the last one.
     */
    private long times = 1000;
    private long lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_search);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // initView must run before initViewModel because the LiveData observer uses mAdapter, and
        // the listeners need mViewModel.
        initView();
        initViewModel();
        initListner();
    }

    private void initListner() {
        mEditSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The search key only starts a request if more than times ms have passed since
                // lastTime: with lastTime at 5000 ms, a press at 5800 is skipped and one at 6100
                // searches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(keySearch))
                    {
                        cancelSearch();
                    }
                    else {
                        if ( (System.currentTimeMillis() - lastTime) >  times )
                        {
                            lastTime = System.currentTimeMillis();
                            HttpUiTips.showDialog(TaskSearchActivity.this, "");
                            mViewModel.workorderSearch(keySearch);
                        }
                    }

                    // Returning true tells the EditText that the search action was consumed.
                    return true;
                }
                // Any other editor action resets the search and returns false, so the default
                // handling still runs.
                cancelSearch();
                return false;
            }
        });

        mEditSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit searches at once, with no throttle and without updating lastTime.
                keySearch = s.toString().trim();
                if (TextUtils.isEmpty(keySearch))
                {
                    cancelSearch();
                }
                else {
                    HttpUiTips.showDialog(TaskSearchActivity.this, "");
                    mViewModel.workorderSearch(keySearch);
                }
            }
        });

        mTextCancel.setOnClickListener( view -> finish());

        mImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged with an empty keyword.
                mEditSearchInput.setText("");
                cancelSearch();
            }
        });


    }

    /**
     * Resets the keyword and searches with an empty string. It also sets lastTime, so a search-key
     * press with a non-empty keyword within one second afterwards is skipped.
     */
    private void cancelSearch() {
        keySearch = "";
        lastTime = System.currentTimeMillis();
        HttpUiTips.showDialog(this, "");
        mViewModel.workorderSearch(keySearch);
    }

    private void initViewModel() {
        mViewModel = ViewModelProviders.of(this, TaskSearchFactory
                .getInstance(AppInstance.getInstance()))
                .get(TaskSearchViewModel.class);
        // Each delivery closes the progress dialog opened before the request and rebuilds the list
        // from scratch.
        mViewModel.getSearchTaskLiveData().observe(this, new Observer<List<TaskListResult.RecordsBean>>() {
            @Override
            public void onChanged(List<TaskListResult.RecordsBean> recordsBeans) {
                HttpUiTips.dismissDialog(TaskSearchActivity.this);
                mList.clear();
                // A null or empty result shows the empty layout. Its refresh button is looked up
                // and rewired on each delivery, with the same throttle as the search key.
                if (recordsBeans == null || recordsBeans.size() <= 0)
                {
                    mAdapter.setEmptyView(R.layout.task_combine_empty_layout);
                    refresh = mAdapter.getEmptyLayout().findViewById(R.id.refresh);

                    refresh.setOnClickListener(view -> {

                        if (TextUtils.isEmpty(keySearch))
                        {
                            cancelSearch();
                        }
                        else {
                            if ( (System.currentTimeMillis() - lastTime) >  times )
                            {
                                HttpUiTips.showDialog(TaskSearchActivity.this, "");
                                lastTime = System.currentTimeMillis();
                                mViewModel.workorderSearch(keySearch);
                            }
                        }


                    });

                }
                else {
                    // mList mirrors the records so that the item click handler can index it by
                    // adapter position.
                    mAdapter.removeEmptyView();
                    mList.addAll(recordsBeans);
                    mSearchRecordsList.setVisibility(View.VISIBLE);
                }

                mAdapter.setNewData(recordsBeans);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        mEditSearchInput = (EditText) findViewById(R.id.edit_search_input);
        mImageDelete = (ImageView) findViewById(R.id.image_search_Clear);
        mTextCancel = (TextView) findViewById(R.id.text_search_cancel);
        mSearchRecordsList = findViewById(R.id.searchRecordsList);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The divider is 3 px high and inset 16 dp on the left only.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.divider_color)
                        .size(3)
                        .margin(DensityUtil.dip2px(16),0)
                        .build());

        mAdapter = new TaskMainAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // The position indexes mList, which matches the adapter rows because the observer
            // copies the latest records into it.
            TaskListResult.RecordsBean item = mList.get(i);
            if (item != null && !TextUtils.isEmpty(item.getDetailUrl())) {
                // The detail URL is passed as both the action and the value; RouteLostCallback
                // shows an update dialog when no route matches.
                RouterDispatcher.INSTANCE.routeInternal(this,
                        PushExtras.getRouterString(item.getDetailUrl(),item.getDetailUrl()), null, new RouteLostCallback( this));
            }
        });

        mAdapter.setNewData(mList);
    }
}
