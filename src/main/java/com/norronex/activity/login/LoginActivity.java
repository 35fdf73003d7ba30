/*
 * Runs the sign-in screen, from checking the form to opening the home screen or an account-review
 * screen. onSubmit checks the input, asks the server whether the account is an experience account
 * and, if so, switches the stored hosts to the test servers. It then makes sure the needed
 * permissions are granted and posts the login. The results arrive in onHttpSuc, keyed by request
 * id: login (999), then the staff profile (998), then modules (993) and the constant dictionary
 * (971) together. The last two set flags, and checkRequestConstantDataEnd opens the home screen
 * only once both are set.
 */
package com.norronex.activity.login;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import com.google.android.material.snackbar.Snackbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.karumi.dexter.listener.single.PermissionListener;
import com.norronex.activity.common.login.NewHomeActivity;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.register.ForgetActivity;
import com.norronex.activity.register.RegisterActivityNew;
import com.norronex.activity.register.SelectFirstLevelOrganizationActivity;
import com.norronex.activity.register.WaitCheckActivity;
import com.norronex.commonview.LoadingDialog;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.BasePostFormParam;
import com.norronex.http.param.GetBusinessTypesParam;
import com.norronex.http.param.GetModulesParam;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.http.response.CommonDictResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.LoginResponse;
import com.norronex.http.response.ModulesResponse;
import com.norronex.http.response.StaffJobsResponse;
import com.norronex.http.response.StaffResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ExperienceResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.service.PostPushLogIntentService;
import com.norronex.util.PackageUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerifyCodeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.aldemex.wyguide.R;

import io.rong.imlib.RongIMClient;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements DialogInterface.OnCancelListener, EasyPermissions.PermissionCallbacks {
    /**
     * Log tag used by checkRequestConstantDataEnd.
     */
    public static final String TAG = "LoginError";

    private EditText usernameEt;
    private EditText passwordEt;
    private EditText verifycodeEt;
    private ImageView verifycodeIv;

    /**
     * Shown while the login chain runs; cancelling it, by the user or by code, reaches onCancel
     * and cancels this activity's pending requests.
     */
    private Dialog loginLoadingDialog;

    private ImageView userImageView;//用户头像
    private TextView userTextView;//用户名称
    //验证码布局
    private View verifycodeLayout;

    private PermissionListener phoneStatePermissionListener;

    /**
     * Set by onSubmit and read later by the asynchronous steps (permission callbacks and case
     * 999), so they keep the values of the last submit.
     */
    private String username;
    private String password;

    /**
     * Matched against the staff state in case 998 to pick the next screen.
     */
    public static final int STAFF_STATE_PASSED = 0;
    public static final int STAFF_STATE_FAILED = 1;
    public static final int STAFF_STATE_PENDING = 2;
    public static final int STAFF_STATE_UNCOMPLETE = 3;

    /**
     * Set true in onResume and cleared before every in-app navigation, so the onPause toast
     * appears only when the screen is left some other way.
     */
    private boolean isNeedToastAntiHijack;//防劫持(通常为安全软件)提示（需要每次都提示）

    private void toast(String msg) {
        ToastUtil.toast(this, msg);
    }

    private int pwdErrorCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_login_new);

        // Never closes on outside touches; the back key can still cancel it and so stop the
        // requests.
        loginLoadingDialog = LoadingDialog.getInstance(this, R.style.LoadingDialog);
        loginLoadingDialog.setCanceledOnTouchOutside(false);
        loginLoadingDialog.setOnCancelListener(this);

        userImageView = (ImageView) findViewById(R.id.tv_user_img);
        userTextView = (TextView) findViewById(R.id.tv_user_name);

        usernameEt = (EditText) findViewById(R.id.et_username);
        passwordEt = (EditText) findViewById(R.id.et_password);
        verifycodeEt = (EditText) findViewById(R.id.et_verifycode);
        verifycodeIv = (ImageView) findViewById(R.id.iv_verifycode);
        verifycodeLayout = findViewById(R.id.verifycode_layout);

        // Fills the form with the stored credentials; getSafe is read again below rather than
        // cached.
        usernameEt.setText(dao.getSafe("username"));
        passwordEt.setText(dao.getSafe("userpwd"));

        // With a known username the cursor starts in the password field.
        if (!TextUtils.isEmpty(dao.getSafe("username")))
            passwordEt.requestFocus();
        // Puts the cursor after the restored password; the null check keeps setSelection from
        // failing when nothing is stored.
        passwordEt.setSelection((dao.getSafe("userpwd") == null) ? 0 : dao.getSafe("userpwd").length());
        //是否有有用户就更新界面
        updateUserMess();
        //清除IM登陆状态
        RongIMClient.getInstance().logout();
        //回车登录实现
        passwordEt.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            // Acting only on ACTION_DOWN keeps one Enter press from submitting twice, on key down
            // and again on key up.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Enter submits like the button; returning true consumes the key so no newline is
                // typed.
                onSubmit(v);
                return true;
            }
            return false;
        });
        CheckBox visibleCb = (CheckBox) findViewById(R.id.visibleCb);
        visibleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text, unchecked masks it; changing the
                // transformation resets the cursor, hence the setSelection after it.
                passwordEt.setTransformationMethod(b ? HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());// 切换后将EditText光标置于末尾
                passwordEt.setSelection(passwordEt.getText().length());
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Warns the user with a short toast that the app went to the background, unless the flag
        // was cleared by an in-app action.
        if (isNeedToastAntiHijack){
            Toast.makeText(getApplicationContext(), "助英台切换至后台运行", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBack(View view) {
        // Cleared before super.onBack so leaving through the back button does not trigger the
        // onPause toast.
        isNeedToastAntiHijack = false;
        super.onBack(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNeedToastAntiHijack = true;
    }

    private void updateUserMess() {
        // The avatar shows only when a URL is stored; the launcher icon stands in while loading,
        // on failure, or for an empty URI, and the 120 passed to RoundedBitmapDisplayer rounds the
        // corners.
        if (!TextUtils.isEmpty(dao.get("KEY_AVATAR_URL"))) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_launcher)
                    .showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher)
                    .displayer(new RoundedBitmapDisplayer(120)).build();
            ImageLoader.getInstance().displayImage(dao.get("KEY_AVATAR_URL"), userImageView, options);
        }
        // A stored full name is shown in black; otherwise the app name is shown in an opaque ARGB
        // accent colour.
        if (!TextUtils.isEmpty(dao.get("KEY_FULLNAME"))) {
            userTextView.setText(dao.get("KEY_FULLNAME"));
            userTextView.setTextColor(Color.BLACK);
        } else {
            userTextView.setText(R.string.app_name);
            userTextView.setTextColor(0xFF009949);
        }
    }


    /**
     * 激活页面跳转
     *
     * @param view
     */
    public void onRegister(View view) {
        isNeedToastAntiHijack = false;
        Intent intent = new Intent(this, RegisterActivityNew.class);
        startActivity(intent);
    }

    /**
     * 更换验证码
     *
     * @param view
     */
    public void onRefresh(View view) {
        // Draws a fresh code image; onSubmit compares the input against getCode of the same
        // VerifyCodeUtil instance.
        verifycodeIv.setImageBitmap(
                                VerifyCodeUtil.getInstance().createBitmap());
    }

    /**
     * 忘记密码页面跳转
     *
     * @param view
     */
    public void onForget(View view) {
        isNeedToastAntiHijack = false;
        Intent intent = new Intent(this, ForgetActivity.class);
        startActivity(intent);
    }


    /**
     * 登录
     *
     * @param view
     */
    public void onSubmit(View view) {
        // Reads the three fields at submit time; the username is lowercased and trimmed, and the
        // password is trimmed as well.
        String verifycode = verifycodeEt.getText().toString().trim();
        username = usernameEt.getText().toString().toLowerCase().trim();
        password = passwordEt.getText().toString().trim();

        // Empty fields stop here with a toast and no network call.
        if (username.equals("") || password.equals("")) {
            toast(getString(R.string.pls_complete_input));
            return;
        }
        // The code is checked only while its layout is visible, and case does not matter.
        if (verifycodeLayout.getVisibility() == View.VISIBLE) {
            if (!verifycode.equalsIgnoreCase(VerifyCodeUtil.getInstance().getCode())) {
                toast(getString(R.string.warn_code_error));
                return;
            }
        }
        //登陆验证通过就不需要提示了
        isNeedToastAntiHijack = false;

        // A non-empty stash means a previous submit switched to the experience hosts. The stashed
        // hosts and the matching IM key are restored, and the stash keys are removed, before this
        // account is checked. The default of "" makes a missing key count as empty.
        String stashHost = SPDao.getInstance().getData("KEY_EXPERIENCE_STASH_HOST", "", String.class);
        if (!TextUtils.isEmpty(stashHost)) {
            String stashRmHost = SPDao.getInstance().getData("KEY_EXPERIENCE_STASH_HOST_RM", "", String.class);
            HttpCall.reInitApiService(stashHost);
            SPDao.getInstance().remove("KEY_EXPERIENCE_STASH_HOST");
            SPDao.getInstance().remove("KEY_EXPERIENCE_STASH_HOST_RM");
            dao.put("KEY_HOST_IP", stashHost);
            SPDao.getInstance().saveData("KEY_RM_HOST", stashRmHost);
            // The IM key is read from manifest meta-data, the debug or release entry depending on
            // AppInstance.isTest.
            SPDao.getInstance().saveData("KEY_IM_KEYSTR",
                    PackageUtil.getMetaData(this, AppInstance.getInstance().isTest() ? "IM_DEBUG_KEY" : "IM_RELEASE_KEY"));
        }
        // Runs against the service as it stands now, which is the restored host when a stash was
        // found above. bindToLifecycle ties the call to the activity's lifecycle.
        HttpCall.getApiService().checkIsExperience(username)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ExperienceResult>(this) {
                    @Override
                    public void onSuccess(ExperienceResult result) {
                        // Before switching to the test hosts, the current server and RM hosts are
                        // stashed so the next submit can restore them.
                        if (result.isExperience()) {
                            SPDao.getInstance().saveData("KEY_EXPERIENCE_STASH_HOST", HttpApiConfig.getServerHost());
                            SPDao.getInstance().saveData("KEY_EXPERIENCE_STASH_HOST_RM", HttpApiConfig.getRmHost());
                            LoginActivity.this.dao.put("KEY_HOST_IP", "https://uat.service.example/");
                            SPDao.getInstance().saveData("KEY_RM_HOST", "https://gwtest.service.example/");
                            SPDao.getInstance().saveData("KEY_IM_KEYSTR",
                                    PackageUtil.getMetaData(LoginActivity.this, "IM_DEBUG_KEY"));
                            // The hosts are read back from the values just saved; the defaults
                            // apply only if nothing was stored.
                            // The API service is rebuilt so later calls use the new host.
                            HttpCall.reInitApiService(SharedPreferenceDao.getInstance().get("KEY_HOST_IP",
                                    "https://vsapp.service.example/"));
                        }//else不做校验
                        // Reached for both normal and experience accounts; the login itself starts
                        // from here.
                        checkPermissions();
                    }
                });
    }

    /**
     * 登录
     */
    private void requestLogin(final String username, final String password) {
        // Double-brace initialisation: an anonymous subclass whose instance initializer fills the
        // form fields.
        BasePostFormParam param = new BasePostFormParam() {
            {
                put("username", username);
                put("password", password);
            }
        };
        // This id routes the response to case 999 in onHttpSuc.
        param.setRequestId(HttpApiConfig.LOGIN_ID);
        ActResponseHandler<LoginResponse> handler = new ActResponseHandler<>(this, LoginResponse.class);
        // Runs asynchronously; the result comes back through onHttpSuc or onHttpFail with the
        // request id set above.
        HttpExcutor.getInstance().post(this, HttpApiConfig.POST_LOGIN, param, handler);
    }

    /**
     * 获取用户信息
     */
    private void requestStaffMe() {
        // Anonymous GetParam that only sets the endpoint path in onInitApi.
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {

                api = "api/norronex/staffs/me/detail";
            }

        };
        param.setRequestId(998);
        // Needs the header token, so it is called only from case 999, after setLoginInfo.
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<StaffResponse> handler = new ActResponseHandler<>(this, StaffResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * 获取个人所管理的所有项目列表
     */
    @Deprecated
    private void requestStaffJobs() {
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {

                api = "api/norronex/staffs/me/jobs";
            }

        };
        param.setRequestId(997);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<StaffJobsResponse> handler = new ActResponseHandler<>(this, StaffJobsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Both start false for each activity instance and are set only by cases 993 and 971; the two
     * requests can finish in either order.
     */
    private boolean isModulesDone;
    private boolean isDictDone;

    //模块和常量数据都拿到后进入首页
    private void checkRequestConstantDataEnd() {
        Log.e(TAG, "isModulesDone:" + isModulesDone + "  isDictDone" + isDictDone);
        // Only the second of the two responses passes this check. For example, if 971 arrives
        // first, isDictDone is true but isModulesDone is false, so nothing happens until 993 sets
        // it.
        if (isModulesDone && isDictDone) {
            loginLoadingDialog.cancel();
            // Saved cookies are cleared before entering the home screen.
            SharedPreferenceDao.clearCookies();//清除上一次保存的cookies信息
            Intent intent = new Intent(this, NewHomeActivity.class)
                    .putExtra("SELECTED_FRAG", R.id.navigation_home);
            startActivity(intent);
            // Finishing keeps the back button on the home screen from returning to the login form.
            finish();
        }
    }


    /**
     * 获取模块
     * 获取常量数据
     */
    private void requestOnceData() {
        // Both requests start without waiting for each other; checkRequestConstantDataEnd joins
        // them.
        requestModules();
        requestCommonDict();
    }

    private void requestModules() {
        GetModulesParam param = new GetModulesParam();
        param.setRequestId(993);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ModulesResponse> handler = new ActResponseHandler<>(this, ModulesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * 获取业务类型所有枚举
     */

    @Deprecated
    public void requestBusinessTypes() {
        GetBusinessTypesParam param = new GetBusinessTypesParam();
        param.setRequestId(1008);
        param.setLastModified(dao.get("KEY_BUSINESS_LAST_MODIFIED"));
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BusinessTypesResponse> handler = new ActResponseHandler<>(this, BusinessTypesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }


    /**
     * 获取常量数据
     */
    private void requestCommonDict() {
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {
                // Unlike requestModules, this request sends no Authorization header.
                api = "api/norronex/info";
            }

        };
        param.setRequestId(971);
        ActResponseHandler<CommonDictResponse> handler = new ActResponseHandler<>(this, CommonDictResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }


    /**
     * 请求成功回调
     */

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        // The base class handles the response first; the switch then routes by request id.
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case 999:
                LoginResponse re = (LoginResponse) obj;
                // Stores the credentials entered at submit, not the current field contents.
                setLoginInfo(re, username, password);//保存账号密码
                requestStaffMe();
                // Reads the username back through dao after setLoginInfo has run.
                AppInstance.getInstance().setDaoSession(dao.getSafe("username"));
                break;
            case 998:
                StaffResponse rs = (StaffResponse) obj;
                // Converts the profile to MeResult by serialising it to JSON and parsing it back,
                // so fields are matched by their JSON names.
                dao.putStaffMe(new Gson().fromJson(new Gson().toJson(rs.getResult()), MeResult.class));
                dao.put("KEY_STAFF_ME_ID", rs.getResult().getId());
                //启动服务，专门post 用户日志
                Intent putPushLogIntent = new Intent(this, PostPushLogIntentService.class);
                // The service is told this log post follows a login.
                putPushLogIntent.putExtra("isLogin", true);
                startService(putPushLogIntent);
                switch (rs.getResult().getState()) {
                    // Only this state continues to the modules and constant data, and it leaves
                    // the loading dialog up until checkRequestConstantDataEnd closes it.
                    case STAFF_STATE_PASSED:
                        dao.put("KEY_IS_STAFF_STATE_PASSED", true);//标记审核状态为显示过审核通过
                        requestOnceData();//请求模块
                        break;
                    // Failed review opens WaitCheckActivity with failure texts; the colour is
                    // passed as a resource id, and the follow-up screen as a class-name string.
                    case STAFF_STATE_FAILED:
                        Intent activityIntent = new Intent(this, WaitCheckActivity.class);
                        activityIntent.putExtra("title", getString(R.string.check_fail));
                        activityIntent.putExtra("head", getString(R.string.check_fail));
                        activityIntent.putExtra("body", getString(R.string.tip_add_project_fail));
                        activityIntent.putExtra("color", R.color.red);
                        activityIntent.putExtra("btn", getString(R.string.return_fill_info));
                        activityIntent.putExtra("class", SelectFirstLevelOrganizationActivity.class.getName());
                        startActivity(activityIntent);
                        loginLoadingDialog.cancel();
                        break;
                    // Pending review opens WaitCheckActivity with no extras. None of these
                    // branches finishes the login screen, so back returns here.
                    case STAFF_STATE_PENDING:
                        activityIntent = new Intent(this, WaitCheckActivity.class);
                        startActivity(activityIntent);
                        loginLoadingDialog.cancel();
                        break;

                    case STAFF_STATE_UNCOMPLETE:
                        activityIntent = new Intent(this, SelectFirstLevelOrganizationActivity.class);
                        startActivity(activityIntent);
                        loginLoadingDialog.cancel();
                        break;

                    default:
                        break;
                }
                break;
            // Stores the modules, then checks whether the dictionary has arrived too.
            case 993://模块名称
                ModulesResponse modulesResponse = (ModulesResponse) obj;
                dao.putModules(modulesResponse);
                isModulesDone = true;
                checkRequestConstantDataEnd();
                break;
            // Stores the dictionary, then checks whether the modules have arrived too.
            case 971://常量数据
                CommonDictResponse dictResponse = (CommonDictResponse) obj;
                dao.putCommonDict(dictResponse);
                isDictDone = true;
                checkRequestConstantDataEnd();
                break;
            default:
                break;
        }
    }


    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // Cancelling the dialog fires onCancel, so any other request this activity started is
        // cancelled as well.
        loginLoadingDialog.cancel();
        ErrorResponse response = parsErrorResponse(jstr);
        // A body that does not parse yields null, and then only the dialog is closed.
        if (response != null) {
            String msg = response.getError();
            switch (response.getCode()) {
                // Login errors show the server's message, or a local wrong-password text when it
                // is empty; every other code goes to the base handler.
                case 118://登录错误
                    if (TextUtils.isEmpty(msg)) msg = getString(R.string.warn_login_password_error);
                    toast(msg);
                    break;
                default:
                    super.onHttpFail(status, what, jstr);
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // HttpExcutor cancels the requests tagged with this activity; this covers every cancel()
        // call above, not only the user pressing back.
        HttpExcutor.getInstance().cancel(this);
    }

    private void checkPermissions() {
        // Login starts at once only if all three permissions are already held; otherwise the
        // system request is made with code 1000 and the callbacks below continue.
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            loginLoadingDialog.show();
            requestLogin(username, password);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale_message),
                    1000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with this activity as the callback.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // perms lists only the permissions just granted. Login goes ahead when phone-state is
        // among them, even if camera or storage were refused.
        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            loginLoadingDialog.show();
            requestLogin(username, password);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a refused phone-state permission gets the Snackbar; its action opens this app's
        // system details page.
        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            Snackbar.make((ViewGroup) findViewById(R.id.rootView),
                    R.string.permission_rationale_message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.permission_tips_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 引导用户到设置中去进行设置
                            Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                            myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                            // NEW_TASK launches the settings page in its own task.
                            myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(myAppSettings);
                        }
                    })
                    .show();
        }
    }


}
