/*
 * Offers two ways to pick an organization: a plain list of top-level organizations loaded at
 * start, and a keyword search whose results are grouped under their parents in a pinned-section
 * list. Only one of the two lists is visible at a time: a successful search shows the search list,
 * and clearing the search box shows the plain list again. Tapping a top-level item opens
 * SelectOrganizationActivity for it. Tapping a search result goes straight to SelectRolesActivity
 * with a parent/child breadcrumb. On Android M and later the screen also checks location
 * permission with Dexter and shows a snackbar or a dialog when it is refused.
 */
package com.norronex.activity.register;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.SearchOrganizationAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.entity.register.Organization;
import com.norronex.entity.register.SearchResult;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectFirstLevelOrganizationActivity extends BaseActivity {

    /**
     * ORGANIZATION holds the same string that SelectBu1OrganizationActivity reads for its
     * organization extra.
     */
    public static final String ORGANIZATION = "ORGANIZATION";
    public static final String IS_SEARCH = "IS_SEARCH";
    public static final String SELECTED_ORGANIZATION = "selectedOrganization";
    private ArrayAdapter<String> adapter;
    /**
     * organizations and datas are parallel lists: datas holds the display names for the
     * ArrayAdapter, and index i of each refers to the same organization, which the item click
     * relies on.
     */
    private List<Organization.DataBean> organizations = new ArrayList<>();
    private List<String> datas = new ArrayList<>();

    /**
     * Flattened search rows, headers and items together, in display order; shared with
     * searchAdapter by reference.
     */
    private List<SectionListItem<Organization.DataBean>> searchDatas = new ArrayList<>();
    private ListView listView;
    private EditText searchEt;
    private SearchOrganizationAdapter searchAdapter;
    private PinnedSectionListView searchListView;
    private boolean isEdit;
    private PermissionListener locationPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_first_level_organization);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The edit flag is only forwarded to the next screen.
        isEdit = getIntent().getBooleanExtra("MySkillActivity.IS_EDIT", false);
        searchEt = (EditText) findViewById(R.id.searchEt);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<String>(this, R.layout.adapter_item_organization, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(SelectFirstLevelOrganizationActivity.this, SelectOrganizationActivity.class)
                        .putExtra(ORGANIZATION, organizations.get(i))
                        .putExtra("MySkillActivity.IS_EDIT", isEdit));
            }
        });

        searchListView = (PinnedSectionListView) findViewById(R.id.list);
        searchAdapter = new SearchOrganizationAdapter(this, searchDatas);
        searchListView.setAdapter(searchAdapter);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // event to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchOrganizations();
                    closeInputMethod();
                }
                return false;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box swaps back to the plain list; typing alone never starts a
                // search.
                if (s.length() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                }
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Section header rows carry a SectionViewHolder tag and cannot be selected, so
                // taps on them are ignored.
                if (view.getTag() instanceof SectionViewHolder) {
                    return;
                }
                Intent intent = new Intent(SelectFirstLevelOrganizationActivity.this, SelectRolesActivity.class);
                intent.putExtra(ORGANIZATION, searchDatas.get(i).data);
                intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                // The breadcrumb is built from the parent that assembleSearchData stored on the
                // item; for example, parent "Group" and child "Team" give "Group/Team".
                intent.putExtra(SelectBu1OrganizationActivity.PRE_CRUMBS,
                        searchDatas.get(i).data.getParent().getName() + "/" + searchDatas.get(i).data.getName());
                startActivity(intent);
            }
        });


        // Returning false lets the list keep handling the touch for scrolling and clicks after the
        // keyboard is closed.
        searchListView.setOnTouchListener((view, event) -> {
            closeInputMethod();
            return false;
        });

        getOrganizations();

        // Runtime permissions exist only from Android M on, so older versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationStatePermission();
        }

    }

    @Deprecated
    private void getOrganizations() {
        HttpCall.getApiService().getOrganizations(null,null)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Organization>(this) {
                    @Override
                    public void onSuccess(Organization organization) {
                        // Names are rebuilt from the whole organizations list each time, so both
                        // lists keep the same order.
                        datas.clear();
                        organizations.addAll(organization.getData());
                        for (Organization.DataBean dataBean : organizations) {
                            datas.add(dataBean.getName());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 搜索组织，如果组织长度小于两个字，不发起搜索
     */
    private void searchOrganizations() {
        String keywords = searchEt.getText().toString();
        // Keywords shorter than two characters are rejected with a toast and no request is sent;
        // "a" is refused and "ab" is searched.
        if (keywords.length() < 2) {
            ToastUtil.toast("请输入2位以上中文");
            return;
        }
        HttpCall.getApiService().searchOrganizations(keywords)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<SearchResult>>(this) {
                    @Override
                    public void onSuccess(List<SearchResult> searchResults) {
                        // Visibility is switched only on success, so a failed search leaves the
                        // current list showing.
                        listView.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                        searchDatas.clear();
                        searchDatas.addAll(assembleSearchData(searchResults));
                        searchAdapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Flattens each result into one header row with the parent's name followed by one item row per
     * child; two results with two and three children give seven rows. A null or empty input gives
     * an empty list.
     */
    private List<SectionListItem<Organization.DataBean>> assembleSearchData(List<SearchResult> searchResults) {
        List<SectionListItem<Organization.DataBean>> list = new ArrayList<>();
        if (searchResults == null || searchResults.isEmpty()) {
            return list;
        }
        for (SearchResult searchResult : searchResults) {
            // type 1 is a section header, type 0 a selectable item
            list.add(new SectionListItem<Organization.DataBean>(1, searchResult.getParent().getName()));
            List<Organization.DataBean> subList = searchResult.getChildren();
            for (Organization.DataBean dataBean : subList) {
                SectionListItem<Organization.DataBean> sectionListItem = new SectionListItem<>(0, dataBean.getName());
                sectionListItem.data = dataBean;
                // Each child object is given the result's parent, so the click handler can build
                // the breadcrumb without looking the parent up again.
                sectionListItem.data.setParent(searchResult.getParent());
                list.add(sectionListItem);
            }
        }
        return list;
    }

    private void checkLocationStatePermission() {
        createLocationPermissionListeners();
        // Dexter refuses a second request while one is in progress, so the check is skipped in
        // that case; the listener is still recreated on every call.
        if (Dexter.isRequestOngoing()) {
            return;
        }
        Dexter.checkPermission(locationPermissionListener, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Define the Dexter permission listener, which handles permission states
     */
    private void createLocationPermissionListeners() {
        // The granted branch does nothing; only the refusal and rationale cases show any UI.
        locationPermissionListener =
                new CompositePermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Snackbar.make(findViewById(io.rong.imkit.R.id.rootView), R.string.location_tips_select_community, Snackbar.LENGTH_LONG)
                                .setAction(R.string.permission_tips_setting, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens this app's system settings page through a package:
                                        // URI so the user can grant the permission manually;
                                        // NEW_TASK starts it in its own task.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + getPackageName()));
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                        new CommonDialog(SelectFirstLevelOrganizationActivity.this)
                                .setTitle("获取定位失败")
                                .setImageResId(com.valletra.R.drawable.ic_launcher)
                                .setMessage("请授权助英台的文件存取和摄像头权限，以便正常使用助英台")
                                .setNegtive("取消")
                                .setPositive("授权")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        // The token must be either continued or cancelled so
                                        // Dexter can finish the pending request: the positive
                                        // button lets the system prompt go ahead, and the negative
                                        // button ends the request.
                                        token.continuePermissionRequest();
                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        token.cancelPermissionRequest();
                                    }
                                })
                                .show();
                    }
                });
    }

}
