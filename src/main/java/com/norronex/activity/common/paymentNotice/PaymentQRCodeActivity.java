/*
 * Shows a payment QR code for a bill passed in the launching Intent and lets the payer see how it
 * was settled. initView reads the PaymentInfo extra and registers this activity on EventBus. It
 * then binds the views and builds the detail adapter, and hands off to changeLayoutPay, which
 * picks the WeChat, Alipay or POS branch from payType and starts the matching QR request. The POS
 * branch can also page through a receipt-detail endpoint: the fields index, totalPager,
 * mReceiptItems and isNeedShowDetail carry that paging state between clicks and responses.
 * EventBus payment events and the back-button dialogs decide when the screen finishes.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.norronex.commonview.dialog.CupertinoDialog;
import com.norronex.http.response.PaymentEvent;
import com.norronex.http.response.PaymentPreEvent;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.payment.PaymentDetailParam;
import com.norronex.retrofit.result.payment.PaymentDetailResult;
import com.norronex.retrofit.result.payment.PaymentInfo;
import com.norronex.retrofit.result.payment.PaymentInfoParam;
import com.norronex.retrofit.result.payment.PaymentInfoResult;
import com.norronex.retrofit.result.payment.PaymentOrderInfo;
import com.norronex.retrofit.result.payment.PaymentQrCodeParam;
import com.norronex.retrofit.result.payment.PaymentQrUrl;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.DisplayUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.WeiXinUtils;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.libvanke.adapter.CommonAdapter;
import com.aldemex.libvanke.adapter.ViewHolder;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick serves the detail toggle, the retry link and the WeChat share button, switching on
 * the clicked view's id.
 */
public class PaymentQRCodeActivity extends BaseTopBarActivity implements View.OnClickListener {

    /**
     * Read once in initView and dereferenced there at once, so the screen needs the "GO_TO_QR_PAY"
     * extra to be present; every request and handler below reads from it.
     */
    private PaymentInfo mPaymentInfo;
    private ImageView mQrCodeImage;
    private TextView mShowDetailTv, mTvPayTypeName, mTvPhone, mTvHouseName, mTvTip, mTvAmount;
    private RecyclerView mRecyclerView;
    /**
     * Collects receipt items across all pages of the detail query; it is cleared only when a page
     * request fails.
     */
    List<PaymentDetailResult.ReceiptItem> mReceiptItems = new ArrayList<>();
    private int totalPager;
    /**
     * Next detail page to request, starting at 1; after the last page loads it ends one past
     * totalPager, which onClick uses as the "all pages loaded" signal.
     */
    private int index = 1;
    /**
     * True only when the summed paid amount of the loaded details equals the bill total, as a
     * formatted string; it gates whether the detail list may be shown.
     */
    private boolean isNeedShowDetail = false;
    private QuickAdapter<PaymentOrderInfo> mAdapter;
    /**
     * Rows for the detail list, one per billing cycle; initDatas appends to it and nothing clears
     * it.
     */
    private List<PaymentOrderInfo> datas = new ArrayList<>();
    private QMUIQQFaceView mTitle;
    /**
     * mWXSHare is looked up only in the payType "1" branch, so it stays null for the other pay
     * types.
     */
    private View mWXSHare, mQrLayout, mQrView, mQrErrView;

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncation; at density 2.0, 220dp gives
     * 440.5, stored as 440.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_payment_qr_code_detail;
    }


    @Override
    public CharSequence getTopTitle() {
        return "";
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so the finished activity no longer receives
        // payment events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Switches between the QR view and the retry view; both QR request paths call it on success
     * and on failure.
     */
    private void isShowErrView(boolean isError) {
        if (isError) {
            mQrView.setVisibility(View.GONE);
            mQrErrView.setVisibility(View.VISIBLE);
        } else {
            mQrView.setVisibility(View.VISIBLE);
            mQrErrView.setVisibility(View.GONE);
        }

    }

    private void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // Falls back to a semi-transparent black status bar when dark status-bar icons cannot be
        // set.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        Intent intent = getIntent();
        mPaymentInfo = (PaymentInfo) intent.getSerializableExtra("GO_TO_QR_PAY");
        // Registered before any request starts, so a payment event arriving while the QR code
        // loads can still close the screen.
        EventBus.getDefault().register(this);
        mQrLayout = findViewById(R.id.qr_layout);
        mQrView = findViewById(R.id.qr_success_view);
        mQrErrView = findViewById(R.id.qr_retry_view);
        mCloseView.setImageResource(R.drawable.back_icon_write);
        mTitle = mHelper.getTitleView();
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextColor(Color.WHITE);
        mTvPayTypeName = findViewById(R.id.qr_type_name);
        mTvPhone = findViewById(R.id.qr_phone);
        mTvHouseName = findViewById(R.id.qr_house_name);
        // Dereferences mPaymentInfo, so a missing extra fails here rather than later in a
        // callback.
        mTvHouseName.setText(mPaymentInfo.houseName);
        mTvAmount = findViewById(R.id.qr_total_money);
        mQrCodeImage = findViewById(R.id.qr_code_img);
        mTvTip = findViewById(R.id.transaction_time);
        mRecyclerView = findViewById(R.id.recycler);
        mShowDetailTv = findViewById(R.id.click_show_detail);
        mShowDetailTv.setOnClickListener(this);
        mQrCodeImage.setOnClickListener(this);
        // Must run before any detail response arrives, because initDatas writes into mAdapter.
        initPaymentDetailInfo();
        findViewById(R.id.qr_retry_tv).setOnClickListener(this);
        // Runs last, after every view field it touches has been found.
        changeLayoutPay(mPaymentInfo.payType);

    }

    /**
     * Only "1", "2" and "hundsun_nfxpos_act" load a QR code; any other type leaves the screen
     * without an image or retry handling.
     */
    private void changeLayoutPay(String type) {
        switch (type) {
            case "1":
                mQrLayout.setBackgroundResource(R.color.color_wx_pay);
                mHelper.getTopBarLayout().setBackgroundResource(R.color.color_wx_pay);
                mTitle.setText("微信支付");
                mWXSHare = findViewById(R.id.qr_type_wx);
                mWXSHare.setOnClickListener(this);

                // The WeChat and Alipay branches share one request; the response handler tells
                // them apart by payType again.
                getWXALIQrCode();
                break;
            case "2":
                mQrLayout.setBackgroundResource(R.color.color_ali_pay);
                mHelper.getTopBarLayout().setBackgroundResource(R.color.color_ali_pay);
                mTitle.setText("支付宝支付");
                getWXALIQrCode();
                break;
            case "hundsun_nfxpos_act":
                // The request is asynchronous, so starting it before the styling below does not
                // race with those view updates.
                getPosQrCode();
                mQrLayout.setBackgroundResource(R.color.color_pos_pay);
                mHelper.getTopBarLayout().setBackgroundResource(R.color.color_pos_pay);
                mTitle.setText("POS机支付");
                // Masks the middle four digits of an 11-digit run, so "13800001111" shows as
                // "138****1111"; shorter numbers are left unchanged.
                mTvPhone.setText("付款人手机号: " + mPaymentInfo.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                mTvPhone.setVisibility(View.VISIBLE);
                findViewById(R.id.qr_post_layout).setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }

    /**
     * 获取微信或者支付宝二维码
     */
    private void getWXALIQrCode() {
        // Integer.parseInt(payType) works here only because this path is reached for the numeric
        // types "1" and "2"; the ticket is passed both as an argument and inside the param.
        mRxManager.addSubscription(HttpManager.get().getApi(FdApiService.class)
                .getQrCode(mPaymentInfo.ticket, new PaymentQrCodeParam(Integer.parseInt(mPaymentInfo.payType), mPaymentInfo.ticket)),
                new RxSubscriber<ResponseBody>(this) {
                    @Override
                    protected void onSuccess(ResponseBody body) {
                        // The response body is the image itself, decoded straight into a Drawable
                        // rather than parsed as JSON.
                        Drawable d = Drawable.createFromStream(body.byteStream(), "qrcode");
                        isShowErrView(false);
                        if (mQrCodeImage != null) {
                            // Only WeChat shows the share button; for the other type the image is
                            // enlarged to 220dp square with tight margins instead.
                            if (mPaymentInfo.payType.equals("1")) {
                                mWXSHare.setVisibility(View.VISIBLE);
                            } else {
                                ViewGroup.LayoutParams params = mQrCodeImage.getLayoutParams();
                                params.width = dip2px(220);
                                params.height = dip2px(220);
                                mQrCodeImage.setLayoutParams(params);
                                // Casts the same LayoutParams object set just above, so the width,
                                // height and margins all land on one instance before
                                // requestLayout.
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mQrCodeImage.getLayoutParams();
                                layoutParams.topMargin = dip2px(5);
                                layoutParams.bottomMargin = dip2px(2);
                                mQrCodeImage.requestLayout();
                            }
                            mQrCodeImage.setImageDrawable(d);
                            mTvAmount.setText("￥" + mPaymentInfo.totalMoney);
                            if (mPaymentInfo.payType.equals("1")) {
                                mTvTip.setText("打开微信，扫一扫进行付款");
                            }
                        }

                    }

                    @Override
                    protected void onFail(Throwable e) {isShowErrView(true);}

                    @Override
                    public int getLoadType() {
                        return 1;
                    }
                });
    }

    /**
     * 查询posQr
     */
    private void getPosQrCode() {
        // Order lifetime in seconds: a prepay order gets 23h59m59s (86399 s), any other order 2
        // hours (7200 s).
        int epiretTime = mPaymentInfo.isPrePay ? (23 * 60 * 60 + 59 * 60 + 59) : (60 * 60 * 2);
        mRxManager.addSubscription(HttpManager.get().getApi(FdApiService.class)
                .posPay(new PaymentInfoParam(mPaymentInfo.orderId, mPaymentInfo.payType, epiretTime)),
                new RxSubscriber<HttpResultNew<PaymentInfoResult>>(this) {
                    @Override
                    protected void onSuccess(HttpResultNew<PaymentInfoResult> paymentInfoResultHttpResultNew) {
                        PaymentInfoResult mPaymentInfoResult = paymentInfoResultHttpResultNew.getData();
                        // A missing data object or token is treated like a network failure and
                        // shows the retry view.
                        if (mPaymentInfoResult == null || mPaymentInfoResult.token == null) {
                            isShowErrView(true);
                        } else {
                            // The token field holds a JSON string, parsed again to get the QR
                            // image URL that Glide loads.
                            PaymentQrUrl mPaymentQrUrl = new Gson().fromJson(mPaymentInfoResult.token, PaymentQrUrl.class);
                            isShowErrView(false);
                            if (mTvAmount != null)
                                mTvAmount.setText("￥" + mPaymentInfo.totalMoney);
                            if (mQrCodeImage != null)
                                Glide.with(PaymentQRCodeActivity.this).load(mPaymentQrUrl.image_url).into(mQrCodeImage);
                            // expireAt is treated as epoch milliseconds.
                            Date date = new Date(mPaymentInfoResult.expireAt.longValue());
                            // Prepay orders can live almost a day, so their expiry shows month and
                            // day; shorter orders show only the hour and minute.
                            SimpleDateFormat sdf = mPaymentInfo.isPrePay ? new SimpleDateFormat("MM月dd日HH点mm分") : new SimpleDateFormat("HH点mm分");
                            if (mTvTip != null)
                                mTvTip.setText("收款订单将于" + sdf.format(date) + "失效");
                            // Only non-prepay POS orders offer the receipt-detail button.
                            if (!mPaymentInfo.isPrePay && mShowDetailTv != null)
                                mShowDetailTv.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    protected void onFail(Throwable e) {
                        isShowErrView(true);
                    }

                    @Override
                    public int getLoadType() {
                        return 1;
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_show_detail://获取明细
                // index > totalPager with index != 1 means every page has loaded; if the first
                // page came back empty, index stays 1 and each click queries again.
                if (index != 1 && index > totalPager) {
                    // A loaded detail whose sum does not match the bill total is never shown, and
                    // a toast explains that the bill has changed.
                    if (isNeedShowDetail) {
                        if (mRecyclerView.getVisibility() == View.VISIBLE) {
                            mRecyclerView.setVisibility(View.GONE);
                            mShowDetailTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(com.aldemex.wyguide.R.drawable.vector_down), null);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mShowDetailTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(com.aldemex.wyguide.R.drawable.vector_up), null);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "账单发生变化，不支持再次查看收款明细", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getPaymentDetail();
                }
                break;
            case R.id.qr_retry_tv:
                // Retry repeats whichever QR request matches the current pay type.
                if (mPaymentInfo.payType.equals("hundsun_nfxpos_act"))
                    getPosQrCode();
                else
                    getWXALIQrCode();
                break;
            case R.id.qr_type_wx:
                // Shares a mini-program card for this bill, carrying the ticket and the house name
                // in the title.
                WeiXinUtils.MiniAppShareObject mMiniAppShareObject = new WeiXinUtils.MiniAppShareObject();
                mMiniAppShareObject.url = "/pages/PayOrderBill/index?ticket=";
                mMiniAppShareObject.title = "分享给你" + mPaymentInfo.houseName + "物业账单，点击缴费";
                mMiniAppShareObject.ticket = mPaymentInfo.ticket;
                mMiniAppShareObject.imgId = R.drawable.wechat_payment_share;
                WeiXinUtils.getInstance().shareWXLitterApp(mMiniAppShareObject);
                break;
        }
    }

    /**
     * eventBus通知注册,收到通知finish界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PaymentEvent event) {
        // Finishes only for POS payments whose event ticket equals the order id, ignoring case; an
        // empty ticket or another order is ignored.
        if (event != null) {
            String mTicket = event.getTicket();
            if (TextUtils.isEmpty(mTicket)) {
                return;
            }
            if (mPaymentInfo.payType.equals("hundsun_nfxpos_act") && mTicket.equalsIgnoreCase(mPaymentInfo.orderId)) {
                finish();
            }
        }
    }

    /**
     * eventBus通知注册,收到通知finish界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PaymentPreEvent event) {
        // Same matching rule as the PaymentEvent handler, applied to the prepay event type.
        if (event != null) {
            String mTicket = event.getTicket();
            if (TextUtils.isEmpty(mTicket)) {
                return;
            }
            if (mPaymentInfo.payType.equals("hundsun_nfxpos_act") && mTicket.equalsIgnoreCase(mPaymentInfo.orderId)) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted only for POS payments, so the operator confirms the POS state before
        // leaving; every dialog button here still finishes the screen.
        if (mPaymentInfo.payType.equals("hundsun_nfxpos_act")){
            if( mPaymentInfo.isPrePay){
                showCancelPrePostDialog();
            }else showCancelPosDialog();
        }
        else super.onBackPressed();
    }

    /**
     * Two-button prompt: confirming posts a PaymentEvent before finishing, while declining just
     * closes the dialog and finishes.
     */
    private void showCancelPosDialog() {
        final CupertinoDialog dialogCup = new CupertinoDialog(this);
        dialogCup.okText("已确认收款").cancelText("暂不收款")
                .content("请确认POS机是否已完成收款？(如已收款POS机将自动打印小票)").title("提示");
        dialogCup.okButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted before finish(), while this activity is still registered, so its own
                // PaymentEvent handler also receives it.
                EventBus.getDefault().post(new PaymentEvent(false, true));
                dialogCup.dismiss();
                finish();
            }
        }).cancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCup.dismiss();
                finish();
            }
        });
        dialogCup.show();
    }

    /**
     * Single-button notice with its cancel button and title hidden, shown for prepay POS orders;
     * confirming posts a PaymentPreEvent and finishes.
     */
    private void showCancelPrePostDialog() {
        final CupertinoDialog dialogCup = new CupertinoDialog(this);
        dialogCup.okText("确定").setWH(DisplayUtil.dp2px(300),-2).setContentTextColor(getResources().getColor(R.color.color_888888))
                .contentPadding(DisplayUtil.dp2px(16),DisplayUtil.dp2px(32),DisplayUtil.dp2px(16),0).okTextColor(Color.BLACK)
                .dismissCancelButton().content("支付状态更新可能存在延迟，如POS机已收款成功（已打印小票），请勿重复收款").dismissTitle();
        dialogCup.okButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new PaymentPreEvent(true));
                dialogCup.dismiss();
                finish();
            }
        });
        dialogCup.show();
    }

    /**
     * 获取收款明细
     */
    private void getPaymentDetail() {
        // Requests one page of receipt detail for the current index; the success handler calls
        // this method again until all pages are in.
        mRxManager.addSubscription(HttpManager.get().getApi(RmApiService.class)
                .queryPayDetailInfo(new PaymentDetailParam(mPaymentInfo.projectCode, mPaymentInfo.receiptNumber, index)),
                new RxSubscriber<HttpResultNew<PaymentDetailResult>>(this) {
                    @Override
                    protected void onSuccess(HttpResultNew<PaymentDetailResult> paymentDetailResultHttpResultNew) {
                        // A null data object or an empty item list ends the chain without touching
                        // index, so the next click starts over at the same page.
                        if (paymentDetailResultHttpResultNew.getData() == null)
                            return;
                        List<PaymentDetailResult.ReceiptItem> temp = paymentDetailResultHttpResultNew.getData().receipt_item_list;
                        if (temp != null && !temp.isEmpty()) {
                            mReceiptItems.addAll(temp);
                            totalPager = paymentDetailResultHttpResultNew.getData().total_pages;
                            // With total_pages 3, pages 1, 2 and 3 are requested in turn; after
                            // page 3 index becomes 4 and the full list is built.
                            if (index < totalPager) {
                                index++;
                                getPaymentDetail();
                            } else {
                                index++;
                                initDatas(mReceiptItems);
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // A failed page throws away what was collected so far, so the next click
                        // reloads from page 1.
                        index = 1;
                        mReceiptItems.clear();
                    }

                    @Override
                    public int getLoadType() {
                        return 1;
                    }
                });
    }

    private void initDatas(List<PaymentDetailResult.ReceiptItem> receiptItems) {
        int payAllAmount = 0;
        List<String> billIds = new ArrayList<>();
        // Sorts by billing_cycle_id as an integer, newest first, so "202403" comes before
        // "202402"; each id must parse as an int.
        if (receiptItems.size() > 1) {
            Collections.sort(receiptItems, new Comparator<PaymentDetailResult.ReceiptItem>() {
                @Override
                public int compare(PaymentDetailResult.ReceiptItem o1, PaymentDetailResult.ReceiptItem o2) {
                    return Integer.parseInt(o2.billing_cycle_id) - Integer.parseInt(o1.billing_cycle_id);
                }
            });
        }
        for (int i = 0; i < receiptItems.size(); i++) {
            PaymentDetailResult.ReceiptItem item = receiptItems.get(i);
            String billId = item.billing_cycle_id;

            // Only items with status_cd "1000" count toward the total and the rows; each billing
            // cycle gets one row, in sorted order.
            if (item.status_cd.equals("1000")) {
                // pay_amount is summed in integer cents, including negative amounts.
                payAllAmount += item.pay_amount;
                if (!billIds.contains(billId)) {
                    billIds.add(billId);
                    PaymentOrderInfo orderInfo = new PaymentOrderInfo();
                    List<PaymentDetailResult.ReceiptItem> temp = filter(receiptItems, billId);
                    orderInfo.time = billId;
                    orderInfo.receiptItem = temp;
                    datas.add(orderInfo);
                }
            }
        }
        // Converts cents to a two-decimal string, for example 12345 becomes "123.45".
        String totalMoney = String.format("%.2f", (float) payAllAmount / 100);
        // An exact string compare, so a bill total written as "123.5" would not match "123.45"
        // style output such as "123.50".
        isNeedShowDetail = totalMoney.equals(mPaymentInfo.totalMoney);

        // The list stays hidden when there are no counted rows or when the sum differs from the
        // bill total.
        if(datas.isEmpty() || !isNeedShowDetail ){
            if (mRecyclerView != null) mRecyclerView.setVisibility(View.GONE);
        }else {
            if (mRecyclerView != null) mRecyclerView.setVisibility(View.VISIBLE);
        }
        // The adapter is still filled, so later toggles in onClick show the same rows.
        mAdapter.setNewData(datas);
    }

    /**
     * Returns the counted ("1000") items of one billing cycle, keeping the order of the sorted
     * input.
     */
    private List<PaymentDetailResult.ReceiptItem> filter(List<PaymentDetailResult.ReceiptItem> receiptItems, String billId) {
        List<PaymentDetailResult.ReceiptItem> temp = new ArrayList<>();
        if (receiptItems.isEmpty()) return temp;
        for (int i = 0; i < receiptItems.size(); i++) {
            PaymentDetailResult.ReceiptItem item = receiptItems.get(i);
            if (item.status_cd.equals("1000") && billId.equals(item.billing_cycle_id)) {
                temp.add(item);
            }
        }
        return temp;
    }

    private void initPaymentDetailInfo() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new QuickAdapter<PaymentOrderInfo>(R.layout.adapter_item_payment_order_info) {
            @Override
            protected void convert(BaseViewHolder helper, PaymentOrderInfo item) {
                // item.time holds the billing cycle id, read as "yyyyMM" and shown as year and
                // month.
                helper.setText(R.id.detail_type_time, TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(item.time, "yyyyMM"), "yyyy年MM月"));
                ListView expandableListView = helper.getView(R.id.list_view);
                // Each cycle row hosts its own ListView, filled with that cycle's items.
                bindBillItemData(expandableListView, item);
            }

        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void bindBillItemData(ListView expandableListView, PaymentOrderInfo item) {
        List<PaymentDetailResult.ReceiptItem> maps = item.receiptItem;
        // Hides the inner list when a cycle has no items rather than leaving an empty list
        // visible.
        if (maps == null || maps.isEmpty()) {
            expandableListView.setVisibility(View.GONE);
            return;
        }
        expandableListView.setVisibility(View.VISIBLE);
        CommonAdapter<PaymentDetailResult.ReceiptItem> adapter = getListAdapter(expandableListView.getContext(), maps);
        expandableListView.setAdapter(adapter);
    }

    private CommonAdapter<PaymentDetailResult.ReceiptItem> getListAdapter(Context context, List<PaymentDetailResult.ReceiptItem> maps) {
        return new CommonAdapter<PaymentDetailResult.ReceiptItem>(context, R.layout.payment_order_info_expand, maps) {
            @Override
            protected void convert(ViewHolder viewHolder, PaymentDetailResult.ReceiptItem data, int position) {
                // A negative amount gets an extra label; its value below then prints with a minus
                // sign, so -500 shows as "¥-5.00".
                if (data.pay_amount < 0) {
                    viewHolder.setText(R.id.detail_content_name, data.acct_item_type_name + " (营账已返销)");
                } else {
                    viewHolder.setText(R.id.detail_content_name, data.acct_item_type_name);
                }

                viewHolder.setText(R.id.detail_content_value, "¥" + String.format("%.2f", (float) data.pay_amount / 100));
            }

        };
    }
}
