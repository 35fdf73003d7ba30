/*
 * Collects a household-repair charge for one task. The screen is prefilled from the task passed in
 * the intent and from a task-address request. The user then enters material and labour prices, and
 * a running total is shown. On submit, a receipt-type request returns a discount amount, the
 * inputs are validated, the charge after discount is computed, and a RepairReceiptBean is posted.
 * A positive charge leads to ReceiptDetailActivity, while a zero or negative one is confirmed
 * first and then opens ReceiptSuccessActivity as free. Money is held in long fields in hundredths
 * of the displayed unit, which getTotalMoney and checkInputAndSubmit overwrite and
 * postRepairReceipt reads later.
 */
package com.norronex.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.AddNoticeActivity;
import com.norronex.activity.common.task.TaskDetailActivity;
import com.norronex.activity.receipt.materialPrice.MaterialPriceActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.http.response.TasksResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ReceiptTypeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.AmountUtils;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RepairReceiptActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult switches on to tell which opened screen returned;
     * REQUEST_MATERIAL_PRICE goes with MaterialPriceActivity.
     */
    private final static int PROJECT_REQUEST_CODE = 1;
    private final static int HOUSE_REQUEST_CODE = 2;
    private final static int REMARK_REQUEST_CODE = 3;
    private final static int REQUEST_MATERIAL_PRICE = 4;

    /**
     * Intent extra keys; the TASKDATA extra must hold a TasksResponse.Task, as onCreate
     * dereferences it at once to read task_no and business_type.
     */
    public static final String TASKDATA = "task";
    public static final String IS_FINISH_TASK = "IS_FINISH_TASK";
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String RECEIPT_TASK_NO = "RECEIPT_TASK_NO";

    @BindView(R.id.contact_name)
    EditText contactName;
    @BindView(R.id.contact_phone)
    EditText contactPhone;
    @BindView(R.id.menu_house_top)
    BlockMenuItem menuHouseTop;
    @BindView(R.id.remark)
    BlockMenuItem remark;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.total_money)
    BlockMenuItem totalMoney;
    @BindView(R.id.other_project_house_layout)
    LinearLayout otherProjectHouseLayout;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.task_number)
    BlockMenuItem taskNumber;
    @BindView(R.id.task_type)
    BlockMenuItem taskType;
    @BindView(R.id.other_project_house)
    EditText otherProjectHouse;

    /**
     * Set from the intent's task in onCreate and used for the address request, the posted bean and
     * the task-detail menu item.
     */
    private String taskNo;

    private String businessType;
    /**
     * Starts as the intent task's business_type and is replaced by the address response's code
     * when that arrives; it is sent in the bean.
     */
    private String businessTypeCode;//业务类型代码

    @BindView(R.id.menu_project)
    BlockMenuItem menuProject;
    @BindView(R.id.material_price)
    EditText materialPrice;
    @BindView(R.id.human_service_price)
    EditText humanServicePrice;
    @BindView(R.id.material_price_detail)
    ImageView materialPriceDetail;
    @BindView(R.id.material_title)
    TextView materialTitle;

    /**
     * Amounts in hundredths of the displayed unit, recomputed from the two price fields by
     * getTotalMoney; a stored 1250 is shown as 12.50.
     */
    long materialMoney = 0;
    long humanServiceMoney = 0;
    long totalMoneyMoney = 0; // 工单总价格(不减免任何费用)
    /**
     * Set in checkInputAndSubmit as total minus discount and clamped at 0; the success handler of
     * postRepairReceipt reads it to choose the next screen.
     */
    long totalNewMoneyMoney = 0; // 实际收费价格(减免所有优惠费用的总价格)
    /**
     * An empty projectCode means the house is typed as free text instead of picked; houseCode and
     * houseName are set only by the house picker or by the address response when a project code
     * exists.
     */
    private String projectCode, projectName, houseCode, houseName;
    private TasksResponse.Task taskData;
    /**
     * Read from the intent and forwarded unchanged to ReceiptDetailActivity.
     */
    private boolean isFinishTask = false; // 是否在业务收费后结束任务
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The task is read before the address request because the request needs taskNo; its
        // callback is delivered on the main thread after onCreate returns, so viewsInit has wired
        // the price fields before any response fills the form.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_receipt);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("家政维修收费");
        taskData = (TasksResponse.Task) getIntent().getSerializableExtra(TASKDATA);
        taskNo = taskData.task_no;
        businessTypeCode = taskData.business_type;
        getTaskAddressDetail(taskNo);
        isFinishTask = getIntent().getBooleanExtra(IS_FINISH_TASK, false);
        viewsInit();
    }
    /**
     * 价格总计
     */
    private void getTotalMoney() {
        // Each price field is parsed with AmountUtils.changeY2F when non-empty and counts as 0
        // when empty, so clearing a field removes it from the total instead of leaving its old
        // value.
        if (!TextUtils.isEmpty(humanServicePrice.getText().toString())) {
            String humanService = humanServicePrice.getText().toString();
            humanServiceMoney = AmountUtils.changeY2F(humanService);
        }else {
            humanServiceMoney = 0;
        }

        if (!TextUtils.isEmpty(materialPrice.getText().toString())) {
            String material = materialPrice.getText().toString();
            materialMoney = AmountUtils.changeY2F(material);
        }else {
            materialMoney = 0;
        }

        // The total is divided by 100 and rounded half-up to two places for display; material 1250
        // plus labour 300 gives 1550, shown as ¥15.50.
        totalMoneyMoney = materialMoney + humanServiceMoney;
        totalMoney.setExtendText("¥" + BigDecimal.valueOf(totalMoneyMoney).divide(new BigDecimal(100)).
                setScale(2, RoundingMode.HALF_UP).toString());

    }

    private void viewsInit() {
        // Both price fields share one CashierInputFilter built with 2, matching the two decimal
        // places the amounts are formatted with.
        InputFilter[] filters = {new CashierInputFilter(2)};

        materialPrice.setFilters(filters);
        humanServicePrice.setFilters(filters);

        // 输入框输入完毕，自动更新收费的总价格
        materialPrice.setOnFocusChangeListener((v, hasFocus) -> {
            // On losing focus, a non-empty value is recomputed and rewritten in two-decimal form,
            // so a stored 1250 reappears as 12.50; the setText call fires the TextWatcher below,
            // which recomputes the total once more.
            if (!TextUtils.isEmpty(materialPrice.getText().toString())) {
                if (!hasFocus) {
                    getTotalMoney();
                    BigDecimal decimal = BigDecimal.valueOf(materialMoney).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
                    materialPrice.setText(decimal.toString());

                }
            }
        });

        // Same normalisation for the labour price, using the humanServiceMoney that getTotalMoney
        // has just refreshed.
        humanServicePrice.setOnFocusChangeListener((v, hasFocus) -> {
            if (!TextUtils.isEmpty(humanServicePrice.getText().toString())) {
                if (!hasFocus) {
                    getTotalMoney();
                    BigDecimal decimal = BigDecimal.valueOf(humanServiceMoney).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
                    humanServicePrice.setText(decimal.toString());
                }
            }
        });

        // Recomputes the total after every edit, so totalMoneyMoney is current whenever submit
        // reads it; the other two callbacks are left empty.
        materialPrice.addTextChangedListener(new TextWatcher() {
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
        humanServicePrice.addTextChangedListener(new TextWatcher() {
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and every branch below reads its extras straight
        // from data.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case PROJECT_REQUEST_CODE:
                // A different non-empty project name clears the chosen house, so the house picked
                // for the previous project is dropped; this comparison must run before projectName
                // is overwritten below.
                if (!TextUtils.isEmpty(data.getStringExtra("name")) && !data.getStringExtra("name").equals(projectName)) {
                    houseName = null;
                    houseCode = null;
                    menuHouseTop.setExtendText("请选择");
                    otherProjectHouse.setHint("请填写详细房屋信息");
                }
                projectName = data.getStringExtra("name");
                projectCode = data.getStringExtra("code");
                menuProject.setExtendText(projectName);

                // An empty project code switches to the free-text house field and hides the house
                // picker; checkInputAndSubmit and the success handler apply the same split.
                if (TextUtils.isEmpty(projectCode)) {
                    otherProjectHouseLayout.setVisibility(View.VISIBLE);
                    menuHouseTop.setVisibility(View.GONE);
                } else {
                    otherProjectHouseLayout.setVisibility(View.GONE);
                    menuHouseTop.setVisibility(View.VISIBLE);
                }
                otherProjectHouse.requestFocus();
                break;
            case HOUSE_REQUEST_CODE:
                houseName = data.getStringExtra("name");
                houseCode = data.getStringExtra("code");
                // The displayed address comes from StringUtils.removeRepeatLinkStr on the current
                // project and house names; submit later reads this text back from menuHouseTop as
                // the house name.
                String finalAddress = StringUtils.removeRepeatLinkStr(projectName, houseName);
                menuHouseTop.setExtendText(finalAddress);
                break;
            case REMARK_REQUEST_CODE:
                // The remark lives only in remarkTv, and an empty result hides it; submit reads
                // its text as the comment and requires it when the total is 0.
                if (TextUtils.isEmpty(data.getStringExtra("content"))) {
                    remarkTv.setVisibility(View.GONE);
                } else {
                    remarkTv.setVisibility(View.VISIBLE);
                    remarkTv.setText(data.getStringExtra("content"));
                }
                break;
        }
    }

    public void onProject(View v) {
        // Opens the project picker with ISFROMRECEIPT set; the choice returns under
        // PROJECT_REQUEST_CODE with name and code extras.
        Intent intent = new Intent(this, ReceiptSelectProjectActivity.class);
        intent.putExtra("ISFROMRECEIPT", true);
        startActivityForResult(intent, PROJECT_REQUEST_CODE);
    }

    public void onHouse(View v) {
        // The house picker is opened with the project code and name, so it is refused while no
        // code is set, including after picking a project that came back without a code.
        if (TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast("请先选择项目");
            return;
        }

        Intent intent = new Intent(this, ReceiptSelectHouseActivity.class);
        intent.putExtra("projectCode", projectCode);
        intent.putExtra("projectName", projectName);
        startActivityForResult(intent, HOUSE_REQUEST_CODE);
    }

    @OnClick({
            R.id.remark,
            R.id.submit
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.remark:

                // Opens AddNoticeActivity prefilled with the current remark, editable, with 120 as
                // max_input; the edited text comes back under REMARK_REQUEST_CODE.
                Intent intent = new Intent(mContext, AddNoticeActivity.class);
                intent.putExtra("title","备注");
                intent.putExtra("content",remarkTv.getText().toString());
                intent.putExtra("editable",true);
                intent.putExtra("content_tips", "请填写备注说明");
                intent.putExtra("max_input", 120);
                startActivityForResult(intent, REMARK_REQUEST_CODE);

                break;
            case R.id.submit:
                // Submit first asks the server for the receipt type; the inputs are validated only
                // once that response arrives.
                getReceiptType();
                break;
        }
    }

    private void getReceiptType() {
        // Sends the project code of the intent's task, not the project picked on screen, together
        // with the current total, the entered phone and the task number. The result's amount later
        // serves as the discount and its status as IS_HELP_TASK. Only onSuccess is overridden
        // here.
        HttpCall.getNeighborApiService().getReceiptType(
                taskData.project_code,
                totalMoneyMoney,
                contactPhone.getText().toString(),
                taskData.task_no)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ReceiptTypeResult>(mContext) {
                    @Override
                    public void onSuccess(ReceiptTypeResult result) {
                        checkInputAndSubmit(result);
                    }
                });
    }

    private void checkInputAndSubmit(ReceiptTypeResult result) {
        // The checks run in screen order and stop at the first failure with a toast: both prices,
        // then a remark when the total is 0, a project, a house (typed or picked depending on the
        // project code), a contact name, and a phone of at least 11 characters.
        if (TextUtils.isEmpty(materialPrice.getText().toString())){
            ToastUtil.toast("请填写材料费用");
            return;
        }
        if (TextUtils.isEmpty(humanServicePrice.getText().toString())){
            ToastUtil.toast("请填写人工服务费用");
            return;
        }

        if(totalMoneyMoney == 0  && TextUtils.isEmpty(remarkTv.getText().toString())){
            ToastUtil.toast("请填写备注");
            return;
        }
        if (TextUtils.isEmpty(projectName)) {
            ToastUtil.toast("请选择项目");
            return;
        }

        if (TextUtils.isEmpty(projectCode)) {
            if (TextUtils.isEmpty(otherProjectHouse.getText().toString())) {
                ToastUtil.toast("请填写房屋");
                return;
            }
        } else {
            if (TextUtils.isEmpty(houseName)) {
                ToastUtil.toast("请选择房屋");
                return;
            }
        }

        if (TextUtils.isEmpty(contactName.getText().toString())) {
            ToastUtil.toast("请填写联系人姓名");
            return;
        }

        if (TextUtils.isEmpty(contactPhone.getText().toString()) || contactPhone.getText().toString().length() < 11) {
            ToastUtil.toast("请填写11位联系人电话");
            return;
        }
        // Charge after discount: a total of 5000 with a result amount of 2000 gives 3000, which is
        // posted straight away; an amount of 6000 gives -1000, which is clamped to 0 below and
        // needs confirmation.
        totalNewMoneyMoney = totalMoneyMoney - result.getAmount();
        // The bean takes materialMoney and humanServiceMoney as last computed by getTotalMoney,
        // and the result amount as coupon_costs.
        RepairReceiptBean repairReceiptBean = new RepairReceiptBean(taskNo, businessTypeCode, materialMoney, humanServiceMoney, totalNewMoneyMoney, remarkTv.getText().toString(), result.getAmount());

        repairReceiptBean.setProject_code(projectCode);
        repairReceiptBean.setProject_name(projectName);
        // The house name sent is the picker's display text, or the typed text when there is no
        // project code; postRepairReceipt repeats this choice for ReceiptBean.
        String houseNamePost = menuHouseTop.getExtendText();
        if (TextUtils.isEmpty(projectCode)) {
            houseNamePost = otherProjectHouse.getText().toString();
        }
        repairReceiptBean.setHouse_code(houseCode);
        repairReceiptBean.setHouse_name(houseNamePost);
        repairReceiptBean.setContact_name(contactName.getText().toString());
        repairReceiptBean.setMobile(contactPhone.getText().toString());

        // A zero or negative charge is shown as ¥0 in a confirmation dialog; only the positive
        // button posts, and the negative button's handler does nothing here.
        if (totalNewMoneyMoney == 0 || totalNewMoneyMoney < 0) {
            totalNewMoneyMoney = 0;
            String confirmMessage = houseNamePost + "，家政维修服务费用共计 ¥" + totalNewMoneyMoney;
            //确认服务费用
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle("确认本次家政维修免单吗？").setMessage(confirmMessage)
                    .setNegtive("取消")
                    .setPositive("确定")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            postRepairReceipt(repairReceiptBean, result);
                        }

                        @Override
                        public void onNegtiveClick() {
                        }
                    }).show();
        } else
            postRepairReceipt(repairReceiptBean, result);
    }

    public void getTaskAddressDetail(String taskNo) {
        // Fills the task number, business type, contact, project and house from the server's
        // address details for the task, overwriting the businessTypeCode taken from the intent.
        HttpCall.getApiService().getTaskAddressDetail(taskNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TaskAddressResult>(this) {

                    @Override
                    public void onSuccess(TaskAddressResult taskAddressResult) {
                        if (taskAddressResult != null) {
                            // A NullPointerException from a missing nested object ends the fill-in
                            // at that call, so fields set before it keep the new values and later
                            // ones stay as they were.
                            try {
                                businessType = taskAddressResult.getTask().getBusiness_type();
                                //获取业务类型
                                businessTypeCode = taskAddressResult.getTask().getBusiness_type_code();
                                //获取工单No
                                taskNumber.setExtendText(taskNo);
                                //获取业务类型
                                taskType.setExtendText(businessType);
                                //获取联系人姓名
                                contactName.setText(taskAddressResult.getContact().getName());
                                //获取联系人电话
                                contactPhone.setText(taskAddressResult.getContact().getMobile());
                                //获取项目名称
                                menuProject.setExtendText(taskAddressResult.getProject().getName());
                                // The project code and name are stored as if they had been picked,
                                // so the house picker and validation work without the user
                                // choosing again.
                                projectCode = taskAddressResult.getProject().getCode();
                                projectName = taskAddressResult.getProject().getName();
                                // With no project code, only the house name is put into the
                                // free-text field, and houseCode and houseName stay as they were.
                                if (TextUtils.isEmpty(projectCode)) {
                                    otherProjectHouseLayout.setVisibility(View.VISIBLE);
                                    menuHouseTop.setVisibility(View.GONE);
                                    otherProjectHouse.setText(taskAddressResult.getHouse().getName());
                                } else {
                                    otherProjectHouseLayout.setVisibility(View.GONE);
                                    menuHouseTop.setVisibility(View.VISIBLE);
                                    //获取房屋名称
                                    menuHouseTop.setExtendText(taskAddressResult.getHouse().getName());
                                    houseCode = taskAddressResult.getHouse().getCode();
                                    houseName = taskAddressResult.getHouse().getName();
                                }
                            } catch (NullPointerException e) {
                            }

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    public void postRepairReceipt(RepairReceiptBean repairReceiptBean, ReceiptTypeResult result) {
        // Posts the bean and, on success, picks the next screen from totalNewMoneyMoney as clamped
        // in checkInputAndSubmit.
        HttpCall.getApiService().postRepairReceipt(repairReceiptBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReceiptResult>(this) {

                    @Override
                    public void onSuccess(ReceiptResult receiptTypeResult) {
                        // A positive charge goes to ReceiptDetailActivity with both prices, the
                        // codes, the discount as TOTAL_AMOUNT, the receipt-type status as
                        // IS_HELP_TASK, the payment id and isFinishTask; ReceiptBean carries the
                        // charge and contact details.
                        if (totalNewMoneyMoney > 0) {
                            Intent intent = new Intent(RepairReceiptActivity.this, ReceiptDetailActivity.class);
                            intent.putExtra("isBaojieReceipt", false);
                            intent.putExtra("REPAIR_MATERIAL_PRICE", materialMoney);
                            intent.putExtra("REPAIR_HUMAN_PRICE", humanServiceMoney);
                            intent.putExtra("PROJECT_CODE", projectCode);
                            intent.putExtra("HOUSE_CODE", houseCode);
                            intent.putExtra("TOTAL_AMOUNT", result.getAmount());//优惠金额
                            intent.putExtra("IS_HELP_TASK", result.isStatus());
                            intent.putExtra("TASK_NO", repairReceiptBean.task_no);
                            intent.putExtra("PAYMENT_ID", receiptTypeResult.getPayment_id());
                            intent.putExtra("IS_FINISH_TASK", isFinishTask);
                            // The same house-name choice as in checkInputAndSubmit, read again
                            // from the views at response time.
                            String houseName = menuHouseTop.getExtendText();
                            if (TextUtils.isEmpty(projectCode)) {
                                houseName = otherProjectHouse.getText().toString();
                            }
                            intent.putExtra("BAOJIE_TOLL_BEAN", new ReceiptBean(totalNewMoneyMoney, menuProject.getExtendText(), projectCode, houseName, houseCode, contactName.getText().toString(), contactPhone.getText().toString()));
                            RepairReceiptActivity.this.startActivity(intent);
                        } else {
                            // A zero charge opens ReceiptSuccessActivity marked free, with the
                            // payment id and receipt type 1.
                            Intent intent = new Intent(RepairReceiptActivity.this, ReceiptSuccessActivity.class);
                            intent.putExtra("PAYMENT_ID", receiptTypeResult.getPayment_id());
                            intent.putExtra("isFree", true);
                            intent.putExtra("SELECTED_RECEIPT_TYPE",1);//type 1家政维修收费
                            RepairReceiptActivity.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Request body for postRepairReceipt; its amounts use the activity's hundredths units, money
     * holds the charge after discount and coupon_costs holds the discount itself.
     */
    public class RepairReceiptBean {
        private String task_no;//工单编号
        private String business_type;//业务类型
        private long consumables_costs;//材料费用
        private long service_costs;//服务费用
        private long money;//金额
        private String comment;//备注
        private String project_code;//项目code
        private String project_name;//项目名称
        private String house_code;//房屋code
        private String house_name;//房屋名称
        private String contact_name;//联系人姓名
        private String mobile;//联系人电话
        private long coupon_costs;//优惠金额

        /**
         * The constructor sets the task, business type, amounts and comment; project, house and
         * contact values are filled afterwards through setters in checkInputAndSubmit.
         */
        public RepairReceiptBean(String task_no, String business_type, long consumables_costs, long service_costs, long money, String comment, long coupon_costs) {
            this.task_no = task_no;
            this.business_type = business_type;
            this.consumables_costs = consumables_costs;
            this.service_costs = service_costs;
            this.money = money;
            this.comment = comment;
            this.coupon_costs = coupon_costs;
        }
        public long getCoupon_costs() {
            return coupon_costs;
        }

        public void setCoupon_costs(long coupon_costs) {
            this.coupon_costs = coupon_costs;
        }
        public String getTask_no() {
            return task_no;
        }

        public void setTask_no(String task_no) {
            this.task_no = task_no;
        }

        public String getBusiness_type() {
            return business_type;
        }

        public void setBusiness_type(String business_type) {
            this.business_type = business_type;
        }

        public long getConsumables_costs() {
            return consumables_costs;
        }

        public void setConsumables_costs(int consumables_costs) {
            this.consumables_costs = consumables_costs;
        }

        public long getService_costs() {
            return service_costs;
        }

        public void setService_costs(int service_costs) {
            this.service_costs = service_costs;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(int money) {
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

    @OnClick(R.id.material_price_detail)
    public void onViewClicked() {
        // Opens MaterialPriceActivity for a result under REQUEST_MATERIAL_PRICE.
        startActivityForResult(new Intent(this, MaterialPriceActivity.class), REQUEST_MATERIAL_PRICE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The task-detail item opens TaskDetailActivity for this task with the grid flag; every
        // item is still passed to the superclass, whose result is returned.
        switch (item.getItemId()){

            case R.id.action_receipt_task_detail:
                Intent intent = new Intent(this, TaskDetailActivity.class);
                intent.putExtra("taskNo", taskNo);
                intent.putExtra("grid", true);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the task-detail action to the toolbar; returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.receipt_task_detail_menu, menu);
        return true;
    }
}
