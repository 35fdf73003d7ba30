/*
 * Lets the user pick a project from a sectioned list with pinned headers, then either returns the
 * project's code and name to the caller or moves on to SelectHouseActivity. Projects come from the
 * dao cache when no firstType was passed. Otherwise a GET request is sent and its reply is handled
 * in onHttpSuc. Both paths go through setDatas, which fills mData with the full list and showData
 * with the rows the adapter displays. Each change to the search text rebuilds showData from mData.
 * A tapped row with a null project_code needs confirmation in a dialog before returnResult acts on
 * the mode.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ProjectAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetBaojieProjectParams;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.widget.CommonDialog;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private List<SectionListItem<ProjectsResponse.Project>> mData;
    /**
     * showData is the list given to ProjectAdapter in onCreate. It is only cleared and refilled,
     * while mData keeps the full unfiltered set that search filters from.
     */
    private List<SectionListItem<ProjectsResponse.Project>> showData;
    private ProjectAdapter mAdapter;
    private PinnedSectionListView mListView;
    private String firstType;
    private MaterialSearchView searchView;
    private boolean showOthers; // 显示其他项目
    public static final String SHOW_OTHERS = "SHOW_OTHERS";
    /**
     * Any value other than 0, 1 or 2 makes returnResult do nothing, so the screen stays open after
     * a tap.
     */
    private int mode = 0; // 0、2返回所选项目；1选了项目后进入选择房屋页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_project_select);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty or absent firstType allows the cached sign-in projects to be used and lets a
        // fetched reply be cached. A non-empty firstType always forces a request filtered by that
        // business type.
        firstType = getIntent().getStringExtra("firstType");
        showOthers = getIntent().getBooleanExtra(SHOW_OTHERS, false);
        mode = getIntent().getIntExtra("type", 0);
        mData = new ArrayList<SectionListItem<ProjectsResponse.Project>>();
        showData = new ArrayList<SectionListItem<ProjectsResponse.Project>>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        addEmptyView(mListView);
        mAdapter = new ProjectAdapter(this, showData);
        mListView.setAdapter(mAdapter);
        // When the cache path is taken, the list is filled synchronously here, before the search
        // view is wired up.
        requestProjects();
        searchView =  findViewById(R.id.searchView);
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search view runs the empty-query branch of search, so the full list
                // comes back.
                search("");
            }
        });
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("输入你要搜索的项目");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Positions shift once showData is rebuilt, so any checked row is dropped first.
                mListView.clearChoices();
                search(newText);
                return false;
            }
        });
    }

    /**
     * Rebuilds showData from mData. An empty query copies everything. Otherwise the method keeps
     * header rows (type 1) and the projects whose project_name contains the query as a
     * case-sensitive substring, then drops headers that have no project under them.
     */
    private void search(String s) {
        showData.clear();
        if(s.length() == 0){
            showData.addAll(mData);
            mAdapter.notifyDataSetChanged();
        }else{
            showData.clear();
            // type 1 为分组标题，0 为项目；只保留后面还有匹配项目的分组标题
            List<SectionListItem<ProjectsResponse.Project>> list = new ArrayList<>();
            for(SectionListItem<ProjectsResponse.Project> item : mData){
                if(item.type == 1){
                    list.add(item);
                }else if(item.data.project_name.contains(s)){
                    list.add(item);
                }
            }
            // Second pass: a header is kept only when it is not the last entry and the next entry
            // is a project. Example: mData [H1, A, B, H2, C] with only C matching gives list [H1,
            // H2, C]. H1 is dropped because H2 follows it, and H2 is kept before C, so showData
            // becomes [H2, C].
            for(int i=0; i<list.size(); i++){
                if(list.get(i).type == 0){
                    showData.add(list.get(i));
                }else if(i != list.size() - 1){
                    if(list.get(i).type == 1 && list.get(i + 1).type != 1)
                        showData.add(list.get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == R.id.action_search){
            searchView.showSearch(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search, menu);
        return true;
    }

    protected void requestProjects() {

        // The cache is read only when no business-type filter was given, which matches the only
        // case where onHttpSuc writes it.
        if(dao.getSignInProjects() != null && TextUtils.isEmpty(firstType)){
            setDatas(dao.getSignInProjects().getProjects());
            mAdapter.notifyDataSetChanged();
        }else{
            dialog.show();
            GetBaojieProjectParams params = new GetBaojieProjectParams();
            // GET_ME_PROJECTS_ID routes the reply to the matching case in onHttpSuc.
            params.setRequestId(HttpApiConfig.GET_ME_PROJECTS_ID);
            if(!TextUtils.isEmpty(firstType))
                params.setBusinessType(firstType);
            params.addHeader("Authorization", getHeaderToken());
            ActResponseHandler<ProjectsResponse> handler = new ActResponseHandler<ProjectsResponse>(this,
                    ProjectsResponse.class);
            HttpExcutor.getInstance().get(this, params, handler);
        }
    }

    @Override
    public void onHttpSuc(int reqStatus, int what, Object rsp) {
        super.onHttpSuc(reqStatus, what, rsp);
        switch (what) {
            case HttpApiConfig.GET_ME_PROJECTS_ID: {
                ProjectsResponse projects = (ProjectsResponse) rsp;
                if (projects != null && projects.getProjects() != null) {
                    // Only unfiltered replies are cached, so a later cached read never returns a
                    // list narrowed by firstType.
                    if (TextUtils.isEmpty(firstType))
                        dao.putSignInProjects(projects);
                    setDatas(projects.getProjects());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

    }

    /**
     * Appends to the passed list itself, not to a copy, before copying it into mData and showData.
     * With showOthers, a blank header and an "其他项目" row are added after the received projects.
     */
    private void setDatas(List<SectionListItem<ProjectsResponse.Project>> list) {
        mData.clear();
        showData.clear();
        if(showOthers){
            SectionListItem<ProjectsResponse.Project> head = new SectionListItem<>(1, "");
            SectionListItem<ProjectsResponse.Project> item = new SectionListItem<>(0, "其他项目");
            item.data = new ProjectsResponse.Project();
            item.data.project_name = "其他项目";
            // A null project_code marks this row as the "other" choice. onItemClick checks for it
            // to show the confirmation dialog.
            item.data.project_code = null;
            list.add(head);
            list.add(item);
        }
        mData.addAll(list);
        showData.addAll(mData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //1、根据传入的type判断，0和2是单选，1是选了项目后进入选择房屋页面
        //2、所有选择后返回的都是项目编码和项目名称
        if(view.getTag() instanceof SectionViewHolder)
            return;
        // Header rows carry a SectionViewHolder tag and are skipped above. The position indexes
        // showData, the filtered list, not mData.
        ProjectsResponse.Project project = showData.get(position).data;
        if(project.project_code == null){
            // The anonymous listener can capture only a final local, so the project is copied into
            // one.
            final ProjectsResponse.Project useProject = project;
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("请确认本次服务不在万科物业在管项目范围，任务收款费用将划拨至维修人员归属的项目组织，可能影响收款的项目归属，请谨慎做出正确选择。")
                    .setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    // Only the positive button returns the project. The negative button leaves the
                    // list open for another choice.
                    returnResult(useProject);
                }

                @Override
                public void onNegtiveClick() {

                }
            }).show();
        }else{
            returnResult(project);
        }

    }

    /**
     * Modes 0 and 2 both finish with RESULT_OK and "code" and "name" extras. For the "other" row,
     * "code" holds null.
     */
    private void returnResult(ProjectsResponse.Project project){
        if(mode == 0) {
            Intent data = new Intent();
            data.putExtra("code", project.project_code);
            data.putExtra("name", project.project_name);
            setResult(Activity.RESULT_OK, data);
            finish();
        }else if(mode == 1){
            Intent intent = new Intent(this, SelectHouseActivity.class);
            intent.putExtra("projectCode", project.project_code);
            intent.putExtra("projectName", project.project_name);
            intent.putExtra("type", 1);
            // FLAG_ACTIVITY_FORWARD_RESULT passes SelectHouseActivity's result to whoever started
            // this screen, so this activity can finish at once and the caller still receives it.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }else if(mode == 2){
            Intent data = new Intent();
            data.putExtra("code", project.project_code);
            data.putExtra("name", project.project_name);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
