/*
 * Shows the user's projects in a dialog list, narrows it by a typed keyword, and hands the tapped
 * project on. Projects come from a stored sign-in list or, when a firstType is passed, from a
 * network request. Either way setDatas fills the full list mData and its visible copy showData,
 * which backs the adapter. Each text change reschedules a delayed message on mHandler, which
 * rebuilds showData from mData. A tap either returns the project code and name to the caller or
 * opens the house selection screen, depending on the intent's "type" extra.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.norronex.activity.common.BaseDialogActivity;
import com.norronex.adapter.ProjectAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.retrofit.core.ApiService;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 选择项目
 */
public class ProjectSelectDialogActivity extends BaseDialogActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key; when true, an extra entry with a null project code is appended after the
     * loaded projects.
     */
    public static final String SHOW_OTHERS = "SHOW_OTHERS";
    private static final long SEARCH_DELAY = 500;
    private static final int WHAT_SEARCH = 0;

    private PinnedSectionListView mListView;
    private ProjectAdapter mAdapter;

    /**
     * mData holds every loaded project; showData holds the subset now shown and is the list the
     * adapter reads, so changes to it must be followed by notifyDataSetChanged.
     */
    private final List<SectionListItem<ProjectsResponse.Project>> mData = new CopyOnWriteArrayList<>();
    private final List<SectionListItem<ProjectsResponse.Project>> showData = new CopyOnWriteArrayList<>();

    //选到项目后是只是返回结果(value=0)还是跳转到选房间界面(value=1)
    private int mode = 0;
    private String mKeywords = "";
    private SharedPreferenceDao mDao;
    private boolean showOthers;
    private String firstType;
    private View layout_search_bar;

    @Override
    public CharSequence getDialogTitle() {
        return getString(R.string.select_project);
    }

    @Override
    public void initView(View parent) {
        firstType = getIntent().getStringExtra("firstType");
        showOthers = getIntent().getBooleanExtra(SHOW_OTHERS, false);
        mode = getIntent().getIntExtra("type", 0);
        layout_search_bar = findViewById(R.id.layout_search_bar);
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        EditText edit_search_input = (EditText) findViewById(R.id.edit_search_input);
        edit_search_input.addTextChangedListener(textWatcher);
        findViewById(R.id.img_clear_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_search_input.setText("");
            }
        });
        mDao = SharedPreferenceDao.getInstance(ProjectSelectDialogActivity.this.getApplicationContext());
        mAdapter = new ProjectAdapter(this, showData);
        mListView.setAdapter(mAdapter);
        // Runs last because setDatas and the notify call use layout_search_bar, mAdapter and the
        // intent extras set above.
        requestProjects();
    }

    protected void requestProjects() {
        // The stored sign-in list is used only when no firstType was passed; otherwise, or when
        // nothing is stored, the projects are requested with firstType.
        if (mDao.getSignInProjects() != null && TextUtils.isEmpty(firstType)) {
            setDatas(mDao.getSignInProjects().getProjects());
            mAdapter.notifyDataSetChanged();
        } else {
            ApiService api = HttpManager.get().getApi(ApiService.class);
            mRxManager.addSubscription(api.getMyProjects(firstType), new RxSubscriber<ProjectsResponse>(this) {
                @Override
                protected void onSuccess(ProjectsResponse response) {
                    if (response == null || response.getProjects() == null) {
                    } else {
                        // The list from getNoSelectionProjects fills the dialog; a null response
                        // or null project list leaves it unchanged, as does a failed request.
                        setDatas(response.getNoSelectionProjects());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public int getLoadType() {
                    return 0;
                }

                @Override
                protected void onFail(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Rebuilds both lists from the given list, which it also changes in place by appending and
     * removing items.
     */
    private void setDatas(List<SectionListItem<ProjectsResponse.Project>> projects) {
        mData.clear();
        showData.clear();
        if (showOthers) {
            // With showOthers, a type 1 header item and a type 0 entry whose null project_code
            // marks the other-projects choice are appended; the loop below drops the header again.
            SectionListItem<ProjectsResponse.Project> item = new SectionListItem<>(1, "");
            SectionListItem<ProjectsResponse.Project> otherProjects = new SectionListItem<>(0, "其他项目");
            otherProjects.data = new ProjectsResponse.Project();
            otherProjects.data.project_name = "其他项目";
            otherProjects.data.project_code = null;
            projects.add(item);
            projects.add(otherProjects);
        }
        // 去掉分组标题项
        for (int i = projects.size() - 1; i >= 0; i--) {
            if (projects.get(i).type == 1) {
                projects.remove(i);
            }
        }
        mData.addAll(projects);
        showData.addAll(mData);
        // Since every type 1 item was removed above, the search bar shows whenever at least one
        // project is left.
        if (!mData.isEmpty() && mData.get(0).type != 1) {
            layout_search_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Views tagged with a SectionViewHolder are section headers and are ignored; other
        // positions index showData, the list the adapter draws.
        Object tag = view.getTag();
        if (tag instanceof SectionViewHolder) {
        } else {
            ProjectsResponse.Project data = showData.get(position).data;
            // Both branches show the row's check mark and return the project; a null project_code
            // is the appended other-projects entry, returned with a null code.
            if (data.project_code == null) {
                ImageView view1 = (ImageView) view.findViewById(R.id.selection_iv);
                if (view1 != null) {
                    view1.setVisibility(View.VISIBLE);
                }
                returnResult(data);
            } else {
                ImageView viewById = (ImageView) view.findViewById(R.id.selection_iv);
                if (viewById != null) {
                    viewById.setVisibility(View.VISIBLE);
                }
                returnResult(data);
            }
        }
    }

    private void returnResult(ProjectsResponse.Project project) {
        // Modes 0 and 2 return code and name to the caller; mode 1 passes them to
        // SelectHouseActivity, and FLAG_ACTIVITY_FORWARD_RESULT sends whatever result that screen
        // sets back to this dialog's caller. Any other mode leaves the dialog open.
        if (mode == 0) {
            Intent intent = new Intent();
            intent.putExtra("code", project.project_code);
            intent.putExtra("name", project.project_name);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (mode == 1) {
            Intent intent = new Intent(this, SelectHouseActivity.class);
            intent.putExtra("projectCode", project.project_code);
            intent.putExtra("projectName", project.project_name);
            intent.putExtra("type", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } else if (mode == 2) {
            Intent intent = new Intent();
            intent.putExtra("code", project.project_code);
            intent.putExtra("name", project.project_name);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending filter message so it cannot run after the activity is destroyed.
        mHandler.removeMessages(WHAT_SEARCH);
    }

    @Override
    public int getChildViewID() {
        return R.layout.project_select_content;
    }

    @Override
    public boolean isShowSureTv() {
        return false;
    }

    /**
     * Bound to the main looper so the filter can touch the adapter and lists directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mAdapter != null) {
                mAdapter.setKeySearch(mKeywords);
                showData.clear();
                if (TextUtils.isEmpty(mKeywords)) {
                    showData.addAll(mData);
                } else {
                    for (SectionListItem<ProjectsResponse.Project> item : mData) {
                        // Matching is a case-sensitive substring test on project_name: keyword
                        // "Park" keeps "North Park" but not "park view"; items without a name
                        // never match a non-empty keyword.
                        if (item != null && item.data != null && !TextUtils.isEmpty(item.data.project_name) && item.data.project_name.contains(mKeywords)) {
                            showData.add(item);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                mKeywords = s.toString();
            } else {
                mKeywords = "";
            }
            // Each edit cancels the pending filter and schedules a new one 500 ms later, so typing
            // "abc" quickly filters once, for "abc", half a second after the last key.
            mHandler.removeMessages(WHAT_SEARCH);
            mHandler.sendEmptyMessageDelayed(WHAT_SEARCH, SEARCH_DELAY);
        }
    };
}
