/*
 * Shows one house's arrears. On a resume that passes the two-second throttle it sends three
 * requests keyed by the HOUSE_CODE extra: the payment history log, the detail record and the
 * menu-button state. onHttpSuc routes the history and detail responses by request id to the
 * methods that fill the views. Each detail response also scans the device calendar for an event
 * whose title contains the house name, which decides whether the calendar icon opens a time picker
 * to create a reminder or opens the found event. That scan runs only once the READ_CALENDAR check
 * started in onCreate has set isGranted.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.TimeLineAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.PaymentDetailParams;
import com.norronex.http.param.PaymentHisLogParams;
import com.norronex.http.param.PutPaymentColorParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.PaymentDetailResponse;
import com.norronex.http.response.PaymentHisLogResponse;
import com.norronex.http.response.Response;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.widget.ColorTagDialog;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state: id is read once from the intent in viewsInit and reused by every request and
 * launched screen, and tempTagColor holds the colour last loaded or chosen, which onBack hands
 * back to the caller.
 */
public class PaymentDetailsActivity extends BaseActivity {

    private TextView menuTv;
    private Toolbar toolbar;
    private RecyclerView mRecyclerView = null;
    private TextView houseName;
    private TextView tagColor;
    private TextView paymentMoney;
    private TextView paymentMonth;
    private TextView firstPaymentMonth;
    private TextView addNotice;
    private ImageView addCalenderNotice;
    private TextView mTipsTxt;
    /**
     * An ARGB string with zero alpha; it matches no case in setTagColorbg, so it renders as no
     * background until a history response replaces it.
     */
    private String tempTagColor = "#00000000"; // 默认的颜色值
    private long tempTagTime = 0L; // 默认是0
    private String paymentTagTxt;
    /**
     * The same list instance is handed to TimeLineAdapter, so disposePaymentHisLogResult clears
     * and refills it in place and then notifies the adapter.
     */
    private List<PaymentHisLogResponse.ResultBean.LogsBean> data = new ArrayList<>();
    private String id; //id 与 house_code 代表同一含义
    private PaymentHisLogResponse paymentHisLogResponse;
    private PaymentDetailResponse paymentDetailResponse;
    private TimeLineAdapter adapter;
    /**
     * -1 means no matching calendar event was found; any other value is the event _ID found by
     * getCalendarStatus, and the calendar icon click branches on it.
     */
    private long calendarEventId = -1;
    private Button paymentEdit;
    /**
     * Wall-clock millis of the last resume that actually refreshed; starting at 0 lets the first
     * onResume always refresh.
     */
    private long resumeTime = 0L;
    private PermissionListener locationPermissionListener;
    /**
     * Set when the user backs out of the rationale dialog, so the denial callback that follows
     * skips its own settings dialog once.
     */
    private boolean isTheUndisposePermission = false;
    /**
     * Becomes true only in the Dexter granted callback; getCalendarStatus does nothing while it is
     * false.
     */
    boolean isGranted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // viewsInit runs first so id and the views exist before the permission callbacks and
        // onResume requests can touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_notice_histroy);
        viewsInit();
        checkLocationStatePermission();
    }

    /**
     * 催缴按钮与 取消催缴按钮对应的 api
     * @param houseCode
     */
    private void getCanPaymentBtn(String houseCode){
        HttpCall.getApiService().getCanPaymentBtn(houseCode).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<CanPaymentMenuResult>(mContext) {
            @Override
            public void onSuccess(CanPaymentMenuResult result) {
                // A null result leaves menuTv unchanged, which is INVISIBLE after viewsInit; any
                // failure is left to the base observer.
                if (result != null) {
                    if (result.isIs_available()) {
                        menuTv.setVisibility(View.VISIBLE);
                        menuTv.setText(result.getText());
                    } else {
                        menuTv.setVisibility(View.INVISIBLE);
                        menuTv.setText(result.getText());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * 得到是否创建了日历事件的
     */
    public void getCalendarStatus() {
        if (!isGranted){
            return;
        }

        // Requires a detail response with a non-empty house name, because the scan matches with
        // contains and an empty name would match every titled event.
        if (paymentDetailResponse != null && paymentDetailResponse.getResult() != null) {
            if (TextUtils.isEmpty((paymentDetailResponse.getResult().getHouse_name()))) {
                return;
            }
        } else {
            return;
        }
        //存储日历事件的id
        calendarEventId = -1;
        String houseName = paymentDetailResponse.getResult().getHouse_name();
        Uri CALENDAR_URL = Uri.parse("content://com.android.calendar/events");
        // Queries every event with no selection or projection; the loop stops at the first title
        // containing the house name, e.g. name "3-201" matches "3-201 [催缴提醒]" as written by
        // addCalendarNotice.
        Cursor cursor = getContentResolver().query(CALENDAR_URL, null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
                String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                if (!TextUtils.isEmpty(title) && title.contains(houseName)) {
                    calendarEventId = id;
                    break;
                }
            }
            // The icon follows the scan result, while the click handler in viewsInit reads
            // calendarEventId to choose between creating and viewing.
            if (-1 == calendarEventId) {
                addCalenderNotice.setImageResource(R.drawable.calendar_notice_added);
            } else {
                addCalenderNotice.setImageResource(R.drawable.calendar_notice_unadded);
            }
        } finally {
            // Closed in finally so the cursor is released even if a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除标题与给定标题相同的日历事件
     */
    public void deleteCalendarEvent(Context context, String houseName) {
        // Unlike getCalendarStatus, this needs an exact title match rather than contains, and
        // deletes every matching row, stopping early only when delete returns -1.
        if (context == null) {
            return;
        }
        // A null cursor means the provider could not be queried; a toast is shown and nothing is
        // deleted.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null);
        try {
            if (eventCursor == null) {//查询返回空值
                ToastUtil.toast("系统错误，无法删除");
                return;
            }
            if (eventCursor.getCount() > 0) {
                //遍历所有事件，找到title跟需要查询的title一样的项
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));

                    if (!TextUtils.isEmpty(houseName) && houseName.equals(eventTitle)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            //事件删除失败
                            ToastUtil.toast("系统错误，无法删除");
                            return;
                        }
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }


    /**
     * 催缴提醒 时间 , 请求数据 ，提交给服务器
     */
    private void putRemindTime(String houseCode, long timeInMilli) {
        // The server takes seconds, so the picker's millisecond value is divided by 1000 with the
        // remainder dropped, e.g. 1700000000500 becomes 1700000000.
        HttpCall.getApiService().putPaymentRemind(houseCode, timeInMilli / 1000)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(null) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        LogUtil.d(TAG, " 催缴提醒设置成功 ！");
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }
                });
    }

    /**
     * Builds a year-to-minute picker whose selection both sends the reminder to the server and
     * opens a calendar insert screen.
     */
    private void addCalendarNotice() {
        // selectedDate is the picker's initial selection; the start and end calendars bound its
        // scroll range, and Calendar.set takes zero-based months.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2016, 10, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 11, 31);
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                long EndMillis;

                long beginMillis = date.getTime();

                // 当选择的时间比现在的时间小时 ， 直接吐司 提示
                long currentMillis = System.currentTimeMillis();

                // Past times are rejected before anything is sent; an equal or later time goes to
                // the server first, before the house name is even looked up.
                if (beginMillis < currentMillis) {
                    Toasty.error(PaymentDetailsActivity.this, "不能选择现在之前的时间", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // 给服务器传递数据
                    putRemindTime(id, beginMillis);
                }


                // The event length is fixed at one hour: 60 × 60 × 1000 = 3600000 ms.
                EndMillis = beginMillis + 3600000;

                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setData(CalendarContract.Events.CONTENT_URI);
                String remindHouseName;
                // The house name prefers the history response and falls back to the detail
                // response; with neither loaded the method returns after the server reminder has
                // already been sent.
                if (paymentHisLogResponse != null && paymentHisLogResponse.getResult() != null) {
                    remindHouseName = paymentHisLogResponse.getResult().getHouse_name();
                } else if (paymentDetailResponse != null && paymentDetailResponse.getResult() != null) {
                    remindHouseName = paymentDetailResponse.getResult().getHouse_name();
                } else {
                    return;
                }
                // The title starts with the house name so a later getCalendarStatus scan, which
                // matches titles by contains, finds this event.
                String remindMsg = remindHouseName + " [催缴提醒]";

                String descMsg = remindHouseName + " [该住户已经欠费，请你抽时间确认]";
                intent.putExtra(CalendarContract.Events.TITLE, remindMsg);
                intent.putExtra(CalendarContract.Events.DESCRIPTION, descMsg);

                String locationTxt = remindHouseName + " [催缴目标]";

                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, locationTxt);
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginMillis);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, EndMillis);

                // If no activity can take the insert intent the exception is swallowed, leaving
                // the server reminder set with no local event.
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    //            可能会出现没有日历软件的问题
                }

            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setContentTextSize(18)
                .setTitleSize(20)//标题文字大小
                .setTitleText("指定时间提醒我催缴")
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(0xFF4DB87F)//标题背景颜色
                .setDate(selectedDate)// 当前选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(true)
                .isDialog(false)//是否显示为对话框样式
                .build();
        // The picker opens at the current time again, replacing the builder's setDate with a fresh
        // Calendar.
        Calendar mControl = Calendar.getInstance();
        pvTime.setDate(mControl);
        pvTime.show();
    }

    private void viewsInit() {
        // getStringExtra yields null when HOUSE_CODE is absent, and every request and launched
        // screen receives id unchanged.
        id = getIntent().getStringExtra("HOUSE_CODE");
        menuTv = findViewById(R.id.tv_menu);
        // Kept hidden until getCanPaymentBtn reports the action as available.
        menuTv.setVisibility(View.INVISIBLE);
        menuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentDetailsActivity.this, PaymentDetailForReceiptActivity01.class);
                intent.putExtra("HOUSE_CODE", id);
                startActivity(intent);
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("收费详情");
        addNotice = (TextView) findViewById(R.id.add_notice);
        addNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("subType", "record");
                MobclickAgent.onEvent(PaymentDetailsActivity.this, "add_reminder_record", map);

                Intent intent = new Intent(PaymentDetailsActivity.this, AddPaymentNoticeActivity.class);
                intent.putExtra("HOUSE_CODE", id);
                startActivity(intent);
            }
        });
        // 初始化 增加 notice 事件
        addCalenderNotice = (ImageView) findViewById(R.id.add_calender_notice);
        // Create versus open depends on calendarEventId from the last scan; the analytics event is
        // logged only on the create path.
        addCalenderNotice.setOnClickListener((view) ->  {
            if (calendarEventId == -1) {
                addCalendarNotice();
                Map<String, String> map = new HashMap<>();
                map.put("subType", "remind");
                MobclickAgent.onEvent(PaymentDetailsActivity.this, "add_reminder_record", map);
            } else {
                intentToEditEvent();
            }
        });
        houseName = (TextView) findViewById(R.id.house_name);

        tagColor = (TextView) findViewById(R.id.tv_color);

        paymentMoney = (TextView) findViewById(R.id.payment_money);
        paymentMonth = (TextView) findViewById(R.id.payment_month);
        firstPaymentMonth = (TextView) findViewById(R.id.first_payment_month);
        mRecyclerView = (RecyclerView) findViewById(R.id.news_list);

        // data is still empty here; rows appear only after the history response is handled.
        adapter = new TimeLineAdapter(this, data);
        mRecyclerView.setAdapter(adapter);
        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        // The tips text is shown when the history is empty or a request failed, and tapping it
        // retries only the history request.
        mTipsTxt.setOnClickListener((view)->  {
            getHttpData(id);
        });

        RelativeLayout goHistory = (RelativeLayout) findViewById(R.id.go_history);
        goHistory.setOnClickListener((view) ->  {
            Intent intent = new Intent(this, PaymentMoneyListActivity.class);
            intent.putExtra("HOUSE_CODE", id);
            startActivity(intent);
        });

        paymentEdit = (Button) findViewById(R.id.payment_edit2);
        paymentEdit.setOnClickListener((view)->  {
            Intent intent = new Intent(mContext, NoticeActionActivity.class);
            intent.putExtra("ID", id);
            startActivity(intent);
        });
    }

    private void intentToEditEvent() {
        // Checked again because the view intent needs a real event id appended to
        // Events.CONTENT_URI.
        if (calendarEventId == -1) {
            return;
        }
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEventId);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(eventUri);
        startActivity(intent);
    }

    /**
     * 设置标签颜色
     *
     * @param tagColor
     */
    private void setTagColor(String tagColor) {
        // Sends a PUT whose path has the <int_id> placeholder replaced by id; the response body is
        // parsed as the generic Response type.
        PutPaymentColorParam putPaymentColorParam = new PutPaymentColorParam();
        putPaymentColorParam.setColor(tagColor);
        // PAYMENT_COLOR_TAG_ID routes the response to the tag-colour branch of onHttpSuc.
        putPaymentColorParam.setRequestId(HttpApiConfig.PAYMENT_COLOR_TAG_ID);
        putPaymentColorParam.addHeader("Authorization",getHeaderToken());
        ActResponseHandler respHandler = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().put(this, PutPaymentColorParam.setPathParamValue("api/norronex/arrears/<int_id>/color", "<int_id>", id), putPaymentColorParam, respHandler);
    }

    private void disposeHttpBtnResult() {
        // 得到当前house_name 看是否 在calendar 日历中
        getCalendarStatus();

        addCalenderNotice.setVisibility(View.VISIBLE);

        // The first arrears month is shown only when the detail holds at least one arrears entry;
        // First_month is in seconds and is multiplied by 1000L to get millis in long arithmetic.
        if (paymentDetailResponse != null && paymentDetailResponse.getResult() != null && paymentDetailResponse.getResult().getArrear_detail() != null && paymentDetailResponse.getResult().getArrear_detail().size() != 0) {
            String firstPayMonth = TimeUtil.getTimeStrByFormat(paymentDetailResponse.getResult().getFirst_month() * 1000L, "yyyy-MM");
            firstPaymentMonth.setText("起始欠费月份：" + firstPayMonth);
        }
    }

    public void setColorTag(View view) {
        MobclickAgent.onEvent(this, "reminder_tag");

        // Both the clear and pick callbacks assign tempTagColor before the PUT, and the
        // PAYMENT_COLOR_TAG_ID success branch paints from that field.
        new ColorTagDialog(this).setTitle("  ").setNegtive("清除标签").setTempTagColor(tempTagColor).setPositive("取消").setOnClickBottomListener(new ColorTagDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNegtiveClick() {
                // Clearing sends a zero-alpha value; "#00FFFFFF" falls to the default case of
                // setTagColorbg and removes the background.
                tempTagColor = "#00FFFFFF";
                setTagColor(tempTagColor);
            }

            @Override
            public void onSetTagColor(String configColor) {
                tempTagColor = configColor;
                setTagColor(configColor);
            }
        }).show();
    }

    private void getHttpData(String houseCode) {
        // The progress dialog is dismissed in onHttpSuc or onHttpFail for any request id.
        dialog.show();
        PaymentHisLogParams params = new PaymentHisLogParams();
        params.setHouseCode(houseCode);

        // PAYMENT_GET_HIS_LOG_ID routes the response to disposePaymentHisLogResult.
        params.setRequestId(HttpApiConfig.PAYMENT_GET_HIS_LOG_ID);
        params.addHeader("Authorization",getHeaderToken());
        ActResponseHandler respHandler = new ActResponseHandler(this, PaymentHisLogResponse.class);
        HttpExcutor.getInstance().get(this, params, respHandler);
    }

    private void disposePaymentHisLogResult() {
        // The summary fields come from the history response; the total charge is divided by
        // 100.00f, e.g. 12345 shows as 123.45元.
        if (paymentHisLogResponse != null && paymentHisLogResponse.getResult() != null) {
            houseName.setText(paymentHisLogResponse.getResult().getHouse_name());
            // tempTagColor takes the server value, which may be null; setTagColorbg treats null as
            // no background.
            tempTagColor = paymentHisLogResponse.getResult().getColor();
            setTagColorbg(paymentHisLogResponse.getResult().getColor());

            paymentMonth.setText("欠费期数：" + paymentHisLogResponse.getResult().getMonths() + "个月");
            paymentMoney.setText("欠费金额：" + paymentHisLogResponse.getResult().getTotal_charge() / 100.00f + "元");
        }
        // A null response, null result, null logs or an empty list all show the tips text; only a
        // non-empty log list replaces the contents of data.
        if (paymentHisLogResponse == null || paymentHisLogResponse.getResult() == null || paymentHisLogResponse.getResult().getLogs() == null || paymentHisLogResponse.getResult().getLogs().size() == 0) {
            mTipsTxt.setVisibility(View.VISIBLE);

        } else {
            mTipsTxt.setVisibility(View.GONE);
            data.clear();
            data.addAll(paymentHisLogResponse.getResult().getLogs());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpSuc(int resultCode, int requestId, Object result) {
        // Dismissed before dispatch; with several requests in flight, the first response to arrive
        // closes the shared dialog.
        dialog.dismiss();
        super.onHttpSuc(resultCode, requestId, result);
        switch (requestId) {
            case HttpApiConfig.PAYMENT_GET_HIS_LOG_ID:
                paymentHisLogResponse = (PaymentHisLogResponse) result;
                disposePaymentHisLogResult();
                break;
            case HttpApiConfig.PAYMENT_COLOR_TAG_ID:
                // 已经设置成功了
                setTagColorbg(tempTagColor);
                break;
            // 催缴的
            case HttpApiConfig.PUT_PAYMENT_ACTION_CONTENT_ID:
                // After this request succeeds, both detail and history are reloaded so the screen
                // reflects the change.
                getPaymentDetailData(id);
                getHttpData(id);
                break;
            // GET_PAYMENT_DETAIL_ID is the detail request from getPaymentDetailData.
            case HttpApiConfig.GET_PAYMENT_DETAIL_ID:
                paymentDetailResponse = (PaymentDetailResponse) result;
                disposeHttpBtnResult();
                break;
        }
    }

    private void setTagColorbg(String color) {
        // Null becomes "" because a switch on a null String throws NullPointerException; any other
        // string outside the three cases, including the default and clear values, removes the
        // background.
        switch (color == null ? "" : color) {
            case "#FF79D06E"://绿
                tagColor.setBackgroundResource(R.drawable.blue_tag);
                break;
            case "#FFFFE269"://黄
                tagColor.setBackgroundResource(R.drawable.yellow_tag);
                break;
            case "#FFFF8880"://red
                tagColor.setBackgroundResource(R.drawable.red_tag);
                break;
            default:
                tagColor.setBackgroundResource(0);
                break;
        }
    }

    @Override
    public void onHttpFail(int errorCode, int requestId, String failString) {
        dialog.dismiss();
        // Any failed request re-renders from the last stored history response; with none stored,
        // the tips text appears.
        disposePaymentHisLogResult();
        ErrorResponse resp = parsErrorResponse(failString);
        if (resp == null) {
            return;
        }

        // Error code 2 shows a no-more-data toast and skips the base handling; an unparseable
        // error returns silently.
        if (resp.getCode() == 2) {
            Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onHttpFail(errorCode, requestId, failString);
    }

    @Override
    public void onBack(View view) {
        // Result for the caller: KEY_TAG_COLOR carries tempTagColor, while KEY_TAG_TIME and
        // KEY_TAG_TEXT both carry paymentTagTxt.
        Intent data = new Intent();
        data.putExtra("KEY_TAG_COLOR", tempTagColor);
        data.putExtra("KEY_TAG_TIME", paymentTagTxt);
        data.putExtra("KEY_TAG_TEXT", paymentTagTxt);
        setResult(RESULT_OK, data);
        finish();
    }

    private void timeResume() {
        try {
            // Writes the AUTO_TIME_ZONE key through Settings.System, which needs permission to
            // change system settings; any exception is swallowed so resume continues.
            Settings.System.putInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        } catch (Exception e) {

        }

    }

    /**
     * 距上次刷新不足2秒时不重复请求数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 a H:mm");
        Date d1 = new Date(1571289539);
        Date d2 = new Date(1571289539000L);

        // Example: a refresh at 10000 ms and a resume at 11500 ms differ by 1500, under 2000, so
        // nothing is requested and resumeTime is only logged; at 12000 or later all three requests
        // go out.
        if (System.currentTimeMillis() - resumeTime >= 2000) {
            getHttpData(id);
            getCanPaymentBtn(id);
            getPaymentDetailData(id);
            // The timestamp is taken after the requests are queued, not when they complete.
            resumeTime = System.currentTimeMillis();
            timeResume();

            MobclickAgent.onPageStart("reminder_page");
            MobclickAgent.onResume(this);
        } else {
            LogUtil.d(TAG, "resumeTime2:" + resumeTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("reminder_page");
        MobclickAgent.onPause(this);
    }

    private void getPaymentDetailData(String houseCode) {
        // GET_PAYMENT_DETAIL_ID routes the response to disposeHttpBtnResult.
        dialog.show();
        PaymentDetailParams params = new PaymentDetailParams();
        params.setHouseCode(houseCode);
        params.setRequestId(HttpApiConfig.GET_PAYMENT_DETAIL_ID);
        params.addHeader("Authorization", getHeaderToken());
        ActResponseHandler respHandler = new ActResponseHandler(this, PaymentDetailResponse.class);
        HttpExcutor.getInstance().get(this, params, respHandler);
    }

    private void checkLocationStatePermission() {
        createLocationPermissionListeners();
        // If Dexter already has a request in flight the check is skipped, but the listener field
        // has still been rebuilt.
        if (Dexter.isRequestOngoing()) {
            return;
        }
        // Only READ_CALENDAR is requested, and the outcome arrives later through the listener
        // callbacks, not synchronously.
        Dexter.checkPermission(locationPermissionListener, "android.permission.READ_CALENDAR");
    }

    private void createLocationPermissionListeners() {
        PermissionListener feedbackViewPermissionListener = new PermissionListener() {

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // Setting the flag does not rescan the calendar; the scan waits for the next
                // detail response.
                isGranted = true;
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

                // Consumes the one-shot flag from the rationale dialog's exit button, so no second
                // dialog appears while the activity finishes.
                if (isTheUndisposePermission) {
                    isTheUndisposePermission = false;
                    return;
                }

                new CommonDialog(PaymentDetailsActivity.this)
                        .setTitle("没有读取日历权限")
                        .setMessage("你没有授权助英台读取日历权限，你将无法提醒自己去催缴")
                        .setNegtive("退出").setPositive("去设置")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Opens this app's system settings page; the permission check
                                // itself runs only from onCreate, not again when the user returns.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegtiveClick() {
                                finish();
                            }
                        }).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                new CommonDialog(PaymentDetailsActivity.this)
                        .setTitle("没有读取日历权限")
                        .setMessage("你没有授权助英台读取日历权限，你将无法提醒自己去催缴")
                        .setNegtive("退出").setPositive("去授权")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Dexter waits for either continuePermissionRequest or
                                // cancelPermissionRequest on the token before it proceeds with the
                                // request.
                                token.continuePermissionRequest(); // ！！！ 这行代码极为重要！！！
                            }

                            @Override
                            public void onNegtiveClick() {
                                // Set before cancelling, so the denial callback that follows the
                                // cancel skips its settings dialog.
                                isTheUndisposePermission = true;
                                token.cancelPermissionRequest();
                                finish();
                            }
                        }).show();

            }

        };

        // Wraps the single listener in a CompositePermissionListener, and
        // checkLocationStatePermission passes that to Dexter.
        locationPermissionListener = new CompositePermissionListener(feedbackViewPermissionListener);

    }
}
