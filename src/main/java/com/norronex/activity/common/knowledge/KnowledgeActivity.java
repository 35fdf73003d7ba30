/*
 * Screen that lists knowledge articles page by page, filtered by a job role and a tag, and opens a
 * tapped article in KnowledgeWebViewActivity. Pull-to-refresh and load-more set page and then call
 * requestKnowLedges. Roles and tags come from mCache when present; otherwise they come from the
 * server and are cached after success. Every request uses this activity as its handler, so
 * onHttpSuc and onHttpFail route results by request id. Roles and tags share one popup list, and
 * the radio button checked at tap time decides which list a row belongs to.
 */
package com.norronex.activity.common.knowledge;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class KnowledgeActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    /**
     * The ArrayAdapter is bound to this exact list object. It must be cleared and refilled in
     * place, never replaced.
     */
    private List<String> knowledgesData = new ArrayList<>();                    /* 知识库列表展现数据源 */
    /**
     * List positions here match row positions, which onItemClick relies on.
     */
    private List<KnowledgesResponse.Knowledge> knowledges = new ArrayList<>();  /* 知识库列表项目 */

    private List<JobRoleListResponse.JobRole> roles = new ArrayList<>();        /* 职务数据源 */
    private List<KnowledgeTagsResponse.Tag> tags = new ArrayList<>();           /* 标签数据源 */
    /**
     * Shared by the role popup and the tag popup. Entry i names roles.get(i) or tags.get(i),
     * whichever list was filled last.
     */
    private List<String> optionData = new ArrayList<>();                        /* 弹出窗tab的名称 */

    private ArrayAdapter<String> knowledgesAdapter;
    private ArrayAdapter<String> optionAdapter;

    /**
     * A 1-based page number sent to the server. onLoad increments it; onRefresh and a new filter
     * choice reset it to 1.
     */
    private int page = 1;
    /**
     * Until a row is picked, requests carry the code and id of these unset objects.
     */
    private JobRoleListResponse.JobRole checkedRole = new JobRoleListResponse.JobRole(); /* 当前选中的职务 */
    private KnowledgeTagsResponse.Tag checkedTag = new KnowledgeTagsResponse.Tag();      /* 当前选中的标签 */

    private RadioButton btnRole;
    private RadioButton btnTag;
    private RadioGroup radioGroup;
    private ListView listView;
    private RefreshLayout swipeLayout;

    private PopupWindow popupWindow;
    private ListView lvOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_knowledge);
        setTitle(this.getString(R.string.title_knowledge));
        setRightBtnText("");
        initView();

        // Posted to the view's queue so that setRefreshing runs once the view is attached. The
        // first load uses page 1.
        swipeLayout.post(new Runnable() { @Override public void run() { swipeLayout.setRefreshing(true); requestKnowLedges(); } });
    }

    private void initView() {
        radioGroup = (RadioGroup) this.findViewById(R.id.rg_select);
        listView = (ListView) this.findViewById(R.id.list);
        knowledgesAdapter = new ArrayAdapter<>(this, R.layout.adapter_item_knowledge, knowledgesData);
        // A throwaway header is added before setAdapter and removed right after. The list ends
        // with no header rows, so onItemClick positions index knowledges directly.
        View view = new View(this);
        listView.addHeaderView(view);
        listView.setAdapter(knowledgesAdapter);
        listView.removeHeaderView(view);
        listView.setOnItemClickListener(this);
        setRefreshEmptyView(listView);

        swipeLayout = (RefreshLayout) this.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);

        btnRole = (RadioButton) this.findViewById(R.id.btn_role);
        // Each tap loads roles, from the cache or the server, and then opens the popup with them.
        btnRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRoles();
            }
        });
        btnTag = (RadioButton) this.findViewById(R.id.btn_tag);
        btnTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTags();
            }

        });

        // Gives the unselected role and tag the same names that the placeholder popup rows get.
        checkedRole.name = getString(R.string.btn_select_role);
        checkedTag.name = getString(R.string.btn_select_tag);

        // Must run after radioGroup, the buttons and swipeLayout are found, because the popup
        // listeners use all of them.
        initPopupWindow();
    }

    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.block_popupwindow_select_knowledge, null);
        lvOption = (ListView) view.findViewById(R.id.lv_option);
        optionAdapter = new ArrayAdapter<String>(this, R.layout.adapter_item_knowledge_tag, optionData);
        lvOption.setAdapter(optionAdapter);
        {
            // Full-screen and focusable, so the popup receives key events and touches while it is
            // shown.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            // ARGB black with alpha 0xb0 (176 of 255), about 69% opaque, which dims the screen
            // behind the list.
            ColorDrawable backgroundDrawable = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(backgroundDrawable);
        }

        // Touches that reach the root view, such as taps on the dim area that the list does not
        // consume, dismiss the popup.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        // Clearing the group on every dismissal means a checked button only marks which list the
        // open popup shows.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                radioGroup.clearCheck();
            }
        });

        lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new choice starts over at page 1 with an empty list before the request is
                // posted.
                page = 1;
                knowledges.clear();
                knowledgesData.clear();
                knowledgesAdapter.notifyDataSetChanged();

                // The checked button tells which list filled optionData, so the same position
                // indexes roles or tags. Row 0 is the placeholder, which restores the unselected
                // name.
                if (radioGroup.getCheckedRadioButtonId() == R.id.btn_role) {
                    checkedRole = roles.get(position);
                    btnRole.setText(checkedRole.name);
                }
                else
                if (radioGroup.getCheckedRadioButtonId() == R.id.btn_tag) {
                    checkedTag = tags.get(position);
                    btnTag.setText(checkedTag.name);
                }

                // Dismissing clears the radio group through the listener, which is fine here
                // because the choice has already been read.
                popupWindow.dismiss();
                swipeLayout.post(new Runnable() { @Override public void run() { swipeLayout.setRefreshing(true); requestKnowLedges(); } });
            }
        });
    }

    /**
     * Sends the current page with the selected role code and tag id. Nothing is cleared here, so
     * callers must set page first.
     */
    private void requestKnowLedges() {
        GetKnowledgesParam param = new GetKnowledgesParam();
        // Request ids GET_KNOWLEDGES_TAGS_ID, GET_KNOWLEDGES_ID and GET_JOBS_ID route responses in
        // onHttpSuc and onHttpFail.
        param.setRequestId(HttpApiConfig.GET_KNOWLEDGES_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setPage(page);
        param.setRoleCode(checkedRole.code);
        param.setTagId(checkedTag.id);

        ActResponseHandler handler = new ActResponseHandler<>(this, KnowledgesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * With cached roles the popup opens at once. Otherwise the loading dialog shows, and the popup
     * opens when GET_JOBS_ID succeeds.
     */
    private void requestRoles() {
        if (mCache.getAllRoles() != null) {
            setRolesData(mCache.getAllRoles());
        } else {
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
    }

    /**
     * Same cache-or-fetch flow as requestRoles, for tags under GET_KNOWLEDGES_TAGS_ID.
     */
    private void requestTags() {
        if (mCache.getKnowledgeTags() != null) {
            setTagsData(mCache.getKnowledgeTags());
        } else {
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
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);

        // Each case casts obj to the response class that its request id was paired with in the
        // matching ActResponseHandler.
        switch (what) {
            case HttpApiConfig.GET_KNOWLEDGES_TAGS_ID:
                KnowledgeTagsResponse tagsResponse = (KnowledgeTagsResponse) obj;
                setTagsData(tagsResponse.getResult());
                // Cached after the popup is filled, so the next tap on the tag button skips the
                // network.
                mCache.putKnowledgeTags(tagsResponse.getResult());
                break;

            case HttpApiConfig.GET_KNOWLEDGES_ID:
                // Both spinners stop because this one id serves both pull-to-refresh and
                // load-more.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
                setKnowledgesData((KnowledgesResponse) obj);
                break;

            case HttpApiConfig.GET_JOBS_ID:
                JobRoleListResponse response = (JobRoleListResponse)obj;
                setRolesData(response.getResult());
                mCache.putAllRoles(response.getResult());
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String obj) {
        // Spinners stop for every failed request, not only knowledge requests.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);

        ErrorResponse response = parsErrorResponse(obj);

        // When obj cannot be parsed into an ErrorResponse, the method returns without calling
        // super.
        if (response == null)
            return;

        if (what == HttpApiConfig.GET_KNOWLEDGES_ID) {
            // A not-found code on a knowledge page is taken as no further pages: the shown list
            // stays and load-more stops. Other codes and other requests go to super.
            if (response.getCode() == ConstantErrors.CODE_NOT_FOUND) {
                swipeLayout.setNoMore();
            } else {
                super.onHttpFail(status, what, obj);
            }
        } else {
            super.onHttpFail(status, what, obj);
        }
    }

    /**
     * Rebuilds roles with a placeholder first row, copies their names into optionData and opens
     * the popup under the radio group. Example: two server roles give three rows, and tapping row
     * 0 selects the placeholder. datas must not be null, or addAll throws.
     */
    private void setRolesData(List<JobRoleListResponse.JobRole> datas) {
        roles.clear();
        optionData.clear();
        JobRoleListResponse.JobRole null_role = new JobRoleListResponse.JobRole();
        null_role.name = getString(R.string.btn_select_role);
        roles.add(null_role);
        roles.addAll(datas);

        for (JobRoleListResponse.JobRole role : roles) {
            optionData.add(role.name);
        }

        optionAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(radioGroup);
    }

    /**
     * Same steps as setRolesData, for tags. result must not be null.
     */
    private void setTagsData(List<KnowledgeTagsResponse.Tag> result) {
        tags.clear();
        optionData.clear();
        KnowledgeTagsResponse.Tag null_tag = new KnowledgeTagsResponse.Tag();
        null_tag.name = getString(R.string.btn_select_tag);
        tags.add(null_tag);
        tags.addAll(result);

        for (KnowledgeTagsResponse.Tag tag : tags) {
            optionData.add(tag.name);
        }

        optionAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(radioGroup);
    }

    /**
     * knowledges is cleared only on page 1, while knowledgesData is always rebuilt from all of
     * knowledges. A page with fewer than 20 items stops further loading. Example: page 3 returning
     * 7 items appends them and calls setNoMore, but exactly 20 items allows another load.
     */
    private void setKnowledgesData(KnowledgesResponse knowledgesResponse) {
        knowledgesData.clear();
        if (page <= 1) {
            knowledges.clear();
        }
        if (knowledgesResponse.getResult().size() < 20) {
            swipeLayout.setNoMore();
        }
        knowledges.addAll(knowledgesResponse.getResult());
        for (KnowledgesResponse.Knowledge knowledge : knowledges) {
            knowledgesData.add(knowledge.title);
        }

        knowledgesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The web screen gets the article url, its title, and titleVisible set to true.
        Intent intent = new Intent(this, KnowledgeWebViewActivity.class);
        intent.putExtra("url", knowledges.get(position).url);
        intent.putExtra("titleVisible", true);
        intent.putExtra("title", knowledges.get(position).title);
        startActivity(intent);
    }

    @Override
    public void onLoad() {
        // Advancing before the request makes setKnowledgesData append the reply instead of
        // replacing the list.
        page++;
        requestKnowLedges();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the list; the role and tag filters stay as they
        // are.
        page = 1;
        requestKnowLedges();
    }
}
