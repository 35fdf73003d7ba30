/*
 * Base for the app's screens, covering language, status bar, permissions, legacy HTTP callbacks,
 * keyboard and background uploads. attachBaseContext picks the language flag before anything else
 * runs, and onCreate then sets up the status bar, the loading dialog, the preferences DAO and the
 * memory cache. Permission requests keep one pending PermissionResult in mPermissionResult until
 * onRequestPermissionsResult reports it under request code 666. onHttpSuc and onHttpFail turn
 * replies into a tips screen or a toast. onStop and onRestart upload today's step count when
 * MyLifecycleHandler reports the application not visible, and onDestroy cancels this activity's
 * HTTP work and dialogs.
 */
package com.norronex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.common.TipsActivity;
import com.norronex.activity.common.checkin.PhotoCheckInActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.elderly.ElderlyActivity;
import com.norronex.activity.elderly.center.ElderlySlideMenuActivity;
import com.norronex.activity.elderly.image.TakePickPhotoActivity;
import com.norronex.activity.elderlynew.packet.PacketTaskDetailIdleActivity;
import com.norronex.activity.laugage.MultiLanguageUtil;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.activity.mainPage.permission.easy.PermissionResult;
import com.norronex.cache.MemCache;
import com.norronex.commonview.LoadingDialog;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.entity.StepCountDateTime;
import com.norronex.entity.dbMaster.StepCountDateTimeDao;
import com.norronex.http.ConstantErrors;
import com.norronex.http.HttpExcutor;
import com.norronex.http.HttpHandler;
import com.norronex.http.param.CheckVersionParam;
import com.norronex.http.param.GetModulesParam;
import com.norronex.http.response.CheckVersionResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.LoginResponse;
import com.norronex.http.response.ModulesResponse;
import com.norronex.http.response.PushExtras;
import com.norronex.http.response.Response;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.param.StepCountParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.service.MarkMsgReadIntentService;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.Installation;
import com.norronex.util.LogUtil;
import com.norronex.util.MyLifecycleHandler;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.workmanager.PostCommonStatisticsWorker;
import com.norronex.workmanager.PostPushLogWorker;
import com.norronex.workmanager.WorkFlowManager;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends RxAppCompatActivity implements HttpHandler.HttpSensitiveable, View.OnTouchListener {

    protected static final int PUSH_REQUEST_CODE = 1111;

    public static final String NORRONEX_APP_CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String NORRONEX_APP_CLIENT_SECRET = "YOUR_CLIENT_SECRET";


    /** 不支持切换语言的页面 **/
    public static final String[] cannotScaleActivity = new String[] {
            "CameraXActivity",
            "VSFaceMatchActivity",
            PhotoCheckInActivity.class.getSimpleName(),
            WebViewActivity.class.getSimpleName(),
            ElderlyActivity.class.getSimpleName(),
            TakePickPhotoActivity.class.getSimpleName(),
            ElderlySlideMenuActivity.class.getSimpleName(),
            com.norronex.activity.elderlynew.ElderlyActivity.class.getSimpleName(),
            PacketTaskDetailIdleActivity.class.getSimpleName(),
    };

    /**
     * Log tag used by onConfigurationChanged.
     */
    public String TAG;


    /**
     * 设置切换语言
     */
    @Override
    protected void attachBaseContext(Context context) {


        // Linear search of cannotScaleActivity that stops at the first exact match. The negation
        // !isAllow is therefore true only for listed screens, and that same flag goes to both
        // MultiLanguageUtil calls.
        String className = this.getClass().getSimpleName();
        Log.e("wft", "attachBaseContext " + className);
        boolean isAllow = true;
        for (int i = 0; i < cannotScaleActivity.length; i++) {
            if (className.equals(cannotScaleActivity[i])) {
                isAllow = false;
                break;
            }
        }

        // The wrapped context is handed to super here, so the activity's base context, and the
        // resources drawn from it, come from MultiLanguageUtil. setConfiguration is then given the
        // original context, not the wrapped one.
        super.attachBaseContext(MultiLanguageUtil.INSTANCE.attachBaseContext(context, !isAllow));
        MultiLanguageUtil.INSTANCE.setConfiguration(context, !isAllow);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // Not on the screens with the window's action bar (IActivityToolbar): with its layout-stable
        // flag AppCompat lays their content from the top of the window, under the bar.
        if (!(this instanceof IActivityToolbar)) {
            StatusBarUtil.setTranslucentStatus(this);
        }
        // Subclasses return false from enableDarkTheme to leave the status bar alone. If
        // setStatusBarDarkTheme fails and returns false, the bar is tinted black at alpha 0x55 out
        // of 0xFF.
        boolean enableDarkTheme = enableDarkTheme();
        if (enableDarkTheme && !StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }

        // Made here so getLoadingDialog and the dialog field are non-null from onCreate onward;
        // onDestroy cancels it.
        dialog = LoadingDialog.getInstance(this, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(false);
        // mContext is the activity itself and stays null until this point, which baseErrorDispose
        // checks.
        mContext = this;
        // 注入 路由
        ARouter.getInstance().inject(this);

        dao = SharedPreferenceDao.getInstance(this.getApplicationContext());
        mCache = MemCache.getInstance();

        //邦邦推送
        Intent intent = getIntent();
        // A screen opened from a push carries a PushExtras under "extras", and its msgId is sent
        // to MarkMsgReadIntentService. Other launches have no such extra and skip this.
        PushExtras extras = (PushExtras) intent.getSerializableExtra("extras");
        if (extras != null) {
            requestMarkMsgRead(extras.msgId);
        }
    }


    /**
     * 申请权限用方法
     *
     * @param result
     * @param mPermissionList
     */
    public void requestPermissionsForResult(PermissionResult result, String... mPermissionList) {
        // LinkedHashSet drops duplicates but keeps the first-seen order: (CAMERA, STORAGE, CAMERA)
        // becomes [CAMERA, STORAGE].
        LinkedHashSet set = new LinkedHashSet(Arrays.asList(mPermissionList));
        requestPermissionsForResult(new ArrayList<>(set), result);

    }

    /**
     * 申请权限用方法
     *
     * @param result
     * @param mPermissionList
     */
    public void requestPermissionsForResult(List<String> mPermissionList,
                                            PermissionResult result) {
        // While a request is pending, a second call is dropped and its callback is never invoked.
        if (mPermissionResult != null) {
            return;
        }
        mPermissionResult = result;
        // Before Android M permissions are granted at install time, so onGrant runs at once
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionResult.onGrant();
        } else {
            // The answer arrives in onRequestPermissionsResult under request code 666.
            requestPermissions(mPermissionList.toArray(new String[0]), 666);
        }
    }

    /**
     * The single pending permission callback; non-null means a request is in flight.
     */
    private PermissionResult mPermissionResult;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults
        );
        // Only request code 666, the one used by requestPermissionsForResult, is translated into
        // the callback.
        if (requestCode == 666) {
            // If the lengths differ, the arrays are empty (an interrupted request), or no callback
            // is pending, nothing is reported.
            if (permissions.length == grantResults.length && permissions.length > 0 &&
                    mPermissionResult != null) {
                boolean isDeny = false;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isDeny = true;
                        break;
                    }
                }
                if (isDeny) {
                    boolean isAllNeverAskPermission = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // True only if shouldShowRequestPermissionRationale returns false for every
                        // requested permission (granted ones also return false); the first true clears it.
                        isAllNeverAskPermission = true;
                        for (String permission : permissions) {
                            boolean isNeverAsk = !shouldShowRequestPermissionRationale(
                                    permission);
                            if (!isNeverAsk) {
                                isAllNeverAskPermission = false;
                                break;
                            }
                        }
                    }
                    // Maps each permission to whether it was granted, pairing by index.
                    // Permissions [CAMERA, LOCATION] with results [GRANTED, DENIED] give
                    // {CAMERA=true, LOCATION=false}.
                    Map<String, Boolean> result = new HashMap<>();
                    int i = -1;
                    for (String key : permissions) {
                        i++;
                        result.put(key, grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    }
                    mPermissionResult.onDeny(
                            isAllNeverAskPermission,
                            result
                    );
                } else {
                    mPermissionResult.onGrant();
                }
            }
        }
        // Cleared after every result, whatever the request code, so the next
        // requestPermissionsForResult call is accepted.
        mPermissionResult = null;

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {

        try {
            // An IllegalStateException from the platform is printed and swallowed, so the
            // orientation is left unchanged and the activity keeps running.
            super.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBack, the same path as the back key in onKeyDown,
        // so one override covers both.
        if (id == android.R.id.home) {
            onBack(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public LoadingDialog getLoadingDialog() {
        return dialog;
    }

    /**
     * dialog,notice. 用于显示加载提示信息。
     */
    public LoadingDialog dialog;

    /**
     * For the four auth-failure codes the user is logged out through SharedPreferenceDao, a toast
     * "error(code)" is shown, and KEY_IS_TOKEN_EXPIRED is put in MemCache. Any other code only
     * shows "error  code=N". Toasts appear only when the current thread is named "main".
     */
    public void baseErrorDispose(String error, int code) {
        if (code == ConstantErrors.CODE_TOKEN_EXPIRED || code == ConstantErrors.CODE_ACCESS_DENIED
                || code == ConstantErrors.CODE_TOKEN_INVALID || code == ConstantErrors.HTTP_UNAUTHORIZED) {
            if (mContext != null) {
                Intent it = new Intent();
                it.setClass(mContext, OauthActivity.class);
                SharedPreferenceDao.getInstance().logout(mContext, false);
            }
            if (mContext != null) {
                if ("main".equals(Thread.currentThread().getName())) {
                    ToastUtil.toast(AppInstance.getInstance(), error + "(" + code + ")");
                }
            }
            // Set even when mContext is null, that is before onCreate.
            MemCache.getInstance().put("KEY_IS_TOKEN_EXPIRED", true);
        } else {
            if (mContext != null) {
                if (Thread.currentThread().getName().equals("main")) {
                    Toast.makeText(mContext.getApplicationContext(), error +"  code="+code, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    protected void addEmptyView(ListView lv) {
        // Uses the default "no search result" string resource.
        addEmptyView(lv, getString(R.string.str_no_search_result));
    }

    protected void addEmptyView(ListView lv, String msg) {
        // The hint view starts GONE and is added to the ListView's parent, which must be a
        // ViewGroup. setEmptyView then lets the ListView show it while its adapter is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.block_search_result_hint, null);
        TextView tvHint = (TextView) emptyView.findViewById(R.id.tv_result_title);
        tvHint.setText(msg);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
    }

    /**
     * 设置刷新时Empty view不显示
     */
    protected void setRefreshEmptyView(ListView lv) {
        // The layout must hold a view with id android.R.id.empty; otherwise findViewById returns
        // null and the next line throws.
        lv.setEmptyView(findViewById(android.R.id.empty));
        lv.getEmptyView().setVisibility(View.GONE);
    }

    /**
     * 设置中间标题(Toolbar.布局默认标题在左侧)
     */
    protected void setTitleCenter() {
        TextView tvTitle = findViewById(io.rong.imkit.R.id.tv_title);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        // Passing 0 as the anchor removes the RIGHT_OF rule, so the title is no longer placed to
        // the right of another view.
        lp.addRule(RelativeLayout.RIGHT_OF, 0);
        tvTitle.setLayoutParams(lp);
    }

    protected void setTitle(String title) {
        TextView tvTitle = findViewById(io.rong.imkit.R.id.tv_title);
        tvTitle.setText(title);
    }

    protected void setRightBtnText(int resid) {
        Button btn = findViewById(R.id.btn_right);
        btn.setText(resid);
        btn.setVisibility(View.VISIBLE);
    }

    protected void setRightBtnText(String text) {
        Button btn = findViewById(R.id.btn_right);
        btn.setText(text);
        // A null or empty text hides the button, while the resource-id overload always shows it.
        btn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty by default; subclasses override it to handle the right button.
     */
    public void onRightBtnClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and routed to onBack, so it never reaches the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                onBack(null);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Default back action closes the screen; subclasses override it to intercept both the back key
     * and the up arrow.
     */
    public void onBack(View view) {
        finish();
    }

    @Deprecated
    protected void setLoginInfo(LoginResponse re, String userName, String password) {
        // Credentials go through putSafe, while the sign status is stored with put.
        dao.putSafe("username", userName);
        dao.putSafe("userpwd", password);
        dao.put("signstatus", "2");
        // Token, refresh token and expiry are stored only when the response carries a result. The
        // HTTP client gets the access token with the "Bearer " prefix.
        if (re.getResult() != null) {
            HttpCall.setToken("Bearer " + re.getResult().getAccessToken());
            dao.putSafe("token", re.getResult().getAccessToken());
            dao.putSafe("refresh_token", re.getResult().getRefreshToken());
            dao.put("KEY_EXPIRES_NEW", re.getResult().getExpires());
        }
    }


    protected void requestMarkMsgRead(long... msgIds) {
        Intent intent = new Intent(this, MarkMsgReadIntentService.class);
        // The ids travel as a long[] under "msgId", even when only one is passed.
        intent.putExtra("msgId", msgIds);
        startService(intent);
    }

    /**
     * http 执行成功
     */
    @Override
    public void onHttpSuc(int httpAction, int tag, Object resp) {

        // resp must be a Response, or the cast throws. A non-empty message opens TipsActivity with
        // that text and a fixed title.
        String tips = ((Response) resp).getMsg();
        if(!TextUtils.isEmpty(tips)) {
            Intent intent = new Intent(this, TipsActivity.class);
            intent.putExtra("tips_msg_key", tips);
            intent.putExtra("tips_title_key","提示");
            startActivity(intent);
        }
    }

    /**
     * http 执行失败
     */
    @Override
    public void onHttpFail(int httpAction, int tag, String jstr) {

        // parsErrorResponse has already shown the raw text when parsing failed, so a null result
        // just returns.
        ErrorResponse er = parsErrorResponse(jstr);

        if (er == null) {
            return;
        }
        String msg = er.getError();
        // Only the expired and invalid token codes log out here, while baseErrorDispose also logs
        // out on access-denied and HTTP unauthorized.
        if (er.getCode() == ConstantErrors.CODE_TOKEN_EXPIRED) {
            dao.logout(this, false);
        } else if (er.getCode() == ConstantErrors.CODE_TOKEN_INVALID) {
            dao.logout(this, false);
        }

        ToastUtil.toast(this, msg + "(" + er.getCode() + ")");
    }


    @Deprecated
    public ErrorResponse parsErrorResponse(String jstr) {
        try {
            // Any parse exception shows the raw reply as a long toast and yields null, which
            // callers must check.
            return new Gson().fromJson(jstr, ErrorResponse.class);
        } catch (Exception e) {
            ToastUtil.toast(this, jstr, Toast.LENGTH_LONG);
            return null;
        }
    }

    /**
     * Default is true; onCreate reads it once to decide the status bar treatment.
     */
    protected boolean enableDarkTheme() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no child view consumed hides the keyboard and is consumed; other
        // actions go to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closeInputMethod();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 关闭输入法
     */
    public void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden through the focused view's window token, so with no focused
            // view nothing happens.
            View v = getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    public void toggleInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The InputMethodManager is used without a null check, unlike closeInputMethod.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Intent intent = new Intent();
        // A local broadcast with action "SYSTEM_ALERT_FILTER" goes out on every resume, reaching
        // only receivers registered with LocalBroadcastManager in this process.
        intent.setAction("SYSTEM_ALERT_FILTER");
        LocalBroadcastManager.getInstance(AppInstance.getInstance())
                .sendBroadcast(intent);
    }

    /**
     * Same object as this once onCreate has run, and null before that.
     */
    public Context mContext;

    @Override
    protected void onStop() {
        super.onStop();
        if (!MyLifecycleHandler.isApplicationVisible()) { //APP进入后台
            //关闭应用时记录时间
            int currentTimestamp = (int) (System.currentTimeMillis() / 1000);
            // Stores seconds since the epoch as an int: 1,700,000,000,123 ms becomes
            // 1,700,000,000.
            dao.put("KEY_LAST_STOP_TIMESTAMP", currentTimestamp);
            postStepCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected SharedPreferenceDao dao;

    protected MemCache mCache;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests HttpExcutor holds under this activity before the dialogs are dismissed.
        pauseHttp();
        dialog.cancel();
        HttpUiTips.dismissDialog(mContext);
        // If the application provides a RefWatcher, the destroyed activity is handed to it.
        if (AppInstance.getInstance().getRefWatcher() != null)
            AppInstance.getInstance().getRefWatcher().watch(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Same visibility test as onStop. When it holds, the steps are uploaded and
        // PostPushLogWorker and PostCommonStatisticsWorker are queued for a single run.
        if (!MyLifecycleHandler.isApplicationVisible()) {//APP进入前台
            //后台重启立即上传步数
            postStepCount();
            WorkFlowManager.simpleOnceTimeEnqueue(PostPushLogWorker.class,PostCommonStatisticsWorker.class);
        }
    }


    public void postStepCount() {
        // Upload only when a staff id is stored (not 0) and a token exists.
        if (dao.getInt("KEY_STAFF_ME_ID") != 0 && !TextUtils.isEmpty(dao.get("token"))) {
            // This local dao is the greenDAO step table and hides the preferences field for the
            // rest of the block.
            StepCountDateTimeDao dao = AppInstance.getInstance().getDaoSession().getStepCountDateTimeDao();
            if (dao == null) return;
            String today = TimeUtil.getStringDate("yyyyMMdd");
            // Looks up today's row by the date string in yyyyMMdd form. unique() expects at most
            // one row per day, and with no row nothing is sent.
            StepCountDateTime firstItem = dao.queryBuilder().where(StepCountDateTimeDao.Properties.Time.eq(today)).unique();
            if (firstItem == null) return;
            // Sends staff id, today's stored step count, the current time in milliseconds and the
            // installation UUID.
            StepCountParam param = new StepCountParam(SharedPreferenceDao.getInstance().getInt("KEY_STAFF_ME_ID")
                    , firstItem.getStepCount(), System.currentTimeMillis(), Installation.readUUID());
            HttpCall.getGalaxyApiService()
                    .postStepCount(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ThirdObserver<EasyResult>(null, false) {
                        // The reply is ignored; failures go to ThirdObserver's own handling.
                        @Override
                        public void onSuccess(EasyResult data) {
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                        }
                    });
        }

    }

    public String getHeaderToken() {
        // Test builds log the full header value before returning it.
        if (AppInstance.getInstance().isTest()) {
            LogUtil.d("token", "Bearer " + dao.getSafe("token"));
        }
        return "Bearer " + dao.getSafe("token");
    }

    /**
     * Header name for getHeaderToken's value; requestModules writes the same name as a literal.
     */
    public static final String HEADER_TOKEN_KEY = "Authorization";

    public String getVersion() {
        return AppInstance.getInstance().getVersionName();
    }

    /**
     * Asks for the latest package; the reply reaches onHttpSuc as GET_CHECK_APK_VERSION_ID (1010)
     * with a CheckVersionResponse.
     */
    protected void checkUpdateFromAldemex() {
        CheckVersionParam param = new CheckVersionParam();
        // Sends the installed version code, not the version name returned by getVersion.
        param.setVesion(AppInstance.getInstance().getVersionCode());
        param.setRequestId(HttpApiConfig.GET_CHECK_APK_VERSION_ID);
        HttpExcutor.getInstance().get(this, param, new ActResponseHandler<>(this, CheckVersionResponse.class));
    }

    /**
     * Asks for the staff member's modules; the reply reaches onHttpSuc as GET_MODULES_ID with a
     * ModulesResponse.
     */
    protected void requestModules() {
        GetModulesParam param = new GetModulesParam();
        param.setRequestId(HttpApiConfig.GET_MODULES_ID);
        // The modules request is sent with the bearer token from getHeaderToken.
        param.addHeader("Authorization", getHeaderToken());
        HttpExcutor.getInstance().get(this, param, new ActResponseHandler<>(this, ModulesResponse.class));
    }

    protected void pauseHttp() {
        // Cancels by this activity as key, matching the first argument given to HttpExcutor's get
        // calls.
        HttpExcutor.getInstance().cancel(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touched view still handles the event after the keyboard is hidden.
        closeInputMethod();
        return false;
    }


    public void gotoWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity reads "title", "titleVisible" and "url"; here the title bar is shown
        // with the given title.
        intent.putExtra("title", title);
        intent.putExtra("titleVisible", true);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    protected void gotoWebWithoutBar(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // No title extra is sent, and titleVisible false hides the bar.
        intent.putExtra("titleVisible", false);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
