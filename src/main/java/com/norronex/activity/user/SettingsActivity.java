/*
 * Settings screen that shows the signed-in staff member's name, avatar and skill count, the
 * installed version and any newer release, a wealth figure, and a list of extra buttons sent by
 * the server. It also handles sign-out. onCreate starts the buttons and fortune requests through
 * SettingsViewModel, plus a version check whose reply arrives as GET_CHECK_APK_VERSION_ID. Every
 * reply comes back to onHttpSuc or onHttpFail by request id, which updates views or view-model
 * fields. Sign-out either revokes the token at once or first asks for confirmation and a
 * SignActivity round trip, and either revoke outcome ends in a local logout.
 */
package com.norronex.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.activity.login.SignActivity;
import com.norronex.activity.pushTest.PushServerTestActivity;
import com.norronex.activity.user.viewmodel.SettingsViewModel;
import com.norronex.activity.user.wallet.MyWalletActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.constant.WalletConstant;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.LogoutParam;
import com.norronex.http.response.ButtonsResponse;
import com.norronex.http.response.CheckVersionResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.FortuneResponse;
import com.norronex.http.response.Response;
import com.norronex.im.wigget.switchbutton.SwitchButton;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BotSwitchParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.wallet.StatusResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;
import com.aldemex.wyguide.databinding.ActSettingsBinding;

import java.util.List;

@Deprecated
public class SettingsActivity extends BaseActivity {

    /**
     * Request code for the SignActivity launch in goSignOut; onActivityResult revokes the token
     * only when this code comes back with RESULT_OK.
     */
    public static final int SIGN_OUT_REQUEST_CODE = 200;
    /**
     * Package URL of a newer release, set only when the version check reports a higher version
     * code; otherwise it is still null when handed to the release notes screen.
     */
    private String apkUrl;
    private BlockMenuItem testLogMenu;
    private BlockMenuItem versionMenu;

    private ActSettingsBinding mBinding;
    private SettingsViewModel mViewModel;
    /**
     * Refers to the switch of the last "bot" entry inflated in displayButtons; the click listener
     * reads and sets this field rather than a local.
     */
    private SwitchButton botSwitchButton;
    private LinearLayout extraBtnsLayout;
    private ImageView headImgIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout and exposes mViewModel to it as settings, so the view model's
        // observable fields drive the bound views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.act_settings);
        mViewModel = new SettingsViewModel(this);
        mBinding.setSettings(mViewModel);

        setTitle(getString(R.string.title_settings));
        setRightBtnText("");
        // Assigned before requestButtons so the layout exists when the buttons reply (id GET_BUTTONS_ID)
        // reaches displayButtons.
        extraBtnsLayout = mBinding.extraBtnsLayout;

        mViewModel.requestButtons();
        // versionMenu must be set before checkUpdateFromAldemex, because the GET_CHECK_APK_VERSION_ID reply writes to
        // it.
        versionMenu = mBinding.menuVersion;
        // Shows the installed version first; a newer-version reply later replaces the row's main
        // text with a notice.
        versionMenu.setExtendText(getVersion());
        checkUpdateFromAldemex();
        mViewModel.requestFortune();
    }

    //显示
    private void displayButtons(List<ButtonsResponse.ExtraButton> result) {
        // Each entry becomes one row appended to extraBtnsLayout in list order: "bot" entries get
        // a switch row, all others a menu item tagged with their URL. A null or empty list adds
        // nothing, and rows from earlier calls are never removed.
        if (result != null && !result.isEmpty()) {

            for (ButtonsResponse.ExtraButton btn : result) {
                //如果类型为bot示 拓展另一个布局item
                if (btn.type != null && "bot".equals(btn.type)) {
                    // Inflated with no parent, so the row height is set explicitly to the menu row
                    // dimension below.
                    LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.bot_layout,null);
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.menu_field_height)));
                    botSwitchButton = (SwitchButton)view.findViewById(R.id.switch_btn);
                    // The switch's starting state comes from the server's enable flag for this
                    // entry.
                    botSwitchButton.setChecked(btn.enable);
                    botSwitchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Captures the state shown at click time and sends it to the server;
                            // success keeps it, while failure sets the opposite, e.g. a click
                            // showing true whose call fails leaves the switch at false.
                            final boolean b = botSwitchButton.isChecked();
                            BotSwitchParam param = new BotSwitchParam(b);
                            HttpCall.getApiService().switchBotState(param)
                                    .compose(RxObservableUtils.applySchedulers2())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BaseObserver<EasyResult>(mContext) {
                                        @Override
                                        public void onSuccess(EasyResult easyResult) {
                                            botSwitchButton.setChecked(b);
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            // The base observer's failure handling runs first,
                                            // then the switch is reverted.
                                            super.onFailure(code, msg);
                                            botSwitchButton.setChecked(!b);
                                        }
                                    });
                        }
                    });
                    // The "bot" tag lets onLoadUrl tell this row apart from URL items.
                    view.setTag(btn.type);
                    extraBtnsLayout.addView(view);

                    // Skips the generic menu item, so a bot entry adds only its switch row.
                    continue;
                }

                BlockMenuItem item = (BlockMenuItem) getLayoutInflater().inflate(R.layout.adapter_item_extra_btn, null);
                item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.menu_field_height)));
                item.setText(btn.text);
                // onLoadUrl later reads this URL tag to open the page.
                item.setTag(btn.url);
                extraBtnsLayout.addView(item);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values stored while other screens were open show on return;
        // three stored jobs read as "3个".
        if (dao.getMyJobs() != null) {
            mBinding.menuSkill.setExtendText(dao.getMyJobs().size() + "个");
        }
        if (dao.getStaffMe() != null) {
            mBinding.tvName.setText(dao.getStaffMe().getFullname());
            ImageLoader.getInstance().displayImage(dao.getStaffMe().getAvatar_url(), mBinding.ivHeadImg, MyDisplayImageOptions.getInstance().getAvatarOptions());
        }
    }

    public void toUser(View v) {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
    }

    public void onSkill(View v) {
        Intent intent = new Intent(this, MySkillActivityNew.class);
        startActivity(intent);
    }

    public void pushTest(View v) {
        Intent intent = new Intent(this, PushServerTestActivity.class);
        startActivity(intent);
    }

    public void onFeedback(View v) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    public void onReleaseNotes(View v) {
        Intent intent = new Intent(this, ReleaseNotesActivity.class);
        intent.putExtra("title", getString(R.string.title_version));
        intent.putExtra("titleVisible", true);
        // Release history URL built from the configured server host.
        intent.putExtra("url", HttpApiConfig.getServerHost() + "web/norronex/app_package/histories?os=1");
        // Still null unless the version check found a newer build.
        intent.putExtra("apkUrl", apkUrl);
        startActivity(intent);
    }

    @Override
    public void onHttpSuc(int status, int what, Object object) {
        super.onHttpSuc(status, what, object);
        // Dispatches on the request id each caller set on its param; ids not listed get only the
        // base handling called above.
        switch (what) {
            case HttpApiConfig.GET_CHECK_APK_VERSION_ID: {
                final CheckVersionResponse rsp = (CheckVersionResponse) object;
                CheckVersionResponse.Result data = rsp.getResult();
                // Only a strictly greater server version code counts as an update: server 42
                // against installed 41 shows the notice and stores the URL, while 41 against 41
                // leaves the row as onCreate set it.
                if (data != null && data.getVersionCode() > AppInstance.getInstance().getVersionCode()) {
                    apkUrl = data.getPackageUrl();
                    versionMenu.setText(getString(R.string.settings_has_new, data.getVersionName()));
                    versionMenu.setTextColor(ContextCompat.getColor(
                            this, R.color.common_green));
                }
            }
            break;
            case HttpApiConfig.LOGOUT_ID: {
                // Both success and failure of the revoke (LOGOUT_ID) end in a local logout.
                dao.logout(this);
            }
            break;

            case HttpApiConfig.GET_FORTUNE_ID: {
                FortuneResponse fr = (FortuneResponse) object;
                FortuneResponse.Result result = fr.getResult();
                // A null result leaves the row disabled and loading, as requestFortune set it.
                if (result != null) {
                    // Storing the URL as the tag switches onFortune from re-requesting to opening
                    // the page.
                    mBinding.menuFortune.setTag(result.getUrl());
                    mViewModel.isLoading.set(false);
                    mViewModel.isEnable.set(true);
                    mViewModel.fortuneText.set(result.getWealth());
                }
            }
            break;
            case HttpApiConfig.GET_BUTTONS_ID:
                ButtonsResponse btnRsp = (ButtonsResponse) object;
                List<ButtonsResponse.ExtraButton> result = btnRsp.getResult();
                // displayButtons accepts a null list and then adds nothing.
                displayButtons(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // super is not called up front, so only the default branch and unlisted fortune error
        // codes get the base failure handling.
        switch (what) {
            case HttpApiConfig.LOGOUT_ID: {
                dao.logout(this);
            }
            break;
            case HttpApiConfig.GET_FORTUNE_ID:
                mViewModel.isLoading.set(false);
                // 291 disables the row and shows the server's message. 290, or a body that parses
                // to null, resets the row to an enabled retry prompt. Any other code goes to the
                // base handler and leaves the row disabled with loading cleared.
                ErrorResponse response = parsErrorResponse(jstr);
                if (response != null && response.getCode() != 290) {
                    if (response.getCode() == 291) {
                        mViewModel.isEnable.set(false);
                        mViewModel.fortuneText.set(response.getError());
                    } else {
                        super.onHttpFail(status, what, jstr);
                    }
                } else {
                    // With no tag set on the row, tapping this prompt makes onFortune request
                    // again.
                    mViewModel.fortuneText.set("重新获取");
                    mViewModel.isEnable.set(true);
                }
                break;

            default:
                super.onHttpFail(status, what, jstr);
        }
    }

    public void onClearData(View v) {
        // Resets three per-user update times to 0 rather than deleting anything; each key is the
        // stored username followed by a fixed suffix.
        String un = SharedPreferenceDao.getInstance(this).getSafe("username");
        SPDao.getInstance().saveData(un + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L);
        SPDao.getInstance().saveData(un + "KEY_OFFLINE_LICENCE_PLATES_UPDATE_TIME", 0L);
        SPDao.getInstance().saveData(un + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", 0L);
        ToastUtil.toast(this, "清除成功！");
    }

    public void onLogout(View v) {
        // Status "2" skips the confirmation and the SignActivity step and revokes at once; any
        // other value, null included, goes through goSignOut.
        if ("2".equals(dao.get("signstatus"))) {
            requestLogout();
        } else {
            goSignOut(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the sign screen revokes; a cancelled return leaves the
        // session as it was.
        if (resultCode == Activity.RESULT_OK && SIGN_OUT_REQUEST_CODE == requestCode) {
            requestLogout();
        }
    }

    protected void requestLogout() {
        // Shows the shared dialog before posting. The token goes both in the param and as the
        // Authorization header, and the reply arrives as LOGOUT_ID.
        dialog.show();

        LogoutParam param = new LogoutParam();
        param.setRequestId(HttpApiConfig.LOGOUT_ID);
        param.setToken(getHeaderToken());
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<Response> handler = new ActResponseHandler<Response>(
                this, Response.class);
        HttpExcutor.getInstance().post(this, "api/norronex/oauth/revoke",
                param, handler);
    }

    /**
     * onLogout calls this with false to ask for confirmation; the positive button re-enters with
     * true, which opens SignActivity for a result.
     */
    private void goSignOut(boolean isConfirm) {
        if (!isConfirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.logout);
            builder.setMessage(R.string.logout_message);
            builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    goSignOut(true);
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, null);
            AlertDialog dlg = builder.create();
            dlg.show();
            // Button colours are set after show(), because AlertDialog.getButton returns null
            // until the dialog has been shown.
            dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(
                    this, R.color.common_green));
        } else {
            Intent intent = new Intent(SettingsActivity.this, SignActivity.class);
            intent.putExtra("type", "2");
            intent.putExtra("zxing", false);
            startActivityForResult(intent, SIGN_OUT_REQUEST_CODE);
        }
    }

    public void onLoadUrl(View v) {
        // Bot rows only log; every other tag, null included, is passed as the url extra to
        // WebViewActivity.
        String tag = (String)v.getTag();
        if ( tag != null & "bot".equals(tag)) {

            Log.e("fff","fffffff");
        }else {
            Intent intent = new Intent(SettingsActivity.this, WebViewActivity.class);
            intent.putExtra("url", (String) v.getTag());
            startActivity(intent);
        }

    }

    public void onFortune(View v) {
        // A tag exists only after a successful fortune reply with a result, so a tap before then
        // re-requests the figure.
        if (v.getTag() != null) {
            onLoadUrl(v);
        } else {
            mViewModel.requestFortune();
        }
    }

    public void onWallet(View view) {
        // Fetches wallet status on each tap and opens the wallet with the status mapped by
        // WalletConstant. bindToLifecycle ties the call to this activity, and failures get only
        // BaseObserver's default handling.
        HttpCall.getApiService().getWalletStatus()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<StatusResult>(this) {
                    @Override
                    public void onSuccess(StatusResult statusResult) {
                        int result = WalletConstant.getWalletStatus(statusResult.getStatus());
                        Intent intent = new Intent(SettingsActivity.this, MyWalletActivity.class);
                        intent.putExtra("INCOME_STATUS_CODE", result);
                        startActivity(intent);
                    }
                });
    }
}
