/*
 * Finds the device's current city from a location fix, looks up organizations near it and lists
 * them by distance, so the user can pick one or search instead. Startup and pull-to-refresh share
 * one entry path: on Android 6.0 and later the fine-location permission is checked or requested
 * first, while older versions start locating directly. startLocationThenFetchNear keeps listening
 * for fixes until one carries a city. getNear then resolves that city to a code and refills the
 * shared datas list that the adapter renders. The isEdit flag read from the launching intent is
 * passed to every screen opened from here and decides how back navigation behaves.
 */
package com.norronex.activity.register;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseAMapActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.entity.register.CityResult;
import com.norronex.entity.register.NearOrganizationResult;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@Deprecated
public class NearOrganizationActivity extends BaseAMapActivity implements IActivityToolbar, EasyPermissions.PermissionCallbacks {

    /**
     * Request code that ties the location permission request to the callbacks below;
     * onPermissionsGranted and onPermissionsDenied do nothing for any other code.
     */
    private static final int RC_LOCATION = 1001;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.clickHereSearchTv)
    TextView clickHereSearchTv;
    /**
     * True only when the launching intent carries the MySkillActivity.IS_EDIT extra set to true;
     * it defaults to false, and RegisterIDActivity opens this screen without the extra.
     */
    private boolean isEdit;
    private NearOrganizationAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so getNear changes it in place instead of
     * replacing it, and the item click handler indexes it by adapter position.
     */
    private List<NearOrganizationResult> datas = new ArrayList<>();
    private BDLocation initedBdLocation;
    /**
     * Number of fixes received since the current locating round began; each round resets it to
     * zero.
     */
    private int locationCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is set and views are bound before super.onCreate, so the bound fields are
        // already populated when the base class's onCreate runs.
        setContentView(R.layout.act_near_project);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        isEdit = getIntent().getBooleanExtra("MySkillActivity.IS_EDIT", false);
        adapter = new NearOrganizationAdapter(datas);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(com.aldemex.baseui.R.color.divider_color).size(1).build());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the startup path, so refreshing without the permission asks for
                // it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkLocationStatePermissionNew();
                } else {
                    swipeLayout.setRefreshing(true);
                    startLocationThenFetchNear();
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(NearOrganizationActivity.this, SelectRolesActivity.class);
                // Passes the tapped organization and its breadcrumb trail on to role selection;
                // the position comes from the adapter, which renders datas in order.
                intent.putExtra("ORGANIZATION", datas.get(position).getBean());
                intent.putExtra("PRE_CRUMBS", datas.get(position).getCrumbs());
                intent.putExtra("MySkillActivity.IS_EDIT", isEdit);
                startActivity(intent);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationStatePermissionNew();
        } else {
            swipeLayout.setRefreshing(true);
            startLocationThenFetchNear();
        }
    }

    private void startLocationThenFetchNear() {
        // Resetting here gives each refresh its own allowance of fixes without a city before it
        // gives up.
        locationCount = 0;
        initLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                initedBdLocation = bdLocation;
                locationCount++;
                String city = bdLocation.getCity();
                LogUtil.d(TAG, "当前城市：" + bdLocation.getCity() + ",cityCode:" + bdLocation.getCityCode());
                // The first fix that carries a city pauses further updates and starts the lookup;
                // runOnUiThread keeps getNear and the view updates it leads to on the main thread,
                // whichever thread delivered the fix.
                if (!TextUtils.isEmpty(city)) {
                    pauseLocation();
                    runOnUiThread(() -> getNear(city, "" + bdLocation.getLatitude(), "" + bdLocation.getLongitude()));
                }
                // give up once several fixes in a row came back without a city
                if (locationCount > 2 && TextUtils.isEmpty(city)) {
                    // Worked case: the first and second fixes without a city leave locating
                    // running; the third (count 3 > 2) pauses it, shows a failure toast and stops
                    // the spinner.
                    pauseLocation();
                    Toast.makeText(NearOrganizationActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Chains two requests: it fetches the city list, matches the located city name to get its
     * code, then queries nearby organizations with that code and the fix's coordinates. Either
     * outcome of the chain stops the spinner.
     */
    private void getNear(String city, String latitude, String longitude) {
        HttpCall.getApiService().getCities().flatMap(new Function<HttpResponse<List<CityResult>>, ObservableSource<HttpResponse<List<NearOrganizationResult>>>>() {
            @Override
            public ObservableSource<HttpResponse<List<NearOrganizationResult>>> apply(HttpResponse<List<CityResult>> cityResultResponse) throws Exception {
                // Matching is exact string equality on the name, and the first match wins. With no
                // match, the raw city name is sent in place of a code, so an unmatched city still
                // leads to the nearby query.
                for (CityResult cityResult : cityResultResponse.getResult()) {
                    if (cityResult.getName().equals(city)) {
                        return HttpCall.getApiService().getNearOrganizations(cityResult.getCode(), latitude, longitude);
                    }
                }
                return HttpCall.getApiService().getNearOrganizations(city, latitude, longitude);
            }
        }).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<List<NearOrganizationResult>>(this, false) {
            @Override
            public void onSuccess(List<NearOrganizationResult> organizations) {
                swipeLayout.setRefreshing(false);
                // Clears and refills the shared list so the adapter, which holds the same list,
                // shows the new rows after notifyDataSetChanged.
                datas.clear();
                datas.addAll(organizations);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Keeps the base observer's failure handling and also ends the refresh indicator,
                // so the spinner does not stay on after an error.
                super.onFailure(code, msg);
                swipeLayout.setRefreshing(false);
            }
        });

    }


    @OnClick(R.id.clickHereSearchTv)
    public void onViewClicked() {
        startActivity(new Intent(this, SelectFirstLevelOrganizationActivity.class)
                .putExtra("MySkillActivity.IS_EDIT", isEdit));
    }

    @Override
    public void onBack(View view) {
        // In edit mode the screen simply closes. Otherwise a confirmation dialog offers a return
        // to the login screen, and the negative button leaves the user here.
        if (isEdit) {
            finish();
        } else {
            new CommonDialog(this)
                    .setTitle("返回登陆页")
                    .setMessage("你尚未提交岗位，确定返回登录页？")
                    .setNegtive("取消").setPositive("确定")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {

                            // Opens the login screen without finishing this one.
                            startActivity(new Intent(NearOrganizationActivity.this, OauthActivity.class));
                        }

                        @Override
                        public void onNegtiveClick() {
                        }
                    }).show();

        }
    }

    class NearOrganizationAdapter extends BaseQuickAdapter<NearOrganizationResult, BaseViewHolder> {

        NearOrganizationAdapter(List<NearOrganizationResult> data) {
            super(R.layout.adapter_item_near_organization, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NearOrganizationResult item) {
            String distanceStr = null;
            try {
                // Any failure here, including a null distance or a non-numeric string, is
                // swallowed and leaves distanceStr null, and that null is what reaches setText.
                int distance = Integer.parseInt(item.getDistance().split("\\.")[0]);
                if (distance > 1000) {
                    // Dividing a whole number by 1000 always gives a terminating decimal, so this
                    // unscaled divide cannot throw for a non-terminating quotient.
                    BigDecimal divide = BigDecimal.valueOf(distance).divide(new BigDecimal(1000));
                    distanceStr = divide.setScale(1, RoundingMode.HALF_UP).toString() + " 公里";
                } else {
                    distanceStr = distance + " 米";
                }
            } catch (Exception e) {
            }
            helper.setText(R.id.nameTv, item.getName())
                    .setText(R.id.distanceTv, distanceStr)
                    .setVisible(R.id.nearestTv, item == datas.get(0));
        }
    }

    /**
     * Starts locating at once when fine location is already granted. Otherwise it asks for the
     * permission, and the answer comes back through onRequestPermissionsResult and the
     * EasyPermissions callbacks.
     */
    private void checkLocationStatePermissionNew() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            swipeLayout.setRefreshing(true);
            startLocationThenFetchNear();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.location_permission_content_tips), RC_LOCATION, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_LOCATION) {
            swipeLayout.setRefreshing(true);
            startLocationThenFetchNear();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == RC_LOCATION) {
            // A permanent denial can no longer be prompted for, so the dialog offers the app's
            // system settings page or closes the screen. A plain denial only toasts and clears the
            // spinner, so a later refresh can ask again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new CommonDialog(mContext)
                        .setTitle("没有定位权限")
                        .setMessage("请授权助英台的文件存取和摄像头权限，以便正常使用助英台")
                        .setNegtive("退出").setPositive("去设置")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {

                                // Opens this package's details page in system settings, started
                                // with NEW_TASK as its own task.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegtiveClick() {
                                finish();
                            }
                        }).show();
            } else {
                ToastUtil.toastFail("无定位权限");
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied; without this call neither callback runs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
