/*
 * Shows one resident's profile screen: it checks the id or customer code from the launching
 * Intent, creates a ResidentPresenter that calls back into this view with resident info, houses
 * and service counts, and routes taps to the task and complaint lists, a call dialog, a private
 * chat or the dialer for the emergency contact. The presenter has to be stored (through
 * setPresenter, while it is being constructed) before onCreate calls subscribe. userId and
 * customerCode are exposed to it through getUserId and getCustomerCode. The emergency number is
 * saved by displayInternalService and read later by the click and permission callbacks.
 */
package com.norronex.activity.common.resident.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.common.resident.ResidentComplainListActivity;
import com.norronex.activity.common.resident.ResidentTaskListActivityV2;
import com.norronex.activity.common.resident.contract.ResidentContract;
import com.norronex.activity.common.resident.model.ResidentResult;
import com.norronex.activity.common.resident.model.ResidentServiceResult;
import com.norronex.activity.common.resident.model.source.ResidentRepository;
import com.norronex.activity.common.resident.presenter.ResidentPresenter;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.im.ConversationActivity;
import com.norronex.util.BitMapUtil;
import com.norronex.util.BuildCallDialogUtils;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import es.dmoral.toasty.Toasty;

import io.rong.imkit.IMCenter;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

public class ResidentActivity extends BaseActivity implements IActivityToolbar, ResidentContract.View, EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra keys; USER_ID holds an int and CUSTOMER_CODE a string, and the code is
     * forwarded unchanged to the task and complaint screens.
     */
    public static final String USER_ID = "USER_ID";
    public static final String CUSTOMER_CODE = "CUSTOMER_CODE";
    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.identityTv)
    TextView identityTv;
    @BindView(R.id.vipTv)
    TextView vipTv;
    @BindView(R.id.chatIv)
    ImageView chatIv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.menuTask)
    BlockMenuItem menuTask;
    @BindView(R.id.menuComplain)
    BlockMenuItem menuComplain;
    @BindView(R.id.emergencyContact)
    BlockMenuItem emergencyContact;
    /**
     * 0 means no id was passed, since that is the default used when the extra is missing.
     */
    private int userId;
    private String customerCode;
    /**
     * Set only when the service list contains a "makecall" entry; until then it is null, so
     * tapping the emergency row shows the toast instead of dialing.
     */
    private String emergencyMobile;
    private ResidentContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_resident);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        new ResidentPresenter(this, ResidentRepository.getInstance());
        // A missing USER_ID gives 0 and a missing code gives null; the screen closes only when
        // both are absent, so either key alone is enough to load data.
        userId = getIntent().getIntExtra(USER_ID, 0);
        customerCode = getIntent().getStringExtra(CUSTOMER_CODE);
        if (userId == 0 && TextUtils.isEmpty(customerCode)) {
            ToastUtil.toast("userId/customerCode都是空");
            finish();
            return;
        }
        // Runs only after the check above, so the presenter never starts loading with neither key
        // set.
        presenter.subscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.resident, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_phone) {
            presenter.openPhoneCall();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTask() {
        Intent intent = new Intent(this, ResidentTaskListActivityV2.class);
        // The id goes under the plain "id" key, not USER_ID, while the code keeps the
        // CUSTOMER_CODE key.
        intent.putExtra("id", userId);
        intent.putExtra(CUSTOMER_CODE, customerCode);
        startActivity(intent);
    }

    @Override
    public void onComplain() {
        Intent intent = new Intent(this, ResidentComplainListActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra(CUSTOMER_CODE, customerCode);
        startActivity(intent);
    }

    @Override
    public void onCall(ResidentResult.CustomerBean resident) {
        // With no number there is nothing to dial, so only a toast is shown; the dialog builder
        // may also return null, which is checked before show.
        if (TextUtils.isEmpty(resident.getMobile())) {
            Toasty.normal(mContext, "无电话号码").show();
            return;
        }
        Dialog dialog = BuildCallDialogUtils.buildCallDialog(mContext, resident.getName(), resident.getMobile(), resident.getAvatar());
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onChat(ResidentResult.CustomerBean resident) {
        // The go-home flag is passed as this literal string, not as a boolean.
        startPrivateChat(this, resident.getCloudId(), resident.getName(),"isNeedGoHomeAct");
    }

    /**
     * 启动为单聊会话
     * @param targetUserId 想要启动聊天的用户id
     * @param title 聊天的标题
     * @param isNeedGoHomeAct 是否需要跳转至首页
     */
    public void startPrivateChat(Context context, String targetUserId, String title, String isNeedGoHomeAct) {

        // A null context or an empty target id is rejected before any Intent is built.
        if (context == null || TextUtils.isEmpty(targetUserId)) {
            throw new IllegalArgumentException();
        }

        // Throws instead of opening a chat screen whose IM client has not been initialized.
        if (!IMCenter.getInstance().isInitialized()) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Intent intent = new Intent(context, ConversationActivity.class);
        Bundle bundle = new Bundle();
        // Lowercasing with Locale.US keeps the type name the same on every device locale, for
        // example a Turkish locale would otherwise change how "I" is lowercased.
        bundle.putString("ConversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US));
        bundle.putString("targetId", targetUserId);
        bundle.putString("title", title);
        bundle.putString("isNeedGoHomeActKey",isNeedGoHomeAct);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            dialog.show();
        } else {
            dialog.cancel();
        }
    }

    @Override
    public void displayInfo(ResidentResult.CustomerBean resident) {
        // With no avatar URL a letter bitmap is drawn from the mobile's first character and the
        // name; for mobile "5551234" the character is '5', and with no mobile it falls back to
        // 'a'.
        if (TextUtils.isEmpty(resident.getAvatar())) {
           char c ='a';
            if(!TextUtils.isEmpty(resident.getMobile())) {
                c= resident.getMobile().charAt(0);
            }
            headIv.setImageBitmap(BitMapUtil.drawTextBitmap(c, resident.getName()));
        } else {
            ImageLoader.getInstance().displayImage(resident.getAvatar(), headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
        }
        nameTv.setText(resident.getName());
        vipTv.setText(resident.getVipStatusName());
        // The VIP label and the chat icon are hidden when their source value is empty, so chat
        // cannot be opened for a resident without a cloud id.
        vipTv.setVisibility(TextUtils.isEmpty(resident.getVipStatusName()) ? View.GONE : View.VISIBLE);
        chatIv.setVisibility(TextUtils.isEmpty(resident.getCloudId()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void displayHouses(List<String> houses) {
        // Only with exactly one house is the bracketed part split off: "A-101(Owner)" puts
        // "(Owner)" into identityTv and leaves "A-101" in the list, which is changed in place.
        if (houses.size() == 1) {
            identityTv.setText(getSubUtilSimple(houses.get(0),REGEX));
            houses.set(0,houses.get(0).replaceAll(REGEX,""));
        }
        // Adds a one-unit-thick divider between rows, inset on the start side by the common
        // padding.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
         QuickAdapter adapter = new  QuickAdapter(houses);
         recyclerView.setAdapter(adapter);
   }
    /**
     * Returns the whole text of the first match of rgex in soap, or an empty string when nothing
     * matches.
     */
    private String getSubUtilSimple(String soap,String rgex){
        Pattern pattern = Pattern.compile(rgex);
        Matcher m = pattern.matcher(soap);
        if(m.find()){
            return m.group(0);
        }
        return "";
    }
    /**
     * Greedy match from the first "(" to the last ")": "B2(Owner)(VIP)" yields "(Owner)(VIP)", not
     * just "(Owner)".
     */
    private final String REGEX="\\(.*\\)";
    /**
     * Renders each house string into the text view of one row layout.
     */
    public class QuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public QuickAdapter(List<String> results) {
            super(R.layout.adapter_item_resident_house_identity, results);
        }


        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.text, item);
        }
    }

    @Override
    public void displayInternalService(ResidentServiceResult residentServiceResult) {
        // Walks every service entry; codes other than the three below are ignored, and if a code
        // appears twice the later entry wins.
        for (ResidentServiceResult.ServicesBean servicesBean : residentServiceResult.getServices()) {
            if ("task".equals(servicesBean.getCode())) {
                // A positive count is shown with a unit suffix, e.g. 3 becomes "3单"; zero or less
                // disables the row, hides its arrow and shows 无, so it can no longer be tapped.
                if (servicesBean.getCount() > 0) {
                    menuTask.setExtendText(servicesBean.getCount() + "单");
                } else {
                    menuTask.setEnabled(false);
                    menuTask.setExtendIconGone();
                    menuTask.setExtendText("无");
                }
            }
            if ("complaint_tasks".equals(servicesBean.getCode())) {
                if (servicesBean.getCount() > 0) {
                    menuComplain.setExtendText(servicesBean.getCount() + "次");
                } else {
                    menuComplain.setEnabled(false);
                    menuComplain.setExtendIconGone();
                    menuComplain.setExtendText("无");
                }
            }
            if ("makecall".equals(servicesBean.getCode())) {
                emergencyMobile = servicesBean.getEmergencyMobile();
                // An empty number still shows 无 here, and the click handler then shows a toast
                // instead of dialing.
                if (TextUtils.isEmpty(emergencyMobile)) {
                    emergencyContact.setExtendText("无");
                } else {
                    emergencyContact.setExtendText(emergencyMobile);
                }
            }
        }
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public String getCustomerCode() {
        return customerCode;
    }

    @Override
    public void setPresenter(ResidentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Task, complaint and chat taps go through the presenter; the emergency row is handled here
     * because its number is already stored.
     */
    @OnClick({R.id.menuTask, R.id.menuComplain, R.id.emergencyContact, R.id.chatIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menuTask:
                presenter.openTask();
                break;
            case R.id.menuComplain:
                presenter.openComplain();
                break;
            case R.id.emergencyContact:
                if (TextUtils.isEmpty(emergencyMobile)) {
                    Toasty.normal(this, "未填写紧急联系人信息").show();
                } else {
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    // Dials at once when CALL_PHONE is held; otherwise asks for it with request
                    // code 1111, and the grant callback then dials.
                    if (EasyPermissions.hasPermissions(this, permissions)) {
                        callPhone(emergencyMobile);
                    } else {
                        EasyPermissions.requestPermissions(this, "", 1111, permissions);
                    }
                }
                break;
            case R.id.chatIv:
                presenter.openChat();
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
     * call.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }



    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only 1111, the code used for the emergency call request, leads to dialing.
        if (requestCode == 1111) {
            callPhone(emergencyMobile);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial a settings dialog appears; choosing cancel closes the whole resident screen,
        // while continue does nothing.
        new SetForPermissionDialog(mContext, new SetForPermissionDialog.PermissionCallBack() {
            @Override
            public void onContinue() {
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
