/*
 * Builds and submits a cleaning-service charge. The user picks a project and house, chooses a
 * service duration, enters a unit price and a discount, and can split the hours among staff
 * entries. getTotalMoney recomputes the total from the shared fields multipleValue, unitPriceMoney
 * and offerMoney whenever an amount field changes, a field loses focus, a duration is picked or
 * submit is pressed. Picker screens report back through onActivityResult, keyed by request code,
 * and update the project and house state or the staff list. checkInputAndSubmit validates the
 * input, builds a BaojieReceiptBean and posts it, asking for confirmation first when the total is
 * zero. postBaojieReceipt then opens a detail screen for a paid charge or a success screen for a
 * free one.
 */
package com.norronex.activity.receipt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.AddNoticeActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.util.AmountUtils;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收费页面
 */
public class BaojieReceiptActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them to decide
     * which extras to read, so each value must stay distinct.
     */
    private static final int PROJECT_REQUEST_CODE = 0x01;
    private static final int HOUSE_REQUEST_CODE = 0x02;
    private static final int REMARK_REQUEST_CODE = 0x03;
    private static final int REQUEST_COMRADE_CODE = 0x04;
    private static final int REQUEST_COMRADE_EDIT_CODE = 0x05;


    @BindView(R.id.menu_project)
    BlockMenuItem menuProject;
    @BindView(R.id.menu_house_top)
    BlockMenuItem menuHouseTop;
    @BindView(R.id.unit_price)
    EditText unitPrice;
    @BindView(R.id.offer)
    EditText offer;
    @BindView(R.id.remark)
    BlockMenuItem remark;
    @BindView(R.id.total_money)
    BlockMenuItem totalMoney;
    @BindView(R.id.contact_name)
    EditText contactName;
    @BindView(R.id.contact_phone)
    EditText contactPhone;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_comrade)
    TextView addComrade;
    @BindView(com.valletra.R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Shown in place of menuHouseTop when the chosen project has an empty code, so the house can
     * be typed as free text. onActivityResult switches between the two.
     */
    @BindView(R.id.other_project_house_layout)
    LinearLayout otherProjectHouseLayout;
    @BindView(R.id.other_project_house)
    EditText otherProjectHouse;
    @BindView(R.id.service_duration)
    BlockMenuItem serviceDuration;


    /**
     * Filled from the picker results. An empty projectCode selects the free-text house path in
     * validation, submission and the detail screen.
     */
    private String projectCode;
    private String houseCode;
    private String projectName;
    private String houseName;
    private MyAdapter myAdapter;

    /**
     * 服务时长（小时）
     */
    double multipleValue = 0.0;
    /**
     * Amounts are in hundredths, since every display divides them by 100 to two decimals, so 5000
     * shows as 50.00. totalMoneyValue can go negative when the discount exceeds price times hours,
     * and checkInputAndSubmit rejects that case.
     */
    long unitPriceMoney = 0;
    long offerMoney = 0;
    long totalMoneyValue = 0;
    /**
     * Staff entries with their assigned hours. The adapter reads this same list, so every change
     * is followed by notifyDataSetChanged. Unless isBigTime is set, the entries' hours must add up
     * to multipleValue before submission.
     */
    private ArrayList<ComradeBean> comradeBeanListResults = new ArrayList<>();
    /**
     * Position of the entry opened for editing. It is saved in the item click handler and consumed
     * when REQUEST_COMRADE_EDIT_CODE returns.
     */
    private int editIndex = 0;
    /**
     * Set only by picker index 16, which also sets multipleValue to 1. It skips the
     * full-allocation check on submit and makes the add button offer 9999 hours.
     */
    boolean isBigTime = false;//选择最后一项时长时为true，不限制分配时长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baojie_receipt);
        // Binding must follow setContentView and come before viewsInit, which uses the bound
        // views.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("家政保洁收费");
        viewsInit();
    }

    /**
     * Reads both amount fields into hundredths and recomputes totalMoneyValue as unit price times
     * hours minus discount. It is the only place the total changes, and it runs from the text
     * watchers, on focus loss, after a duration pick and before submit.
     */
    private void getTotalMoney() {
        if (!TextUtils.isEmpty(offer.getText().toString())) {
            offerMoney = AmountUtils.changeY2F(offer.getText().toString());
        } else {
            offerMoney = 0;
        }


        if (!TextUtils.isEmpty(unitPrice.getText().toString())) {
            unitPriceMoney = AmountUtils.changeY2F(unitPrice.getText().toString());
        } else {
            unitPriceMoney = 0;
        }


        // A total is computed only once a duration is chosen and a unit price entered; otherwise
        // it resets to zero. Example: price 50.00 becomes 5000, hours 3.0, discount 10.00 becomes
        // 1000, so 5000 × 3.0 − 1000 = 14000, shown as ¥140.00.
        if (multipleValue > 0 && !TextUtils.isEmpty(unitPrice.getText().toString())) {
            Double d = unitPriceMoney * multipleValue - offerMoney;
            // longValue drops any fraction of a hundredth, so 3333 × 2.5 = 8332.5 becomes 8332.
            totalMoneyValue = new BigDecimal(d).longValue();
            //金额不能为负数
            if (totalMoneyValue < 0) {
                // A negative total is still stored and shown, in red. Only submission blocks it.
                ToastUtil.toast("请检查你输入的优惠！");
                totalMoney.setExtendTextColor(Color.RED);
            } else {
                totalMoney.setExtendTextColor(Color.parseColor("#4A4A4A"));
            }
            totalMoney.setExtendText("¥" + BigDecimal.valueOf(totalMoneyValue).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());

        } else {
            totalMoneyValue = 0;
            totalMoney.setExtendText("¥" + BigDecimal.valueOf(totalMoneyValue).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());

        }
    }

    private void viewsInit() {
        // Each field gets its own filter instance, built with 2 to match the two-decimal amounts.
        InputFilter[] offerFilters = {new CashierInputFilter(2)};
        offer.setFilters(offerFilters);

        InputFilter[] unitPriceFilters = {new CashierInputFilter(2)};
        unitPrice.setFilters(unitPriceFilters);

        // On losing focus the field is rewritten to two decimals, so "12.5" becomes "12.50". That
        // setText fires the text watcher, which runs getTotalMoney again on the same value.
        offer.setOnFocusChangeListener((view, b) -> {
            if (!TextUtils.isEmpty(offer.getText().toString()) && b == false) {//失去焦点事件
                getTotalMoney();
                offer.setText(BigDecimal.valueOf(offerMoney).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
            }
        });


        unitPrice.setOnFocusChangeListener((view, b) -> {
            if (!TextUtils.isEmpty(unitPrice.getText().toString()) && b == false) {//失去焦点事件

                getTotalMoney();
                unitPrice.setText(BigDecimal.valueOf(unitPriceMoney).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
            }
        });

        // Recomputing after every edit keeps the stored amounts in step with the field text, which
        // validation and the request both read.
        unitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getTotalMoney();
            }
        });
        offer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getTotalMoney();
            }
        });

        myAdapter = new MyAdapter(comradeBeanListResults);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider_color)
                .size(2)
                .margin(0, 0)
                .build());
        mRecyclerView.setAdapter(myAdapter);

        // A long press asks for confirmation and then removes the entry at the position captured
        // when the press happened.
        myAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            new CommonDialog(BaojieReceiptActivity.this)
                    .setTitle("删除记录")
                    .setMessage("确定要删除该条记录吗？")
                    .setNegtive("取消")
                    .setPositive("删除")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // Removing an entry does not show the add button again; its visibility
                            // changes only when an entry is added.
                            comradeBeanListResults.remove(position);
                            myAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
            return false;
        });

        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            //计算除当前项外剩余可分配时长
            double multipleValueChild = multipleValue;
            // The hours left for the edited entry are the total minus every other entry. Example:
            // total 4.0 with entries 1.5, 1.0 and 1.5, editing position 1, gives 4.0 − 1.5 − 1.5 =
            // 1.0. Each service_time string must parse as a double or parseDouble throws.
            for (int count = 0; count < comradeBeanListResults.size(); count++) {
                if (count != position) {
                    multipleValueChild -= Double.parseDouble(comradeBeanListResults.get(count).getService_time());
                }
            }
            //记录编辑位置
            editIndex = position;
            // Passes the entry's current name, id and hours plus the remaining budget. The result
            // comes back under REQUEST_COMRADE_EDIT_CODE.
            startActivityForResult(new Intent(BaojieReceiptActivity.this, ComradeActivity.class)
                    .putExtra("isEditMode", true)
                    .putExtra("name", comradeBeanListResults.get(position).getFullname())
                    .putExtra("staffId", comradeBeanListResults.get(position).getId())
                    .putExtra("time", Double.parseDouble(comradeBeanListResults.get(position).getService_time()))
                    .putExtra("surplusServiceTime", multipleValueChild), REQUEST_COMRADE_EDIT_CODE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves all state untouched.
        if (resultCode == Activity.RESULT_OK) {
            String houseNameTmp;
            switch (requestCode) {
                case PROJECT_REQUEST_CODE:
                    // Picking a project with a different name clears the house selection and its
                    // label. Picking the same name again keeps the chosen house.
                    if (!TextUtils.isEmpty(data.getStringExtra("name")) && !data.getStringExtra("name").equals(projectName)) {
                        houseName = null;
                        houseCode = null;
                        menuHouseTop.setExtendText("请选择");
                        otherProjectHouse.setHint("请填写详细房屋信息");
                    }

                    projectName = data.getStringExtra("name");
                    projectCode = data.getStringExtra("code");
                    menuProject.setExtendText(projectName);

                    //code为空则显示其他项目编辑框
                    if (TextUtils.isEmpty(projectCode)) {
                        // An empty code marks a project without a house list, so the typed house
                        // field replaces the house picker.
                        otherProjectHouseLayout.setVisibility(View.VISIBLE);
                        menuHouseTop.setVisibility(View.GONE);
                    } else {
                        otherProjectHouseLayout.setVisibility(View.GONE);
                        menuHouseTop.setVisibility(View.VISIBLE);
                    }

                    //聚焦到房屋输入框
                    otherProjectHouse.requestFocus();
                    break;
                case HOUSE_REQUEST_CODE:
                    houseName = data.getStringExtra("name");
                    houseCode = data.getStringExtra("code");
                    // The label is built by StringUtils from both names, while houseName keeps the
                    // raw value that validation checks.
                    houseNameTmp = StringUtils.removeRepeatLinkStr(projectName, houseName);
                    menuHouseTop.setExtendText(houseNameTmp);
                    break;

                case REMARK_REQUEST_CODE:
                    // remarkTv holds the remark that validation checks and the request sends. It
                    // is shown only when the returned content is non-empty.
                    if (TextUtils.isEmpty(data.getStringExtra("content"))) {
                        remarkTv.setVisibility(View.GONE);
                    } else {
                        remarkTv.setVisibility(View.VISIBLE);
                        remarkTv.setText(data.getStringExtra("content"));
                    }
                    break;
                case REQUEST_COMRADE_CODE:
                    // Reads the extras "StaffId", "ComradeName" and "ComradeTime". A missing id
                    // defaults to 0.
                    ComradeBean comradeBean = new ComradeBean(data.getLongExtra("StaffId", 0), data.getStringExtra("ComradeName"), data.getStringExtra("ComradeTime"));

                    //判断是否重复添加
                    for (ComradeBean bean : comradeBeanListResults) {
                        // If an entry with the same id is already listed, the result is dropped
                        // with a toast. The method returns before the list or the button changes.
                        if (bean.getId() == comradeBean.getId()) {
                            ToastUtil.toast(mContext, "已为" + comradeBean.getFullname() + "分配时长", 0);
                            return;
                        }
                    }

                    // New entries go to the end of the list.
                    comradeBeanListResults.add(comradeBean);
                    myAdapter.notifyDataSetChanged();
                    //满10位隐藏按钮
                    if (comradeBeanListResults.size() == 10) {
                        addComrade.setVisibility(View.GONE);
                    } else {
                        addComrade.setVisibility(View.VISIBLE);
                    }
                    //列表刷新后滚动到页面底部
                    new Handler(Looper.getMainLooper()).post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));

                    break;
                case REQUEST_COMRADE_EDIT_CODE:
                    //将再次编辑删除后添加到集合中
                    comradeBeanListResults.remove(editIndex);
                    // The old entry at editIndex is removed and its replacement appended, so an
                    // edited entry moves to the end of the list.
                    comradeBeanListResults.add(new ComradeBean(
                            data.getLongExtra("StaffId", 0)
                            , data.getStringExtra("ComradeName")
                            , data.getStringExtra("ComradeTime")));
                    myAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Opens the project picker. Its result is handled under PROJECT_REQUEST_CODE.
     */
    public void onProject(View view) {
        Intent intent = new Intent(this, ReceiptSelectProjectActivity.class);
        intent.putExtra("ISFROMRECEIPT", true);
        startActivityForResult(intent, PROJECT_REQUEST_CODE);
    }

    public void onHouse(View view) {
        // The house picker needs a project code, so a project with an empty code never reaches it.
        if (TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast("请先选择项目");
            return;
        }
        Intent intent = new Intent(this, ReceiptSelectHouseActivity.class);
        intent.putExtra("projectCode", projectCode);
        intent.putExtra("projectName", projectName);
        startActivityForResult(intent, HOUSE_REQUEST_CODE);
    }

    List<String> options1Items;

    private void showServiceDuration() {
        // Labels come from a string array resource. The switch below maps the chosen index to
        // hours, so its cases must follow that array's order.
        options1Items = Arrays.asList(getResources().getStringArray(R.array.service_duration_name));
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) ->
        {
            //返回的分别是三个级别的选中位置
            serviceDuration.setExtendText(options1Items.get(options1));
            // Reset before the switch so that only index 16 leaves isBigTime true. An index past
            // 16 keeps the previous multipleValue.
            isBigTime = false;
            switch (options1) {
                case 0:
                    multipleValue = 8.0;
                    break;
                case 1:
                    multipleValue = 7.5;
                    break;
                case 2:
                    multipleValue = 7.0;
                    break;
                case 3:
                    multipleValue = 6.5;
                    break;
                case 4:
                    multipleValue = 6.0;
                    break;
                case 5:
                    multipleValue = 5.5;
                    break;
                case 6:
                    multipleValue = 5.0;
                    break;
                case 7:
                    multipleValue = 4.5;
                    break;
                case 8:
                    multipleValue = 4.0;
                    break;
                case 9:
                    multipleValue = 3.5;
                    break;
                case 10:
                    multipleValue = 3.0;
                    break;
                case 11:
                    multipleValue = 2.5;
                    break;
                case 12:
                    multipleValue = 2.0;
                    break;
                case 13:
                    multipleValue = 1.5;
                    break;
                case 14:
                    multipleValue = 1.0;
                    break;
                case 15:
                    multipleValue = 0.5;
                    break;
                case 16:
                    // With a multiplier of one the total is just unit price minus discount.
                    // isBigTime lifts the limit on the hours that can be assigned.
                    multipleValue = 1;
                    isBigTime = true;
                    break;
                default:
                    break;
            }
            // Recompute so the total reflects the new hours at once.
            getTotalMoney();
        }).build();
        pvOptions.setPicker(options1Items);
        // Preselects index 10, which maps to 3.0 hours.
        pvOptions.setSelectOptions(10);
        pvOptions.show();
        //清空人员列表
        comradeBeanListResults.clear();
        // The staff list is cleared as soon as the picker opens, whether or not a choice is then
        // made. Existing allocations were measured against the previous duration.
        myAdapter.notifyDataSetChanged();

    }

    /**
     * Checks each input in a fixed order and stops at the first failure with a toast, then builds
     * the request. It relies on getTotalMoney having just run, as onViewClicked ensures, so the
     * stored amounts match the fields.
     */
    private void checkInputAndSubmit() {
        if (TextUtils.isEmpty(serviceDuration.getExtendText())) {
            ToastUtil.toast("请填写服务时长");
            return;
        }

        if (TextUtils.isEmpty(unitPrice.getText().toString())) {
            ToastUtil.toast("请填写单价");
            return;
        }

        // Any discount above zero requires a remark.
        if (offerMoney > 0 && TextUtils.isEmpty(remarkTv.getText())) {
            ToastUtil.toast("请填写备注");
            return;
        }

        if (TextUtils.isEmpty(projectName)) {
            ToastUtil.toast("请选择项目");
            return;
        }

        // With an empty project code the typed house text is required; otherwise a house chosen in
        // the picker is.
        if (TextUtils.isEmpty(projectCode)) {
            if (TextUtils.isEmpty(otherProjectHouse.getText().toString())) {
                ToastUtil.toast("请填写房屋");
                return;
            }
        } else if (TextUtils.isEmpty(houseName)) {
            ToastUtil.toast("请选择房屋");
            return;
        }

        if (TextUtils.isEmpty(contactName.getText().toString())) {
            ToastUtil.toast("请填写联系人姓名");
            return;
        }

        // Only emptiness and a minimum length of 11 characters are checked here.
        if (TextUtils.isEmpty(contactPhone.getText().toString()) || contactPhone.getText().toString().length() < 11) {
            ToastUtil.toast("请填写11位联系人电话");
            return;
        }

        //单价不能为零
        if (unitPriceMoney == 0) {
            ToastUtil.toast("单价应该大于0");
            return;
        }

        //金额不能为负数
        if (totalMoneyValue < 0) {
            ToastUtil.toast("请检查优惠金额!");
            return;
        }

        //计算剩余未分配时长
        double multipleValueChild = multipleValue;
        // Subtracts every entry's hours to get the remaining unassigned time.
        for (ComradeBean comradeBean : comradeBeanListResults) {
            multipleValueChild -= Double.parseDouble(comradeBean.getService_time());
        }

        // A single staff entry is rejected outright. The list must be empty or hold at least two
        // entries.
        if(comradeBeanListResults.size()==1){
            ToastUtil.toast("自己完成无需添加人员和服务时长信息");
            return;
        }

        //已添加人员时须分配完时长
        if (multipleValueChild > 0 && !isBigTime && comradeBeanListResults.size() > 0) {
            // With staff listed and a fixed duration, all hours must be assigned. Example: total
            // 3.0 with entries 1.0 and 1.5 leaves 0.5, which blocks submission.
            ToastUtil.toast("还有" + multipleValueChild + "小时没分配");
            return;
        }


        String serviceHour = null;
        String serviceUnit = null;
        // A duration label containing 次 is sent as one service unit with no hours. Any other label
        // sends the hour count as text, such as "3.0".
        if (serviceDuration.getExtendText().contains("次")) {
            serviceUnit = "1";
        } else {
            serviceHour = "" + multipleValue;
        }
        BaojieReceiptBean baojieReceiptBean = new BaojieReceiptBean(serviceHour, serviceUnit, unitPriceMoney, offerMoney, totalMoneyValue, remarkTv.getText().toString());
        baojieReceiptBean.setProject_code(projectCode);
        baojieReceiptBean.setProject_name(projectName);
        baojieReceiptBean.setHouse_code(houseCode);

        // An empty staff list is sent as null, not as an empty list.
        if (comradeBeanListResults != null && comradeBeanListResults.size() > 0) {
            baojieReceiptBean.setComradeBeanList(comradeBeanListResults);
        } else {
            baojieReceiptBean.setComradeBeanList(null);
        }

        // The house name sent is the picker's label, or the typed text when the project code is
        // empty.
        String houseN = menuHouseTop.getExtendText();
        if (TextUtils.isEmpty(projectCode)) {
            houseN = otherProjectHouse.getText().toString();
        }

        baojieReceiptBean.setHouse_name(houseN);
        baojieReceiptBean.setContact_name(contactName.getText().toString());
        baojieReceiptBean.setMobile(contactPhone.getText().toString());

        // A zero total means a free service, which is posted only after the dialog is confirmed.
        // The message shows the raw hundredths value, 0 here.
        if (totalMoneyValue == 0) {
            String confirmHint = houseN + "，" + serviceDuration.getExtendText() + "家政保洁服务费用共计¥" + totalMoneyValue;

            new CommonDialog(this)
                    .setTitle("确认本次家政保洁免单吗？")
                    .setMessage(confirmHint)
                    .setNegtive("取消")
                    .setPositive("确定")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            postBaojieReceipt(baojieReceiptBean);
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
        } else {
            postBaojieReceipt(baojieReceiptBean);
        }
    }

    /**
     * Runs the request on the io scheduler and handles the response on the main thread.
     */
    public void postBaojieReceipt(BaojieReceiptBean baojieReceiptBean) {
        HttpCall.getApiService().postBaojieReceipt(baojieReceiptBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReceiptResult>(this) {
                    @Override
                    public void onSuccess(ReceiptResult receiptResult) {
                        // A paid charge opens the detail screen with amounts in hundredths, the
                        // codes, the payment id and the staff list. A free one goes straight to
                        // the success screen marked isFree. The extras read the activity's fields
                        // as they are when the response arrives, not the bean.
                        if (baojieReceiptBean.getMoney() > 0) {
                            Intent intent = new Intent(BaojieReceiptActivity.this, ReceiptDetailActivity.class);
                            intent.putExtra("isBaojieReceipt", true);
                            intent.putExtra("BAOJIE_DURATION", serviceDuration.getExtendText());
                            intent.putExtra("BAOJIE_UNIT_PRICE", unitPriceMoney);
                            intent.putExtra("BAOJIE_OFFER_PRICE", offerMoney);
                            intent.putExtra("PROJECT_CODE", projectCode);
                            intent.putExtra("HOUSE_CODE", houseCode);
                            intent.putExtra("PAYMENT_ID", receiptResult.getPayment_id());

                            String houseNameAdapter = menuHouseTop.getExtendText();
                            if (TextUtils.isEmpty(projectCode)) {
                                houseNameAdapter = otherProjectHouse.getText().toString();
                            }

                            intent.putParcelableArrayListExtra("ComradeList", comradeBeanListResults);

                            //封装一个模拟数据给收款页面
                            intent.putExtra("BAOJIE_TOLL_BEAN", new ReceiptBean(totalMoneyValue,
                                    menuProject.getExtendText(),
                                    projectCode,
                                    houseNameAdapter,
                                    houseCode,
                                    contactName.getText().toString(),
                                    contactPhone.getText().toString()
                            ));

                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BaojieReceiptActivity.this, ReceiptSuccessActivity.class);
                            intent.putExtra("PAYMENT_ID", receiptResult.getPayment_id());
                            intent.putExtra("isFree", true);//是否免单
                            intent.putExtra("SELECTED_RECEIPT_TYPE", 1);

                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // Only BaseObserver's own failure handling runs, and the screen stays as
                        // it is.
                        super.onFailure(errorCode, message);
                    }
                });
    }

    /**
     * One handler for three views, chosen by view id.
     */
    @OnClick({R.id.remark, R.id.service_duration, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.remark:
                Intent intent = new Intent(mContext, AddNoticeActivity.class);
                intent.putExtra("title", "备注");
                intent.putExtra("content", remarkTv.getText().toString());
                intent.putExtra("editable", true);
                intent.putExtra("content_tips", "请详细填写优惠金额说明");
                intent.putExtra("max_input", 120);//最大输入120字
                startActivityForResult(intent, REMARK_REQUEST_CODE);
                break;
            case R.id.service_duration:
                closeInputMethod();
                showServiceDuration();
                break;
            case R.id.submit:
                this.getTotalMoney();//提交前再更新一遍
                checkInputAndSubmit();
                break;
        }

    }

    /**
     * Binds each staff entry's name and hours into a list row. It wraps comradeBeanListResults
     * itself, so any change to that list needs a notify call.
     */
    public class MyAdapter extends BaseQuickAdapter<ComradeBean, BaseViewHolder> {
        public MyAdapter(List<ComradeBean> data) {
            super(R.layout.baojie_cormpare_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComradeBean item) {
            helper.setText(R.id.name, item.getFullname());
            helper.setText(R.id.time, "" + item.getService_time());
        }
    }

    /**
     * Request body for postBaojieReceipt, with price, sale and money in hundredths. The getters
     * for those three widen the long to double, and cleaners holds the staff list or null.
     */
    public class BaojieReceiptBean {
        private String service_time;
        private String service_unit;
        private long price;
        private long sale;
        private long money;
        private String comment;
        private String project_code;
        private String project_name;
        private String house_code;
        private String house_name;
        private String contact_name;
        private String mobile;

        private List<ComradeBean> cleaners;

        /**
         * checkInputAndSubmit fills exactly one of service_time and service_unit and passes null
         * for the other.
         */
        public BaojieReceiptBean(String service_time, String service_unit, long price, long sale, long money, String comment) {
            super();
            this.service_time = service_time;
            this.service_unit = service_unit;
            this.price = price;
            this.sale = sale;
            this.money = money;
            this.comment = comment;
        }

        public List<ComradeBean> getComradeBeanList() {
            return cleaners;
        }

        public void setComradeBeanList(List<ComradeBean> comradeBeanList) {
            this.cleaners = comradeBeanList;
        }

        public String getService_unit() {
            return service_unit;
        }

        public void setService_unit(String service_unit) {
            this.service_unit = service_unit;
        }

        public String getService_time() {
            return service_time;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public double getSale() {
            return sale;
        }

        public void setSale(long sale) {
            this.sale = sale;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getProject_code() {
            return project_code;
        }

        public void setProject_code(String project_code) {
            this.project_code = project_code;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getHouse_code() {
            return house_code;
        }

        public void setHouse_code(String house_code) {
            this.house_code = house_code;
        }

        public String getHouse_name() {
            return house_name;
        }

        public void setHouse_name(String house_name) {
            this.house_name = house_name;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Adds a staff entry. It needs a chosen duration and enough remaining hours, then opens
     * ComradeActivity with the hours still free; the result comes back under REQUEST_COMRADE_CODE.
     */
    @OnClick(R.id.add_comrade)
    public void onViewClicked() {
        if (multipleValue == 0.0) {
            ToastUtil.toast(mContext, "请先选择总服务时长", Toast.LENGTH_SHORT);
            return;
        }

        //限制添加人员
        if (comradeBeanListResults != null && comradeBeanListResults.size() > 10) {
            ToastUtil.toast(mContext, "最多10人时长分配", Toast.LENGTH_SHORT);
            return;
        }

        //计算剩余可分配时长，不限时长时传9999
        double multipleValueChild = multipleValue;
        for (ComradeBean comradeBean : comradeBeanListResults) {
            multipleValueChild -= Double.parseDouble(comradeBean.getService_time());
        }

        if (isBigTime) {
            multipleValueChild = 9999;
        }

        // A remainder of zero or less means all hours are assigned, so no picker opens. With
        // isBigTime the remainder is 9999, so the picker always opens.
        if (multipleValueChild > 0) {
            startActivityForResult(new Intent(BaojieReceiptActivity.this, ComradeActivity.class).putExtra("surplusServiceTime", multipleValueChild), REQUEST_COMRADE_CODE);
        } else {
            ToastUtil.toast(mContext, "服务时长已分配完毕", Toast.LENGTH_SHORT);
        }
    }
}
