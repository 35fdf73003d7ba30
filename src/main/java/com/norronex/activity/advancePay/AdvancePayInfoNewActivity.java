/*
 * Shows the prepayment details of one house account book and turns a chosen prepay amount into a
 * payment request. The book arrives as an intent extra and is shown by refreshBaseInfo, while the
 * presenter loads month options that fill a horizontal list of month cards. Staff either pick a
 * card (mSelectPosition) or type an amount, and the two choices cancel each other. The bottom
 * buttons check the choice and store the total in fen in prePayAmount. They then open a name/phone
 * popup (new QR flow or POS flow) or ask the presenter for a share ticket that getPreTicketSuccess
 * sends to WeChat or WeChat Work.
 */
package com.norronex.activity.advancePay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.advancePay.viewmodel.AdvancePresenter;
import com.norronex.activity.common.paymentNotice.BillCycleResponse;
import com.norronex.activity.common.paymentNotice.BillPreMonth;
import com.norronex.activity.common.paymentNotice.PaymentQRCodeActivity;
import com.norronex.activity.mvp.view.MvpBaseTopActivity;
import com.norronex.activity.receipt.PaymentQRCodeNewActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.CommonEvent;
import com.norronex.retrofit.result.PaymentQRCodeRequestBody;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.payment.AccountPrePayParam;
import com.norronex.retrofit.result.payment.AccountPrePayResult;
import com.norronex.retrofit.result.payment.GwAccountBooks;
import com.norronex.retrofit.result.payment.PaymentInfo;
import com.norronex.retrofit.result.payment.PrePayTicketParam;
import com.norronex.util.DigitalUtil;
import com.norronex.util.HorizontalItemDecoration;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.WeiXinUtils;
import com.norronex.util.WeixinWorkUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.helper.VkDialogHelper;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * MVP view for the presenter. The presenter answers through the IAdvancePayView callbacks below,
 * such as getPrePayMonthsSuccess, getPreTicketSuccess and createPrePayOrderSuccess, and each of
 * them reads the shared mSelectBalanceInfo.
 */
public class AdvancePayInfoNewActivity extends MvpBaseTopActivity<AdvancePresenter, AdvancePresenter.IAdvancePayView>
        implements AdvancePresenter.IAdvancePayView {

    @BindView(R.id.advance_type)
    TextView mTvAdvanceTypeName;
    @BindView(R.id.bill_layout)
    ConstraintLayout mBillLayout;
    @BindView(R.id.advance_house)
    TextView mTvHouse;
    @BindView(R.id.advance_amount)
    TextView mTvHouseAmount;
    @BindView(R.id.advance_bill)
    TextView mTvCurrentBill;
    @BindView(R.id.advance_pay_tip)
    TextView mTvBaseAmount;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.other_bill)
    EditText mEditAmount;
    @BindView(R.id.bottom_btn)
    QMUIRoundButton mBottomButton;
    @BindView(R.id.payment_share_wxwork)
    QMUIRoundButton mShareWxworkBtn;
    @BindView(R.id.payment_qrcode)
    QMUIRoundButton mQrCodePayBtn;

    /**
     * Month options in the order the server returned them. Indexes here match adapter positions,
     * so mSelectPosition indexes both.
     */
    private List<BillPreMonth> months = new ArrayList<>();
    /**
     * The account book being prepaid. basePay, sum and balance are in fen and are divided by 100
     * for display. It is replaced by onActivityResult when another book is picked.
     */
    private GwAccountBooks.BalanceInfo mSelectBalanceInfo;
    private QuickAdapter<BillPreMonth> mAdapter;
    /**
     * Adapter position to view holder, filled as convert binds rows, so refreshBureau can restyle
     * cards that are already bound without waiting for a rebind.
     */
    private Map<Integer, BaseViewHolder> mHolderMap;
    private Drawable selDrawable, unDrawable;
    private static final int REQUEST_CODE_SELECT_ACCOUNT = 1;
    /**
     * Index of the selected month card, or -1 when none is selected and the typed amount is used.
     * It starts at 0 to match getPrePayMonthsSuccess, which checks the first card.
     */
    private int mSelectPosition = 0;
    private PopupWindow mPopupWindow;
    private InputMethodManager imm;
    private EditText mPhone;
    private EditText name;
    /**
     * Total to prepay in fen, set by onViewClicked and read later by the popup actions and
     * createPrePayOrderSuccess. It must therefore be set before the popup opens.
     */
    private int prePayAmount;
    private static final String mini_url = "/pages/AdvanceShare/index?ticket=";
    private boolean isNewQRCodePay;
    /**
     * Month count saved by onViewClicked for createNewQrCodePay, which runs later from the popup.
     * It is 0 when the amount was typed rather than picked.
     */
    int newQrcodeMonthCount = 0;

    @Override
    protected boolean isBindEventBusHere() {
        // Needed so the ShareEvent subscriber at the end of the class gets share results.
        return true;
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_advance_pay_info;
    }

    @Override
    public CharSequence getTopTitle() {
        return "预缴详情";
    }

    @Override
    protected AdvancePresenter initPresenter() {
        return new AdvancePresenter();
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mHolderMap = new ArrayMap<>();

        ContextCompat.getDrawable(this, R.drawable.bg_text_advance_dis);
        unDrawable = ContextCompat.getDrawable(this, R.drawable.bg_text_advance_dis);
        selDrawable = ContextCompat.getDrawable(this, R.drawable.bg_text_advance_select);

        (mAdapter = new QuickAdapter<BillPreMonth>(R.layout.adapter_advance_amount_item) {
            // Each card shows the month count and basePay × months in yuan. For example, basePay
            // 35000 fen and 3 months gives 35000*3/100 = "1050.00元". The background follows
            // item.isCheck.
            @Override
            protected void convert(BaseViewHolder helper, BillPreMonth item) {
                helper.setText(R.id.advance_time,item.monthCount+"个月");
                helper.setText(R.id.advance_bill, new StringBuilder(String.format("%.2f",(float) mSelectBalanceInfo.basePay*item.monthCount/100.0f))
                        .append("元"));
                ConstraintLayout view = (ConstraintLayout) helper.getView(R.id.advance_amount_item);
                if (item.isCheck) {
                    view.setBackground(selDrawable);
                } else {
                    view.setBackground(unDrawable);
                }

                // Records the holder under its current position. A later bind at the same position
                // overwrites the entry, so the map holds at most one holder per position.
                mHolderMap.put(helper.getAdapterPosition(), helper);
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                try {
                    // Toggles selection of the tapped card. Exceptions are only printed, so a
                    // failed refresh leaves the screen as it was.
                    refreshBureau(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration(7,20,20,this));

        // The book must be in the extras under ACCOUNT_BOOK. The next lines read its fields
        // without a null check.
        mSelectBalanceInfo = (GwAccountBooks.BalanceInfo) getIntent().getSerializableExtra("ACCOUNT_BOOK");
        isNewQRCodePay = mSelectBalanceInfo.isNewQRCodePay;
        // The popup is built once here. Its confirm button later chooses between the new QR flow
        // and the POS order by reading isNewQRCodePay.
        initPosPopupWindow(isNewQRCodePay);

        mEditAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the decimal point. For "12.345", the point is at
                // index 2 and i = 5 < 6, so the text becomes "12.34" and the cursor moves to the
                // end. The setText call runs this watcher again on the shorter text, which then
                // passes unchanged.
                String string = s.toString();
                if (string.contains(".")) {
                    int i = 3+string.indexOf(".");
                    if (i<string.length()){
                        String truncated = string.substring(0,i);
                        mEditAmount.setText(truncated);
                        mEditAmount.setSelection(truncated.length());//控制光标
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty typed amount cancels the month card selection. Clearing the text
                // from refreshBureau gives an empty string, so that path keeps the card it just
                // selected.
                if(!TextUtils.isEmpty(s.toString()) && mSelectPosition!=-1 && months.size()>mSelectPosition){
                    months.get(mSelectPosition).isCheck = false;
                    mAdapter.notifyItemChanged(mSelectPosition);
                    mSelectPosition = -1;
                }
            }
        });

        //无可选账本，下方布局不可见
        if (TextUtils.isEmpty(mSelectBalanceInfo.acctBalanceId)){
            // With no book id there is nothing to pay into, so the amount area is hidden and both
            // share buttons are disabled until onActivityResult brings a book.
            mBillLayout.setVisibility(View.GONE);
            mBottomButton.setEnabled(false);
            mShareWxworkBtn.setEnabled(false);
        }

        refreshBaseInfo();
        // The answer arrives in getPrePayMonthsSuccess, or getPrePayMonthsFail, which hides the
        // month list.
        presenter.getPrePayMonths(mRxManager,mSelectBalanceInfo.houseCode,this);

        if (isNewQRCodePay){
            mQrCodePayBtn.setVisibility(View.VISIBLE);
            // In the new QR flow only the QR button is used. The other bottom area stays INVISIBLE
            // rather than GONE, so it still takes up its layout space.
            findViewById(R.id.bottom_view).setVisibility(View.INVISIBLE);
        }else {
            mQrCodePayBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void getBalanceBooksSuccess(GwAccountBooks books, long balance) {

        // Stores the new total balance and single-month base fee on the current book, so later
        // month cards and totals use the new basePay.
        mSelectBalanceInfo.sum = balance;
        mSelectBalanceInfo.basePay = books.basicBillAmount;

        mTvHouseAmount.setText(new StringBuilder("可用账本总余额：")
                .append(DigitalUtil.convertPriceToYuan(new BigDecimal(mSelectBalanceInfo.sum)))
                .append("元"));

        presenter.showAdvancePop(books,mSelectBalanceInfo,this);
    }

    /**
     * Redraws every text about the book from mSelectBalanceInfo. Without a book id the balances
     * show " -- ". It is called on start, after a book is picked, and after chooseBooksSuccess.
     */
    private void refreshBaseInfo(){
        if (null!=mSelectBalanceInfo){
            refreshRecyclerView();
            // The same button confirms a POS prepayment or shares to WeChat, matching the branch
            // taken in onViewClicked.
            mBottomButton.setText(mSelectBalanceInfo.isPosPrePay ? "确定POS机预缴款" : "分享到微信");
            mTvHouseAmount.setText(new StringBuilder(mSelectBalanceInfo.getCustName()+"可用账本总余额：")
                    .append(TextUtils.isEmpty(mSelectBalanceInfo.acctBalanceId) ? " -- " : DigitalUtil.convertPriceToYuan(new BigDecimal(mSelectBalanceInfo.sum)))
                    .append("元"));
            mTvHouse.setText(mSelectBalanceInfo.projectName + mSelectBalanceInfo.houseName);

            mTvAdvanceTypeName.setText(!TextUtils.isEmpty(mSelectBalanceInfo.acctBalanceId) ?
                    mSelectBalanceInfo.acct_balance_name : "选择账本");
            mTvCurrentBill.setText(new StringBuilder().append(!TextUtils.isEmpty(mSelectBalanceInfo.acctBalanceId) ?
                    DigitalUtil.convertPriceToYuan(new BigDecimal(mSelectBalanceInfo.balance)) : " -- ").append("元")
                    .toString());
            // basePay is in fen. For example, 35000 is shown as "35000/100 = 350.00".
            mTvBaseAmount.setText(new StringBuilder("（单月物业服务费")
                    .append(String.format("%.2f",mSelectBalanceInfo.basePay/100f)).append("元")
                    .append("）"));
        }
    }

    private void refreshRecyclerView(){
        // Only book categories 10 and 20 offer month cards. For any other category the list is
        // hidden and the amount must be typed.
        if (isOnlyOtherBill()){
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否只能输入金额: 账本大类不是 10 或 20 时，只能输入金额
     * @return true = 只能输入金额
     */
    private boolean isOnlyOtherBill(){
        return !"10".equals(mSelectBalanceInfo.balance_type_genera) && !"20".equals(mSelectBalanceInfo.balance_type_genera);
    }

    /**
     * Also true when the text is not a number, such as "." alone, so callers treat it as no
     * amount.
     */
    private boolean isAmountInvalid() {
        try {
            return Float.parseFloat(mEditAmount.getText().toString()) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Restyles the bound cards right away, then syncs every BillPreMonth.isCheck and rebinds all
     * rows. Cards that have not been bound yet are covered by that rebind.
     */
    private void refreshBureau(int position) {
        for (Map.Entry<Integer, BaseViewHolder> entry : mHolderMap.entrySet()) {

            ConstraintLayout view = ((ConstraintLayout) (entry.getValue()).getView(R.id.advance_amount_item));
            if (view != null) {

                if (entry.getKey() == position) {
                    // This compares against the current mSelectPosition. Tapping the selected item
                    // again deselects it (-1). Tapping another item selects it and empties the typed
                    // amount. BillPreMonth.isCheck is synced after the loop.
                    if (mSelectPosition == position) {
                        view.setBackground(unDrawable);
                        mSelectPosition = -1;
                    } else {
                        view.setBackground(selDrawable);
                        mSelectPosition = position;
                        // Setting mSelectPosition before clearing the text matters. The watcher
                        // then sees empty text and keeps this selection.
                        mEditAmount.setText("");
                    }
                } else {
                    view.setBackground(unDrawable);
                }

            }
        }
        // One pass leaves at most one card checked, the one at mSelectPosition. When it is -1
        // every card is cleared.
        for (int i = 0; i < months.size(); i++) {
            months.get(i).isCheck = (i == mSelectPosition);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPrePayMonthsFail() {
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void getPrePayMonthsSuccess(BillCycleResponse response) {
        // The list is shown only for categories that allow month cards, even on success.
        refreshRecyclerView();

        BillPreMonth billPreMonth;
        for (int i=0;i<response.mMonths.size();i++){
            billPreMonth = new BillPreMonth();
            billPreMonth.monthCount = response.mMonths.get(i);
            // The first option starts checked, matching the initial mSelectPosition of 0.
            if (0==i) billPreMonth.isCheck=true;
            months.add(billPreMonth);
        }
        // The same list instance is passed, so the isCheck changes made later through months show
        // up after notifyItemChanged or notifyDataSetChanged.
        mAdapter.setNewData(months);

    }

    @Override
    public void onBackPressed() {
        // Going back always reports RESULT_OK with an empty intent, whatever happened on this
        // screen.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the cached view holders before teardown so none outlive the activity.
        if (null != mHolderMap) {
            mHolderMap.clear();
            mHolderMap = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.advance_type, R.id.bottom_btn, R.id.advance_pay_tip,R.id.payment_qrcode,R.id.payment_share_wxwork})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.advance_type:
                // Opens the book picker for this project and house. Its result comes back in
                // onActivityResult under REQUEST_CODE_SELECT_ACCOUNT.
                readyGoForResult(AdvancePaySelectActivity.class,
                        REQUEST_CODE_SELECT_ACCOUNT,
                        AdvancePaySelectActivity.getBundle(mSelectBalanceInfo.projectCode, mSelectBalanceInfo.houseCode));
                break;

            case R.id.bottom_btn:
            case R.id.payment_qrcode:
            case R.id.payment_share_wxwork:
                int monthCount = 0;

                // Validation: typed-only books need a positive parseable amount. Month-card books
                // need either a valid selected index or such an amount.
                if (isOnlyOtherBill()) {
                    if (null==mEditAmount.getText() || TextUtils.isEmpty(mEditAmount.getText()) || isAmountInvalid()) {
                        ToastUtil.toast("请选择或输入预缴金额");
                        return;
                    }
                }else {
                    if (mSelectPosition < 0 || mSelectPosition >= months.size()){
                        if (null==mEditAmount.getText() || TextUtils.isEmpty(mEditAmount.getText()) || isAmountInvalid()) {
                            ToastUtil.toast("请选择或输入预缴金额");
                            return;
                        }
                    }
                }

                // Typed yuan become fen through BigDecimal. For example, "12.5" × 100 gives 1250.
                // intValue drops any fraction and does not guard int overflow.
                if (isOnlyOtherBill()){
                    BigDecimal bigDecimal = new BigDecimal(mEditAmount.getText().toString());
                    prePayAmount = bigDecimal.multiply(BigDecimal.valueOf(100)).intValue();
                }else{
                    if (mSelectPosition >= 0 && mSelectPosition < months.size()) {
                        monthCount = months.get(mSelectPosition).monthCount;
                        // Picked months give basePay × months. For example, 35000 × 3 = 105000
                        // fen, and monthCount is kept for the ticket.
                        prePayAmount=mSelectBalanceInfo.basePay*monthCount;
                    }else{
                        BigDecimal bigDecimal = new BigDecimal(mEditAmount.getText().toString());
                        prePayAmount = bigDecimal.multiply(BigDecimal.valueOf(100)).intValue();
                    }
                }

                // Catches a total that rounds to zero, such as a basePay of 0 on a month-card
                // book.
                if ( 0 >= prePayAmount){
                    ToastUtil.toast("预缴金额不能为零");
                    return;
                }

                // Saved now because createNewQrCodePay runs later, from the popup, after this
                // method has returned.
                newQrcodeMonthCount = monthCount;
                // 新的生成网络二维码支付方式：弹出姓名、手机号输入框
                if (isNewQRCodePay){
                    // In the new QR flow the popup asks for name and phone. Its confirm button
                    // then calls createNewQrCodePay.
                    presenter.showPhonePop(mPopupWindow, name, this, imm);
                    return;
                }

                //pos机预缴接口
                if (mSelectBalanceInfo.isPosPrePay){
                    // POS prepayment needs only a phone number, so the name field is hidden before
                    // the popup opens. Its confirm button calls createPreOrder.
                    name.setVisibility(View.GONE);
                    presenter.showPhonePop(mPopupWindow, mPhone, this, imm);
                    return;
                }
                // 微信分享
                if (view.getId() == R.id.bottom_btn && !WeiXinUtils.isWeixinAvailable(this)) {
                    ToastUtil.toast("您没有安装微信");
                    return;
                }

                // 企业微信分享
                if (view.getId() == R.id.payment_share_wxwork && !WeixinWorkUtils.isWeixinworkAvailable(this)) {
                    ToastUtil.toast("您没有安装企业微信");
                    return;
                }

                MeResult result = SharedPreferenceDao.getInstance(this.getApplicationContext()).getStaffMe();
                // The staff id becomes the ticket creator. If no profile is stored it is empty.
                String creator = (result != null) ? (result.getId() + "") : "";

                PrePayTicketParam prePayTicketParam = new PrePayTicketParam(mSelectBalanceInfo.projectCode,
                        mSelectBalanceInfo.projectName,
                        mSelectBalanceInfo.houseCode,
                        mSelectBalanceInfo.houseName,
                        mSelectBalanceInfo.acct_balance_name,
                        prePayAmount + "",
                        monthCount,
                        creator,
                        mSelectBalanceInfo.acctBalanceId,
                        mSelectBalanceInfo.cust_id
                );

                if (view.getId() == R.id.payment_share_wxwork){ //分享到企业微信
                    // Any shareType left as set by the constructor is passed through, and
                    // getPreTicketSuccess branches on what comes back.
                    prePayTicketParam.shareType = "wxwork";
                }

                prePayTicketParam.cust_type = mSelectBalanceInfo.cust_type;
                // The ticket arrives in getPreTicketSuccess, which does the actual share.
                presenter.getPreTicket(mRxManager, prePayTicketParam, this);
                break;

            case R.id.advance_pay_tip:
                // Opens an info dialog explaining that the monthly fee comes from the house's bill
                // for the previous month.
                String typeBasePay = "单月物业服务费金额根据该房屋上月的房屋账单计算得出，具体请按物业协议约定为准";
                String negative = "知道了";
                presenter.showCancelPrePostDialog(this, typeBasePay, negative);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_ACCOUNT && resultCode == RESULT_OK && data != null) {
            GwAccountBooks.BalanceInfo balanceInfo = (GwAccountBooks.BalanceInfo) data.getSerializableExtra("data");
            if (null != balanceInfo) {

                if (null != mSelectBalanceInfo) {
                    // The picked book takes the POS flag and the project and house fields of the
                    // current one, so the whole screen stays on the same house after the swap.
                    balanceInfo.isPosPrePay = mSelectBalanceInfo.isPosPrePay;
                    balanceInfo.projectCode = mSelectBalanceInfo.projectCode;
                    balanceInfo.projectName = mSelectBalanceInfo.projectName;
                    balanceInfo.houseName = mSelectBalanceInfo.houseName;
                    balanceInfo.houseCode = mSelectBalanceInfo.houseCode;
                }

                mSelectBalanceInfo = balanceInfo;
                // A picked book makes the amount area and share buttons usable again, undoing the
                // disabled state set in initView.
                mBillLayout.setVisibility(View.VISIBLE);
                mBottomButton.setEnabled(true);
                mShareWxworkBtn.setEnabled(true);

                refreshBaseInfo();
            }

        }
    }

    private void initPosPopupWindow(boolean isNewQrCodePay) {
        View view = LayoutInflater.from(this).inflate(R.layout.pay_pos_pupwidow, null);
        view.findViewById(R.id.pup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                }
            }
        });
        TextView createQrView = view.findViewById(R.id.pup_create_qr);
        createQrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNewQRCodePay){
                    // 当前为新的触发生成网络二维码的支付方式
                    createNewQrCodePay();
                }else {
                    // POS机预缴下单
                    createPreOrder();
                }
            }
        });
        name = view.findViewById(R.id.pup_edit_name);
        mPhone = view.findViewById(R.id.pup_edit);
        // The presenter builds and configures the window around the inflated view. It must return
        // non-null, because the dismiss listener is set on it next.
        mPopupWindow = presenter.initPosPopupWindow(this, mPhone, view, createQrView);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The keyboard is hidden 100 ms after dismissal, then the window background alpha
                // goes back to 1.
                mTvBaseAmount.postDelayed(() -> {
                    presenter.hideKeyboard(AdvancePayInfoNewActivity.this,false,imm);
                },100);

                presenter.backgroundAlpha(1f, AdvancePayInfoNewActivity.this);
            }
        });
    }

    /**
     * 创建预缴订单
     */
    private void createPreOrder() {
        // Builds a POS prepay order for the current book. acctBalanceId must be numeric here, or
        // Integer.parseInt throws. The period is the date in yyyyMM form.
        AccountPrePayParam.PrePayInfo info = new AccountPrePayParam.PrePayInfo(mSelectBalanceInfo.houseCode,
                mSelectBalanceInfo.houseName,
                TimeUtil.getStringDate("yyyyMM"),
                Integer.parseInt(mSelectBalanceInfo.acctBalanceId),
                mSelectBalanceInfo.cust_id,
                mSelectBalanceInfo.acct_balance_name
        );

        AccountPrePayParam prePayParam = new AccountPrePayParam(mSelectBalanceInfo.projectCode,
                mSelectBalanceInfo.projectName,
                prePayAmount,
                mPhone.getText().toString(),
                info
        );
        // On success createPrePayOrderSuccess opens the QR payment screen.
        presenter.createPrePayOrder(mRxManager, prePayParam, this);

    }

    /**
     * Builds the same ticket data as the share path, always with shareType "wx", and hands it to
     * the new QR payment screen inside the request body instead of calling the server from here.
     */
    private void createNewQrCodePay(){
        MeResult result = SharedPreferenceDao.getInstance(this.getApplicationContext()).getStaffMe();
        String creator = (result != null) ? (result.getId() + "") : "";

        PrePayTicketParam prePayTicketParam = new PrePayTicketParam(mSelectBalanceInfo.projectCode,
                mSelectBalanceInfo.projectName,
                mSelectBalanceInfo.houseCode,
                mSelectBalanceInfo.houseName,
                mSelectBalanceInfo.acct_balance_name,
                prePayAmount + "",
                newQrcodeMonthCount,
                creator,
                mSelectBalanceInfo.acctBalanceId,
                mSelectBalanceInfo.cust_id
        );

        prePayTicketParam.shareType = "wx";

        prePayTicketParam.cust_type = mSelectBalanceInfo.cust_type;
        PaymentQRCodeRequestBody body = new PaymentQRCodeRequestBody();
        // The body title is the house code. The name and phone come from the popup fields, and the
        // money is in fen.
        body.title = prePayTicketParam.house_code;
        body.creatorId = creator;
        body.source = 1;
        body.businessTags = 2;
        body.toApply = 1;
        body.readCount = 150;
        body.mobile = mPhone.getText().toString();
        body.contact_name = name.getText().toString();
        body.house_name = prePayTicketParam.project_name+prePayTicketParam.house_name;
        body.money = prePayAmount;
        body.content = prePayTicketParam;

        Intent intent = new Intent(this, PaymentQRCodeNewActivity.class);
        intent.putExtra("RECEIPT_TYPE_TITLE","预存款");
        intent.putExtra("ISAdvanceReceipt",true);
        intent.putExtra("PaymentQRCodeNewBody", body);
        startActivity(intent);
    }

    @Override
    public void createPrePayOrderSuccess(AccountPrePayResult.PreOrderResult result) {
        // Dismissing the popup also triggers its dismiss listener, which restores the background
        // and hides the keyboard.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        }
        // The amount goes back to yuan with two decimals. For example, 105000 fen gives "1050.00".
        // This screen finishes after the QR payment screen opens.
        PaymentInfo info = new PaymentInfo(result.main_order_no, "hundsun_nfxpos_act",
                new StringBuilder(mSelectBalanceInfo.projectName)
                        .append(mSelectBalanceInfo.houseName)
                        .toString(),
                String.format("%.2f", (prePayAmount / 100.0f)),
                mPhone.getText().toString());
        info.time = result.create_time;
        info.isPrePay = true;
        Intent intent = new Intent(this, PaymentQRCodeActivity.class);
        intent.putExtra("GO_TO_QR_PAY",info);
        startActivity(intent);
        finish();
    }

    @Override
    public void getPreTicketSuccess(String ticket ,String shareType) {

        // Only "wx" and "wxwork" lead to a share. Any other share type does nothing.
        if (TextUtils.equals("wx",shareType)){
            WeiXinUtils.MiniAppShareObject minApp = new WeiXinUtils.MiniAppShareObject();
            minApp.url = AdvancePayInfoNewActivity.mini_url;
            minApp.title = "分享给你"+
                    mSelectBalanceInfo.projectName + mSelectBalanceInfo.houseName +
                    "预缴订单，点击缴费";
            minApp.ticket = ticket;
            minApp.imgId = R.drawable.wechat_share_def_bg;
            WeiXinUtils.getInstance().shareWXLitterApp(minApp);
        }else if (TextUtils.equals("wxwork",shareType)){
            WeixinWorkUtils.shareWxworkBill(ticket,
                    "分享给你"+ mSelectBalanceInfo.projectName + mSelectBalanceInfo.houseName +"预缴订单",
                    "点击链接，便捷缴费",
                    "prepay",
                    R.drawable.ic_launcher_zhuzher);
        }

    }

    @Override
    public void chooseBooksSuccess(GwAccountBooks.BalanceInfo balanceInfo) {
        // Only redraws the screen. The balanceInfo argument is not read, so any change must
        // already be on mSelectBalanceInfo.
        refreshBaseInfo();
    }

    @Subscribe
    public void onEvent(CommonEvent.ShareEvent event){
        // "回首页" closes this screen, while "留在当前页" only closes the dialog.
        VkDialogHelper.showMessageDialog(this, "", "分享成功", "回首页", "留在当前页", (dialog, which) -> {
            dialog.dismiss();
            finish();
        }, (dialog, which) -> {
            dialog.dismiss();
        });

        // Posted as soon as the dialog is shown, whichever button is tapped later, so other
        // listeners learn about the house's share right away.
        EventBus.getDefault().post(new CommonEvent.ShareHouseBillEvent(mSelectBalanceInfo.houseCode));
    }

}
