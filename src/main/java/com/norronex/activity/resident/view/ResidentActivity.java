/*
 * Shows one resident's profile: avatar, name, VIP tag, identity, houses, and task and complaint
 * counts, with entry points to phone, chat, task list and complaint list. onCreate reads a numeric
 * user id and a customer code from the intent and builds a ResidentPresenter. It then subscribes
 * only if at least one of the two identifiers is present. The display methods fill the screen from
 * presenter data. Taps on the menu and buttons are forwarded to the presenter, and onTask,
 * onComplain, onCall and onChat are the View methods that carry out calling, chat and navigation.
 */
package com.norronex.activity.resident.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.resident.ResidentComplainListActivity;
import com.norronex.activity.resident.ResidentTaskListActivityV2;
import com.norronex.activity.resident.contract.ResidentContract;
import com.norronex.activity.resident.model.ResidentResult;
import com.norronex.activity.resident.model.ResidentServiceResult;
import com.norronex.activity.resident.model.source.ResidentRepository;
import com.norronex.activity.resident.presenter.ResidentPresenter;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.util.BitMapUtil;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResidentActivity extends BaseActivity implements IActivityToolbar, ResidentContract.View {
    /**
     * Intent extra keys. A caller must supply a non-zero USER_ID or a non-empty CUSTOMER_CODE, or
     * the screen closes at once.
     */
    public static final String USER_ID = "USER_ID";
    public static final String CUSTOMER_CODE = "CUSTOMER_CODE";
    @BindView(R.id.menuTask)
    BlockMenuItem menuTask;
    @BindView(R.id.menuComplain)
    BlockMenuItem menuComplain;
    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.vipTv)
    TextView vipTv;
    @BindView(R.id.chatIv)
    ImageView chatIv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.identityTv)
    TextView identityTv;
    private ResidentContract.Presenter presenter;
    private int userId;
    private String customerCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views bound before super.onCreate and before the presenter
        // exists, so the views are ready for any callback that subscribe triggers.
        setContentView(R.layout.act_resident);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The instance is not kept here. The presenter field is filled only through setPresenter,
        // and the subscribe call below needs it to be non-null.
        new ResidentPresenter(this, ResidentRepository.getInstance());

        userId = getIntent().getIntExtra(USER_ID, 0);
        customerCode = getIntent().getStringExtra(CUSTOMER_CODE);
        // When the id is 0 and the code is null or empty, a toast is shown and the activity
        // finishes without subscribing.
        if (userId == 0 && TextUtils.isEmpty(customerCode)) {
            ToastUtil.toast("userId/customerCode都是空");
            finish();
        } else {
            presenter.subscribe();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.resident, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_phone:
                presenter.openPhoneCall();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTask() {
        Intent intent = new Intent(this, ResidentTaskListActivityV2.class);
        // Both identifiers are passed under the keys "id" and "CUSTOMER_CODE", because the screen
        // may have been opened with only one of them.
        intent.putExtra("id", userId);
        intent.putExtra("CUSTOMER_CODE", customerCode);
        startActivity(intent);
    }

    @Override
    public void onComplain() {
        Intent intent = new Intent(this, ResidentComplainListActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("CUSTOMER_CODE", customerCode);
        startActivity(intent);
    }

    @Override
    public void onCall(ResidentResult.CustomerBean resident) {
        buildCallDialog(resident.getName(), resident.getMobile(), resident.getAvatar()).show();
    }

    @Override
    public void onChat(ResidentResult.CustomerBean resident) {
        // The literal text "isNeedGoHomeAct" is sent as the value of the isNeedGoHomeActKey query
        // parameter.
        startPrivateChat(this, resident.getCloudId(), resident.getName(), "isNeedGoHomeAct");
    }

    public void startPrivateChat(Context context, String targetUserId, String title, String isNeedGoHomeAct) {
        if (context == null || TextUtils.isEmpty(targetUserId)) {
            throw new IllegalArgumentException();
        }
        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }
        String uriString = "rong://" + context.getApplicationInfo().packageName;

        Uri uri = Uri.parse(uriString).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("isNeedGoHomeActKey", isNeedGoHomeAct)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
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
        // Without an avatar URL, a bitmap is drawn from the mobile number's first character and
        // the name. With no mobile either, the character falls back to 'a'.
        if (TextUtils.isEmpty(resident.getAvatar())) {
            char head = 'a';
            if (!TextUtils.isEmpty(resident.getMobile())) {
                head = resident.getMobile().charAt(0);
            }
            headIv.setImageBitmap(BitMapUtil.drawTextBitmap(head, resident.getName()));

        } else {
            ImageLoader.getInstance().displayImage(resident.getAvatar(), headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());

        }
        nameTv.setText(resident.getName());
        vipTv.setText(resident.getVipStatusName());
        vipTv.setVisibility(TextUtils.isEmpty(resident.getVipStatusName()) ? View.GONE : View.VISIBLE);
        // The chat icon shows only when a cloud id exists, matching startPrivateChat's rejection
        // of an empty target id.
        chatIv.setVisibility(!TextUtils.isEmpty(resident.getCloudId()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayHouses(List<String> houses) {
        // The identity is split out only when there is exactly one house. Example: "Block 3-201
        // (Owner)" puts "(Owner)" in identityTv and leaves "Block 3-201 " in the list. houses.set
        // changes the caller's list, so that list must allow set.
        if (houses.size() == 1) {
            String identity = getSubUtilSimple(houses.get(0), REGEX);
            identityTv.setText(identity);
            houses.set(0, houses.get(0).replaceAll(REGEX, ""));
        }
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        QuickAdapter adapter = new QuickAdapter(houses);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The pattern is greedy, so it spans from the first "(" to the last ")" and includes both
     * parentheses.
     */
    private final String REGEX = "\\(.*\\)";

    private String getSubUtilSimple(String soap, String rgex) {
        Pattern pattern = Pattern.compile(rgex);
        Matcher m = pattern.matcher(soap);
        // find takes the first match, and group(0) is the whole match. With no match the identity
        // text becomes empty.
        if (m.find()) {
            return m.group(0);
        } else {
            return "";
        }
    }

    @Override
    public void displayInternalService(ResidentServiceResult residentServiceResult) {
        // A count above zero is shown with a unit suffix. Zero or less disables the item, hides
        // its arrow and shows a fixed placeholder. Codes other than "task" and "complaint_tasks"
        // are ignored, and an item whose code is absent keeps its layout state.
        for (ResidentServiceResult.ServicesBean servicesBean : residentServiceResult.getServices()) {
            if ("task".equals(servicesBean.getCode())) {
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

    @Override
    public Context getContext() {
        // Returns the activity itself as the Context for the presenter.
        return this;
    }

    @OnClick({R.id.chatIv, R.id.menuComplain,
            R.id.menuTask})
    public void onViewClicked(View view) {
        // Each button id maps to exactly one presenter open call.
        switch (view.getId()) {
            case R.id.chatIv:
                presenter.openChat();
                break;
            case R.id.menuTask:
                presenter.openTask();
                break;
            case R.id.menuComplain:
                presenter.openComplain();
                break;
        }
    }

    /**
     * Binds each house string to a single text row.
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
}
