/*
 * Signs the staff member in to work, signs them out, or changes their jobs, then reports the
 * outcome to the caller through setResult and finishes. Intent extras choose the path. "zxing"
 * first launches a QR scanner whose text becomes the code. Type "1" posts a start-work request,
 * "2" puts a stop-work request, and any other value sends a change-work call through the Rx API
 * service. Every path sends cell-tower and Wi-Fi identifiers. Start and stop replies arrive in
 * onHttpSuc and onHttpFail, keyed by request id. A successful sign-in or change fires three loads
 * (modules, business types and projects). Only when all three flags are set are the results and
 * the selected jobs saved and the activity finished.
 */
package com.norronex.activity.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.LoadingDialog;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetBusinessTypesParam;
import com.norronex.http.param.GetModulesParam;
import com.norronex.http.param.StartWorkParam;
import com.norronex.http.param.StopWorkParam;
import com.norronex.http.response.AlreadyWorkErrorResponse;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.ModulesResponse;
import com.norronex.http.response.MyJobs;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.http.response.Response;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.ChangeWorkParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.permission.MyTextUtils;
import com.norronex.zxing.activity.ZxingActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends BaseActivity {

    /**
     * Request code for the ZxingActivity scan. onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    public static final int SIGN_IN_REQUEST_CODE = 100;
    /**
     * Result extra set to true when the staff member is already working on a different set of
     * jobs, telling the caller to sign out first.
     */
    public static final String NEES_SIGN_OUT_FIRST_FLAG = "NEES_SIGN_OUT_FIRST_FLAG";
    /**
     * Result extra set to false only when both coordinates still hold the no-location marker.
     */
    public static final String SIGN_IN_LOC_SUCCESS_FLAG = "IS_SIGNIN_LOC_SUCCESS";
    /**
     * Double.MIN_VALUE marks a missing coordinate. Requests send null for any coordinate equal to
     * it.
     */
    private double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
    private LoadingDialog signLoadingDialog;
    private boolean zxing;
    private String inOrOutType;
    /**
     * Job ids chosen by the caller. The start and change requests send them,
     * disposeAlreadyWorkError compares them with the jobs already being worked, and allSignInDone
     * uses them to pick which stored jobs to save.
     */
    private ArrayList<Integer> checkIds;
    private ProjectsResponse projectsResponse;
    private ModulesResponse modulesResponse;
    private BusinessTypesResponse businessTypesResponse;
    private int count;
    /**
     * The three completion flags are set in onHttpSuc, and checkRequestDone fires allSignInDone
     * once all are true.
     */
    private boolean isModuleDone;
    private boolean isBusinessTypesDone;
    private boolean isProjectsDone;
    /**
     * Text returned by the scanner. It stays null when no scan was requested, and is sent as the
     * QR code in that state.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        signLoadingDialog = LoadingDialog.getInstance(this, R.style.LoadingDialog);
        signLoadingDialog.setCanceledOnTouchOutside(false);
        zxing = getIntent().getBooleanExtra("zxing", false);
        inOrOutType = getIntent().getStringExtra("type");
        // getIntegerArrayListExtra returns null when the caller omitted checkedIds. The list is
        // iterated later in disposeAlreadyWorkError and allSignInDone.
        checkIds = getIntent().getIntegerArrayListExtra("checkedIds");
        // The request flow starts straight from onCreate. The activity only shows the loading
        // dialog and finishes with a result.
        onSign();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan, or any other request code, finishes without calling setResult, so the
        // caller receives RESULT_CANCELED.
        if (resultCode == RESULT_OK && requestCode == SIGN_IN_REQUEST_CODE) {
            code = data.getStringExtra("input");
            locationAndThenWorkOnOff();
        } else {
            finish();
        }
    }

    private void locationAndThenWorkOnOff() {
        doRequestAfterGetGpsOrTimeOut();
    }

    private void doRequestAfterGetGpsOrTimeOut() {
        //获取基站信息
        int cid = -1;
        int lac = -1;
        TelephonyManager mTelephonyManager
                = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getCellLocation returns either a GSM or a CDMA subtype. Each cast sits in its own try,
        // so a failed cast or a refused permission keeps the earlier values. On CDMA, the base
        // station id and network id fill cid and lac.
        try {
            GsmCellLocation location = (GsmCellLocation) mTelephonyManager.getCellLocation();
            if (location != null) {
                lac = location.getLac();
                cid = location.getCid();
            }
        } catch (Exception e) {

        }
        try {
            CdmaCellLocation location2 = (CdmaCellLocation) mTelephonyManager.getCellLocation();
            if (location2 != null) {
                cid = location2.getBaseStationId();
                lac = location2.getNetworkId();
            }
        } catch (Exception e) {

        }
        LogUtil.d("gps latitude", latitude + "gps longitude" + longitude);
        //获取wifi信息
        WifiManager wifiService = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiService.getConnectionInfo();
        String bssid = wifiInfo.getBSSID();
        String ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(wifiInfo.getSSID());
        if (AppInstance.getInstance().isTest()) {
        }

        // Type "1" signs in and "2" signs out. The fallback change path shows no loading dialog,
        // sets no QR code and adds no Authorization header here.
        if (inOrOutType.equals("1")) {
            signLoadingDialog.show(R.string.loading_sign_in);
            StartWorkParam param = new StartWorkParam();
            // The request id routes the reply to the START_WORK_ID cases in onHttpSuc and onHttpFail.
            param.setRequestId(HttpApiConfig.START_WORK_ID);
            param.setStaffJobIds(checkIds);
            param.setQrCode(code);
            // Coordinates are sent as decimal strings, or null when still at the marker.
            param.setLatitude(latitude == Double.MIN_VALUE ? null : ("" + latitude));
            param.setLongitude(longitude == Double.MIN_VALUE ? null : ("" + longitude));
            param.setBssid(bssid);
            param.setSsid(ssid);
            param.setCid(cid+"");
            param.setLac(lac+"");
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
            HttpExcutor.getInstance().post(this, "api/norronex/staffs/me/work", param, handler);
        } else if (inOrOutType.equals("2")) {
            signLoadingDialog.show(R.string.loading_sign_out);
            StopWorkParam param = new StopWorkParam();
            // Routes the reply to the STOP_WORK_ID cases in onHttpSuc and onHttpFail.
            param.setRequestId(HttpApiConfig.STOP_WORK_ID);
            param.setQrCode(code);
            param.setLatitude(latitude == Double.MIN_VALUE ? null : ("" + latitude));
            param.setLongitude(longitude == Double.MIN_VALUE ? null : ("" + longitude));
            param.setBssid(bssid);
            param.setSsid(ssid);
            param.setCid(cid+"");
            param.setLac(lac+"");
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
            // Sign-out uses PUT on the same path that sign-in POSTs to.
            HttpExcutor.getInstance().put(this, "api/norronex/staffs/me/work", param, handler);
        } else {
            ChangeWorkParam param = new ChangeWorkParam();
            param.setStaff_job_ids(checkIds);
            param.setLatitude(latitude == Double.MIN_VALUE ? null : ("" + latitude));
            param.setLongitude(longitude == Double.MIN_VALUE ? null : ("" + longitude));
            param.setBssid(bssid);
            param.setSsid(ssid);
            param.setCid(cid+"");
            param.setLac(lac+"");

            // On success, the change reuses doAfterSignInSuc, so the same three loads and saves
            // follow. On failure, it runs the base handling and finishes without a result.
            HttpCall.getApiService().changeWork(param)
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(this.bindToLifecycle())
                    .subscribe(new BaseObserver<EasyResult>(this) {
                        @Override
                        public void onSuccess(EasyResult complainResult) {
                            doAfterSignInSuc();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            finish();
                        }
                    });
        }
    }

    public void onSign() {
        // With a scan, the request is sent only after the scanner returns RESULT_OK. Without one,
        // it is sent at once with a null code.
        if (zxing) {
            Intent intent = new Intent(this, ZxingActivity.class);
            startActivityForResult(intent, SIGN_IN_REQUEST_CODE);
        } else {
            locationAndThenWorkOnOff();
        }
    }

    @Override
    public void onHttpSuc(int status, int what,
                          Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.START_WORK_ID:
                doAfterSignInSuc();
                break;
            case HttpApiConfig.STOP_WORK_ID:
                doAfterSignOutSuc();
                break;
            // GET_MODULES_ID, GET_BUSINESS_ID and GET_ME_PROJECTS_ID are the three loads run after sign-in. Each one stores its
            // response and sets its own flag.
            case HttpApiConfig.GET_MODULES_ID:
                // Each of these three cases stores its response and sets its flag. The replies may
                // arrive in any order.
                modulesResponse = (ModulesResponse) obj;
                isModuleDone = true;
                checkRequestDone();
                break;
            case HttpApiConfig.GET_BUSINESS_ID:
                businessTypesResponse = (BusinessTypesResponse) obj;
                isBusinessTypesDone = true;
                checkRequestDone();
                break;
            case HttpApiConfig.GET_ME_PROJECTS_ID:
                projectsResponse = (ProjectsResponse) obj;
                isProjectsDone = true;
                checkRequestDone();
                break;

        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // The dialog is cancelled on every failure, including failures of the three follow-up
        // loads. An error body that cannot be parsed finishes at once.
        signLoadingDialog.cancel();
        ErrorResponse errorResponse = parsErrorResponse(jstr);
        if (errorResponse == null) {
            finish();
            return;
        }

        String msg;
        switch (what) {
            case HttpApiConfig.START_WORK_ID:
                //已处于工作状态
                if (errorResponse.getCode() == 228) {
                    if ("null".equals(errorResponse.getError())) {
                        msg = "员工已处于工作状态.";
                    } else if (TextUtils.isEmpty(errorResponse.getError())) {
                        msg = "员工已处于工作状态!";
                    } else {
                        msg = errorResponse.getError();
                    }

                    ToastUtil.toast(getApplicationContext(), msg);
                    disposeAlreadyWorkError(jstr);
                    return;
                }
                break;
            case HttpApiConfig.STOP_WORK_ID:
                //判断signout的错误码
                if (errorResponse.getCode() == 229) {
                    //员工未在工作状态
                    if ("null".equals(errorResponse.getError())) {
                        msg = "员工没在工作状态.";
                    } else if (TextUtils.isEmpty(errorResponse.getError())) {
                        msg = "员工没在工作状态!";
                    } else {
                        msg = errorResponse.getError();
                    }

                    doAfterSignOutSuc();
                    ToastUtil.toast(getApplicationContext(), msg);
                    return;
                }
                break;
        }
        //如果是除以上指定错误 ,直接finish
        super.onHttpFail(status, what, jstr);
        finish();
    }

    /**
     * 弹出服务端已经报错提示框, 并处理是否发登陆成功回调与finish
     *
     * @param jstr
     */
    private void disposeAlreadyWorkError(String jstr) {
        // If parsing throws, the follow-up loads are still started. Because response stays null,
        // the activity then finishes at once.
        AlreadyWorkErrorResponse response = null;
        try {
            response = new Gson().fromJson(jstr, AlreadyWorkErrorResponse.class);
        } catch (Exception e) {
            doAfterSignInSuc();
            Log.e(TAG, "alreadyWorkErrorResponse 解析失败： " + e.toString());
        }
        if (response == null) {
            finish();
            return;
        }

        ArrayList<Integer> alreadyCheckIds = new ArrayList<>();
        for (AlreadyWorkErrorResponse.ResultBean.WorkonJobsBean job : response.getResult().getWorkon_jobs()) {
            // Job ids arrive as strings in the error body and are parsed with Integer.valueOf.
            alreadyCheckIds.add(Integer.valueOf(job.getJob_id()));
        }
        // Equal sizes plus containsAll means the same set of jobs. For example, selected [3,5]
        // against working [5,3] counts as signed in, while selected [3,5] against working [3] asks
        // the caller to sign out first.
        if (checkIds.size() == alreadyCheckIds.size() && checkIds.containsAll(alreadyCheckIds)) {
            //已经处于当前选择的岗位登陆状态下, 直接登陆成功
            doAfterSignInSuc();
        } else {
            //员工已处于工作状态，不是之前选择的岗位状态下
            //告知调用者, 需要先注销
            Intent data = new Intent();
            data.putExtra(NEES_SIGN_OUT_FIRST_FLAG, true);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }


    private void doAfterSignOutSuc() {
        signLoadingDialog.cancel();
        Intent data = new Intent();
        // Clears the stored sign-in state. The result intent carries no extras.
        dao.cleanSignIn();
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void checkRequestDone() {
        // Called after each of the three replies. Only the reply that completes the set triggers
        // allSignInDone.
        if (isModuleDone && isBusinessTypesDone && isProjectsDone) {
            allSignInDone();
        }
    }

    public void requestModules() {
        //获取模块
        GetModulesParam param = new GetModulesParam();
        param.setRequestId(HttpApiConfig.GET_MODULES_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ModulesResponse> handler = new ActResponseHandler<>(this, ModulesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    public void requestBusinessTypes() {
        //获取业务大满贯及流程定义
        GetBusinessTypesParam param = new GetBusinessTypesParam();
        param.setRequestId(HttpApiConfig.GET_BUSINESS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BusinessTypesResponse> handler = new ActResponseHandler<>(this, BusinessTypesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestProjects() {
        // This load uses an anonymous param that sets its api path in onInitApi, while the other
        // two use dedicated param classes.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/staffs/me/projects";
            }
        };
        param.setRequestId(HttpApiConfig.GET_ME_PROJECTS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ProjectsResponse> handler = new ActResponseHandler<>(this, ProjectsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void doAfterSignInSuc() {

        // The three requests are issued back to back without waiting. The flags record each
        // completion.
        requestModules();
        requestBusinessTypes();
        requestProjects();

    }

    private void allSignInDone() {
        signLoadingDialog.cancel();
        //保存模块
        dao.putSignInModules(modulesResponse);
        //保存业务大满贯
        if (businessTypesResponse.result != null)
            dao.putBusinessTypes(businessTypesResponse.result.getData());
        //保存项目名称
        dao.putSignInProjects(projectsResponse);
        //保存我的岗位
        List<MyJobs> list = dao.getMyJobs();
        List<MyJobs> mList = new ArrayList<>();
        // Keeps the stored jobs whose id matches a selected id, in selected-id order. For example,
        // checkIds [7,2] with stored ids 2, 5, 7 saves jobs [7,2]. A null stored list saves an
        // empty list.
        for (int i : checkIds) {
            if (list != null) {
                for (MyJobs jobs : list) {
                    if (i == jobs.getJobId()) {
                        mList.add(jobs);
                    }
                }
            }
        }
        dao.putSignInJobs(mList);
        dao.put("signstatus", "1");
        Intent data = new Intent();
        // A single known coordinate is enough for the location flag to be true.
        if (latitude == Double.MIN_VALUE && longitude == Double.MIN_VALUE) {
            data.putExtra(SIGN_IN_LOC_SUCCESS_FLAG, false);
        } else {
            data.putExtra(SIGN_IN_LOC_SUCCESS_FLAG, true);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
