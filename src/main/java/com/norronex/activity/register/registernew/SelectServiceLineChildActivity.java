/*
 * A list screen for choosing an organization one level at a time. It loads the child organizations
 * of a parent from the API, drops any whose code is in the excluded set, and shows their names. In
 * project mode it first waits for a location city (falling back to a city picker) and lets the
 * user narrow the list by typing. Tapping an item branches on the item's next value: open another
 * copy of this screen, return the choice at once, or open a role screen. Results from deeper
 * screens travel back up through setResult and finish, so every level relays the final choice.
 */
package com.norronex.activity.register.registernew;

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
import com.norronex.activity.register.SelectCityActivity;
import com.norronex.activity.register.SelectRoleTypeActivity;
import com.norronex.activity.register.SelectRolesActivity;
import com.norronex.entity.register.Organization;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@Deprecated
public class SelectServiceLineChildActivity extends BaseAMapActivity {
    /**
     * Intent extra keys shared with callers of this screen.
     */
    public static final String ORGANIZATION = "ORGANIZATION";
    public static final String IS_PROJECT = "isProject";
    public static final String IS_ONLY_SELECT_ORGANIZATION = "IS_ONLY_SELECT_ORGANIZATION";

    /**
     * Request codes that onActivityResult uses to decide whether to add the selection to a result
     * or relay it unchanged.
     */
    private static final int RESULT_FOR_JOB = 1000;
    private static final int RESULT_FOR_CITY = 1001;
    private static final int RESULT_FOR_ORGANIZATION = 1002;
    private ArrayAdapter<String> adapter;
    /**
     * Holds the names shown by the adapter, kept in the same order as shownOrganizations so a list
     * position maps straight to its organization.
     */
    private List<String> datas = new ArrayList<>();
    private List<Organization.DataBean> shownOrganizations = new ArrayList<>();
    /**
     * Full filtered list from the last load, used as the source each time the search text changes.
     */
    private List<Organization.DataBean> organizations = new ArrayList<>();
    /**
     * Organization codes to leave out of the list; null or empty means no filtering.
     */
    private HashSet<String> filterIds = new HashSet<>();
    /**
     * Breadcrumb path of names joined with " / ", extended as the user goes deeper.
     */
    private String crumbs;
    private boolean isProject;
    private boolean isEdit;
    private boolean onlySelectOrganization;
    private Organization.DataBean selectedOrganization;
    private String preCommunityId;
    private ServiceLineResult servicelinesBean;
    private EditText searchEt;
    private ListView listView;
    private TextView navTv;
    /**
     * Counts location callbacks so the lookup can give up after the third one without a city.
     */
    private int locationCount;
    private String cityName;
    private Organization.DataBean parentOrganization;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_organizations);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchEt = findViewById(R.id.searchEt);
        navTv = findViewById(R.id.navTv);
        listView = findViewById(R.id.listview);
        adapter = new ArrayAdapter<>(this, R.layout.adapter_item_organization, datas);
        listView.setAdapter(adapter);
        // Returns false so the list still scrolls and handles clicks while the keyboard is closed.
        listView.setOnTouchListener((view, motionEvent) -> {
            closeInputMethod();
            return false;
        });

        crumbs = getIntent().getStringExtra("PRE_CRUMBS");
        // May be null when the caller sends no set; filter treats that the same as an empty set.
        filterIds = (HashSet<String>) getIntent().getSerializableExtra("filterIds");
        preCommunityId = getIntent().getStringExtra("preCommunityId");
        onlySelectOrganization = getIntent().getBooleanExtra(IS_ONLY_SELECT_ORGANIZATION, false);


        isProject = getIntent().getBooleanExtra(IS_PROJECT, false);
        isEdit = getIntent().getBooleanExtra("MySkillActivity.IS_EDIT", false);

        servicelinesBean = getIntent().getParcelableExtra("SERVICELINEDATA");

        // This extra is required; the screen refuses to start without it.
        if (servicelinesBean == null) {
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
                    // Both lists are rebuilt together to keep their indexes aligned.
                    shownOrganizations.clear();
                    datas.clear();
                    if (editable.length() == 0) {
                        shownOrganizations.addAll(organizations);

                        for (Organization.DataBean item : shownOrganizations) {
                            datas.add(item.getName());
                        }
                    } else {
                        for (Organization.DataBean item : organizations) {
                            // A case-sensitive substring match, so typing "Park" keeps "North
                            // Park" but not "park".
                            if (item.getName().contains(editable)) {
                                shownOrganizations.add(item);
                                datas.add(item.getName());
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            navTv.setText("正在定位中，请稍后……");

            // The location callback is not assumed to run on the UI thread, so the load is posted
            // with runOnUiThread.
            initLocation(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    locationCount++;
                    cityName = bdLocation.getCity();
                    LogUtil.d(TAG, "当前城市：" + bdLocation.getCity()
                            + ",cityCode:" + bdLocation.getCityCode());
                    // The first callback that carries a city stops location updates and loads
                    // organizations for that city.
                    if (!TextUtils.isEmpty(cityName)) {
                        pauseLocation();
                        runOnUiThread(() -> getOrganizations());
                    }

                    // With locationCount above 2, i.e. on the third callback with no city yet,
                    // location stops and the user picks a city by hand.
                    if (locationCount > 2 && TextUtils.isEmpty(cityName)) {
                        pauseLocation();
                        Toast.makeText(SelectServiceLineChildActivity.this, getString(R.string.warn_gps_timeout), Toast.LENGTH_LONG).show();
                        onSearchCity(null);
                    }
                }
            });
        } else {
            // Outside project mode there is no search or city step, so the load starts at once
            // with cityName still null.
            searchEt.setVisibility(View.GONE);
            findViewById(R.id.location_city).setVisibility(View.GONE);
            getOrganizations();
        }

        // 各服务线
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Role screens keep this default code, so their result is enriched with the
                // selection before going back.
                int requestCode = RESULT_FOR_JOB;
                // The position indexes shownOrganizations, which matches the visible names because
                // both are filled together.
                selectedOrganization = shownOrganizations.get(position);
                // 20 and 25 both open another copy of this screen, 25 also in project mode; 40 and
                // 30 either return the choice directly when only an organization is wanted or open
                // a role screen; any other value shows a toast and opens nothing.
                switch (selectedOrganization.getNext()) {
                    case 20:
                        intent = new Intent(SelectServiceLineChildActivity.this, SelectServiceLineChildActivity.class);
                        intent.putExtra("ORGANIZATION", selectedOrganization);
                        intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                        intent.putExtra("PRE_CRUMBS", crumbs);
                        // A deeper copy of this screen already carries the final choice, so its
                        // result is only relayed.
                        requestCode = RESULT_FOR_ORGANIZATION;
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
                        } else {
                            intent = new Intent(SelectServiceLineChildActivity.this, SelectRolesActivity.class);
                            intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                            intent.putExtra("ORGANIZATION", selectedOrganization);
                            // The crumb gains the chosen name, e.g. "A" becomes "A / B"; for 20
                            // and 25 the child adds names itself when it loads.
                            intent.putExtra("PRE_CRUMBS", crumbs + " / " + selectedOrganization.getName());
                        }
                        break;
                    case 25:
                        intent = new Intent(SelectServiceLineChildActivity.this, SelectServiceLineChildActivity.class);
                        intent.putExtra("ORGANIZATION", selectedOrganization);
                        intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                        intent.putExtra(IS_PROJECT, true);
                        intent.putExtra("PRE_CRUMBS", crumbs);
                        requestCode = RESULT_FOR_ORGANIZATION;
                        break;
                    case 30:
                        if (onlySelectOrganization) {
                            Intent data = new Intent();
                            data.putExtra("community_name", selectedOrganization.getName());
                            data.putExtra("community_id", selectedOrganization.getCode());
                            data.putExtra("selectedOrganization", selectedOrganization);
                            data.putExtra("preCommunityId", preCommunityId);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            intent = new Intent(SelectServiceLineChildActivity.this, SelectRoleTypeActivity.class);
                            intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                            intent.putExtra("ORGANIZATION", selectedOrganization);
                        }
                        break;
                    default:
                        ToastUtil.toast("用户状态有误");
                }

                // Stays null when the choice was returned directly or the next value was unknown.
                if (intent != null) {
                    startActivityForResult(intent, requestCode);
                }
            }
        });

    }

    private void getServiceLineORGA() {
        String proUrl = HttpApiConfig.getLibraHost() + "openapi/v1.2/organizations";
        HttpCall.getApiService().getServiceLineORGA(proUrl, "", "")
                .compose(RxObservableUtils.applySchedulers2()).
                subscribe(new BaseObserver<List<ServiceLineResult>>(this) {

                    @Override
                    public void onSuccess(List<ServiceLineResult> serviceLineResult) {

                    }
                });

    }

    /**
     * Fetches the children of parentOrganization's level code in the current city, replaces all
     * three lists on success, shows the parent's name and appends it to crumbs; it runs again
     * after each city change.
     */
    private void getOrganizations() {
        HttpCall.getApiService().getOrganizations(parentOrganization.getLevelCode(), cityName)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Organization>(this) {
                    @Override
                    public void onSuccess(Organization organization) {
                        shownOrganizations.clear();
                        organizations.clear();
                        datas.clear();

                        // filter is called for each list, and addAll fills each field list
                        // separately, so clearing shownOrganizations during a search leaves
                        // organizations intact.
                        shownOrganizations.addAll(filter(organization));
                        organizations.addAll(filter(organization));


                        for (Organization.DataBean item : shownOrganizations) {
                            datas.add(item.getName());
                        }
                        adapter.notifyDataSetChanged();

                        navTv.setText(organization.getParent().getName());

                        // For example null becomes "Parent" and "A" becomes "A / Parent".
                        crumbs = crumbs == null ? organization.getParent().getName() : (crumbs + " / " + organization.getParent().getName());
                    }
                });
    }

    /**
     * Returns the server list as it is when there is nothing to exclude; otherwise it keeps only
     * items whose code is absent from filterIds, e.g. excluding {"c1"} from c1, c2 leaves c2.
     */
    private List<Organization.DataBean> filter(Organization organization) {
        if (filterIds == null || filterIds.isEmpty()) {
            return organization.getData();
        }
        List<Organization.DataBean> result = new ArrayList<>();
        for (Organization.DataBean item : organization.getData()) {
            if (!filterIds.contains(item.getCode())) {
                result.add(item);
            }
        }
        return result;
    }


    /**
     * Takes a View so a layout click can call it; it is also called with null when location fails,
     * and passes the current city, which may be null.
     */
    public void onSearchCity(View view) {
        Intent intent = new Intent(this, SelectCityActivity.class);
        intent.putExtra("city_name", cityName);
        startActivityForResult(intent, RESULT_FOR_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the user stays on this level.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_FOR_CITY) {
                // Reloads the list for the city the user picked.
                cityName = data.getStringExtra("city_name");
                getOrganizations();
            } else if (requestCode == RESULT_FOR_JOB) {
                // The role screen's result gets the chosen organization, its parent and the
                // project flag added before being passed up.
                data.putExtra("community_name", selectedOrganization.getName());
                data.putExtra("community_id", selectedOrganization.getCode());
                data.putExtra("parentOrganization", parentOrganization);
                data.putExtra("isProject", isProject);
                data.putExtra("selectedOrganization", selectedOrganization);
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == RESULT_FOR_ORGANIZATION) {
                // Relaying unchanged lets the final selection bubble up through every nested level
                // to the first caller.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

}
