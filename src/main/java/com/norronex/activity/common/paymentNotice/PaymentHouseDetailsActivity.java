/*
 * Shows one house's outstanding property charges and the collector's tools for it: collecting
 * payment, tagging the house with a color, and setting a calendar reminder to chase the arrears.
 * viewsInit reads the PaymentData extra first, and every later request uses its id and house
 * codes. onResume loads the charge log and the bill totals. Callbacks such as getLogsSuccess and
 * getPaymentDetailDataSuccess then fill the views and set shared fields: totalPayment, qryWho,
 * isRecord and the owner totals. Collecting runs in this order: getPayType, getPayMethodSuccess
 * (which stores the static mPaymentType), startAc, an optional option popup, getUserOrderGroup and
 * then getUserGroupSuccess. Reminders are matched to system calendar events by the house name in
 * the event title, and the reminder time is also kept on the server.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.norronex.activity.advancePay.AdvancePayActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.mvp.view.MvpBaseToolbarActivity;
import com.norronex.activity.paymentNotice.PaymentAutoCollectActivity;
import com.norronex.activity.receipt.ReceiptHouseResult;
import com.norronex.activity.receipt.ReceiptProjectResult;
import com.norronex.adapter.TimeLineAdapter;
import com.norronex.commonview.dialog.CupertinoDialog;
import com.norronex.commonview.timepick.CustomDatePickerDay;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.ElectronicReceiptResponse;
import com.norronex.http.response.PaymentDetailResponse;
import com.norronex.http.response.PaymentEvent;
import com.norronex.http.response.PaymentHisLogResponse;
import com.norronex.http.response.Response;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.NorronexService;
import com.norronex.retrofit.core.PayApiService;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.PaymentMonthListResult;
import com.norronex.retrofit.result.payment.GwAccountBooks;
import com.norronex.retrofit.result.payment.PaymentTypeResult;
import com.norronex.retrofit.result.payment.PropertyOrderGroup;
import com.norronex.retrofit.result.payment.PropertyTotalBillResult;
import com.norronex.retrofit.result.payment.PropertyUserPayResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.EnvType;
import com.norronex.util.DigitalUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.PopManager;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.URIEncoder;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缴费通知--单房屋详情
 */

public class PaymentHouseDetailsActivity extends
        MvpBaseToolbarActivity<PaymentHouseDetailPresenter, PaymentHouseDetailPresenter.IPaymentHouseDetail>
        implements PaymentHouseDetailPresenter.IPaymentHouseDetail {
    private static final String TAG = "PaymentHouseDetailsActivity";

    /**
     * House record taken from the INTENT_HOUSE_INFO extra. It is changed in place (isPostCreate,
     * qryWho) and forwarded to the next screens, so what they receive depends on the latest bill
     * and order-group responses.
     */
    private PaymentData paymentData;
    /**
     * House name from the charge-log response. getHouseName falls back to it, and openH5 encodes
     * it into the survey URL.
     */
    private String projectHouseName;
    /**
     * Copied from paymentData.id. It keys the log request, the tag color, the reminder time and
     * the notice screen, and the fallback receipt screen receives it as HOUSE_CODE.
     */
    private String id;
    /**
     * Copied from paymentData.sevCode. It is used for the account-book, auto-collect, order-group
     * and unpaid-order requests.
     */
    private String houseCode;
    private TextView houseName;
    private TextView paymentMoney;
    private TextView paymentMonth;
    private TextView paymentLock;
    private TextView firstPaymentMonth;
    private RecyclerView mRecyclerView = null;
    private TextView mTipsTxt;
    private FdApiService fdApiService;

    /**
     * Current tag color string. "#00000000" stands for no tag. setColorTag and setLableBg compare
     * it against three literal colors, and onBackPressed returns it to the caller.
     */
    private String tempTagColor = "#00000000";
    private ViewGroup addCalenderNotice;
    private View labelBg;
    private TextView tvTime;
    private long tempTagTime = 0;
    private TimeLineAdapter adapter;
    /**
     * Shared list instance held by TimeLineAdapter. disposePaymentHisLogResult clears and refills
     * this same object so the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<PaymentHisLogResponse.ResultBean.LogsBean> data = new ArrayList<>();
    private Button paymentBtn, paymentEdit;
    /**
     * Id of the system calendar event whose title contains the house name, or -1 when none was
     * found. The reminder click checks it to decide between creating, editing or re-picking a
     * reminder.
     */
    private long calendarEventId = -1L;
    /**
     * Sum of the charge values from the latest bill response, in the same units the labels divide
     * by 100. A value of zero or less blocks the reminder, the notice screen and starting
     * collection in getUserGroupSuccess.
     */
    private float totalPayment = 0;
    private String paymentTagTxt;
    private PaymentHisLogResponse paymentHisLogResponse;
    private View goWebLayout;
    /**
     * Set from each PaymentEvent. isShare, isOnlyPos and isQrcodePayment below are set together by
     * each collection choice and forwarded as the only_share, only_post and only_qrcode_payment
     * extras.
     */
    private boolean isPosPayBack;
    private boolean isShare;
    private boolean isOnlyPos;
    private boolean isQrcodePayment;
    private PopupWindow popupWindow;
    /**
     * Reminder time in milliseconds read back from the server by getRimindTime. The reminder click
     * reopens the picker at this time when it is positive.
     */
    private long mSelectTime;
    /**
     * Owner selector sent with each bill request: "2" shows the current owner's bill with the
     * previous owners' total as a note, and "3" shows the reverse. It toggles only when a response
     * arrives while isQryWho is true.
     */
    private String qryWho = "2";
    private View errView;
    private NestedScrollView scrollView;
    /**
     * True when the house also owes charges belonging to another owner. This decides whether
     * recordLayout is shown.
     */
    private boolean isRecord;
    private View recordLayout;
    private TextView recordMoney;
    /**
     * Set when recordLayout is tapped and cleared by refresh and onResume. While it is true,
     * getPaymentDetailDataSuccess flips qryWho to match the request just made.
     */
    private boolean isQryWho;
    private TextView whoPayment;
    /**
     * Totals for the other owner and the current owner, divided by 100 for display. Each one is
     * written by the qryWho branch that holds it and shown while the other branch is active.
     */
    private float recordTotalBill;
    private float currentTotalBill;
    private PropertyTotalBillResult totalBillResult;
    /**
     * Payment methods from the last getPayMethodSuccess. It is static, so it outlives this
     * activity instance; startAc and showJumpPop read it, so it must be set before they run.
     */
    public static PaymentTypeResult mPaymentType;
    /**
     * Time of the last onResume reload. Resumes within 2000 ms of it skip reloading. It starts at
     * 0, so the first resume always reloads.
     */
    private long resumeTime=0;

    @Override
    protected PaymentHouseDetailPresenter initPresenter() {
        return new PaymentHouseDetailPresenter();
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_payment_notice_house_histroy;
    }

    @Override
    public CharSequence getTopTitle() {
        return "房屋详情";
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // The toolbar's right-hand menu opens the payment record screen for this house.
        showRightTvMenu("缴费记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPayRecord(v);
            }
        });
        // Must run first: it reads paymentData, id and houseCode, which the three loads below and
        // every later request depend on.
        viewsInit();
        // Asks for calendar access. checkPermission stores the result in isGranted, which gates
        // every calendar lookup and the reminder button.
        checkLocationStatePermission();
        loadPaymentAccount();
        loadAutoCollectStatus();
        loadElectronicReceipt();
    }

    private void loadElectronicReceipt() {
        // The result is shown by loadElectronicReceiptSuccess.
        presenter.loadElectronicReceipt(mRxManager, paymentData);
    }

    @OnClick(R.id.prepay_layout)
    public void onViewClick(View v){
        ReceiptProjectResult.ProjectsBean project = new ReceiptProjectResult.ProjectsBean(paymentData.projectName, paymentData.projectCode);
        ReceiptHouseResult.HousesBean houseBean = new ReceiptHouseResult.HousesBean(paymentData.sevCode, paymentData.houseName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROJECT", project);
        bundle.putParcelable("HOUSE", houseBean);
        readyGo(AdvancePayActivity.class, bundle);
    }

    @BindView(R.id.collect_value_tv)
    TextView mCollectValueTv;

    @BindView(R.id.prepay_value_tv)
    TextView mPrepayValueTv;

    @BindView(R.id.collect_layout)
    ConstraintLayout mCollectLayout;

    @BindView(R.id.electronic_receipt_layout)
    ConstraintLayout mElectronicReceiptLayout;

    @BindView(R.id.prepay_layout)
    ConstraintLayout mPrepayLayout;

    private void loadPaymentAccount() {
        // Asks for the account books of this project and house with the fixed arguments shown. The
        // sumBalance in the response becomes the prepayment label.
        Observable accountBooks = HttpManager.get().getApi(RmApiService.class).getAccountBooks(paymentData.projectCode, houseCode, "1", 1);
        mRxManager.addSubscription(accountBooks, new RxSubscriber<HttpResultNew<GwAccountBooks>>() {
            @Override
            protected void onSuccess(HttpResultNew<GwAccountBooks> gwAccountBooksHttpResultNew) {
                GwAccountBooks account = gwAccountBooksHttpResultNew.getData();
                mPrepayValueTv.setText(getString(R.string.price_of, DigitalUtil.convertPriceToYuan(new BigDecimal(account.sumBalance))));
            }

            @Override
            public boolean isHandleError(Throwable throwable) {
                // Together with the empty onFail, a failed request leaves the prepayment label as
                // the layout defines it.
                return false;
            }

            @Override
            protected void onFail(Throwable throwable) {

            }
        });
    }

    private void loadAutoCollectStatus() {
        // Asks whether auto-collection is enabled for this house. The answer is read from the
        // boolean is_collect field of the returned JSON object.
        Observable isCollect = HttpManager.get().getApi(PayApiService.class).getIsCollect("1", houseCode);
        mRxManager.addSubscription(isCollect, new RxSubscriber<HttpResultNew<JsonObject>>() {
            @Override
            protected void onSuccess(HttpResultNew<JsonObject> result) {
                boolean autoCollectOpen = result.getData().get("is_collect").getAsBoolean();
                mCollectValueTv.setText(autoCollectOpen ? "已开通" : "邀请开通");
                // Shows the arrow drawable only when auto-collection is off, matching the click
                // listener that is attached only in that case.
                mCollectValueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,autoCollectOpen ? 0 : R.drawable.arrow_new, 0);
                // When auto-collection is already on, no listener is set here, so the layout opens
                // nothing.
                if (!autoCollectOpen) {
                    mCollectLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoAutoCollectDetail();
                        }
                    });
                }
            }

            @Override
            public boolean isHandleError(Throwable throwable) {
                return false;
            }

            @Override
            protected void onFail(Throwable throwable) {

            }
        });
    }

    private void gotoAutoCollectDetail() {
        Bundle bundle = new Bundle();
        // The auto-collect screen receives the whole house record under the same INTENT_HOUSE_INFO
        // key this screen was given.
        bundle.putSerializable("INTENT_HOUSE_INFO",paymentData);
        readyGo(PaymentAutoCollectActivity.class, bundle);
    }

    private void getUserOrderGroup() {
        // Passes this view along. The order group is handled in getUserGroupSuccess, which reads
        // the isShare, isOnlyPos and isQrcodePayment flags set just before each call.
        presenter.getUserOrderGroup(mRxManager, houseCode, this);
    }

    private void getPayType() {
        // Uses the FdApiService created in viewsInit. The payment methods are handled in
        // getPayMethodSuccess.
        presenter.getPayMethod(mRxManager,fdApiService, paymentData.projectCode, this);
    }

    /**
     * 获取支付方式成功
     *
     * @param paymentTypeResult
     */
    @Override
    public void getPayMethodSuccess(PaymentTypeResult paymentTypeResult) {
        // Must be stored before startAc, which branches on it. isPostCreate is reset so this
        // request does not reuse an earlier order state.
        mPaymentType = paymentTypeResult;
        Intent intent = new Intent(this, PaymentDetailForReceiptActivity.class);
        intent.putExtra("PAY_MENT", totalBillResult);
        paymentData.isPostCreate = false;
        intent.putExtra("INTENT_HOUSE_INFO", paymentData);
        startAc(intent);
    }


    /**
     * Bottom sheet of collection choices. When remoteShare is false, reached when only POS is
     * enabled, the layout's default texts stay. When remoteShare is true, the share choice is
     * shown, and the wxAli choice becomes the POS option if POS is enabled or is hidden otherwise.
     * Example: remoteShare true and pos false leaves share and face-to-face only.
     */
    private void showJumpPop(Intent intent) {
        PopManager popManager = PopManager.getInstance();
        View inflate = LayoutInflater.from(this).inflate(R.layout.pos_wx_pupwidow, null);
        TextView cancel = (TextView) inflate.findViewById(R.id.payment_cancel);
        TextView post = (TextView) inflate.findViewById(R.id.payment_post);
        TextView wxAli = (TextView) inflate.findViewById(R.id.payment_wx_ali);
        TextView share = (TextView) inflate.findViewById(R.id.payment_share);
        // 顶部文案
        TextView tip = (TextView) inflate.findViewById(R.id.payment_tip);

        if (mPaymentType.remoteShare) {
            share.setVisibility(View.VISIBLE);
            post.setText("面对面收款-微信及支付宝");
            if (mPaymentType.pos) {
                wxAli.setText("面对面收款-智能POS机");
                tip.setText("请选择收款方式（建议使用POS机收款，支付费率低）");
            } else {
                tip.setText("请选择收款方式");
                wxAli.setVisibility(View.GONE);
            }
        }


        // Kept in a field so the cancel button and getUserGroupSuccess can dismiss the same
        // window.
        popupWindow = popManager.showPopWindow(this, inflate, 0.5f, getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, -1);
        // Each choice sets the three flags so that at most one is true (QR code here, POS, or
        // remote share), then asks for the order group.
        post.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare = false;
                isOnlyPos = false;
                isQrcodePayment = true;
                MobclickAgent.onEvent(PaymentHouseDetailsActivity.this, "pay_oldQRcodePay");
                getUserOrderGroup();
            }
        });
        wxAli.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare = false;
                isOnlyPos = true;
                isQrcodePayment = false;
                getUserOrderGroup();
                MobclickAgent.onEvent(PaymentHouseDetailsActivity.this, "pay_posPay");
            }
        });
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnlyPos = false;
                isShare = true;
                isQrcodePayment = false;
                getUserOrderGroup();
                MobclickAgent.onEvent(PaymentHouseDetailsActivity.this, "pay_remoteShare");
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popManager.dismissPop(popupWindow);
            }
        });
    }

    /**
     * Scans every calendar-provider event and deletes each one whose title contains the given
     * text; an empty title deletes nothing. isClick decides whether result toasts appear and
     * whether tvTime is hidden, so background cleanup from getRimindTime stays silent.
     */
    public void deleteCalendarEvent(String title, boolean isClick) {
        Cursor cursor = getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL),
                null, null, null, null);
        if (cursor == null) {
            if (isClick) ToastUtil.toast("系统错误，无法删除");
            if (cursor != null) cursor.close();
            return;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String eventTitle = cursor.getString(cursor.getColumnIndex("title"));
                    // addCalendarNotice titles events as the house name plus a suffix, so a
                    // contains match finds them. Any other event whose title includes that name
                    // also matches.
                    if (!TextUtils.isEmpty(title) && eventTitle.contains(title)) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));// 取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), id);
                        int rows = getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            if (isClick) ToastUtil.toast("系统错误，取消失败");
                            // Returning here skips the remaining rows; the finally block still
                            // closes the cursor.
                            return;
                        }
                        // Clearing the id sends the next reminder click down the create-new
                        // branch.
                        calendarEventId = -1L;
                        if (tvTime != null && isClick) {
                            tvTime.setVisibility(View.INVISIBLE);
                            ToastUtil.toast("取消成功");
                        }

                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Errors from reading or deleting rows produce a toast only for user-initiated
            // deletes.
            if (isClick) ToastUtil.toast("系统错误，取消失败");
        } finally {
            if (cursor != null) cursor.close();
        }


    }

    private void putRemindTime(String id, long millis) {
        // The server stores seconds, so milliseconds are divided by 1000; for example,
        // 1700000000123 ms is sent as 1700000000. getRimindTime multiplies by 1000 when reading it
        // back.
        HttpCall.getApiService().putPaymentRemind(id, millis / 1000)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(null) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        LogUtil.d(TAG, " 催缴提醒设置成功 ！");
                    }
                });
    }

    /**
     * Picker whose chosen time first goes to the server and then into a one-hour event in the
     * calendar app. The event title (house name plus " [催缴提醒]") is what getCalendarStatus and
     * deleteCalendarEvent search for. The server time is stored before the calendar editor opens,
     * so it stays set even if that editor is left without saving.
     */
    private void addCalendarNotice(String text, boolean isCancelTime) {
        CustomDatePickerDay customDatePickerDay = new CustomDatePickerDay(this, "请选择日期",
                new CustomDatePickerDay.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // Must match the "yyyy-MM-dd HH:mm" text passed to show by the reminder
                        // click.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        try {
                            long millis = format.parse(time).getTime();
                            // A picked time earlier than now is refused before anything is saved.
                            if (millis < System.currentTimeMillis()) {
                                Toasty.error(PaymentHouseDetailsActivity.this, "不能选择现在之前的时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            putRemindTime(id, millis);
                            Intent intent = new Intent(Intent.ACTION_INSERT)
                                    .setData(CalendarContract.Events.CONTENT_URI)
                                    .putExtra(CalendarContract.Events.TITLE, getHouseName() + " [催缴提醒]")
                                    .putExtra(CalendarContract.Events.DESCRIPTION, getHouseName() + " [该住户已经欠费，请你抽时间确认]")
                                    .putExtra(CalendarContract.Events.EVENT_LOCATION, getHouseName() + " [催缴目标]")
                                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, millis)
                                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, millis + DateUtils.HOUR_IN_MILLIS);
                            // A failure to launch the calendar editor is swallowed; the server
                            // reminder set above remains.
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, "2016-01-01 00:00", "3020-12-31 23:59");
        customDatePickerDay.showSpecificTime(true); // 显示时和分
        customDatePickerDay.setShowYear(false);
        customDatePickerDay.setIsLoop(true); // 允许循环滚动
        customDatePickerDay.setMonIsLoop(false);
        customDatePickerDay.dismissCancelBtn(isCancelTime);
        TextView cancelTime = customDatePickerDay.getCancelTime();
        // The picker may not provide a cancel-time view; when it does, it deletes this house's
        // reminder events with user feedback.
        if (cancelTime != null) {
            cancelTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCalendarEvent(getHouseName(), true);
                    customDatePickerDay.dismiss();
                }
            });
        }
        customDatePickerDay.show(text);
    }

    /**
     * Same content URI as CalendarContract.Events.CONTENT_URI, used for querying and deleting
     * events by row id.
     */
    private static final String CALENDAR_EVENT_URL = "content://com.android.calendar/events";

    @Override
    protected void onDestroy() {
        // Pairs with the register call in viewsInit.
        EventBus.getDefault().unregister(PaymentHouseDetailsActivity.this);
        super.onDestroy();
    }

    private void setTvTime(long millis) {
        // Month, day, AM/PM marker and 0–23 hour, formatted in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 a H:mm");
        Date date = new Date(millis);
        tvTime.setText(format.format(date));
    }

    /**
     * 启动
     *
     * @param intent
     */
    private void startAc(Intent intent) {

        // remoteShare shows the full choice sheet. POS alone shows the sheet with its default
        // texts. Any mix that includes Alipay or WeChat goes straight to the order group with
        // every flag cleared. With none of the four methods, the legacy receipt screen opens with
        // id as HOUSE_CODE. Example: pos and wechat both true takes the direct path.
        if (mPaymentType.remoteShare) {
            showJumpPop(intent);

        } else if (mPaymentType.pos || mPaymentType.alipay || mPaymentType.wechat) {
            if (mPaymentType.pos && !mPaymentType.alipay && !mPaymentType.wechat) {
                showJumpPop(intent);
            } else {
                isShare = false;
                isOnlyPos = false;
                isQrcodePayment = false;
                getUserOrderGroup();
            }
        } else {
            Intent intents = new Intent(this, PaymentDetailForReceiptActivity01.class);
            intents.putExtra("HOUSE_CODE", id);
            startActivity(intents);
        }
    }

    @Override
    public void getUserGroupSuccess(PropertyOrderGroup group) {
        // The sheet is closed whichever branch follows.
        PopManager.getInstance().dismissPop(popupWindow);
        // A non-empty orderList means orders to collect already exist. Those are forwarded as
        // POST_CREATE_ORDER, with isPostCreate set to true on the shared record.
        Boolean orderBoolean = group.orderList != null && group.orderList.size() > 0;
        Intent intent = new Intent(PaymentHouseDetailsActivity.this, PaymentDetailForReceiptActivity.class);
        paymentData.isPostCreate = orderBoolean;
        intent.putExtra("INTENT_HOUSE_INFO", paymentData);
        if (orderBoolean) {
            //待收款列表不为空
            List<PropertyUserPayResult.OrderPayInfo> orderList = group.orderList;
            PropertyUserPayResult propertyUserPayResult = new PropertyUserPayResult(orderList);
            intent.putExtra("POST_CREATE_ORDER", propertyUserPayResult);
            intent.putExtra("only_post", isOnlyPos);
            intent.putExtra("only_share", isShare);
            startActivity(intent);
        } else {
            // No existing orders: the bill summary goes along instead, together with all three
            // flags.
            intent.putExtra("PAY_MENT", totalBillResult);
            intent.putExtra("only_share", isShare);
            intent.putExtra("only_post", isOnlyPos);
            intent.putExtra("only_qrcode_payment", isQrcodePayment);
            // A non-empty orderNoList means another payer holds the bill. A dialog asks the
            // collector to retry after 30 minutes, and nothing is launched.
            if (group.orderNoList != null && group.orderNoList.size() > 0) {
                //待支付列表不为空
                CupertinoDialog dialog = new CupertinoDialog(PaymentHouseDetailsActivity.this);
                dialog.okText("我知道了").dismissCancelButton().content("其他用户付款中，暂无法收款。请30分钟后再试").title("提示");
                dialog.okButton(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // totalPayment is the summed charge from the last bill response. Zero or less
                // shows a suspended-arrears notice instead of starting collection.
                if (totalPayment <= 0) {
                    CupertinoDialog dialog = new CupertinoDialog(PaymentHouseDetailsActivity.this);
                    dialog.okText("我知道了").dismissCancelButton().content("当前无可收款金额，请在营帐查看当前房屋欠费是否被挂起").title("提示");
                    dialog.okButton(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Calendar access result written by checkPermission. It stays false until then, so calendar
     * lookups and the reminder button do nothing meaningful before the answer arrives.
     */
    boolean isGranted = false;

    /**
     * 查找本房屋的日历提醒事件
     */

    public void getCalendarStatus() {
        if (!isGranted) return;
        // Reset before scanning so an id from an earlier scan cannot survive a house whose event
        // was removed.
        calendarEventId = -1L;
        Cursor cursor = getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL),
                null, null, null, null);
        if (cursor == null) {
            if (cursor != null) cursor.close();
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long event = cursor.getLong(cursor.getColumnIndex("_id"));
                String eventTitle = cursor.getString(cursor.getColumnIndex("title"));
                // Takes the first event whose title contains the house name; any later matches are
                // ignored.
                if (!TextUtils.isEmpty(eventTitle) && eventTitle.contains(getHouseName())) {
                    calendarEventId = event;
                    break;
                }
            }

        } finally {
            if (cursor != null) cursor.close();
        }

        // No matching event hides the time label and skips the server lookup.
        if (-1 == calendarEventId) {
            if (tvTime != null) tvTime.setVisibility(View.INVISIBLE);
            return;
        }
        // A matching event exists, so the server-side time is fetched to fill tvTime and
        // mSelectTime.
        getRimindTime(id);
    }

    private void intentToEditEvent() {
        // Does nothing until getCalendarStatus has found an event.
        if (calendarEventId == -1) return;
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEventId);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        startActivity(intent);
    }

    /**
     * 设置标签
     *
     * @param color
     */
    private void setTagColor(String color) {
        // Sends the color for this house id. The local value and the background change only after
        // the server confirms with code 0.
        Observable observable = HttpManager.get().getApi(NorronexService.class).setTagColor(id, color);
        mRxManager.addSubscription(observable, new RxSubscriber<Response>() {
            @Override
            protected void onSuccess(Response httpResultNew) {
                if (httpResultNew.getCode() != 0) {
                    ToastUtil.toast("设置标签失败");
                    return;
                }
                tempTagColor = color;
                setLableBg(color);
            }

            @Override
            protected void onFail(Throwable throwable) {
                ToastUtil.toast("设置标签失败");
            }
        });
    }


    /**
     * 颜色标记
     *
     * @param view
     */
    public void setColorTag(View view) {

        MobclickAgent.onEvent(PaymentHouseDetailsActivity.this, "reminder_tag");
        final CupertinoDialog dialogCup = new CupertinoDialog(PaymentHouseDetailsActivity.this);
        View childView = View.inflate(this, R.layout.color_tag_layout, null);
        dialogCup.inflate(childView).cancelText("清除标签").okText("取消").dismissTitle();
        dialogCup.okButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCup.dismiss();
            }
        }).cancelButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTagColor("#00FFFFFF");
                dialogCup.dismiss();
            }
        });


        //颜色 tag
        final ImageView pink = (ImageView) childView.findViewById(R.id.pink);
        final ImageView yellow = (ImageView) childView.findViewById(R.id.yellow);
        final ImageView green = (ImageView) childView.findViewById(R.id.green);

        pink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTagColor(pink.getTag().toString());
                pink.setBackgroundResource(R.drawable.red_selected);
                dialogCup.dismiss();
            }
        });

        yellow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTagColor(yellow.getTag().toString());
                yellow.setBackgroundResource(R.drawable.yellow_selected);
                dialogCup.dismiss();
            }
        });

        green.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTagColor(green.getTag().toString());
                green.setBackgroundResource(R.drawable.blue_selected);
                dialogCup.dismiss();
            }
        });
        // After showing, the swatch matching the current color is highlighted. Pink maps to the
        // red drawable and green to the blue one, matching the same three literals used in
        // setLableBg.
        dialogCup.show();
        switch (tempTagColor) {
            case "#FFFF8880":
                pink.setBackgroundResource(R.drawable.red_selected);
                break;
            case "#FF79D06E":
                green.setBackgroundResource(R.drawable.blue_selected);
                break;
            case "#FFFFE269":
                yellow.setBackgroundResource(R.drawable.yellow_selected);
                break;
            default:
                break;
        }
    }

    /**
     * 设置底色
     *
     * @param color
     */
    private void setLableBg(String color) {
        // A null color is switched as an empty string, so it falls to the transparent style
        // instead of throwing.
        switch (color == null ? "" : color) {
            case "#FFFF8880":
                labelBg.setBackgroundResource(R.drawable.shape_label_red_style);
                break;
            case "#FF79D06E":
                labelBg.setBackgroundResource(R.drawable.shape_label_blu_style);
                break;
            case "#FFFFE269":
                labelBg.setBackgroundResource(R.drawable.shape_label_orange_style);
                break;
            default:
                labelBg.setBackgroundResource(R.drawable.shape_label_tran_style);
                break;
        }
    }

    private void getHttpData(String id) {
        // The charge log is handled in getLogsSuccess.
        presenter.getHttpData(mRxManager, id);
    }

    @Override
    public void getLogsSuccess(PaymentHisLogResponse paymentHisLogResponse) {
        // Stored so getHouseName can prefer the name it carries.
        this.paymentHisLogResponse = paymentHisLogResponse;
        disposePaymentHisLogResult();
    }

    /**
     * 处理缴费记录result
     */
    private void disposePaymentHisLogResult() {
        // House name, tag color and calendar status are updated only when a result exists, because
        // the calendar match depends on the house name.
        if (paymentHisLogResponse != null && paymentHisLogResponse.getResult() != null) {
            projectHouseName = paymentHisLogResponse.getResult().getHouse_name();
            // A missing color becomes the "no tag" default, which the colour dialog's switch and
            // the caller's list can take.
            String color = paymentHisLogResponse.getResult().getColor();
            tempTagColor = color == null ? "#00000000" : color;
            setLableBg(tempTagColor);
            // Runs after the house name is set, since getCalendarStatus matches events against
            // getHouseName.
            getCalendarStatus();
        }
        houseName.setText(projectHouseName);
        if (paymentHisLogResponse == null
                || paymentHisLogResponse.getResult() == null
                || paymentHisLogResponse.getResult().getLogs() == null
                || paymentHisLogResponse.getResult().getLogs().size() == 0) {
            // The tips text also acts as a retry button (see viewsInit).
            mTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mTipsTxt.setVisibility(View.GONE);
            data.clear();
            data.addAll(paymentHisLogResponse.getResult().getLogs());
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        // Returns the tag color to the caller with RESULT_OK. paymentTagTxt is sent under both
        // KEY_TAG_TIME and KEY_TAG_TEXT. The activity finishes directly instead of calling super.
        Intent intent = new Intent();
        intent.putExtra("KEY_TAG_COLOR", tempTagColor);
        intent.putExtra("KEY_TAG_TIME", paymentTagTxt);
        intent.putExtra("KEY_TAG_TEXT", paymentTagTxt);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void timeResume() {
        try {
            // Writes 1 to the automatic time-zone key through Settings.System; any exception from
            // the write is swallowed.
            Settings.System.putInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        } catch (Exception e) {

        }

    }

    private void viewsInit() {
        mToolbar.setBackground(getResources().getDrawable(com.aldemex.baseui.R.color.white));
        scrollView = (NestedScrollView) findViewById(R.id.property_scroll);
        errView = findViewById(R.id.property_err);
        fdApiService = HttpManager.get().getApi(FdApiService.class);
        // Callers must supply INTENT_HOUSE_INFO; the next line dereferences it.
        paymentData = (PaymentData) getIntent().getSerializableExtra("INTENT_HOUSE_INFO");
        id = paymentData.id;
        houseCode = paymentData.sevCode;
        paymentBtn = (Button) findViewById(R.id.payment);
        goWebLayout = findViewById(R.id.look_layout);
        // Registered here and unregistered in onDestroy, so onEventMessage receives PaymentEvent
        // posts for the life of the screen.
        EventBus.getDefault().register(PaymentHouseDetailsActivity.this);
        recordLayout = findViewById(R.id.record_payment_layout);
        whoPayment = (TextView) findViewById(R.id.who_payment);
        // Requests the other owner's bill. Example: with qryWho "2" it asks for "3"; the response,
        // seeing isQryWho true, switches qryWho to "3" and swaps the labels.
        recordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isQryWho = true;
                if (qryWho.equals("2")) {
                    getPaymentDetailData("3",false);
                } else {
                    getPaymentDetailData("2",false);
                }
            }
        });
        recordMoney = (TextView) findViewById(R.id.record_payment_money);
        paymentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collection starts with the payment-method lookup; see getPayMethodSuccess and
                // startAc.
                getPayType();
            }
        });

        // Retry from the error view reloads the log and the bill for the current qryWho without
        // toggling it.
        findViewById(com.aldemex.baseui.R.id.refresh_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData(id);
                isQryWho = false;
                getPaymentDetailData(qryWho,false);
            }
        });
        findViewById(R.id.look_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goWebLayout.setVisibility(View.GONE);
            }
        });
        addCalenderNotice = (ViewGroup) findViewById(R.id.add_calender_notice);

        addCalenderNotice.setOnClickListener(view -> { // 加入到手机日历通知


            // No reminder without a positive amount due.
            if (totalPayment <= 0) {
                return;
            }

            // Without calendar access, the click only re-requests permission.
            if (!isGranted) {
                // 未授权时重新申请日历读写权限
                checkLocationStatePermission();
                return;
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            // No event found: open the picker at the current minute with the cancel-time option
            // hidden (false), and record an analytics event.
            if (calendarEventId == -1L) {
                // 当前没有标记时间，那么定位到当前的时分
                String timestamp = format.format(new Date());
                addCalendarNotice(timestamp, false);
                Map<String, String> subType = new HashMap<>();
                subType.put("subType", "remind");
                MobclickAgent.onEvent(PaymentHouseDetailsActivity.this, "add_reminder_record", subType);
                return;
            }
            // 已经标记，那么打开原标记
            if (mSelectTime <= 0) {
                intentToEditEvent();
                return;
            }
            // Reopens the picker at the saved time with true passed to dismissCancelBtn, so the
            // cancel-time handler can remove the reminder.
            addCalendarNotice(format.format(new Date(mSelectTime)), true);

        });
        labelBg = findViewById(R.id.labe_bg);
        houseName = (TextView) findViewById(R.id.house_name);
        paymentMoney = (TextView) findViewById(R.id.payment_money);
        paymentMonth = (TextView) findViewById(R.id.payment_month);
        paymentLock = (TextView) findViewById(R.id.payment_lock);
        firstPaymentMonth = (TextView) findViewById(R.id.first_payment_month);
        mRecyclerView = (RecyclerView) findViewById(R.id.news_list);

        adapter = new TimeLineAdapter(this, data);
        mRecyclerView.setAdapter(adapter);

        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        // The empty-list tips text doubles as a retry for the charge log.
        mTipsTxt.setOnClickListener(view -> getHttpData(id));
        tvTime = (TextView) findViewById(R.id.tv_time);
        paymentEdit = (Button) findViewById(R.id.payment_edit2);
        paymentEdit.setOnClickListener(view -> {
            // The notice screen opens only while an amount is due, and receives the house id as
            // ID.
            if (totalPayment <= 0) {
                return;
            }
            Intent intent = new Intent(PaymentHouseDetailsActivity.this,NoticeActionActivity.class);
            intent.putExtra("ID", id);
            startActivity(intent);
        });
        if (paymentData.isNeedWebLook) {
            // Whether the survey banner shows is decided in getWebSwitchSuccess.
            presenter.getWebSwitch(mRxManager, fdApiService);
        }
        // With no amount passed in, an online query for "3" is made right away so the figures come
        // from the server.
        if (paymentData.toalMoney <= 0) {
            //传进来的金额为0，把在线查询出来的结果再实时更新下
            getPaymentDetailData("3",true);
        }
    }

    /**
     * 获取月份列表
     *
     * @param id
     */
    private void getRimindTime(String id) {
        // Reads the reminder time (in seconds) stored by putRemindTime. A negative or past time
        // removes this house's calendar events silently. A future time is shown in tvTime.
        // Example: remind 1700000000 becomes 1700000000000 ms and is kept only if that is after
        // now.
        HttpCall.getApiService().getPaymentMonthList(id)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<PaymentMonthListResult>(PaymentHouseDetailsActivity.this) {
                    @Override
                    public void onSuccess(PaymentMonthListResult body) {

                        if (body == null) {
                            return;
                        }
                        long remind_sec = body.getRemind();
                        if (remind_sec < 0) {
                            deleteCalendarEvent(getHouseName(), false);
                            return;
                        }
                        long millis = remind_sec * 1000;
                        if (millis < System.currentTimeMillis()) {
                            deleteCalendarEvent(getHouseName(), false);
                            return;
                        }

                        mSelectTime = millis;
                        setTvTime(mSelectTime);
                        if (tvTime != null)
                            tvTime.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    private String getHouseName() {
        // Prefers the log response's name whenever a result object exists, even if that name is
        // empty. Otherwise it uses projectHouseName when non-empty, then paymentData.houseName.
        // The value is used both as the calendar title prefix and as the match key.
        return paymentHisLogResponse != null && paymentHisLogResponse.getResult() != null ? paymentHisLogResponse.getResult().getHouse_name() : (TextUtils.isEmpty(projectHouseName) ? paymentData.houseName : projectHouseName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume.
        MobclickAgent.onPageEnd("reminder_page");
        MobclickAgent.onPause(this);
    }


    /**
     * 是否显示 在线调查
     *
     * @param codeBoolean
     */
    @Override
    public void getWebSwitchSuccess(boolean codeBoolean) {
        if (goWebLayout == null) {
            return;
        }
        // Shows or hides the survey banner; does nothing if the layout is not bound yet.
        if (codeBoolean) {
            goWebLayout.setVisibility(View.VISIBLE);
        } else {
            goWebLayout.setVisibility(View.GONE);
        }
    }

    public void openH5(View view) {
        String url = "";
        // Survey base URL chosen by environment. The query string appends project code, house
        // code, URI-encoded house name, the stored token and a source marker.
        if (HttpApiConfig.getEnvType() == EnvType.ENV_PRO) {
            url = "https://survey.example/fg_events/common_questionnaire/274?";
        } else {
            url = "https://survey-test.example/fg_events/common_questionnaire/535?";
        }
        String token = SharedPreferenceDao.getInstance(getApplicationContext()).getSafe("token");

        url = url + "projectCode=" + paymentData.projectCode + "&"
                + "houseCode=" + paymentData.sevCode + "&"
                + "houseName=" + URIEncoder.encodeURIComponent(projectHouseName) + "&"
                + "access_token=" + token + "&"
                + "qFrom=" + "zyt_query";
        Intent intent = new Intent(PaymentHouseDetailsActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titleVisible", false);
        startActivity(intent);
    }

    public void goPayRecord(View view) {
        // The payment record screen receives the same house record.
        Intent intent = new Intent(PaymentHouseDetailsActivity.this, PaymentPayRecordActivity.class);
        intent.putExtra("INTENT_HOUSE_INFO", paymentData);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Throttle: a resume within 2000 ms of the last reload only logs. Example: a resume at
        // t+1500 after a reload at t is skipped. A reload clears isQryWho so qryWho keeps its
        // value.
        if(System.currentTimeMillis() - resumeTime >= 2000){
            getHttpData(id);
            isQryWho = false;
            getPaymentDetailData(qryWho,false);
            resumeTime = System.currentTimeMillis();
            timeResume();
            MobclickAgent.onPageStart("reminder_page"); //统计页面
            MobclickAgent.onResume(this);
        }else {
            LogUtil.d(TAG,"resumeTime2:"+resumeTime);
        }

    }

    private void getPaymentDetailData(String qryWho,boolean isSearchOnline) {
        // isSearchOnline is true only for the online queries made from viewsInit and the follow-up
        // in getPaymentDetailDataSuccess.
        presenter.getPaymentDetailData(mRxManager,paymentData,qryWho,isSearchOnline,this);
    }

    @Override
    public void getPaymentRecordSuccess(PropertyTotalBillResult propertyTotalBillResult) {
        // Sums total_charge over every entry. A positive sum shows the other-owner note. Example:
        // 12000 and 3050 add to 15050, shown as 150.5元.
        List<PropertyTotalBillResult.ChargeInfo> chargeList = propertyTotalBillResult.getCharge_list();
        float total_charge = 0;
        for(int i = 0; i < chargeList.size(); i++){
            total_charge += chargeList.get(i).getTotal_charge().floatValue();
        }
        if(total_charge > 0){
            isRecord = true;
            recordLayout.setVisibility(View.VISIBLE);
            recordTotalBill = total_charge;
            recordMoney.setText("该房屋包含历史产权人欠费" + (recordTotalBill / 100.0F) + "元");
            whoPayment.setText("当前业主欠费");
        }else {
            isRecord = false;
        }
    }

    @Override
    public void loadElectronicReceiptSuccess(ElectronicReceiptResponse response){
        // Visibility follows is_show. The click listener is attached either way and opens
        // redirect_url in the web view with the title hidden.
        mElectronicReceiptLayout.setVisibility(response.getResult().is_show ? View.VISIBLE : View.GONE);
        mElectronicReceiptLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentHouseDetailsActivity.this, WebViewActivity.class);
                intent.putExtra("titleVisible", false);
                intent.putExtra("url", response.getResult().redirect_url);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getPaymentDetailDataSuccess(PaymentDetailResponse paymentDetailResponse, PropertyTotalBillResult propertyTotalBillResult) {
        // Hides the error view before the null check, so even an empty result shows the content.
        refreshLayout(false);

        // Saved as the PAY_MENT extra for the receipt screen, including when null.
        totalBillResult = propertyTotalBillResult;
        if (propertyTotalBillResult == null) {
            return;
        }
        List<PropertyTotalBillResult.ChargeInfo> chargeList = propertyTotalBillResult.getCharge_list();
        float totalBill = 0;
        float realBill = 0;
        float record = 0;
        String firstPaymentMonthStr = null;
        String lastPaymentMonthStr = null;
        if (chargeList != null && !chargeList.isEmpty()) {
            for (int i = 0; i < chargeList.size(); i++) {
                PropertyTotalBillResult.ChargeInfo chargeInfo = chargeList.get(i);
                // totalBill sums total_charge, realBill sums charge, and record sums their
                // difference per entry, all in cents.
                totalBill += chargeInfo.getTotal_charge().floatValue();
                realBill += chargeInfo.getCharge().floatValue();
                record += chargeInfo.getTotal_charge().floatValue() - chargeInfo.getCharge().floatValue();
                String firstPaymentMonthStrNext = chargeInfo.getBilling_cycle_id_min();
                String lastPaymentMonthStrNext = chargeInfo.getBilling_cycle_id_max();
                // Billing cycles are yyyyMM strings, so string order equals date order. Example:
                // cycles 201611–201703 and 201701–201712 give first 201611 and last 201712.
                if (firstPaymentMonthStr == null || firstPaymentMonthStr.compareTo(firstPaymentMonthStrNext) >= 0) {
                    firstPaymentMonthStr = firstPaymentMonthStrNext;
                }
                if (lastPaymentMonthStr == null || lastPaymentMonthStr.compareTo(lastPaymentMonthStrNext) <= 0) {
                    lastPaymentMonthStr = lastPaymentMonthStrNext;
                }

            }
        }
        // Collection and the reminder gates use the summed charge, while the button and the amount
        // label below use the summed total_charge.
        totalPayment = realBill;
        // Only the first response sets the other-owner baseline, comparing the amount passed in
        // with the server figures. Example: toalMoney 20000, totalBill 15000 and record 0 give
        // isRecord true and recordTotalBill 5000. With realBill 12000 and record 3000,
        // recordTotalBill is 8000.
        if (!justOnce) {
            justOnce = true;
            if (record <= 0) {
                isRecord = paymentData.toalMoney > totalBill;
            } else {
                isRecord = paymentData.toalMoney > realBill;
            }
            if (isRecord) {
                currentTotalBill = totalBill;
                recordTotalBill = record <= 0 ? (paymentData.toalMoney - totalBill) : (paymentData.toalMoney - realBill);
            }
        }
        if (isRecord) {
            recordLayout.setVisibility(View.VISIBLE);
            // A response to a recordLayout tap flips qryWho so the labels below match the owner
            // just queried.
            if (isQryWho) {
                if (qryWho.equals("2")) {
                    qryWho = "3";
                } else {
                    qryWho = "2";
                }
            }
            // In "2" mode the bill belongs to the current owner, so it is stored as
            // currentTotalBill and the other owners' total is shown. "3" stores it as
            // recordTotalBill and shows the current owner's total.
            if (qryWho.equals("2")) {
                currentTotalBill = totalBill;
                recordMoney.setText("该房屋包含历史产权人欠费" + (recordTotalBill / 100.0F) + "元");
                whoPayment.setText("当前业主欠费");
            } else {
                recordTotalBill = totalBill;
                recordMoney.setText("该房屋包含当前产权人欠费" + (currentTotalBill / 100.0F) + "元");
                whoPayment.setText("以往业主欠费");
            }
        }

        // For online searches, the first response is taken as the current total. One follow-up
        // query with "3" is then made. followUpQueried keeps this from repeating on every later response.
        if (paymentData.isOnlinSerarch) {
            if (!followUpQueried){
                currentTotalBill = totalBill;
                getPaymentDetailData("3",true);
                followUpQueried = true;
            }
        }
        // Written back so the screens opened later receive the owner selector in force.
        paymentData.qryWho = qryWho;

        // The (int) cast drops any fraction of the summed cents before conversion.
        paymentMoney.setText(getString(R.string.price_of, DigitalUtil.convertPriceToYuan((int) totalBill)));
        // The pay button is enabled only when the summed total_charge is positive.
        if (totalBill > 0) {
            paymentBtn.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
            paymentBtn.setEnabled(true);
        } else {
            paymentBtn.setTextColor(getResources().getColor(R.color.V4_F3));
            paymentBtn.setEnabled(false);
        }

        if (firstPaymentMonthStr != null) {
            // 起始月份格式 yyyyMM，如 201611
            firstPaymentMonth.setText("起始月份: " + TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(firstPaymentMonthStr, "yyyyMM"), "yyyy年MM月"));
        }
        if (lastPaymentMonthStr != null) {
            paymentMonth.setText("截止月份: " + TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(lastPaymentMonthStr, "yyyyMM"), "yyyy年MM月"));
        }
    }
    /**
     * Guards the one-time other-owner baseline in getPaymentDetailDataSuccess. followUpQueried
     * limits the online follow-up query to a single call.
     */
    private boolean justOnce;
    private boolean followUpQueried;

    private void checkLocationStatePermission(){
        // checkPermission stores the outcome in isGranted, which gates the calendar features.
        presenter.createLocationPermissionListeners(this);
    }
    @Override
    public void checkPermission(boolean isGranted){
        this.isGranted = isGranted;
    }
    @Override
    public void httpErr() {
        // Any request error swaps the content for the error view and its retry button.
        refreshLayout(true);
    }

    /**
     * Toggles between the error view and the scroll content. Both are null-checked because they
     * are bound in viewsInit.
     */
    private void refreshLayout(boolean showError) {
        if (showError) {
            if (errView != null) errView.setVisibility(View.VISIBLE);
            if(scrollView!=null) scrollView.setVisibility(View.GONE);
        } else {
            if (errView != null) errView.setVisibility(View.GONE);
            if(scrollView!=null) scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PaymentEvent event) {
        // Runs on the main thread. The screen closes when the event's ticket equals
        // PaymentEvent.TAG or when a POS payment succeeded. isPosPayBack is copied from every
        // event that gets past the two early returns.
        if(isFinishing()) return;
        if (event == null) return;
        if (!TextUtils.isEmpty(event.getTicket()) && event.getTicket().equals(PaymentEvent.TAG))
            finish();
        if (event.isPosPaySuccess()) finish();
        isPosPayBack = event.isPostPayBack();
    }

    private void queryUnPayOrder() {
        // The result is handled in unPayOrder.
        presenter.getUnPayOrder(mRxManager,houseCode, this);
    }



    @Override
    public void unPayOrder(List<String> payOrder) {
        // A null or empty list does nothing; any pending order asks whether to leave.
        boolean unPay = payOrder != null && payOrder.size() > 0;
        if(unPay){
            showCancelPosDialog();
        }
    }

    private void showCancelPosDialog() {
        CupertinoDialog dialog = new CupertinoDialog(this);
        // "继续收款" only closes the dialog. "退出收款" closes it and leaves through onBackPressed, so the
        // tag-color result is still returned.
        dialog.okText("继续收款").cancelText("退出收款").content("是否退出该房屋收款？（如已收款请勿重复收款）").title("提示");
        dialog.okButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).cancelButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }
}
