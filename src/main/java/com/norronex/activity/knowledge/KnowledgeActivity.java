/*
 * Lets the user browse a paged list of knowledge titles, narrowed by a job role and a tag picked
 * from a shared popup list, and opens a tapped entry in KnowledgeWebViewActivity. Every request
 * goes through HttpExcutor with this activity as the callback target. Roles and tags come from
 * mCache when present; otherwise they are fetched and then cached. Either way they fill optionData
 * and open the popup under the radio group. The popup reads which radio button is checked to
 * decide whether a pick sets the role or the tag, then resets to page 1 and reloads. Page number,
 * selected role and selected tag are the shared state that each list request sends.
 */
package com.norronex.activity.knowledge;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.RefreshLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.ConstantErrors;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetKnowledgesParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.JobRoleListResponse;
import com.norronex.http.response.KnowledgeTagsResponse;
import com.norronex.http.response.KnowledgesResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge list filtered by job role and tag, paged through the refresh layout. Request ids GET_KNOWLEDGES_ID
 * (list), GET_JOBS_ID (roles) and GET_KNOWLEDGES_TAGS_ID (tags) route responses in onHttpSuc/onHttpFail, and each must match
 * the id set on its request.
 */
public class KnowledgeActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private ListView listView;
    private RadioButton btnRole;
    private RadioButton btnTag;
    private RefreshLayout swipeLayout;
    private RadioGroup radioGroup;

    private PopupWindow popupWindow;
    private ListView lvOption;

    private ArrayAdapter<String> knowledgesAdapter;
    private ArrayAdapter<String> optionAdapter;

    /**
     * Titles shown by the ListView, rebuilt from knowledges on each response so that index i in
     * both lists is the same item.
     */
    private List<String> knowledgesData = new ArrayList<>();
    /**
     * Items across all loaded pages; cleared only when a page-1 response arrives or a new filter
     * is picked.
     */
    private List<KnowledgesResponse.Knowledge> knowledges = new ArrayList<>();
    /**
     * Index 0 holds the placeholder added in setRolesData, so popup positions map straight onto
     * this list.
     */
    private List<JobRoleListResponse.JobRole> roles = new ArrayList<>();
    /**
     * Same layout as roles: the placeholder at index 0, then the server tags.
     */
    private List<KnowledgeTagsResponse.Tag> tags = new ArrayList<>();
    private List<String> optionData = new ArrayList<>();

    /**
     * Starts at 1; onLoad increments it, while onRefresh and a filter pick reset it.
     */
    private int page = 1;
    /**
     * Role and tag begin as fresh objects whose name initView sets to the button labels. Their
     * code and id keep the values a new object has, and are sent as filters until the user picks
     * from the popup.
     */
    private JobRoleListResponse.JobRole checkedRole = new JobRoleListResponse.JobRole();
    private KnowledgeTagsResponse.Tag checkedTag = new KnowledgeTagsResponse.Tag();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_knowledge);
        setTitle(getString(R.string.title_knowledge));
        setRightBtnText("");
        initView();

        // Posted so the refresh indicator is set once the layout is attached; the first page is
        // then requested with the placeholder filters.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                requestKnowLedges();
            }
        });
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_select);
        listView = (ListView) findViewById(R.id.list);
        knowledgesAdapter = new ArrayAdapter<>(this, R.layout.adapter_item_knowledge, knowledgesData);
        // A throwaway header is added before setAdapter and removed right after, so no blank row
        // shows and positions passed to onItemClick line up with knowledges.
        View header = new View(this);
        listView.addHeaderView(header);
        listView.setAdapter(knowledgesAdapter);
        listView.removeHeaderView(header);

        listView.setOnItemClickListener(this);
        setRefreshEmptyView(listView);

        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);

        btnRole = (RadioButton) findViewById(R.id.btn_role);
        btnRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRoles();
            }
        });
        btnTag = (RadioButton) findViewById(R.id.btn_tag);
        btnTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTags();
            }
        });

        // These placeholder names match the popup's first entries, so choosing that entry restores
        // the button label.
        checkedRole.name = getString(R.string.btn_select_role);
        checkedTag.name = getString(R.string.btn_select_tag);

        initPopupWindow();
    }

    private void initPopupWindow(){
        View contentView = getLayoutInflater().inflate(R.layout.block_popupwindow_select_knowledge, null);
        lvOption = (ListView) contentView.findViewById(R.id.lv_option);
        optionAdapter = new ArrayAdapter<String>(this, R.layout.adapter_item_knowledge_tag, optionData);
        lvOption.setAdapter(optionAdapter);

        // Full-screen and focusable, so the dim background covers the screen and taps outside the
        // list reach the content view.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch is not consumed after the popup closes.
                popupWindow.dismiss();
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the check on every dismissal lets the same radio button open a new
                // popup next time. It also means the checked id must be read before dismiss in the
                // item handler below.
                radioGroup.clearCheck();
            }
        });

        lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick resets paging and empties the list before the new filter is applied, so
                // results from the old filter do not stay visible.
                page = 1;
                knowledges.clear();
                knowledgesData.clear();
                knowledgesAdapter.notifyDataSetChanged();
                // Read before popupWindow.dismiss(), because dismissal clears the radio check and
                // this test would then match neither button.
                if (radioGroup.getCheckedRadioButtonId() == R.id.btn_role) {
                    // Position indexes roles directly, since optionData was built from roles in
                    // the same order with the placeholder at 0.
                    checkedRole = roles.get(position);
                    btnRole.setText(checkedRole.name);
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.btn_tag) {
                    checkedTag = tags.get(position);
                    btnTag.setText(checkedTag.name);
                }

                popupWindow.dismiss();
                // The reload is posted so the spinner and request start after the dismissal has
                // been handled.
                swipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(true);
                        requestKnowLedges();
                    }
                });
            }
        });
    }

    private void requestKnowLedges(){
        GetKnowledgesParam param = new GetKnowledgesParam();
        // GET_KNOWLEDGES_ID tags the request so that onHttpSuc and onHttpFail can route the reply.
        param.setRequestId(HttpApiConfig.GET_KNOWLEDGES_ID);
        param.addHeader("Authorization", getHeaderToken());
        // Page, role code and tag id are read from the shared state at call time, so callers must
        // set page and the checked items first.
        param.setPage(page);
        param.setRoleCode(checkedRole.code);
        param.setTagId(checkedTag.id);

        ActResponseHandler handler = new ActResponseHandler<>(this, KnowledgesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestRoles(){
        // A cached list skips the network and opens the popup immediately; onHttpSuc fills this
        // cache after the first fetch.
        if (mCache.getAllRoles() != null){
            setRolesData(mCache.getAllRoles());
            return;
        }

        dialog.show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/projects/roles-login";
            }
        };

        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(HttpApiConfig.GET_JOBS_ID);

        ActResponseHandler handler = new ActResponseHandler<>(this, JobRoleListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestTags(){
        if (mCache.getKnowledgeTags() != null){
            setTagsData(mCache.getKnowledgeTags());
            return;
        }

        dialog.show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/knowledges/tags";
            }
        };

        param.setRequestId(HttpApiConfig.GET_KNOWLEDGES_TAGS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, KnowledgeTagsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);

        // Dispatches on the request id that was set when each request was built.
        switch (what){
            case HttpApiConfig.GET_JOBS_ID:
                JobRoleListResponse jobRoleListResponse = (JobRoleListResponse) obj;
                setRolesData(jobRoleListResponse.getResult());
                // Cached after the popup is shown, so later role clicks take the cached path in
                // requestRoles.
                mCache.putAllRoles(jobRoleListResponse.getResult());
                break;
            case HttpApiConfig.GET_KNOWLEDGES_ID:
                // Both spinners stop here because the same request serves pull-to-refresh and
                // load-more.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
                KnowledgesResponse knowledgesResponse = (KnowledgesResponse) obj;
                setKnowledgesData(knowledgesResponse);
                break;
            case HttpApiConfig.GET_KNOWLEDGES_TAGS_ID:
                KnowledgeTagsResponse tagsResponse = (KnowledgeTagsResponse) obj;
                setTagsData(tagsResponse.getResult());
                mCache.putKnowledgeTags(tagsResponse.getResult());
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // The spinners stop first for any failed request, including role and tag requests.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        ErrorResponse response = parsErrorResponse(jstr);
        // Base failure handling runs only when the error body parses. A not-found code on the list
        // request means the server has no more pages, so the method marks the end and returns
        // before base handling.
        if (response != null){
            switch (what){
                case HttpApiConfig.GET_KNOWLEDGES_ID:
                    if (response.getCode() == ConstantErrors.CODE_NOT_FOUND){
                        swipeLayout.setNoMore();
                        return;
                    }
            }
            super.onHttpFail(status, what, jstr);
        }

    }

    /**
     * Rebuilds roles and optionData together, with the placeholder first, then shows the popup.
     * Because optionData is shared, the role and tag lists replace each other.
     */
    private void setRolesData(List<JobRoleListResponse.JobRole> data){
        roles.clear();
        optionData.clear();

        JobRoleListResponse.JobRole item = new JobRoleListResponse.JobRole();
        item.name = getString(R.string.btn_select_role);
        roles.add(item);
        // For example, two server roles give three options: the placeholder label, then the two
        // role names.
        roles.addAll(data);

        for (JobRoleListResponse.JobRole role : roles){
            optionData.add(role.name);
        }
        optionAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(radioGroup);
    }

    private void setTagsData(List<KnowledgeTagsResponse.Tag> data){
        tags.clear();
        optionData.clear();

        KnowledgeTagsResponse.Tag item = new KnowledgeTagsResponse.Tag();
        item.name = getString(R.string.btn_select_tag);
        tags.add(item);
        tags.addAll(data);

        for (KnowledgeTagsResponse.Tag tag : tags){
            optionData.add(tag.name);
        }
        optionAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(radioGroup);
    }

    /**
     * Titles are cleared every time but items only for page 1, then titles are rebuilt from all
     * items. A page shorter than 20 marks the end: if page 2 returns 7 items after a full first
     * page, setNoMore is called and the list shows 27 titles.
     */
    private void setKnowledgesData(KnowledgesResponse response){
        knowledgesData.clear();
        if (page <= 1) {
            knowledges.clear();
        }

        if (response.getResult().size() < 20){
            swipeLayout.setNoMore();
        }

        knowledges.addAll(response.getResult());

        for (KnowledgesResponse.Knowledge knowledge : knowledges){
            knowledgesData.add(knowledge.title);
        }
        knowledgesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, KnowledgeWebViewActivity.class);
        // Position indexes knowledges directly, which relies on the header having been removed in
        // initView.
        intent.putExtra("url", knowledges.get(position).url);
        intent.putExtra("titleVisible", true);
        intent.putExtra("title", knowledges.get(position).title);
        startActivity(intent);
    }

    @Override
    public void onLoad() {
        // setKnowledgesData appends the next page because page is now above 1.
        page ++;
        requestKnowLedges();
    }

    @Override
    public void onRefresh() {
        // Old items stay until the page-1 response arrives, when setKnowledgesData clears them.
        page = 1;
        requestKnowLedges();
    }
}
