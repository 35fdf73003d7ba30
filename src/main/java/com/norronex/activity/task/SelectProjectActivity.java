/*
 * Lets the user pick a project from a sectioned list and returns its code and name to the caller.
 * requestProjects reuses the project list cached in dao or fetches one, sending the optional
 * firstType extra as the business type. onHttpSuc caches the reply and fills mData, the full list,
 * and showData, the rows the adapter draws. The toolbar search action opens a MaterialSearchView.
 * Its text changes refilter showData from mData, and closing it restores every row. A tap on a
 * project row finishes with RESULT_OK.
 */
package com.norronex.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ProjectAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetBaojieProjectParams;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<SectionListItem<ProjectsResponse.Project>> mData;
    private PinnedSectionListView mListView;
    private ProjectAdapter mAdapter;
    private MaterialSearchView searchView;
    private List<SectionListItem<ProjectsResponse.Project>> showData;
    /**
     * Optional business type from the intent. When it is non-empty, a fresh request is made
     * instead of using the cached list.
     */
    private String firstType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_project_select);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        firstType = getIntent().getStringExtra("firstType");
        mData = new ArrayList<>();
        showData = new ArrayList<>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        addEmptyView(mListView);
        mAdapter = new ProjectAdapter(this, showData);
        mListView.setAdapter(mAdapter);

        requestProjects();

        searchView = (MaterialSearchView) findViewById(R.id.searchView);
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // An empty query restores the full list when the search view closes.
                search("");
            }
        });

        //Voice
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);

        // Set hint //
        searchView.setHint("输入你要搜索的项目");

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clears the list's checked rows before the rows at those positions change.
                mListView.clearChoices();
                search(newText);
                return false;
            }
        });
    }

    /**
     * Unlike the house search, section rows never match on their own text. Every section row is
     * collected, then kept only if a following project row has a project_name containing s.
     */
    private void search(String s) {
        showData.clear();
        if (s.length() == 0) {
            showData.addAll(mData);
            mAdapter.notifyDataSetChanged();
        } else {
            showData.clear();
            List<SectionListItem<ProjectsResponse.Project>> prepareData = new ArrayList<>();
            for (SectionListItem<ProjectsResponse.Project> sectionListItem : mData) {
                if (sectionListItem.type == 1) {
                    prepareData.add(sectionListItem);
                } else {
                    if (sectionListItem.data.project_name.contains(s)) {
                        prepareData.add(sectionListItem);
                    }
                }
            }
            // A section row survives only when the next collected row is a project row. Example:
            // [S1, p1, S2] with only p1 matching yields [S1, p1]. A section row in last place is
            // always dropped.
            for (int i = 0; i < prepareData.size(); i++) {
                if (prepareData.get(i).type == 0) {
                    showData.add(prepareData.get(i));
                } else {
                    if (i != prepareData.size() - 1) {
                        if (prepareData.get(i).type == 1 && (prepareData.get(i + 1).type != 1)) {
                            showData.add(prepareData.get(i));
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                searchView.showSearch(true /* animate */);
                break;
        }
        // The search item opens the search view. Every item, that one included, is then passed on
        // to the base handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    protected void requestProjects() {
        // The cached list is used only when it exists and firstType is empty. Any non-empty
        // firstType always triggers a request.
        if (dao.getSignInProjects() == null || !TextUtils.isEmpty(firstType)) {
            dialog.show();
            GetBaojieProjectParams reqParams = new GetBaojieProjectParams();
            // GET_ME_PROJECTS_ID must match the case in onHttpSuc.
            reqParams.setRequestId(HttpApiConfig.GET_ME_PROJECTS_ID);
            reqParams.setBusinessType(firstType);
            reqParams.addHeader("Authorization", getHeaderToken());

            ActResponseHandler<ProjectsResponse> handler = new ActResponseHandler<>(this, ProjectsResponse.class);
            HttpExcutor.getInstance().get(this, reqParams, handler);
        } else {
            // The cached path fills the rows at once, without the progress dialog.
            setDatas(dao.getSignInProjects().getProjects());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_ME_PROJECTS_ID:
                ProjectsResponse response = (ProjectsResponse) obj;
                // A null reply or project list returns early, leaving both the cache and the rows
                // unchanged.
                if (response == null || response.getProjects() == null) {
                    return;
                }
                // Each successful reply replaces the cached projects, even one filtered by
                // firstType. A later open without firstType shows that cached list.
                dao.putSignInProjects(response);
                setDatas(response.getProjects());
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Refills both lists in place and shows every row. The caller must notify the adapter.
     */
    private void setDatas(List<SectionListItem<ProjectsResponse.Project>> projects) {
        mData.clear();
        showData.clear();
        mData.addAll(projects);
        showData.addAll(mData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() instanceof SectionViewHolder) {
            return;
        }
        Intent intent = new Intent();
        // position indexes showData, the filtered rows on screen.
        ProjectsResponse.Project project = showData.get(position).data;
        intent.putExtra("code", project.project_code);
        intent.putExtra("name", project.project_name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
