/*
 * Shows the details of one payment order and, for the "zt" source, its refund state and a refund
 * action. initView reads the intent extras, prepares the refund timeline list and then picks one
 * of two request paths. The new path loads the order detail; that can start a creator-name lookup
 * and a refund stage query, and the stage query fills the timeline through setData. The old path
 * loads a charge detail by task id and fills the same labels. All results arrive asynchronously,
 * so later callbacks overwrite the status and menu state set by earlier ones.
 */
package com.norronex.activity.common.paymentNotice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.retrofit.core.NorronexService;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.charge.ChargeDetailResult;
import com.norronex.retrofit.result.payment.PaymentOrderDetail;
import com.norronex.retrofit.result.payment.PaymentPepole;
import com.norronex.retrofit.result.payment.PaymentRefundStage;
import com.norronex.retrofit.result.payment.RefundStage;
import com.norronex.util.TimeUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one payment order in one of two ways, chosen by the "source" extra: the "zt" source uses
 * the newer RmApiService order and refund endpoints, and any other value loads the NorronexService
 * charge detail by task id.
 */
public class PaymentRefundActivity extends BaseTopBarActivity {

    /**
     * Intent extra keys read in initView; a SOURCE_ID value equal to NEW_REFUND selects the
     * refund-aware order path.
     */
    public static final String MAIN_ORDER_ID = "main_order_id";
    public static final String TASK_ORDER_ID = "task_order_id";
    public static final String SOURCE_ID = "source";
    public static final String NEW_REFUND = "zt";
    /**
     * The view fields below are filled from these ids by PaymentRefundActivity_ViewBinding, and
     * its unbind sets them back to null.
     */
    @BindView(R.id.result_img)
    TextView mTitle;
    @BindView(R.id.result_tip)
    TextView mPayAmount;
    @BindView(R.id.result_house_value)
    TextView mTvHouse;
    @BindView(R.id.result_money_value)
    TextView mTvPeople;
    @BindView(R.id.result_pay_type_state)
    TextView mTvPayState;
    @BindView(R.id.result_pay_type_value)
    TextView mTvPayType;
    @BindView(R.id.result_phone_value)
    TextView mTvTime;
    @BindView(R.id.result_time_value)
    TextView mTvPhone;
    @BindView(R.id.phone_group)
    Group mPhoneGroup;
    @BindView(R.id.id_group)
    Group mIdGroup;
    @BindView(R.id.result_id_value)
    TextView mTvGetWaterID;
    @BindView(R.id.result_order_num)
    TextView mTvSerId;
    @BindView(R.id.qr_layout)
    ViewGroup mContentLayout;
    @BindView(R.id.refund_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.list_group)
    Group mListGroup;
    @BindView(R.id.refund_group)
    Group mRefundGroup;
    @BindView(R.id.name_group)
    Group mNameGroup;

    /**
     * initView also reads these values straight from the intent, so they are set even without
     * injection; a missing task id becomes -1.
     */
    @Autowired(name = MAIN_ORDER_ID)
    public String mPayId;
    @Autowired(name = TASK_ORDER_ID)
    public int mTaskId;

    @Autowired(name = SOURCE_ID)
    public String source;
    /**
     * Request code for the refund submit screen, matched again in onActivityResult.
     */
    private static final int REFUND_REQUEST_CODE = 0X111;


    /**
     * Created in initStatus; mStage is rebuilt on each queryStage call and handed to the adapter
     * through setData.
     */
    private QuickAdapter<RefundStage> mAdapter;
    private List<RefundStage> mStage = new ArrayList<>();

    @Override
    public CharSequence getTopTitle() {
        return "订单详情";
    }


    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mPayId = getIntent().getStringExtra(MAIN_ORDER_ID);
        mTaskId = getIntent().getIntExtra(TASK_ORDER_ID, -1);
        // initStatus runs before either request starts, so mAdapter already exists when a stage
        // query result calls setData.
        mHelper.setBackgroundDividerEnabled(false);
        initStatus();
        source = getIntent().getStringExtra(SOURCE_ID);
        //新的退款相关接口
        if (NEW_REFUND.equals(source)) {
            queryPayOrderInfo();
        } else {
            showOldDetail();
        }
    }

    /**
     * Hides the name and id rows first; the name row is shown again only if getName returns a
     * user.
     */
    private void queryPayOrderInfo() {
        mNameGroup.setVisibility(View.GONE);
        mIdGroup.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mPayId)) {
            return;
        }

        // The order detail request; its callback sets the amount, labels, status and refund menu,
        // then may start getName and queryStage.
        mRxManager.addSubscription(HttpManager.get().getApi(RmApiService.class).queryPaymentOrderDetail(mPayId),
                new RxSubscriber<HttpResultNew<PaymentOrderDetail>>(this) {

                    @Override
                    public int getLoadType() {
                        return 0;
                    }

                    @Override
                    protected void onSuccess(HttpResultNew<PaymentOrderDetail> result) {
                        PaymentOrderDetail data = result.getData();
                        // Callbacks arriving after the screen starts finishing are ignored.
                        if (data == null || isFinishing()) {
                            return;
                        }
                        PaymentOrderDetail.OrderDetailData orderResult = data.orderResult;
                        if (orderResult == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(orderResult.creator_id)) {
                            getName(orderResult.creator_id);
                        } else if (!TextUtils.isEmpty(orderResult.remark)) {
                            // 若不存在此字段，则从 remark 中【】内取创建人
                            String pattern = "\\【(.*?)\\】";
                            Pattern r = Pattern.compile(pattern);
                            Matcher m = r.matcher(orderResult.remark);
                            if (m.find()) {
                                String name = m.group(1);
                                if (!TextUtils.isEmpty(name) && name.length() > 3) {
                                    getName(name);
                                }

                            }
                        }
                        String payType = PaymentSuccessActivity.PayType.valueOfType(orderResult.payMethod);
                        // isPos starts as "paid by POS machine" and is narrowed step by step into
                        // "a refund may be offered": item charge types, creation day and hour,
                        // then creator.
                        boolean isPos = "POS机".equals(payType);
                        // payAmount is in cents, so 12345 is shown as ¥123.45.
                        mPayAmount.setText("¥" + String.format("%.2f", orderResult.payAmount / 100f));
                        PaymentOrderDetail.OrderDetailData.Items item = orderResult.items.get(0);
                        // POS机缴费仅当所有项的 chargeType 为 1 或 3 时才可退款
                        if (isPos) {
                            // One item whose chargeType is neither "1" nor "3" is enough to turn
                            // the flag off.
                            for (PaymentOrderDetail.OrderDetailData.Items items : orderResult.items) {
                                if (!items.chargeType.equals("1") && !items.chargeType.equals("3")) {
                                    isPos = false;
                                }
                            }
                        }
                        if (item != null) {
                            mTvHouse.setText(item.servName);
                        }
                        // First pass of the status label from the order status; a refund record
                        // overwrites it further down.
                        refreshTvStatus(orderResult.status);
                        if (!TextUtils.isEmpty(orderResult.createdAt)) {
                            String time = TimeUtil.getOtherTime(orderResult.createdAt, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                            mTvTime.setText(time);
                            if (isPos) {
                                // 仅当天 22 点前创建的订单才允许退款
                                try {
                                    // Both dates are parsed with a date-only pattern, so they
                                    // compare as midnight of their day; parsing stops after the
                                    // date, so the time part of createdAt is ignored.
                                    SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
                                    sdf.applyPattern("yyyy-MM-dd");
                                    Date date = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
                                    Date createDate = sdf.parse(orderResult.createdAt);
                                    // An order from an earlier day is never refundable here; one
                                    // from today stays refundable only if it was created before
                                    // 22:00, so 21:59 keeps the option and 22:00 removes it.
                                    if (createDate.before(date)) {
                                        isPos = false;
                                    } else {
                                        String hour = TimeUtil.getOtherTime(orderResult.createdAt, "yyyy-MM-dd HH:mm:ss", "HH");
                                        if (Integer.parseInt(hour) >= 22) {
                                            isPos = false;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        String type = payType;
                        // Any pay-type label containing 微信 is shown as the single label 微信支付.
                        if (type.contains("微信")) {
                            type = "微信支付";
                        }
                        mTvPayType.setText(type);
                        mTvSerId.setText(orderResult.receiptNumber);
                        mTvGetWaterID.setText(orderResult.mainOrderNo);
                        mTvPhone.setText(orderResult.mobile);
                        // 仅订单创建人可退款
                        isPos = orderResult.currentIsCreator && isPos;
                        showRightMenuTv(isPos);
                        // When the refund action is offered, the refund group is hidden.
                        if (isPos) {
                            mRefundGroup.setVisibility(View.GONE);
                        }
                        PaymentOrderDetail.OrderDetailData.RefundInfo refundInfo = orderResult.refundInfo;
                        // 获取详情没有退款数据，不展示
                        if (refundInfo == null) {
                            mListGroup.setVisibility(View.GONE);
                            return;
                        }
                        // An existing refund record removes the refund action even if it was
                        // enabled above, and its status replaces the order status in the label.
                        showRightMenuTv(false);
                        refreshTvStatus(refundInfo.status);
                        queryStage();
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Looks up a staff record by the given id or the name taken from the remark, and shows its
     * full name in the name row.
     */
    private void getName(String creator_id) {
        mRxManager.addSubscription(HttpManager.get().getApi(RmApiService.class).getstaffInfo(creator_id), new RxSubscriber<HttpResultNew<PaymentPepole>>() {


            @Override
            protected void onSuccess(HttpResultNew<PaymentPepole> data) {
                PaymentPepole user = data.getData();
                if (user == null) {
                    return;
                }
                // The callback can run after unbind has set the view fields to null, so the group
                // is checked before use.
                if (mNameGroup != null) {
                    mNameGroup.setVisibility(View.VISIBLE);
                    mTvPeople.setText(user.fullname);
                }
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    /**
     * Builds the refund timeline from the order's status change records; each record can add at
     * most two stages.
     */
    private void queryStage() {
        mRxManager.addSubscription(HttpManager.get().getApi(RmApiService.class).queryRefundStage(mPayId), new RxSubscriber<HttpResultNew<PaymentRefundStage>>() {
            @Override
            protected void onSuccess(HttpResultNew<PaymentRefundStage> result) {
                PaymentRefundStage data = result.getData();
                if (data == null) {
                    return;
                }
                List<PaymentRefundStage.ChangeList> list = data.changeList;
                // With no change records the timeline stays as it was and setData is not called.
                if (list.isEmpty()) {
                    return;
                }
                mStage.clear();
                RefundStage stage = null;
                RefundStage retryStage = null;
                for (PaymentRefundStage.ChangeList datas : list) {
                    try {
                        // A record leaving status 1 adds the "request accepted, pending" stage;
                        // the last 3 characters are cut from createdAt, so a yyyy-MM-dd HH:mm:ss
                        // time loses its seconds.
                        if (datas.oldStatus == 1) {
                            String time = datas.createdAt.substring(0, datas.createdAt.length() - 3);
                            mStage.add(new RefundStage(datas.oldStatus, time, "退款请求受理中", "受理结果请稍后在此查询或留意消息推送"));
                        }
                        // 只记录取消、受理成功、受理失败
                        if (datas.newStatus == 5 || datas.newStatus == 6 || datas.newStatus == 2) {
                            String time = datas.createdAt.substring(0, datas.createdAt.length() - 3);
                            RefundStage current = null;
                            if (datas.newStatus == 2) {
                                current = new RefundStage(datas.newStatus, time, "订单已取消", "当次收款账单已重置，可再次发起收款");
                                // retryStage keeps the last cancel stage seen, and stage keeps the
                                // last failure stage seen.
                                retryStage = current;
                            }
                            if (datas.newStatus == 6) {
                                current = new RefundStage(datas.newStatus, time, "退款请求受理失败", "请联系项目财务发起K2退款流程");
                                stage = current;
                            }
                            if (datas.newStatus == 5) {
                                current = new RefundStage(datas.newStatus, time, "退款请求受理成功", "资金将在1~7个工作日原路退回，如遇客户反馈无退款请IT报事处理。");
                            }
                            mStage.add(current);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 存在受理失败阶段时，移除订单已取消阶段
                if (stage != null) {
                    if (mStage.contains(retryStage)) {
                        mStage.remove(retryStage);
                    }
                }
                setData(mStage);
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    /**
     * The non-"zt" path; it does nothing when no task id was passed, because the id defaults to
     * -1.
     */
    private void showOldDetail() {
        if (mTaskId == -1) {
            return;
        }
        mRxManager.addSubscription(HttpManager.get().getApi(NorronexService.class).getChargeDetail(mTaskId), new RxSubscriber<HttpResult<ChargeDetailResult>>(this) {
            @Override
            protected void onSuccess(HttpResult<ChargeDetailResult> data) {
                if (data == null) {
                    return;
                }
                ChargeDetailResult result = data.getData();
                if (result == null) {
                    return;
                }
                mTitle.setText(result.getTaskTypeName() + "-收款金额");
                // The money value is in cents and divided as a BigDecimal, rounded half-up to 2
                // places, so 12345 shows ¥123.45.
                mPayAmount.setText("¥" + BigDecimal.valueOf(result.getMoney()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());

                mTvPeople.setText(result.getStaff_name());
                mTvPayState.setText(result.getStatus());
                // pay_type values other than the two checked strings, null included, show the
                // combined online payment label.
                if ("suspend_pay".equals(result.getPay_type())) {
                    mTvPayType.setText("生成账单 暂缓缴费");
                } else if ("bank_pay".equals(result.getPay_type())) {
                    mTvPayType.setText("银行托收");
                } else {
                    mTvPayType.setText("微信支付/支付宝");
                }
                if (result.getTime() != null) {
                    // Cuts the last 3 characters, so a time of the form yyyy-MM-dd HH:mm:ss is
                    // shown without seconds.
                    mTvTime.setText(result.getTime().substring(0, result.getTime().length() - 3));
                }
                mPhoneGroup.setVisibility(View.GONE);
                mTvGetWaterID.setText(result.getOrderNo());
                // The id row is shown only when a tent number exists, and that number goes into
                // mTvSerId.
                if (TextUtils.isEmpty(result.getTentNo())) {
                    mIdGroup.setVisibility(View.GONE);
                } else {
                    mIdGroup.setVisibility(View.VISIBLE);
                    mTvSerId.setText(result.getTentNo());
                }
                if (!TextUtils.isEmpty(result.getTitle())) {
                    // Only the text before the first "-" is kept, so "A-B-C" shows "A"; a title
                    // without "-" is shown whole.
                    int index = result.getTitle().indexOf("-");
                    mTvHouse.setText(index >= 0 ? result.getTitle().substring(0, index) : result.getTitle());
                }
            }


            @Override
            public int getLoadType() {
                return 0;
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }


    /**
     * Sets up a vertical list whose rows draw a timeline marker, then attaches the adapter to the
     * RecyclerView.
     */
    private void initStatus() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new QuickAdapter<RefundStage>(R.layout.adapter_item_refund_info) {
            @Override
            protected void convert(BaseViewHolder helper, RefundStage item) {
                PaymentDetailTimeLineMarker marker = helper.getView(R.id.item_time_line_mark);
                int position = helper.getAdapterPosition();
                // A single row gets no connecting lines; with more rows, every row gets both lines
                // and then loses the one pointing past the list end, so with 3 rows position 0
                // keeps only its lower line, 1 keeps both and 2 keeps only its upper line.
                if (mAdapter.getItemCount() <= 1) {
                    marker.setBeginLine(null);
                    marker.setEndLine(null);
                } else {
                    marker.setBeginLine(getResources().getDrawable(R.drawable.grey_line));
                    marker.setEndLine(getResources().getDrawable(R.drawable.grey_line));
                    if (position == 0) {
                        marker.setBeginLine(null);
                    } else if (position == (mAdapter.getItemCount() - 1)) {
                        marker.setEndLine(null);
                    }
                    // Only the first row keeps the layout's own marker; every later row gets the
                    // unselected dot.
                    if (position != 0) {
                        marker.setMarkerDrawable(getResources().getDrawable(R.drawable.dot_refund_unselected));
                    }
                }
                helper.setText(R.id.status_title, item.title);
                helper.setText(R.id.status_from, item.tip);
                helper.setText(R.id.status_time, item.create);
            }
        };
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置数据
     */
    public void setData(List<RefundStage> data) {
        if (data == null) {
            return;
        }
        if (data.size() > 1) {
            /* 按 stage 降序排列 **/
            Collections.sort(data, (o1, o2) -> (o2.stage - o1.stage));
        }
        showListGroup(true);
        mAdapter.setNewData(data);
    }

    @Override
    protected View getLoadingTargetView() {
        return mContentLayout;
    }


    /**
     * true hides the refund group and false hides the list group; neither branch makes a group
     * visible.
     */
    private void showListGroup(boolean showList) {
        if (showList) {
            mRefundGroup.setVisibility(View.GONE);
        } else {
            mListGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 根据订单状态刷新状态文字
     */
    private void refreshTvStatus(int status) {
        if (mTvPayState != null) {
            if (status != 5) {
                mTvPayState.setText("收款成功");
            } else {
                mTvPayState.setText("退款受理成功");
                mTvPayState.setTextColor(getResources().getColor(R.color.color_EB5B58));
            }
        }
    }

    /**
     * A successful return from the refund submit screen removes the refund action; the order data
     * is not reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REFUND_REQUEST_CODE:
                showRightMenuTv(false);
                break;
            default:
                break;
        }
    }

    /**
     * true installs the 申请退款 action, which opens the refund submit screen with this payment id for
     * a result; false removes the action.
     */
    private void showRightMenuTv(boolean show) {
        if (!show) {
            hideRightTvMenu();
            return;
        }
        showRightTvMenu("申请退款", v -> startActivityForResult(new Intent(this, PaymentRefundSubmitActivity.class)
                .putExtra(PaymentRefundSubmitActivity.PAYMENT_ID, mPayId), REFUND_REQUEST_CODE));
    }


    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_payment_refund_detail;
    }

}
