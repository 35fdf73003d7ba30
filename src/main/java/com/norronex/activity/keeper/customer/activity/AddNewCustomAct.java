/*
 * Lets the user pick a project and then a house, lists the customers already linked to that house,
 * and offers two ways to add one: a native add-owner screen or an invitation web page. The
 * selection lives in mProjectCode, mHouseCode and mOriginalHouseName. It can be preset from intent
 * extras and is changed through the two picker screens, whose results arrive in onActivityResult.
 * Choosing a project clears the house and hides the list area. Choosing a house shows that area
 * and fetches its customers. Both add buttons refuse to act until a house code is set.
 */
package com.norronex.activity.keeper.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.task.BuildingSelectActivity;
import com.norronex.activity.common.task.ProjectSelectDialogActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.keeper.customer.ExistingOwner;
import com.norronex.activity.keeper.customer.adapter.OwnerAdapter;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.EnvType;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import java.util.HashMap;
import java.util.List;

public class AddNewCustomAct extends BaseActivity {
    private BlockMenuItem mMenuProject;
    private BlockMenuItem mMenuHouse;

    private LinearLayout mBottomLl;

    private TextView mAlreadyHaveCustomTv;
    private RecyclerView               mRecyclerView;
    private OwnerAdapter mCustomerAdapter;

    private QMUIRoundButton mAddOwner;
    private QMUIRoundButton mInviteCustomer;

    /**
     * The request codes tell the project picker's result apart from the house picker's result in
     * onActivityResult.
     */
    private static final int PROJECT_REQUEST_CODE = 1;
    private static final int HOUSE_REQUEST_CODE   = 2;

    /**
     * These are public extra keys, so callers can open this screen with a project and house
     * already chosen.
     */
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String PROJECT_NAME = "PROJECT_NAME";
    public static final String HOUSE_CODE   = "HOUSE_CODE";
    public static final String HOUSE_NAME   = "HOUSE_NAME";

    private String mProjectCode;
    private String mHouseCode;
    /**
     * This holds the house name exactly as received, while the house menu shows a shortened form;
     * gotoAddOwner sends this raw value.
     */
    private String mOriginalHouseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_custom);
        initViews();
    }

    /**
     * findView must run before initAction, because initAction sets listeners on those views and
     * hides them. The preset extras are read afterwards, so a preset house can show the views
     * again and load its customers.
     */
    private void initViews() {
        setTitle("新增客户");
        initRightBtn();
        findView();
        initAction();

        mProjectCode = getIntent().getStringExtra(PROJECT_CODE);
        mHouseCode = getIntent().getStringExtra(HOUSE_CODE);
        mOriginalHouseName = getIntent().getStringExtra(HOUSE_NAME);

        mMenuProject.setDefaultExtendText(getIntent().getStringExtra(PROJECT_NAME));
        mMenuHouse.setDefaultExtendText(mOriginalHouseName);

        if (!TextUtils.isEmpty(mHouseCode)) {
            getCustomInThisHouse(mHouseCode);
            showViews(true);
        }
    }

    private void initAction() {
        mAddOwner.setOnClickListener(view -> {
            if (TextUtils.isEmpty(mHouseCode)) {
                ToastUtil.toast("请选择房屋");
            } else {
                gotoAddOwner();
            }
        });

        mInviteCustomer.setOnClickListener(view -> {
            if (TextUtils.isEmpty(mHouseCode)) {
                ToastUtil.toast("请选择房屋");
            } else {
                Intent intent = new Intent(AddNewCustomAct.this, WebViewActivity.class);
                // Builds the invitation page address. The root differs between the production
                // environment and any other environment.
                String rootUrl = HttpApiConfig.getEnvType() != EnvType.ENV_PRO ?
                        "https://test.example/" :
                        "https://app.example/";
                // The houseName parameter joins the project display text and the house display
                // text with no separator.
                String url = rootUrl + "app_support/steward?needAuth=1&houseCode="
                        + mHouseCode
                        + "&houseName="
                        + mMenuProject.getExtendText()
                        + mMenuHouse.getExtendText();

                intent.putExtra("url", url);
                intent.putExtra("titleVisible",false);
                startActivity(intent);
            }
        });

        //界面初始状态
        showViews(false);
    }

    private void gotoAddOwner() {
        Intent intent = new Intent(this, AddOwnerActivity.class);
        intent.putExtra("houseCode", mHouseCode);
        intent.putExtra("projectCode", mProjectCode);
        intent.putExtra("projectName", mMenuProject.getExtendText());
        // The house name goes under the key "data" and not "houseName", because that is the key
        // this call uses for it.
        intent.putExtra("data", mOriginalHouseName);
        startActivity(intent);
    }

    private void findView() {
        mMenuProject = findViewById(R.id.menu_project);
        mMenuHouse = findViewById(R.id.menu_house);
        mAlreadyHaveCustomTv = findViewById(R.id.already_have_custom_tv);

        mRecyclerView = findViewById(cn.shuto.aldemex.aurora.R.id.recycler_view);
        initContentAdapter();

        mBottomLl = findViewById(R.id.bottom_ll);

        mAddOwner = findViewById(R.id.add_owner);
        mInviteCustomer = findViewById(R.id.invite_customer);
    }

    private void initRightBtn() {
        setRightBtnText("历史记录");
        // The history screen gets only the two codes. If nothing has been chosen yet, they are
        // whatever the fields hold, possibly null.
        AddNewCustomAct.this.findViewById(R.id.btn_right).setOnClickListener(view -> {
            Intent intent=new Intent(AddNewCustomAct.this,AddCustomHistoryAct.class);
            intent.putExtra("houseCode",mHouseCode);
            intent.putExtra("projectCode",mProjectCode);
            startActivity(intent);
        });
    }


    private void initContentAdapter() {
        mCustomerAdapter = new OwnerAdapter();
        mCustomerAdapter.setHideExtraText(true);
        // A row tap opens customer detail through the router path, sending the row's customer id
        // under both the id and code keys.
        mCustomerAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExistingOwner entity = mCustomerAdapter.getData().get(position);
            Router.getInstance().build("/keeper/customer/community/customer_detail")
                    .withString("customer_id", entity.getCustomerId())
                    .withString("customer_code", entity.getCustomerId())
                    .start();
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationWithRes(this, com.aldemex.baseui.R.color.V4_F5, R.dimen.home_item_border));
        mRecyclerView.setAdapter(mCustomerAdapter);
        setEmptyView(mCustomerAdapter);
    }

    private void setEmptyView(QuickAdapter<ExistingOwner> adapter) {
        // The view is inflated with no parent and given to the adapter as its empty view. It shows
        // only the text message, with the image hidden, whenever the list has no data.
        View emptyViewContainer = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyViewContainer.setVisibility(View.VISIBLE);
        emptyViewContainer.findViewById(R.id.img_empty).setVisibility(View.GONE);
        TextView tvEmptyMessage = emptyViewContainer.findViewById(R.id.tv_empty_message);
        tvEmptyMessage.setText("暂无数据");
        adapter.setEmptyView(emptyViewContainer);
    }


    public void onProject(View view) {
        startActivityForResult(new Intent(AddNewCustomAct.this, ProjectSelectDialogActivity.class), PROJECT_REQUEST_CODE);
    }

    /**
     * A project counts as chosen only if the menu text is not the literal placeholder and a
     * project code is present. Only then does the building picker open with that project.
     */
    public void onHouse(View view) {
        if ("请选择".equals(mMenuProject.getExtendText()) || TextUtils.isEmpty(mProjectCode)) {
            ToastUtil.toast(AddNewCustomAct.this, getString(R.string.warn_pls_chose_project_first));
        } else {
            Intent intent = new Intent(this, BuildingSelectActivity.class);
            intent.putExtra("projectName", mMenuProject.getExtendText());
            intent.putExtra("projectCode", mProjectCode);
            startActivityForResult(intent, HOUSE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the current selection
        // untouched. Both branches expect data to carry "name" and "code" extras.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PROJECT_REQUEST_CODE:
                    mMenuProject.setDefaultExtendText(data.getStringExtra("name"));
                    mProjectCode = data.getStringExtra("code");

                    //选项目，清除楼栋项，隐藏新增入口，清除房屋code
                    mMenuHouse.setDefaultExtendText(getString(R.string.warn_pls_choose));
                    mHouseCode = "";
                    showViews(false);
                    break;
                case HOUSE_REQUEST_CODE:
                    mOriginalHouseName = data.getStringExtra("name");
                    // removeRepeatLinkStr derives the shown house text from the project name and
                    // the raw house name. The raw name is kept separately in mOriginalHouseName.
                    String withoutRepeatStr = StringUtils.removeRepeatLinkStr(mMenuProject.getExtendText(), mOriginalHouseName);
                    mMenuHouse.setDefaultExtendText(withoutRepeatStr);

                    //显示新增入口，开始请求列表数据
                    mHouseCode = data.getStringExtra("code");
                    showViews(true);
                    // The house code is set before the fetch, so the buttons and the request both
                    // use the new house.
                    getCustomInThisHouse(mHouseCode);
                    break;
            }
        }
    }

    private void showViews(boolean isShowViews) {
        // INVISIBLE keeps the hidden views' space in the layout, so the bottom buttons do not
        // shift when a house is chosen.
        int visibility = isShowViews ? View.VISIBLE : View.INVISIBLE;
        mAlreadyHaveCustomTv.setVisibility(visibility);
        mRecyclerView.setVisibility(visibility);
        mBottomLl.setVisibility(visibility);
    }

    private void getCustomInThisHouse(String houseCode) {
        // addData below appends, so without this clearing a new house's customers would be added
        // after the previous house's list.
        mCustomerAdapter.setNewData(null);//空数据，防止接口过慢插入到旧列表底部
        HashMap<String, Object> map = new HashMap<>();
        map.put("house_code", houseCode);
        HttpCall.getRmApiService().getCustomerInThisHouse(map)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<ExistingOwner>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<ExistingOwner>> listHttpResultNew) {
                        if (listHttpResultNew != null) {
                            mCustomerAdapter.addData(listHttpResultNew.getData());
                            // With an empty list, the heading text is hidden and the adapter's
                            // empty view shows in its place.
                            mAlreadyHaveCustomTv.setVisibility(listHttpResultNew.getData().size() == 0 ? View.GONE : View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // On failure only the heading is hidden. The list stays cleared and the
                        // adapter's empty view shows.
                        mAlreadyHaveCustomTv.setVisibility(View.GONE);
                    }
                });
    }
}
