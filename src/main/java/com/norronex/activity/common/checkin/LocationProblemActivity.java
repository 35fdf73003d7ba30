/*
 * Diagnoses why a location check-in may fail, and shows either a success tip or a list of problems
 * with suggested fixes. onCreate loads project locations from the DAO session, wires the views and
 * starts a Baidu location client. Each location callback, and each onResume, calls isNetConnected.
 * That method refreshes the shared flags (location providers, Wi-Fi on, any network connected,
 * office Wi-Fi matched by BSSID) and then has showMessage render them. The flags are fields
 * written by both the listener and the lifecycle path. showMessage uses the view fields, so
 * viewsInit must have run first.
 */
package com.norronex.activity.common.checkin;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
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

public class LocationProblemActivity extends BaseActivity{
    /**
     * Problem rows; each has a matching "_should" row with the suggested fix, and showMessage
     * shows or hides the pair together.
     */
    TextViewDrawable mobile_net_not_ok;
    TextViewDrawable wifi_not_ok;
    TextViewDrawable GPS_not_ok;
    TextViewDrawable can_check_in_tips;

    TextViewDrawable mobile_net_not_ok_should;
    TextViewDrawable wifi_not_ok_should;
    TextViewDrawable GPS_not_ok_should;

    RelativeLayout successTipsLayout;//该布局包含 text:可继续打卡
    RelativeLayout problemListLayout;//该布局包含 问题列表

    private Toolbar toolbar;
    /**
     * The tag is taken from CheckInActivity, so this screen's log lines appear under that class's
     * name.
     */
    private String TAG = CheckInActivity.class.getSimpleName();
    /***********定位部分初始化-开始**********/
    private LocationClient locationClient = null;
    /**
     * Registered with the location client in viewsInit, after the client has been started.
     */
    private MyLocationListener myListener = new MyLocationListener();
    //当前坐标
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    //当前定位精度
    private float mRadius = 0f;
    /**
     * Written both by the location callback and by isConnectOfficeWifi, and holds the most recent
     * read.
     */
    private String bssid;
    /**
     * Filled once in onCreate; each entry carries its own JSON list of Wi-Fi entries that
     * isConnectOfficeWifi parses.
     */
    private List<ProjectLocation> projectLocationList = new ArrayList<>();
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            mRadius = location.getRadius();
            // A reported radius above 500 marks the GPS signal as poor; 650 gives false, while
            // exactly 500 still gives true.
            if(mRadius > 500){
                isGPSSignalOK = false;
            }else{
                isGPSSignalOK = true;
            }
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            bssid = wifiInfo.getBSSID();
            // Recomputes every flag and redraws, so each fix, requested every 3000 ms by the
            // options, refreshes the screen.
            isNetConnected();
        }
    }
    /***********定位部分初始化-结束**********/

    //用于判断问题以显示
    boolean isMobNetEnable = true;
    boolean isWifiEnable = false;
    boolean isOfficeWifiConnected=false;
    boolean isGPSSignalOK = true;
    boolean isHighLocationModeOK = true;
    /**
     * Holds the GPS row back on the first render of the problem list, before a location fix can
     * have set the GPS flag.
     */
    boolean isFirstShow = true;
    TextViewDrawable high_location_mode;
    TextViewDrawable high_location_mode_not_ok_should;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_problem);

        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());

        viewsInit();
    }

    /**
     * Precedence is that a matched office Wi-Fi overrides everything; otherwise any false flag
     * shows the problem list, and only when all flags are good is the success tip shown.
     */
    private void showMessage() {
        if(isOfficeWifiConnected){
            successTipsLayout.setVisibility(View.VISIBLE);
            problemListLayout.setVisibility(View.GONE);
            can_check_in_tips.setText("已连接到办公Wi-Fi！可继续打卡");
        }else{
            if(!isMobNetEnable || !isWifiEnable || !isGPSSignalOK || !isHighLocationModeOK){
                successTipsLayout.setVisibility(View.GONE);
                problemListLayout.setVisibility(View.VISIBLE);
                if (!isMobNetEnable) {
                    mobile_net_not_ok.setVisibility(View.VISIBLE);
                    mobile_net_not_ok_should.setVisibility(View.VISIBLE);
                } else {
                    mobile_net_not_ok.setVisibility(View.GONE);
                    mobile_net_not_ok_should.setVisibility(View.GONE);
                }
                if (!isWifiEnable) {
                    wifi_not_ok.setVisibility(View.VISIBLE);
                    wifi_not_ok_should.setVisibility(View.VISIBLE);
                } else {
                    wifi_not_ok.setVisibility(View.GONE);
                    wifi_not_ok_should.setVisibility(View.GONE);
                }

                if (!isGPSSignalOK) {
                    // On the first render of the problem list the GPS rows are not touched, so
                    // they keep whatever visibility the layout gave them.
                    if(!isFirstShow) {
                        GPS_not_ok.setVisibility(View.VISIBLE);
                        GPS_not_ok_should.setVisibility(View.VISIBLE);
                    }
                } else {
                    GPS_not_ok.setVisibility(View.GONE);
                    GPS_not_ok_should.setVisibility(View.GONE);
                }
                if (!isHighLocationModeOK) {
                    high_location_mode.setVisibility(View.VISIBLE);
                    high_location_mode_not_ok_should.setVisibility(View.VISIBLE);
                } else {
                    high_location_mode.setVisibility(View.GONE);
                    high_location_mode_not_ok_should.setVisibility(View.GONE);
                }
                // Cleared only in the problem branch, so renders that show the success tip do not
                // use up the first-show pass.
                isFirstShow = false;
            }else{
                successTipsLayout.setVisibility(View.VISIBLE);
                problemListLayout.setVisibility(View.GONE);
                can_check_in_tips.setText("当前信号良好！可继续打卡");
            }
        }

    }

    //是否已连接到办公Wi-Fi
    private boolean isConnectOfficeWifi(){
        // The BSSID is read fresh here rather than trusting the field, because the field may still
        // hold a value from an earlier callback.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        bssid = wifiInfo.getBSSID();
        // With no current BSSID there is nothing to match, so the office check fails at once.
        if(TextUtils.isEmpty(bssid)){
            return false;
        }
        if(projectLocationList != null && projectLocationList.size()>0){
            for(ProjectLocation projectLocation : projectLocationList){
                // Each project location's JSON is parsed again on every call; a null or empty
                // result is skipped by the check below.
                List<ProjectLocation.WifiBean> wifiBeanList = new Gson().fromJson
                        (projectLocation.getWifiJsonStr(), new TypeToken<List<ProjectLocation.WifiBean>>(){}.getType());
                if(wifiBeanList != null && wifiBeanList.size()>0){
                    for(ProjectLocation.WifiBean wifiBean : wifiBeanList){
                        // The first WifiBean whose BSSID equals the connected one, across all
                        // project locations, returns true.
                        if(!TextUtils.isEmpty(bssid) && bssid.equals(wifiBean.getBssid())){
                            LogUtil.e(TAG,bssid + "---" + wifiBean.getBssid() + "   " + bssid.equals(wifiBean.getBssid()));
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
        isNetConnected();//重新进行网络检测，处理Wi-Fi,网络情况
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void checkLocationService(){
        // Only both GPS and network providers on counts as high-accuracy mode. On API levels below
        // 17 the flag keeps its earlier value, which starts as true.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // 高精度定位模式：网络和GPS同时开启
            isHighLocationModeOK = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 非高精度定位模式：网络定位和GPS未同时开启
            isHighLocationModeOK = false;
        }
    }

    private void viewsInit() {
        //跳转到《为什么定位会罢工》
        findViewById(R.id.why_location_work_stupid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationProblemActivity.this, LocationKnowledgeActivity.class);
                startActivity(intent);
            }
        });
        // A second link that opens the same knowledge screen as the one above.
        findViewById(R.id.why_location_work_stupid_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationProblemActivity.this, LocationKnowledgeActivity.class);
                startActivity(intent);
            }
        });

        //设置《反馈打卡问题》
        TextView feedback = (TextView) findViewById(R.id.feedback);
        SpannableStringBuilder builder = new SpannableStringBuilder("若还有定位问题，请将问题截图 反馈 给技术人员");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#4DB87F"));
        // The span starts after the 15-character prefix, including its trailing space, and ends at
        // 17, so only the two characters of "反馈" are coloured.
        builder.setSpan(redSpan, "若还有定位问题，请将问题截图 ".length(), "若还有定位问题，请将问题截图 反馈".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feedback.setText(builder);

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationProblemActivity.this, CheckInFeedbackActivity.class);
                // The feedback screen opens with the first entry of its problem types already
                // selected.
                intent.putExtra("SELECTED_PROBLEM_TYPE", CheckInFeedbackActivity.PROBLEM_TYPES[0]);
                startActivity(intent);
            }
        });

        successTipsLayout = (RelativeLayout) findViewById(R.id.success_tips);
        problemListLayout = (RelativeLayout) findViewById(R.id.problem_list);

        mobile_net_not_ok = (TextViewDrawable) findViewById(R.id.mobile_net_not_ok);
        wifi_not_ok = (TextViewDrawable) findViewById(R.id.wifi_not_ok);
        GPS_not_ok = (TextViewDrawable) findViewById(R.id.GPS_not_ok);
        can_check_in_tips = (TextViewDrawable) findViewById(R.id.can_check_in_tips);

        mobile_net_not_ok_should = (TextViewDrawable) findViewById(R.id.mobile_net_not_ok_should);
        wifi_not_ok_should = (TextViewDrawable) findViewById(R.id.wifi_not_ok_should);
        GPS_not_ok_should = (TextViewDrawable) findViewById(R.id.GPS_not_ok_should);

        high_location_mode = (TextViewDrawable) findViewById(R.id.high_location_mode);
        high_location_mode_not_ok_should = (TextViewDrawable) findViewById(R.id.high_location_mode_not_ok_should);

        //左上角返回按钮
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("定位问题");

        // Any exception here is swallowed; the screen then gets no location callbacks and
        // refreshes only through onResume.
        try{
            this.locationClient = new LocationClient(this);
            //初始化定位设置，启动定位并注册监听函数
            getInitOption();
            // The client is stopped before it is started, so the options set just above take
            // effect on a fresh start.
            if(null != locationClient){
                locationClient.stop();
                locationClient.start();
                this.locationClient.registerLocationListener(myListener);
            }
        }catch(Exception e){

        }
    }

    //初始化定位设置
    private void getInitOption() {
        // Requests high-accuracy mode with GNSS on, addresses, gcj02 coordinates and a fix every
        // 3000 ms, so the listener is called repeatedly rather than once.
        LocationClientOption mOption = new LocationClientOption();

        mOption.setLocationMode(LocationClientOption.LocationMode
                .Hight_Accuracy);//设置定位模式为高精度

        mOption.setIsNeedAddress(true);//设置需要地址信息
        mOption.setNeedNewVersionRgc(true);//设置需要最新版本的地址信息

        // Results come back in gcj02 coordinates, so any polygon they are compared with must use
        // the same system.
        mOption.setCoorType("gcj02");//设置返回的定位结果坐标系
        //"bd09ll"表示百度经纬度坐标系；
        //"bd09"表示百度墨卡托坐标系；
        //"gcj02"表示经过国测局加密的坐标系；
        //"wgs84"表示gps获取的原始坐标系；

        mOption.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        //设置首次定位类型
        //FirstLocType.ACCURACY_IN_FIRST_LOC表示进行首次网络定位，并且在此次定位结果中增加GPS定位机会，最终按照精度返回精度最高的一次定位结果；
        //FirstLocType.SPEED_IN_FIRST_LOC表示进行首次网络定位，并且不增加GPS定位机会，在获取到网络定位结果后返回给用户；
        //FirstLocType.WAIT_FOR_LOC表示进行首次网络定位，并且在此次定位后启动并等待后续的GPS定位结果；

        mOption.setScanSpan(3000);//设置发起定位请求的间隔，单位ms

        mOption.setOpenGnss(true);//设置使用gps

        mOption.setLocationNotify(true);//设置当GPS有效时按照1S/1次频率输出GPS结果

        mOption.setIgnoreKillProcess(true);

        mOption.SetIgnoreCacheException(false);

        //首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        mOption.setWifiCacheTimeOut(5*60*1000);

        //设置不使用gps仿真功能
        mOption.setEnableSimulateGnss(false);

        //设置使用新版本地址结果库
        mOption.setNeedNewVersionRgc(true);

        // viewsInit assigns the client before calling this method, so the options are applied.
        if (locationClient != null) {
            locationClient.setLocOption(mOption);
        }

    }


    //检测了网络是开启
    private void isNetConnected(){
        // The location-mode check runs first, then Wi-Fi and network state. The office match is
        // tried only when Wi-Fi is on, and showMessage runs last so it sees every updated flag.
        checkLocationService();

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        isWifiEnable = wifiManager.isWifiEnabled();
        LogUtil.e("wifi-status", "Wi-Fi-status   " + wifiManager.isWifiEnabled());
        LogUtil.e("wifi-status", "net-status   " + isNetEnabled(LocationProblemActivity.this));
        // isNetEnabled reports any connected network, including Wi-Fi, so this flag is true
        // whenever the phone has any connection at all.
        isMobNetEnable = isNetEnabled(LocationProblemActivity.this);

        if (isWifiEnable) {
            isOfficeWifiConnected = isConnectOfficeWifi();
        }else{
            isOfficeWifiConnected = false;
        }


        showMessage();
    }

    /**
     * Walks getAllNetworkInfo and returns true on the first network whose state is CONNECTED; a
     * null manager, a null array or an empty array gives false.
     */
    public boolean isNetEnabled(Context mContext) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] netinfo = manager.getAllNetworkInfo();
            if (netinfo != null && netinfo.length > 0) {
                for (int i = 0; i < netinfo.length; i++) {
                    if(netinfo[i].getState() == NetworkInfo.State.CONNECTED){
                        return  true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        //退出时销毁定位
        if (locationClient != null){
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }

}
