/*
 * Lists the top-level service lines fetched from the server, and tapping one opens
 * SelectServiceLineChildActivity with the chosen ServiceLineResult. The search box runs a keyword
 * search on the keyboard's search action and swaps the plain list for a pinned-section list
 * grouped by parent organization. Clearing the text swaps the plain list back. Tapping a search
 * row opens SelectRolesActivity with that organization. Both next screens get the edit flag read
 * from the launching intent. On API 23 and up, the screen also asks for fine location through
 * Dexter, with a settings snackbar on denial and a dialog when a rationale is due.
 */
package com.norronex.activity.register.registernew;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.norronex.activity.register.SelectRolesActivity;
import com.norronex.adapter.SearchOrganizationAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.entity.register.Organization;
import com.norronex.entity.register.SearchResult;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一级菜单
 */
@Deprecated
public class SelectServiceLineFirstActivity extends BaseActivity {
    /**
     * Extra key under which a search-result organization is sent to SelectRolesActivity.
     */
    public static final String ORGANIZATION="ORGANIZATION";

    public static final String IS_SEARCH="IS_SEARCH";
    /**
     * Read from the launching intent's "MySkillActivity.IS_EDIT" extra, defaulting to false, and
     * forwarded unchanged to whichever screen is opened next.
     */
    private boolean isEdit;
    private EditText searchEt;
    private ListView listView;
    private PinnedSectionListView searchListView;

    private PermissionListener locationPermissionListener;

    /**
     * Display names for the plain list; the ArrayAdapter wraps this same list instance, so
     * changing it and calling notifyDataSetChanged refreshes the rows.
     */
    private List<String> datas=new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SearchOrganizationAdapter searchAdapter;
    /**
     * Extra key for the ServiceLineResult handed to the child screen; the object is cast to
     * Parcelable when it is put in the intent.
     */
    public static final String SERVICELINEDATA="SERVICELINEDATA";
    /**
     * Rows of the search list, with headers and items mixed in display order, so a click position
     * in searchListView indexes this list directly.
     */
    private List<SectionListItem<Organization.DataBean>> searchDatas=new ArrayList<>();
    /**
     * Filled only by getOrganizations.
     */
    private List<Organization.DataBean> organizations=new ArrayList<>();
    private List<SectionListItem<ServiceLineResult>> searchSeviceLineDatas=new ArrayList<>();

    /**
     * Full service-line objects behind the names in datas; row N of the plain list shows the name
     * of element N here.
     */
    private List<ServiceLineResult> servicelinesBeans=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_first_level_organization);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isEdit=getIntent().getBooleanExtra("MySkillActivity.IS_EDIT",false);
        searchEt=(EditText)findViewById(R.id.searchEt);
        listView=(ListView)findViewById(R.id.listview);
        adapter=new ArrayAdapter<String>(this,R.layout.adapter_item_organization,datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used as an index into servicelinesBeans, which lines up
                // because datas is built from that list in the same order.
                startActivity(new Intent(SelectServiceLineFirstActivity.this,SelectServiceLineChildActivity.class)
                        .putExtra(SERVICELINEDATA,(Parcelable) servicelinesBeans.get(position))
                        .putExtra("MySkillActivity.IS_EDIT",isEdit));
            }
        });

        searchListView=(PinnedSectionListView)findViewById(R.id.list);
        searchAdapter = new SearchOrganizationAdapter(this, searchDatas);
        searchListView.setAdapter(searchAdapter);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; returning false still lets the
                // default editor-action handling run.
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
                // Only fully empty text restores the plain list; editing to other text keeps the
                // old search results visible until the next search.
                if (s.length() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                }
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows carry a SectionViewHolder tag and have no organization set in
                // assembleSearchData, so clicks on them are ignored.
                if (view.getTag() instanceof SectionViewHolder) {
                    return;
                }
                Intent intent = new Intent(SelectServiceLineFirstActivity.this, SelectRolesActivity.class);
                intent.putExtra(ORGANIZATION, (Serializable) searchDatas.get(position).data);
                intent.putExtra("MySkillActivity.IS_EDIT",isEdit);
                startActivity(intent);
            }
        });
        // Touching the result list hides the keyboard; returning false lets the list still handle
        // scrolling and clicks.
        searchListView.setOnTouchListener((View v, MotionEvent event) -> {
                closeInputMethod();
                return false;
        });

        //获取业务线列表
        getServiceLineList();

        // Runtime permission requests exist only from Android 6.0 (API M) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationStatePermission();
        }
    }

    private void getServiceLineList() {
        String url = HttpApiConfig.getLibraHost() + "openapi/v1.2/organizations";
        HttpCall.getApiService().getServiceLineORGA(url,"","")
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<ServiceLineResult>>(this) {
                    @Override
                    public void onSuccess(List<ServiceLineResult> result) {
                        // The names are rebuilt from the whole of servicelinesBeans after the new
                        // results are appended to it, then the adapter is told to redraw.
                        datas.clear();
                        servicelinesBeans.addAll(result);
                        for (ServiceLineResult rBean : servicelinesBeans) {
                            datas.add(rBean.getName());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Deprecated
    private void getOrganizations() {
        HttpCall.getApiService().getOrganizations(null, null)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Organization>(this) {
                    @Override
                    public void onSuccess(Organization result) {
                        datas.clear();
                        organizations.addAll(result.getData());
                        for (Organization.DataBean rBean : organizations) {
                            datas.add(rBean.getName());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Deprecated
    private void searchOrganizations() {
        String keyword = searchEt.getText().toString();
        // The check counts characters: a one-character keyword shows a toast and sends no request,
        // while two characters are enough.
        if (keyword.length() < 2) {
            ToastUtil.toast("请输入2位以上中文");
            return;
        }
        HttpCall.getApiService().searchOrganizations(keyword)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<SearchResult>>(this) {
                    @Override
                    public void onSuccess(List<SearchResult> result) {
                        // The result list replaces the plain list only once results arrive, and
                        // each search replaces the previous rows.
                        listView.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                        searchDatas.clear();
                        searchDatas.addAll(assembleSearchData(result));
                        searchAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Flattens grouped results into one row list: a header row (type 1) with the parent's name,
     * followed by one item row (type 0) per child. For example, results with 2 and 3 children give
     * 7 rows, with headers at positions 0 and 3. Null or empty input gives an empty list.
     */
    private List<SectionListItem<Organization.DataBean>> assembleSearchData(List<SearchResult> originDatas) {
        List<SectionListItem<Organization.DataBean>> targetDatas = new ArrayList<>();
        if (originDatas != null && !originDatas.isEmpty()) {
            for (SearchResult oData : originDatas) {
                // 1 = section header, 0 = item
                targetDatas.add(new SectionListItem<Organization.DataBean>(1, oData.getParent().getName()));
                for (Organization.DataBean dData : oData.getChildren()) {
                    SectionListItem<Organization.DataBean> target = new SectionListItem<>(0, dData.getName());
                    target.data = dData;
                    // Sets the parent on the child object itself, so the organization sent to
                    // SelectRolesActivity carries its parent.
                    target.data.setParent(oData.getParent());
                    targetDatas.add(target);
                }
            }
        }
        return targetDatas;
    }

    private void checkLocationStatePermission() {
        // A new listener is built on every call, replacing the previous one.
        createLocationPermissionListeners();
        // Dexter handles one request at a time, so a call made while another is pending is
        // skipped.
        if (Dexter.isRequestOngoing()) { return; }
        Dexter.checkPermission(locationPermissionListener, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void createLocationPermissionListeners() {
        this.locationPermissionListener = new CompositePermissionListener(new PermissionListener() {
            @Override public void onPermissionGranted(PermissionGrantedResponse response) {    }
            @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                // The snackbar is anchored to the view with the rootView id from the io.rong.imkit
                // resources.
                Snackbar snackbar = Snackbar.make((ViewGroup) findViewById(io.rong.imkit.R.id.rootView), R.string.location_tips_select_community, Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.permission_tips_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this app's details page in system settings, where the user can
                        // grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                snackbar.show();
            }
            // When Dexter reports that a rationale should be shown, a dialog appears first.
            // Positive continues the pending request so the system prompt appears; negative
            // cancels it.
            @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                CommonDialog commonDialog = new CommonDialog(SelectServiceLineFirstActivity.this);
                commonDialog
                        .setTitle("获取定位失败")
                        .setImageResId(com.valletra.R.drawable.ic_launcher)
                        .setMessage("请授权助英台的文件存取和摄像头权限，以便正常使用助英台")
                        .setNegtive("拒绝")
                        .setPositive("授权")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                token.continuePermissionRequest();
                            }

                            @Override
                            public void onNegtiveClick() {
                                token.cancelPermissionRequest();
                            }
                        }).show();
            }
        });
    }
}
