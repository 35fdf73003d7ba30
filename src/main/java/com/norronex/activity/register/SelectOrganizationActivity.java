/*
 * Lets the user walk an organization tree one level per screen, pick a node and return it to the
 * caller through activity results. Each instance fetches the children of the ORGANIZATION extra,
 * drops any whose code is in filterIds and lists their names. In project mode it first waits for a
 * device city or a picked city, sends that city with the request and enables name search. Tapping
 * an item opens a deeper instance of this screen or a role screen, or returns at once, depending
 * on its next value. Results from deeper screens bubble back up as each instance finishes.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.norronex.activity.BaseAMapActivity;
import com.norronex.entity.register.Organization;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Marked deprecated, yet its own item-click handler still launches it for deeper levels.
 */
@Deprecated
public class SelectOrganizationActivity extends BaseAMapActivity {

    /**
     * Extra key; true turns on the location step, sending the city with the request, and the
     * search box.
     */
    public static final String IS_PROJECT = "isProject";
    /**
     * Extra key for the parent node whose children are listed; also used to hand the tapped node
     * to a child screen.
     */
    public static final String ORGANIZATION = "ORGANIZATION";
    /**
     * Extra key; when true, tapping an item whose next value is 30 or 40 returns it to the caller
     * instead of opening a role screen.
     */
    public static final String IS_ONLY_SELECT_ORGANIZATION = "IS_ONLY_SELECT_ORGANIZATION";
    /**
     * Request codes told apart in onActivityResult; the job code covers both the role-type screen
     * and the roles screen.
     */
    private static final int RESULT_FOR_JOB = 1000;
    private static final int RESULT_FOR_CITY = 1001;
    private static final int RESULT_FOR_ORGANIZATION = 1002;
    /**
     * Item tapped last; read again in onActivityResult when a role screen returns.
     */
    private Organization.DataBean selectedOrganization;
    /**
     * Names shown by the adapter; index i names shownOrganizations[i], so both lists are rebuilt
     * together.
     */
    private List<String> datas = new ArrayList<>();
    private List<Organization.DataBean> shownOrganizations = new ArrayList<>();
    /**
     * Filtered server result for this level; the search box filters from this list, not from the
     * shown one.
     */
    private List<Organization.DataBean> organizations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView navTv;

    private boolean isProject;
    private String preCommunityId;
    private boolean isEdit;
    /**
     * Breadcrumb text from the caller; each successful load appends the parent's name, e.g. null
     * becomes "A", and "A" becomes "A / B".
     */
    private String crumbs;
    private boolean onlySelectOrganization;
    private Organization.DataBean parentOrganization;
    private EditText searchEt;
    private String cityName;
    /**
     * Counts location callbacks so the wait for a city can stop after the third empty one.
     */
    private int locationCount;
    /**
     * Codes to hide; reassigned in onCreate from the intent, so it becomes null when that extra is
     * absent.
     */
    private HashSet<String> filterIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_organizations);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchEt = (EditText) findViewById(R.id.searchEt);
        navTv = (TextView) findViewById(R.id.navTv);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<String>(this, R.layout.adapter_item_organization, datas);
        listView.setAdapter(adapter);
        listView.setOnTouchListener((view, motionEvent) -> {
            closeInputMethod();
            return false;
        });

        crumbs = getIntent().getStringExtra("PRE_CRUMBS");
        filterIds = ((HashSet<String>) getIntent().getSerializableExtra("filterIds"));
        preCommunityId = getIntent().getStringExtra("preCommunityId");
        onlySelectOrganization = getIntent().getBooleanExtra(IS_ONLY_SELECT_ORGANIZATION, false);
        isProject = getIntent().getBooleanExtra(IS_PROJECT, false);
        isEdit = getIntent().getBooleanExtra("MySkillActivity.IS_EDIT", false);
        parentOrganization = (Organization.DataBean) getIntent().getSerializableExtra(ORGANIZATION);
        // Every request reads the parent's level code, so a missing extra fails here rather than
        // on the first load.
        if (parentOrganization == null) {
            throw new IllegalArgumentException("传入的parentOrganization不能为空！");
        }

        if (isProject) {
            searchEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Rebuilds both parallel lists from the full set. Empty text restores
                    // everything; otherwise it keeps names containing the text as a case-sensitive
                    // substring, e.g. "No" matches "North" but not "north".
                    shownOrganizations.clear();
                    datas.clear();
                    if (editable.length() == 0) {
                        shownOrganizations.addAll(organizations);
                        for (Organization.DataBean org : shownOrganizations) {
                            datas.add(org.getName());
                        }
                    } else {
                        for (Organization.DataBean org : organizations) {
                            if (org.getName().contains(editable)) {
                                shownOrganizations.add(org);
                                datas.add(org.getName());
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            navTv.setText("正在定位中，请稍后……");
            initLocation(new BDAbstractLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location) {
                    // A non-empty city pauses location and loads the list with that city.
                    // Callbacks 1 and 2 without a city do nothing; the third pauses location,
                    // shows a warning and opens the city picker, whose result reloads the list in
                    // onActivityResult.
                    locationCount += 1;
                    cityName = location.getCity();
                    LogUtil.d(TAG, "当前城市：" + location.getCity() + ",cityCode:" + location.getCityCode());
                    if (!TextUtils.isEmpty(cityName)) {
                        pauseLocation();
                        runOnUiThread(() -> getOrganizations());
                    }
                    if (locationCount > 2 && TextUtils.isEmpty(cityName)) {
                        pauseLocation();
                        Toast.makeText(SelectOrganizationActivity.this, getString(R.string.warn_gps_timeout), Toast.LENGTH_LONG).show();
                        onSearchCity(null);
                    }
                }
            });
        } else {
            // Outside project mode no city is looked up, so the request goes out with cityName
            // still null, and the search box and city view are hidden.
            searchEt.setVisibility(View.GONE);
            findViewById(R.id.location_city).setVisibility(View.GONE);
            getOrganizations();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the shown, possibly filtered list, not the full one.
                selectedOrganization = shownOrganizations.get(position);
                Intent intent = null;
                int requestCode = 0;
                // 20 and 25 both open this screen again for the tapped node, and 25 also turns
                // project mode on there. 30 and 40 lead to role screens or, in select-only mode,
                // return the node directly. Any other value only shows a toast.
                switch (selectedOrganization.getNext()) {
                    case 20:// 选下级
                        intent = new Intent(SelectOrganizationActivity.this, SelectOrganizationActivity.class);
                        intent.putExtra(ORGANIZATION, selectedOrganization);
                        intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                        intent.putExtra("PRE_CRUMBS", crumbs);
                        requestCode = RESULT_FOR_ORGANIZATION;
                        break;
                    case 25:// 选下级
                        intent = new Intent(SelectOrganizationActivity.this, SelectOrganizationActivity.class);
                        intent.putExtra(ORGANIZATION, selectedOrganization);
                        intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                        intent.putExtra(IS_PROJECT, true);
                        intent.putExtra("PRE_CRUMBS", crumbs);
                        requestCode = RESULT_FOR_ORGANIZATION;
                        break;
                    case 30:// 选岗位
                        if (onlySelectOrganization) {
                            // Returns the tapped node and echoes the caller's preCommunityId back,
                            // with no role step.
                            Intent data = new Intent();
                            data.putExtra("community_name", selectedOrganization.getName());
                            data.putExtra("community_id", selectedOrganization.getCode());
                            data.putExtra("selectedOrganization", selectedOrganization);
                            data.putExtra("preCommunityId", preCommunityId);
                            setResult(RESULT_OK, data);
                            finish();
                            return;
                        }
                        // Role-type screen; its result comes back under RESULT_FOR_JOB and gets
                        // the organization fields added in onActivityResult.
                        intent = new Intent(SelectOrganizationActivity.this, SelectRoleTypeActivity.class);
                        intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                        intent.putExtra(ORGANIZATION, selectedOrganization);
                        requestCode = RESULT_FOR_JOB;
                        break;
                    case 40:
                        if (onlySelectOrganization) {
                            Intent data = new Intent();
                            data.putExtra("community_name", selectedOrganization.getName());
                            data.putExtra("community_id", selectedOrganization.getCode());
                            data.putExtra("selectedOrganization", selectedOrganization);
                            data.putExtra("preCommunityId", preCommunityId);
                            setResult(RESULT_OK, data);
                            finish();
                            return;
                        }

                        intent = new Intent(SelectOrganizationActivity.this, SelectRolesActivity.class);
                        intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                        intent.putExtra(ORGANIZATION, selectedOrganization);
                        // Unlike case 30, the roles screen gets the breadcrumb extended with the
                        // tapped name.
                        intent.putExtra("PRE_CRUMBS", crumbs + " / " + selectedOrganization.getName());
                        requestCode = RESULT_FOR_JOB;
                        break;
                    default:
                        ToastUtil.toast("用户状态有误");
                        break;
                }
                // Intent stays null only in the default case.
                if (intent != null) {
                    startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    /**
     * Sends the parent's level code and the current city, which is null outside project mode. On
     * success it replaces the shown and full lists with filtered data, shows the parent's name as
     * the title and appends that name to crumbs.
     */
    private void getOrganizations() {
        HttpCall.getApiService().getOrganizations(parentOrganization.getLevelCode(), cityName)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Organization>(this) {

                    @Override
                    public void onSuccess(Organization result) {
                        shownOrganizations.clear();
                        organizations.clear();
                        datas.clear();
                        // filter runs once per list. When filterIds is non-empty each list gets
                        // its own new copy; otherwise both are filled from the server's data list.
                        shownOrganizations.addAll(filter(result));
                        organizations.addAll(filter(result));
                        for (Organization.DataBean org : shownOrganizations) {
                            datas.add(org.getName());
                        }
                        adapter.notifyDataSetChanged();
                        navTv.setText(result.getParent().getName());
                        crumbs = crumbs == null ? result.getParent().getName() : (crumbs + " / " + result.getParent().getName());
                    }
                });
    }

    /**
     * Returns the server list unchanged when there is nothing to hide. Otherwise it builds a new
     * list without nodes whose code is in filterIds, e.g. codes A1 and B2 with filterIds {A1} give
     * [B2].
     */
    private List<Organization.DataBean> filter(Organization organization) {
        if (filterIds == null || filterIds.isEmpty()) {
            return organization.getData();
        }
        List<Organization.DataBean> datas = new ArrayList<>();
        List<Organization.DataBean> raw = organization.getData();
        for (Organization.DataBean org : raw) {
            if (!filterIds.contains(org.getCode())) {
                datas.add(org);
            }
        }
        return datas;
    }

    /**
     * Opens the city picker with the current city, which may be null; the view argument is not
     * used, and the location timeout passes null.
     */
    public void onSearchCity(View view) {
        Intent intent = new Intent(this, SelectCityActivity.class);
        intent.putExtra("city_name", cityName);
        startActivityForResult(intent, RESULT_FOR_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored, leaving this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_FOR_CITY) {
                // A picked city replaces the located one and reloads this level.
                cityName = data.getStringExtra("city_name");
                getOrganizations();
            } else if (requestCode == RESULT_FOR_JOB) {
                // Adds the chosen node, this level's parent and the project flag to the role
                // screen's result before handing it on.
                data.putExtra("community_name", selectedOrganization.getName());
                data.putExtra("community_id", selectedOrganization.getCode());
                data.putExtra("parentOrganization", parentOrganization);
                data.putExtra(IS_PROJECT, isProject);
                data.putExtra("selectedOrganization", selectedOrganization);
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == RESULT_FOR_ORGANIZATION) {
                // A deeper instance has already built the result, so it is forwarded unchanged;
                // each level finishes in turn until the first caller receives it.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

}
