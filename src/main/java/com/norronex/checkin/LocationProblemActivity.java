/*
 * Works out why location check-in might fail. It then shows either a success tip or a list of
 * problems with what to do about each. isNetConnected collects the location-provider, Wi-Fi,
 * network and office-Wi-Fi state into boolean fields, and then showMessage chooses which views are
 * visible. isNetConnected runs on every resume and on every fix from the Baidu LocationClient, and
 * each fix first sets the GPS flag from the reported accuracy radius. Office Wi-Fi is recognised
 * by matching the current BSSID against Wi-Fi lists stored as JSON on the project locations, which
 * are loaded from the local database in onCreate.
 */
package com.norronex.checkin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class LocationProblemActivity extends BaseActivity {
    private Toolbar toolbar;
    private String TAG = CheckInNewActivity.class.getSimpleName();
    private LocationClient mLocClient;
    private MyLocationListener myListener = new MyLocationListener();
    private double mCurrentLat = 0f;
    private double mCurrentLon = 0f;
    /**
     * The accuracy radius from the latest fix. It decides isGPSSignalOK.
     */
    private float mRadius = 0f;

    /**
     * Filled once in onCreate. Only isConnectOfficeWifi reads it.
     */
    private List<ProjectLocation> projectLocationList = new ArrayList<>();

    RelativeLayout successTipsLayout;
    RelativeLayout problemListLayout;

    TextViewDrawable mobile_net_not_ok;
    TextViewDrawable  wifi_not_ok;
    TextViewDrawable  GPS_not_ok;

    TextViewDrawable  can_check_in_tips;

    TextViewDrawable mobile_net_not_ok_should;
    TextViewDrawable wifi_not_ok_should;
    TextViewDrawable GPS_not_ok_should;

    TextViewDrawable high_location_mode;
    TextViewDrawable high_location_mode_not_ok_should;


    /**
     * The BSSID last read. Both isConnectOfficeWifi and the location listener write it.
     */
    private String bssid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_problem);
        DaoSession session = AppInstance.getInstance().getDaoSession();
        // Loaded before viewsInit and before the first onResume, so the office Wi-Fi check already
        // has data on its first run.
        projectLocationList.addAll(session.getProjectLocationDao().loadAll());
        viewsInit();
    }

    /**
     * These starting values apply until the first isNetConnected call, which happens in onResume.
     * Wi-Fi starts as off, and the other checks start as passing.
     */
    boolean isMobNetEnable = true;
    boolean isWifiEnable = false;
    boolean isOfficeWifiConnected = false;
    boolean isGPSSignalOK = true;
    boolean isHighLocationModeOK = true;

    /**
     * Cleared the first time the problem list is drawn. Until then, a bad GPS flag does not reveal
     * the GPS rows.
     */
    boolean isFirstShow = true;

    private void showMessage(){
        // A connection to office Wi-Fi overrides every other check and always shows the success
        // tip.
        if(isOfficeWifiConnected){
            successTipsLayout.setVisibility(View.VISIBLE);
            problemListLayout.setVisibility(View.GONE);
            can_check_in_tips.setText("已连接到办公Wi-Fi！可继续打卡");
        }else {
            // All four flags must be true to show the general success tip. Any false flag switches
            // to the problem list.
            if (isMobNetEnable && isWifiEnable && isGPSSignalOK && isHighLocationModeOK) {
                successTipsLayout.setVisibility(View.VISIBLE);
                problemListLayout.setVisibility(View.GONE);
                can_check_in_tips.setText("当前信号良好！可继续打卡");
            }else {
                successTipsLayout.setVisibility(View.GONE);
                problemListLayout.setVisibility(View.VISIBLE);

                if(!isMobNetEnable){
                    mobile_net_not_ok.setVisibility(View.VISIBLE);
                    mobile_net_not_ok_should.setVisibility(View.VISIBLE);
                }else {
                    mobile_net_not_ok.setVisibility(View.GONE);
                    mobile_net_not_ok_should.setVisibility(View.GONE);
                }

                if(!isWifiEnable){
                    wifi_not_ok.setVisibility(View.VISIBLE);
                    wifi_not_ok_should.setVisibility(View.VISIBLE);
                }else {
                    wifi_not_ok.setVisibility(View.GONE);
                    wifi_not_ok_should.setVisibility(View.GONE);
                }

                // On the first display with a bad GPS flag, the GPS rows are neither shown nor
                // hidden, so they keep the visibility set in the layout.
                if(!isGPSSignalOK){
                    if(!isFirstShow) {
                        GPS_not_ok.setVisibility(View.VISIBLE);
                        GPS_not_ok_should.setVisibility(View.VISIBLE);
                    }
                }else {
                    GPS_not_ok.setVisibility(View.GONE);
                    GPS_not_ok_should.setVisibility(View.GONE);
                }

                if(!isHighLocationModeOK){
                    high_location_mode.setVisibility(View.VISIBLE);
                    high_location_mode_not_ok_should.setVisibility(View.VISIBLE);
                }else {
                    high_location_mode.setVisibility(View.GONE);
                    high_location_mode_not_ok_should.setVisibility(View.GONE);
                }

                // Only reached on the problem-list path, so the success paths never clear the
                // flag.
                isFirstShow = false;
            }
        }
    }

    //判断是否连接办公wifi
    private boolean isConnectOfficeWifi(){
        WifiManager wifi_service = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo= wifi_service.getConnectionInfo();
        // The BSSID can be empty when no access point is connected, and TextUtils.isEmpty below
        // also covers null.
        bssid = wifiinfo.getBSSID();
        //空值检查
        if (!TextUtils.isEmpty(bssid)
                && null != projectLocationList
                && projectLocationList.size() > 0
                ) {
            for (ProjectLocation projectLocation : projectLocationList) {
                // Each location's JSON is parsed again on every call. A null or empty string gives
                // no list, and that location is skipped.
                List<ProjectLocation.WifiBean> wifiBeanList = new Gson().fromJson(projectLocation.getWifiJsonStr(),
                        new TypeToken<List<ProjectLocation.WifiBean>>() {
                        }.getType());
                if (null != wifiBeanList && wifiBeanList.size() > 0) {
                    for (ProjectLocation.WifiBean wifiBean : wifiBeanList) {
                        // The first exact, case-sensitive BSSID match across all locations returns
                        // true.
                        if (!TextUtils.isEmpty(bssid) && bssid.equals(wifiBean.getBssid())) {
                            LogUtil.e(TAG,bssid+"---"+wifiBean.getBssid()+"   "+bssid.equals(wifiBean.getBssid()));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks every state each time the screen becomes visible, for example after the user
        // comes back from system settings.
        isNetConnected();
        if (mLocClient != null) {
            // The client is created in onCreate, so this call also starts the periodic location
            // requests the first time the screen is shown.
            mLocClient.restart();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    public void checkLocationService(){
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers must be on to count as high-accuracy mode.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            isHighLocationModeOK = true;
        }else {
            // Below API 17 the flag is left untouched. It therefore keeps its previous value,
            // which starts as true.
            if(Build.VERSION.SDK_INT >= 17) {
                isHighLocationModeOK = false;
            }
        }

    }

    private void viewsInit() {
        // This link and the one below open the same knowledge page.
        findViewById(R.id.why_location_work_stupid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationProblemActivity.this, LocationKnowledgeActivity.class);
                LocationProblemActivity.this.startActivity(intent);
            }
        });

        findViewById(R.id.why_location_work_stupid_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationProblemActivity.this, LocationKnowledgeActivity.class);
                LocationProblemActivity.this.startActivity(intent);
            }
        });

        TextView feedBackTextView = (TextView)findViewById(R.id.feedback);

        String tips = "若还有定位问题，请将问题截图 反馈 给技术人员";
        String spanText = "反馈";
        // The coloured span covers just the "反馈" word. tips must keep containing spanText, or
        // indexOf returns -1 and the span range becomes invalid.
        int startSpan = tips.indexOf(spanText);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(tips);
        //设置前景色（也就是字体颜色）
        ForegroundColorSpan yellowSpan  = new ForegroundColorSpan(Color.parseColor("#4DB87F"));
        ssbuilder.setSpan(yellowSpan,startSpan,startSpan+spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        feedBackTextView.setText(ssbuilder);

        feedBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationProblemActivity.this, CheckInFeedbackActivity.class);
                // Opens the feedback screen with the first problem type already selected.
                intent.putExtra("SELECTED_PROBLEM_TYPE", CheckInFeedbackActivity.PROBLEM_TYPES[0]);
                LocationProblemActivity.this.startActivity(intent);
            }
        });

        successTipsLayout = (RelativeLayout)findViewById(R.id.success_tips);
        problemListLayout= (RelativeLayout)findViewById(R.id.problem_list);

         mobile_net_not_ok= (TextViewDrawable)findViewById(R.id.mobile_net_not_ok);
         wifi_not_ok= (TextViewDrawable)findViewById(R.id.wifi_not_ok);
         GPS_not_ok= (TextViewDrawable)findViewById(R.id.GPS_not_ok);

         can_check_in_tips = (TextViewDrawable)findViewById(R.id.can_check_in_tips);

         mobile_net_not_ok_should = (TextViewDrawable)findViewById(R.id.mobile_net_not_ok_should);
         wifi_not_ok_should = (TextViewDrawable)findViewById(R.id.wifi_not_ok_should);
         GPS_not_ok_should = (TextViewDrawable)findViewById(R.id.GPS_not_ok_should);

         high_location_mode= (TextViewDrawable)findViewById(R.id.high_location_mode);
         high_location_mode_not_ok_should= (TextViewDrawable)findViewById(R.id.high_location_mode_not_ok_should);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("定位问题");

        // The client is only configured here. It is started by restart() in onResume.
        mLocClient= new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps

        option.setCoorType("bd09ll");  //设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setAddrType("all");
        // With a 3000 ms interval the listener fires about every three seconds, and each fix
        // re-runs all the checks and redraws the tips.
        option.setScanSpan(3000);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.disableCache(false);//可选，是否禁用缓存定位
        mLocClient.setLocOption(option);
    }

    //检查定位、Wi-Fi和网络状态并刷新提示
    private void isNetConnected(){
        // The location service is checked first, then Wi-Fi, network and office Wi-Fi. showMessage
        // runs last because it reads all the flags.
        checkLocationService();

        WifiManager mWifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        isWifiEnable = mWifiManager.isWifiEnabled();
        LogUtil.e("wifi-status" , "Wi-Fi-status   "+mWifiManager.isWifiEnabled());
        LogUtil.e("wifi-status" , "net-status   "+isNetEnabled(this));

        isMobNetEnable = isNetEnabled(this);

        // Office Wi-Fi is looked up only while Wi-Fi is enabled. Otherwise it is forced to false.
        if (isWifiEnable) {
            isOfficeWifiConnected = isConnectOfficeWifi();
        }else {
            isOfficeWifiConnected = false;
        }

        showMessage();

    }

    /**
     * Returns true as soon as any network reports CONNECTED, Wi-Fi included. The result feeding
     * isMobNetEnable is therefore not limited to mobile data.
     */
    public boolean isNetEnabled(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before the client stops, so no fix arrives after the views
        // are gone.
        if (null != mLocClient && null != myListener) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }

        super.onDestroy();
    }

    /**
     * 定位监听
     */
    public class MyLocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                mRadius = location.getRadius();

                // A radius above 500 marks the GPS signal as bad. For example, 650 gives false,
                // while exactly 500 still gives true.
                if(mRadius > 500){
                    isGPSSignalOK = false;
                }else {
                    isGPSSignalOK = true;
                }

                WifiManager wifi_service = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiinfo =  wifi_service.getConnectionInfo();
                bssid = wifiinfo.getBSSID();

                // Every fix refreshes all the flags and the tips, not just the GPS one.
                isNetConnected();

            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            LogUtil.d(TAG, mCurrentLat+"  "+mCurrentLon+"  ");
        }
    }
}
