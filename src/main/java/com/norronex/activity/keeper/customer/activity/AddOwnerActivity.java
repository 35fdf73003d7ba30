/*
 * Lets a user add a property owner to one house and manage the owners already bound to it. On
 * start it reads the house and project values from the launching intent, fetches the house's
 * existing owners and lists them as tappable rows. Tapping a row opens a reason picker, and the
 * chosen reason is sent as a status update, after which the list is fetched and rebuilt. The name
 * and phone fields set the submit button's enabled state through two flags. Submitting posts a new
 * customer, then either asks to bind an existing customer or goes straight to the invitation QR
 * page, closing this screen.
 */
package com.norronex.activity.keeper.customer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.keeper.customer.AddCustomerBody;
import com.norronex.activity.keeper.customer.ExistingOwner;
import com.norronex.activity.keeper.customer.HouseBody;
import com.norronex.activity.keeper.customer.ModifyStatusBody;
import com.norronex.activity.keeper.customer.RelationshipCode;
import com.norronex.activity.keeper.customer.util.ConstantValue2String;
import com.norronex.commonview.RoundPickerView;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.RegexHelper;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.Router;
import com.aldemex.libvanke.util.AppUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddOwnerActivity extends BaseActivity {


    private LinearLayout mContentLl;
    private TextView mLeftBtn;
    private TextView mTitleTv;
    private TextView mRightBtn;
    private TextView mHouseNameTv;

    private LinearLayout mOwnerListLl;
    private LinearLayout mOwnerListLlAll;
    private EditText mNameEt;
    private EditText mPhoneEt;

    /**
     * Read once from intent extras in initViews. The house code goes into every owner query and
     * new-customer body, and all four values are forwarded to the invitation page.
     */
    private String mHouseCode;
    private String mHouseName;
    private String mProjectCode;
    private String mProjectName;

    /**
     * The submit button is enabled only while both flags are false.
     */
    private boolean isNameEmpty; //输入框 名字 是否为空
    private boolean isPhoneEmpty;    //输入框 电话号码 是否为空
    private LinearLayout mTipLl;

    private RoundPickerView mPickerView;    //弹出选择框
    /**
     * Replaced as a whole by each successful owner query. Row click handlers read from it by
     * index, so they see the list as it is at click time.
     */
    List<ExistingOwner> mOwnerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_owner);
        initViews();

    }

    private void initViews() {
        mContentLl = findViewById(R.id.content_ll);
        mLeftBtn = findViewById(R.id.left_qm_btn);
        mRightBtn = findViewById(R.id.right_qm_btn);
        mTitleTv = findViewById(io.rong.imkit.R.id.tv_title);
        mTitleTv.setText("添加产权人");

        // Asks for confirmation only when both name and phone hold non-blank text; with either one
        // blank the screen closes at once. Passing a null code to alert makes its positive button
        // finish the activity.
        mLeftBtn.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mNameEt.getText().toString().trim())
                    && !TextUtils.isEmpty(mPhoneEt.getText().toString().trim())){
                alert("退出确认","资料尚未保存，是否取消编辑？",null);
            } else {
                finish();
            }
        });
        mHouseCode = getIntent().getStringExtra("houseCode");
        mProjectCode = getIntent().getStringExtra("projectCode");
        mProjectName = getIntent().getStringExtra("projectName");
        // The house name arrives under the "data" key, which is the key AddOwnerStateAct uses when
        // it reopens this screen.
        mHouseName = getIntent().getStringExtra("data");

        mHouseNameTv = findViewById(R.id.house_name_tv);
        // Missing parts become empty strings, so project "A" with no house name shows "A". If both
        // are missing, the label shows the literal text "null".
        String fullName = String.format("%s%s", TextUtils.isEmpty(mProjectName) ? "" : mProjectName,
                TextUtils.isEmpty(mHouseName) ? "" : mHouseName);
        fullName = TextUtils.isEmpty(fullName) ? "null" : fullName;
        mHouseNameTv.setText(fullName);
        mTipLl = findViewById(R.id.tip_ll);
        mOwnerListLl = findViewById(R.id.owner_list_ll);
        mOwnerListLlAll = findViewById(R.id.owner_list_all_ll);


        mNameEt = findViewById(R.id.name_et);
        mPhoneEt = findViewById(R.id.phone_et);
        // Restricts phone input to a plus sign and digits and asks for a phone keypad. Format
        // checking happens only on submit, through RegexHelper.
        mPhoneEt.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'+', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',};
                return numberChars;
            }

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_PHONE;
            }
        });
        initRightBtn();
        mPickerView = new RoundPickerView();
            // Fetched after the views and the picker exist, because the response fills
            // mOwnerListLl and the row clicks use mPickerView.
            getHouseOwner();

    }

    private void initRightBtn() {
        // The phone format is checked on tap rather than while typing. A wrong format shows a
        // message and sends nothing.
        mRightBtn.setOnClickListener(v -> {
            if (RegexHelper.isPhoneOfChina(mPhoneEt.getText().toString().trim())){
                submitData();
            } else {
                ToastUtil.toast("请输入正确的手机号");
            }
        });

        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check here is untrimmed, so a name made only of spaces counts as non-empty.
                // submitData sends the trimmed value.
                isNameEmpty = TextUtils.isEmpty(s.toString());
                changeRightBtnStatus();
            }
        });
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isPhoneEmpty = TextUtils.isEmpty(s.toString());
                changeRightBtnStatus();
            }
        });
    }

    /**
     * Shared confirm dialog. A null relationshipCode means exit confirmation, so the positive
     * button finishes the screen; otherwise it proceeds to the QR page for that code. The negative
     * button runs no code.
     */
    private void alert(String title, String content, RelationshipCode relationshipCode){
        new CommonDialog(AddOwnerActivity.this).setTitle(title)
                .setMessage(content).setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                if (relationshipCode == null){
                    finish();
                } else {
                    gotoQRPage(relationshipCode);
                }
            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }

    private void changeRightBtnStatus() {
        boolean enable = !isNameEmpty && !isPhoneEmpty;
        mRightBtn.setEnabled(enable);
    }


    /*
    * 获取房屋业主
    * */

    private void getHouseOwner() {
        // Queries the owners of mHouseCode filtered by identity_type 1. On success with a
        // non-empty list, both the list container and the tip are shown and the rows are rebuilt.
        // An empty list hides both, and a failure leaves the views as they were.
        HashMap<String, Object> map = new HashMap<>();
        map.put("house_code", mHouseCode);
        map.put("identity_type", 1);
        HttpCall.getRmApiService().getCustomerInThisHouse(map).compose(RxObservableUtils.applySchedulers2()).subscribe(new RxSubscriber<HttpResultNew<List<ExistingOwner>>>() {
            @Override
            protected void onSuccess(HttpResultNew<List<ExistingOwner>> listHttpResultNew) {

                if (listHttpResultNew != null && listHttpResultNew.getData().size() > 0) {
                    mOwnerListLlAll.setVisibility(View.VISIBLE);
                    mOwnerList = listHttpResultNew.getData();
                    mTipLl.setVisibility(View.VISIBLE);
                    addViews();
                }
                else {
                    mTipLl.setVisibility(View.GONE);
                    mOwnerListLlAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog covers the request from onStart to onEnd. The same pattern is
                // used by every request in this screen.
                dialog.show();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dialog.dismiss();
            }

            @Override
            protected void onFail(Throwable throwable) {
            }
        });
    }

    private void addViews() {
        // Cleared first because this runs again after every status change; without it the rows
        // would pile up.
        mOwnerListLl.removeAllViews();
        for (int i = 0; i < mOwnerList.size(); i++) {
            // Each owner adds two children, the row and a divider, so the container holds twice
            // the owner count.
            View view = getLayoutInflater().inflate(R.layout.adapter_item_identify, null);
            QMUIRadiusImageView2 iv = view.findViewById(R.id.iv_avatar);
            TextView name = view.findViewById(R.id.name_tv);
            TextView vipTv = view.findViewById(R.id.vip_tv);
            TextView identifyTv = view.findViewById(R.id.identify_tv);

            TextView tvStatus = view.findViewById(R.id.text_item_extra);

            ExistingOwner temp = mOwnerList.get(i);
            Glide.with(this).load(temp.getAvatarUrl()).placeholder(R.drawable.def_icon).into(iv);
            name.setText(TextUtils.isEmpty(temp.getRealName()) ? "--" : temp.getRealName());
            // The VIP badge shows only when the flag is exactly "1".
            vipTv.setVisibility((temp.getVip().equals("1")) ? View.VISIBLE : View.GONE);
            identifyTv.setText(ConstantValue2String.getCustomerIdentify(temp.getIdentityType()));

            // 给产权状态赋值
            tvStatus.setText(ConstantValue2String.getOwnerStatus(temp.getPropertyStatus()));
            mOwnerListLl.addView(view);
            View line = getLayoutInflater().inflate(R.layout.common_line, null);
            mOwnerListLl.addView(line);
            // The index is copied to an effectively final local so the click lambda can capture
            // it.
            int finalI = i;
            view.setOnClickListener(v -> {
                ExistingOwner t = mOwnerList.get(finalI);
                selectOwnerStatus(t);
            });

        }
    }

    /*
     * 提交新增的客户
     * */
    private void submitData() {
        // The new customer is bound to exactly this one house, using the project code from the
        // intent.
        List<HouseBody> list = new ArrayList<>();
        list.add(new HouseBody(mHouseCode, mProjectCode, 1));

        AddCustomerBody addCustomerBody = new AddCustomerBody(mNameEt.getText().toString().trim(), list, mPhoneEt.getText().toString().trim());
        HttpCall.getRmApiService().postAddCustomer(addCustomerBody).compose(RxObservableUtils.applySchedulers2()).subscribe(new RxSubscriber<HttpResultNew<RelationshipCode>>() {
            @Override
            protected void onSuccess(HttpResultNew<RelationshipCode> listHttpResultNew) {
                // A null data payload leaves the screen unchanged and shows no message.
                if (listHttpResultNew.getData() != null) {
                    RelationshipCode relationshipCode = listHttpResultNew.getData();
                    // For an existing customer, the user confirms the binding in the dialog, which
                    // then reaches gotoQRPage with the same code. A new customer goes there
                    // directly after the success toast.
                    if (relationshipCode.isUserExist()) { //如果存在
                        alert("客户已存在","该客户已存在，是否为已有客户绑定房屋？",relationshipCode);
                    } else {
                        ToastUtil.toastSuccess("保存成功");
                        gotoQRPage(relationshipCode);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dialog.dismiss();
            }

            @Override
            protected void onFail(Throwable throwable) {

            }
        });
    }

    /*
    * 跳转二维码页面
    * */
    private void gotoQRPage(RelationshipCode relationshipCode) {
        // A null code returns silently. An empty code URL shows a message and keeps the user on
        // this screen.
        if (relationshipCode == null){
            return;
        }
        if (TextUtils.isEmpty(relationshipCode.getCodeUrl())){
            ToastUtil.toast("二维码数据为空");
            return;
        }
        // The relationship is fixed to code 1 with the owner label. The mobile number is read
        // again from the field at navigation time.
        Router.getInstance().build("/keeper/customer/community/customer_ordinary_invitation")
                .withBoolean("is_owner",true)
                .withString("mobile", mPhoneEt.getText().toString().trim())
                .withString("code_url", relationshipCode.getCodeUrl())
                .withString("project_code", mProjectCode)
                .withString("project_name", mProjectName)
                .withString("house_code", mHouseCode)
                .withString("house_name", mHouseName)
                .withInt("relationship_code", 1).withString("relationship_name", "产权人")
                .withInt("record_id", relationshipCode.getRecordId()).start();
        // Finishing after navigation keeps this form off the back stack.
        finish();

    }

    /**
     * 选择解除绑定原因并标记产权人状态
     */
    public void selectOwnerStatus(ExistingOwner existingOwner) {
        // Hides the keyboard so it does not cover the picker.
        AppUtils.hideKeyBoard(this);

        List<String> authorizeArray = new ArrayList<>(4);
        authorizeArray.add("错误产权人");
        authorizeArray.add("共有产权人");
        authorizeArray.add("已搬离旧产权人");
        authorizeArray.add("其他未知问题");

        mPickerView.show(this, "解除绑定原因", authorizeArray, new RoundPickerView.OnSelectListener() {
            @Override
            public void select(int position) {
                // Picker positions 0 to 3 map to statuses 1 to 4. For example, choosing the second
                // reason at position 1 sends status 2.
                changeOwnerState(existingOwner, position + 1);
            }
        });
    }


    /*
    * 改变业主状态接口
    * */

    private void changeOwnerState(ExistingOwner existingOwner, int status) {
        // Guard for a missing owner: it shows a message and sends no request.
        if (existingOwner == null) {
            ToastUtil.toast("参数不能为空");
            return;
        }

        List<ModifyStatusBody> list = new ArrayList<>();
        // A one-element batch keyed by the owner's relation id.
        list.add(new ModifyStatusBody(existingOwner.getRelationId(), status));
        HttpCall.getRmApiService().updateOwnerStatus(list).compose(RxObservableUtils.applySchedulers2()).subscribe(new RxSubscriber<HttpResultNew>() {
            @Override
            protected void onSuccess(HttpResultNew listHttpResultNew) {
                ToastUtil.toastSuccess("标记成功");
                // Fetching again rebuilds the rows through addViews, so the updated status text
                // appears.
                getHouseOwner();
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dialog.dismiss();
            }

            @Override
            protected void onFail(Throwable throwable) {
            }
        });
    }
}
