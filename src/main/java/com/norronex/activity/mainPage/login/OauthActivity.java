/*
 * Runs the login screen: it prefills saved credentials, submits them for an OAuth password-grant
 * token, then loads account data before opening the main page. A submit first checks whether the
 * account is an experience account, which may switch the server environment. It then makes sure
 * the required permissions are held, shows the loading dialog and requests the token. A successful
 * token starts the staff profile and job-count requests, and the job count leads to the common
 * dictionary request. When the dictionary is stored, the activity clears module caches, opens the
 * home tab and finishes. Test builds also get a button that switches the server environment and
 * restarts the app.
 */
package com.norronex.activity.mainPage.login;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.homePage.WorkBenchState;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.newRegister.RegisterFirstActivity;
import com.norronex.activity.register.ForgetActivity;
import com.norronex.cache.MemCache;
import com.norronex.commonview.LoadingDialog;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.NewTaskTag;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.CommonDictResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.GetTokenParams;
import com.norronex.retrofit.result.ExperienceResult;
import com.norronex.retrofit.result.LoginResult;
import com.norronex.retrofit.result.OrgaResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.EnvType;
import com.norronex.serverapi.host.ServerHost;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;
import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import pub.devrel.easypermissions.EasyPermissions;

public class OauthActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    private EditText usernameEt, passwordEt;
    private TextView userTextView;
    private ImageView userImageView;
    /**
     * Trimmed input captured by onSubmit; the permission callbacks read these later, so they must
     * be set before any token request.
     */
    private String username, password;
    private Dialog loginLoadingDialog;
    /**
     * True while the screen is in the foreground, and cleared just before the activity's own
     * navigation. onPause then shows the background toast only when the user leaves the screen
     * some other way.
     */
    private boolean isNeedToastAntiHijack;
    private Button envBtn;

    /**
     * Nothing in this class changes it, so every successful login deletes the favourite and module
     * item tables.
     */
    private boolean needClearModuleCache = true;
    /**
     * Set once the common dictionary response is stored; checkRequestConstantDataEnd does nothing
     * until it is true.
     */
    private boolean isDictDone;
    /**
     * Marks that the user (or the re-login timer) pressed submit, so a later permission grant goes
     * on to request a token. The call from onCreate only prompts for permissions.
     */
    private boolean isActiveLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so the first layout
        // already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_oauth);
        loginLoadingDialog = LoadingDialog.getInstance(this, R.style.LoadingDialog);
        loginLoadingDialog.setCanceledOnTouchOutside(false);
        userImageView = findViewById(R.id.tv_user_img);
        userTextView = findViewById(R.id.tv_user_name);
        usernameEt = findViewById(R.id.et_username);
        passwordEt = findViewById(R.id.et_password);
        // Saved values are read back with getSafe, which pairs with the putSafe calls made after a
        // successful token request.
        usernameEt.setText(dao.getSafe("username"));
        passwordEt.setText(dao.getSafe("userpwd"));
        // When a username was saved, focus goes to the password field so the user only has to
        // confirm it.
        if (!TextUtils.isEmpty(dao.getSafe("username")))
            passwordEt.requestFocus();
        // Moves the cursor to the end of the saved password. The null check keeps a first launch
        // with nothing saved at position 0.
        passwordEt.setSelection(dao.getSafe("userpwd") == null ? 0 : dao.getSafe("userpwd").length());

        // On this one device model the logo block is removed from the layout.
        if (Build.MODEL.equals("msm8953 for arm64")) {
            findViewById(R.id.logo_layout).setVisibility(View.GONE);
        }

        // Any IM session left from an earlier login is ended while the login screen is open.
        RongIMClient.getInstance().logout();

        passwordEt.setOnKeyListener((view, i, keyEvent) -> {
            // Reacting only to ACTION_DOWN submits once per Enter press, not again on key up.
            // Returning true consumes the event so the field never gets a newline.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                onSubmit(view);
                return true;
            }
            return false;
        });
        CheckBox visibleCb = (CheckBox) findViewById(R.id.visibleCb);
        visibleCb.setOnCheckedChangeListener((compoundButton, b) -> {
            // A checked box shows the password as plain text. The cursor is then put back at the
            // end of the text.
            passwordEt.setTransformationMethod(b ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            passwordEt.setSelection(passwordEt.getText().length());
        });
        initEnvBtn();
        updateUserMess();
        // Passing false only prompts for missing permissions. No token request is made because no
        // credentials have been submitted yet.
        checkPermissions(false);
        // A caller can ask for an automatic re-login. After one second onSubmit runs with a null
        // view, using whatever the fields were prefilled with.
        if(getIntent().getBooleanExtra("reLoginFlag", false)){
            Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxObservableUtils.applySchedulers2())
                    .subscribe(aLong -> onSubmit(null));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Warns the user that the app went to the background, unless the pause came from this
        // screen's own navigation.
        if (isNeedToastAntiHijack)
        Toast.makeText(getApplicationContext(), "助英台切换至后台运行", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBack(View view) {
        isNeedToastAntiHijack = false;
        super.onBack(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNeedToastAntiHijack = true;
    }

    private void updateUserMess() {
        // Shows the stored full name, falling back to the app name when none has been saved.
        if (!TextUtils.isEmpty(dao.get("KEY_FULLNAME"))) {
            userTextView.setText(dao.get("KEY_FULLNAME"));
        } else {
            userTextView.setText(com.valletra.R.string.app_name);
        }
        String avatarUrl = dao.get("KEY_AVATAR_URL");
        // The avatar loads only when a URL is stored, shown with rounded corners of radius 120.
        // The launcher icon is used while loading, for an empty URI and on failure.
        if (!TextUtils.isEmpty(avatarUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(com.valletra.R.drawable.ic_launcher)
                    .showImageForEmptyUri(com.valletra.R.drawable.ic_launcher)
                    .showImageOnFail(com.valletra.R.drawable.ic_launcher)
                    .displayer(new RoundedBitmapDisplayer(120))
                    .build();
            ImageLoader.getInstance().displayImage(avatarUrl, userImageView, options);
        }
    }

    public void onRegister(View view) {
        isNeedToastAntiHijack = false;
        Intent intent = new Intent(this, RegisterFirstActivity.class);
        startActivity(intent);
    }

    public void onForget(View view) {
        isNeedToastAntiHijack = false;
        Intent intent = new Intent(this, ForgetActivity.class);
        startActivity(intent);
    }
    public void onSubmit(View view) {
        // The username is lowercased and trimmed, so "  Alice " becomes "alice". The password is
        // trimmed only; an empty result in either field stops with a toast.
        username = usernameEt.getText().toString().toLowerCase().trim();
        password = passwordEt.getText().toString().trim();
        if (username.equals("") || password.equals("")) {
            ToastUtil.toast(OauthActivity.this, getString(R.string.pls_complete_input));
            return;
        }
        isActiveLogin = true;
        isNeedToastAntiHijack = false;
        // Release builds first ask the server whether the username is an experience account. Test
        // builds skip that call and check permissions at once.
        if (!AppInstance.getInstance().isTest()) {
            HttpCall.getApiService().checkIsExperience(username)
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<ExperienceResult>(OauthActivity.this) {
                        @Override
                        public void onSuccess(ExperienceResult experienceResult) {
                            // The flag is saved for later screens. For an experience account the
                            // API service is rebuilt on the UAT host, so the token request that
                            // follows goes to that environment. Login continues only from this
                            // success callback.
                            boolean isTestAccount = experienceResult.isExperience();
                            SPDao.getInstance().saveData("KEY_EXPERIENCE_IS_TEST_ACCOUNT", isTestAccount);
                            if (isTestAccount) {
                                HttpApiConfig.setEnvType(EnvType.ENV_UAT);
                                HttpCall.reInitApiService(HttpApiConfig.getHost(ServerHost.class));
                            }
                            checkPermissions(isActiveLogin);
                        }
                    });
        } else {
            checkPermissions(isActiveLogin);
        }
    }

    private void getMyJobStatus() {
        HttpCall.getGalaxyApiService().getMyJobStatus()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<Integer>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<Integer> httpResultNew) {
                        // Stores the job count, then continues the chain to the dictionary
                        // request.
                        dao.put("KEY_MY_JOBS_NUM", httpResultNew.getData().intValue());
                        requestOnceData();
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // On failure the loading dialog closes. Only test builds still go on to
                        // load the dictionary, so in release builds the login stops here.
                        loginLoadingDialog.cancel();
                        if (AppInstance.getInstance().isTest()) {
                            requestOnceData();
                        }
                    }
                });
    }

    /**
     * Runs alongside the job status request and is not awaited. The main page may open before the
     * profile and its id are stored.
     */
    private void requestStaffMe() {
        HttpCall.getApiService().getStaffMe()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<MeResult>(null) {

                    @Override
                    public void onSuccess(MeResult staffMe) {
                        dao.putStaffMe(staffMe);
                        dao.put("KEY_STAFF_ME_ID", staffMe.getId());
                    }
                });
    }

    /**
     * Stores the enterprise code under current_orga. A failed request leaves any earlier value in
     * place.
     */
    private void getOrgaCode(int staffID) {
        HttpCall.getGalaxyApiService().getEnterprise()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<OrgaResult>() {
                    @Override
                    public void onSuccess(OrgaResult orgaResult) {
                        dao.putSafe("current_orga", orgaResult.getEnterpriseCode());
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    private void checkRequestConstantDataEnd() {
        if (!(isDictDone)) {
            return;
        }
        // Reached only after the dictionary is stored. It closes the dialog, clears saved cookies
        // and turns on the work cancel tips before leaving.
        loginLoadingDialog.cancel();
        SharedPreferenceDao.clearCookies(mContext);
        Intent intent;
        WorkBenchState.INSTANCE.setShowWorkCancelTips(true);

        // Runs after getAccessToken switched the DAO session to this username, so the module
        // tables of the logging-in user are emptied.
        if (needClearModuleCache) {
            AppInstance.getInstance().getDaoSession().getFavoriteModuleItemDao().deleteAll();
            AppInstance.getInstance().getDaoSession().getModuleItemDao().deleteAll();
        }
        intent = new Intent(this, MainPageActivity.class)
                .putExtra("tab", R.id.navigation_home);
        startActivity(intent);
        // Finishing removes the login screen, so Back from the main page does not return here.
        finish();
    }

    private void getAccessToken(final String username, final String password) {
        // Clears any earlier bearer token so the token request is not sent with a stale
        // Authorization value.
        HttpCall.setToken("");
        GetTokenParams getTokenParams = new GetTokenParams();
        getTokenParams.setClient_id("YOUR_CLIENT_ID");
        getTokenParams.setClient_secret("YOUR_CLIENT_SECRET");
        // Password grant: the client credentials and the user's username and password are
        // exchanged for an access and refresh token.
        getTokenParams.setGrant_type("password");
        getTokenParams.setUsername(username);
        getTokenParams.setPassword(password);
        HttpCall.getApiService().getAccessToken(getTokenParams)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<LoginResult>(this, false) {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Credentials are saved only after the server accepts them, so the next
                        // launch prefills a known working login.
                        dao.putSafe("username", username);
                        dao.putSafe("userpwd", password);
                        // The header value is prefixed with "Bearer ", while the stored token
                        // keeps only the raw value.
                        HttpCall.setToken("Bearer " + loginResult.getAccessToken());
                        dao.putSafe("token", loginResult.getAccessToken());
                        dao.putSafe("refresh_token", loginResult.getRefreshToken());
                        dao.put("KEY_EXPIRES_NEW", loginResult.getExpires());
                        MemCache.getInstance().put("KEY_IS_TOKEN_EXPIRED",false);
                        // Selects the per-user database by username before any DAO writes. The
                        // NewTaskTag insert and the later cache deletion depend on that order.
                        AppInstance.getInstance().setDaoSession(dao.getSafe("username"));
                        AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(new NewTaskTag(NewTaskTag.commonID, true, true, true, true, true));
                        requestStaffMe();
                        // Both requests start together. Only getMyJobStatus continues toward the
                        // main page.
                        getMyJobStatus();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // On a rejected login the base observer handles the error first, then the
                        // loading dialog is closed so the user can retry.
                        loginLoadingDialog.dismiss();
                    }
                });
    }
    private void requestOnceData() {
            requestCommonDict();
    }

    private void initEnvBtn () {
        envBtn = (Button) findViewById(R.id.env_btn);
        boolean isOpen = AppInstance.getInstance().isTest();
        // The environment switcher is visible only in test builds. INVISIBLE keeps its layout
        // space.
        envBtn.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
        EnvType currentEnv = HttpApiConfig.getEnvType();
        envBtn.setText(String.format("当前环境: %s", currentEnv.name()));
        envBtn.setOnClickListener(v -> {
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(OauthActivity.this, true);
            EnvType[] envTypes = EnvType.values();
            int size = envTypes.length;
            for (int i = 0; i < size; i++) {
                EnvType envType = envTypes[i];
                // The last EnvType is treated as the custom entry and shows the current custom
                // host in its label. Picking it opens the host editor instead of switching
                // directly.
                if (i == size - 1) {
                    builder.addItem(envType.name() + "（" + HttpApiConfig.getCustomHost() + "）");
                } else {
                    builder.addItem(envType.name());
                }
            }
            EnvType currentType = HttpApiConfig.getEnvType();
            // The checked row is taken from the current type's getValue, used as a position in the
            // list built above.
            builder.setCheckedIndex(currentType.getValue());
            builder.setTitle("设置环境");
            builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                dialog.dismiss();
                if (position == size - 1) {
                    //自定义
                    showEditDialog();
                } else {
                    //其它环境
                    setEnv(envTypes[position]);
                }
            });
            builder.build().show();
        });
    }

    private void showEditDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(OauthActivity.this);
        builder.setTitle("自定义Host");
        builder.setDefaultText(HttpApiConfig.getCustomHost());
        builder.addAction("确认", (dialog, index) -> {
            String host = builder.getEditText().getText().toString();
            // The host must match the whole Android WEB_URL pattern. Otherwise a toast is shown
            // and the dialog stays open for correction.
            Matcher matcher = Patterns.WEB_URL.matcher(host);
            if (!matcher.matches()) {
                ToastUtil.toast("请输入有效Host");
                return;
            }
            dialog.dismiss();
            // The custom host is saved before setEnv, so the rebuilt API service and the restarted
            // app both use it.
            HttpApiConfig.setEnvCustomHost(host);
            setEnv(EnvType.ENV_SELF);
        });
        builder.create().show();
    }

    private void setEnv(EnvType type) {
        envBtn.setText(String.format("环境选择: %s", type.name()));
        HttpApiConfig.setEnvType(type);
        // The API service is rebuilt right away, and the app is then restarted after one second so
        // all later state uses the new host.
        HttpCall.reInitApiService(HttpApiConfig.getHost(ServerHost.class));
        ToastUtil.toast("助英台马上重启,稍等");
        new Handler().postDelayed(this::restartApp, 1000);
    }

    private void restartApp() {
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        if (mStartActivity != null) {
            // FLAG_ONE_SHOT lets the launch intent fire once. The alarm fires 10 ms after the
            // process is killed, which relaunches the app. If there is no launch intent, nothing
            // is restarted.
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    mStartActivity, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /*****************************权限请求区*****************************/
    /** 必要的权限**/
    private void checkPermissions(boolean isActiveLogin) {
        // All four permissions must be held before a token request. If any is missing the whole
        // set is requested with code 1000.
        String[] perms = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            if (isActiveLogin) {
                loginLoadingDialog.show();
                getAccessToken(username, password);
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale_message),
                    1000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant continues the login only when phone state access is among the newly granted
        // permissions and the user has already submitted.
        if (perms.contains(Manifest.permission.READ_PHONE_STATE) && isActiveLogin) {
            loginLoadingDialog.show();
            getAccessToken(username, password);


        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 只对 READ_PHONE_STATE 被拒绝的情况弹出提示，并提供跳转到设置页的入口
        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            // The Snackbar action opens this app's system settings page, where a permanently
            // denied permission can still be turned on.
            Snackbar.make((ViewGroup) findViewById(R.id.rootView), R.string.permission_rationale_message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.permission_tips_setting, view -> {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // NEW_TASK starts the settings screen in its own task rather than on this
                        // activity's stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    })
                    .show();
        }
    }

    //request
    private void requestCommonDict() {
        // The anonymous param sets its endpoint path in onInitApi. The request id routes the reply
        // to onHttpSuc.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/info";
            }
        };
        param.setRequestId(HttpApiConfig.GET_COMMON_DICT_ID);
        ActResponseHandler<CommonDictResponse> handler = new ActResponseHandler<>(this,
                CommonDictResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object obj) {
        super.onHttpSuc(statusCode, requestId, obj);
        switch (requestId) {
            // Only the dictionary id is handled here. Storing it ends the login chain through
            // checkRequestConstantDataEnd.
            case HttpApiConfig.GET_COMMON_DICT_ID: {
                CommonDictResponse res = (CommonDictResponse) obj;
                dao.putCommonDict(res);
                isDictDone = true;
                checkRequestConstantDataEnd();
                break;
            }
        }
    }

    @Override
    public void onHttpFail(int errcode, int requestId, String jstr) {
        // Any failed request closes the loading dialog. An unparsable error body stops here with
        // no message.
        loginLoadingDialog.cancel();
        ErrorResponse errorResponse = parsErrorResponse(jstr);
        if (errorResponse == null) {
            return;
        }
        String error = errorResponse.getError();
        switch (errorResponse.getCode()) {
            // Code 118 shows the server's error text, or the wrong-password string when that text
            // is empty. All other codes go to the base handler.
            case 118:
                error = TextUtils.isEmpty(error)?getString(R.string.warn_login_password_error):error;
                ToastUtil.toast(this,error);
                break;
            default:
                super.onHttpFail(errcode, requestId, jstr);
        }
    }
}
