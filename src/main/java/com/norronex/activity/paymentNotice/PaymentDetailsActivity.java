/*
 * Shows the arrears record of one house, identified by the HOUSE_CODE intent extra, and lets the
 * user tag it with a color and set a collection reminder in the system calendar. A resume reloads
 * data at most once every two seconds, starting three requests: the log history (request id 1027),
 * the payment detail (1023) and, over Rx, whether the receipt menu is offered. Replies to the
 * first two come back through onHttpSuc, which stores them and redraws. The detail reply also
 * triggers a scan of calendar events for a title containing the house name, which decides whether
 * the calendar icon adds a new reminder or opens the found event. Calendar reading depends on the
 * READ_CALENDAR grant asked for in onCreate, and color tags are drawn only after the server
 * answers request 1024.
 */
package com.norronex.activity.paymentNotice;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentDetailsActivity extends BaseActivity {

    private TextView houseName, paymentMoney, paymentMonth, menuTv, firstPaymentMonth;
    private ImageView addCalenderNotice;
    private RecyclerView mRecyclerView = null;
    private TimeLineAdapter adapter;
    private String id;
    private TextView mTipsTxt, tagColor, addNotice;
    /**
     * Current tag color as an ARGB hex string; setTagColorbg and the color dialog match it against
     * exactly three values, so this transparent default, like the cleared value, draws no tag.
     */
    private String tempTagColor = "#00000000";
    private long tempTagTime = 0;
    private List<PaymentHisLogResponse.ResultBean.LogsBean> data = new ArrayList<>();
    private Button paymentEdit;
    private String paymentTagTxt;
    private PermissionListener locationPermissionListener;
    /**
     * Id of the calendar event whose title contains the house name, or -1 when none was found or
     * the scan has not run; the calendar icon's click branches on it.
     */
    private long calendarEventId = -1;
    private Toolbar toolbar;
    /**
     * Time of the last resume that actually reloaded data; starting at 0 makes the first resume
     * always load.
     */
    private long resumeTime = 0;
    /**
     * Set when the user exits from the rationale dialog, so the denial callback that follows the
     * cancelled request is swallowed once instead of showing a second dialog.
     */
    private boolean isTheUndisposePermission = false;
    private PaymentHisLogResponse paymentHisLogResponse;
    private PaymentDetailResponse paymentDetailResponse;  // 收费详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_notice_histroy);
        // Views must exist before any callback touches them; the data itself is loaded in
        // onResume, which runs after this and relies on the id read here.
        viewsInit();
        // Only asks for READ_CALENDAR; getCalendarStatus does nothing until the grant callback
        // sets isGranted.
        checkLocationStatePermission();
    }


    private void getCanPaymentBtn(String id) {
        HttpCall.getApiService().getCanPaymentBtn(id).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<CanPaymentMenuResult>(mContext) {
            @Override
            public void onSuccess(CanPaymentMenuResult canPaymentMenuResult) {
                if (canPaymentMenuResult != null) {
                    // An unavailable entry becomes INVISIBLE rather than GONE, so it keeps its
                    // layout space; the text is updated either way. A null result leaves the view
                    // as it was.
                    if (canPaymentMenuResult.isIs_available()) {
                        menuTv.setVisibility(View.VISIBLE);
                        menuTv.setText(canPaymentMenuResult.getText());
                    } else {
                        menuTv.setVisibility(View.INVISIBLE);
                        menuTv.setText(canPaymentMenuResult.getText());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        });
    }

    /**
     * 获取系统日历中催缴日程的状态，有：（‘催缴’正在被提醒）和（空闲状态)
     */
    public void getCalendarStatus() {
        // The scan needs both the permission and the house name from the detail reply (request
        // 1023), so it does nothing until that reply has arrived; disposeHttpBtnResult calls it
        // then.
        if (!isGranted || paymentDetailResponse == null || paymentDetailResponse.getResult() == null || TextUtils.isEmpty(paymentDetailResponse.getResult().getHouse_name())) {
            return;
        }

        // Reset before scanning so a reminder deleted in the calendar app since the last scan is
        // no longer treated as present.
        calendarEventId = -1;
        String houseName = paymentDetailResponse.getResult().getHouse_name();
        String calendarEventURL = "content://com.android.calendar/events";
        ContentResolver cr = getContentResolver();
        // Queries every event without a filter and checks titles in memory; the first title
        // containing the house name wins. Reminders created by addCalendarNotice start their title
        // with the house name, so they match, but so would any other event whose title contains
        // that name.
        Cursor cur = cr.query(Uri.parse(calendarEventURL), null, null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                long eventId = cur.getLong((cur.getColumnIndex("_id")));
                String title = cur.getString(cur.getColumnIndex("title"));
                if (!TextUtils.isEmpty(title)) {
                    if (title.contains(houseName)) {
                        calendarEventId = eventId;
                        break;
                    }

                }
            }
            cur.close();
        }
        // The icon mirrors the result: one drawable when no matching event exists, the other when
        // one was found.
        if (-1L == calendarEventId) {

            addCalenderNotice.setImageResource(R.drawable.calendar_notice_added);
        } else {
            addCalenderNotice.setImageResource(R.drawable.calendar_notice_unadded);
        }
    }

    /**
     * 设置催缴提醒时间
     */
    private void putRemindTime(String id, long time) {

        // The server takes seconds, so the millisecond time is divided by 1000 with the remainder
        // dropped, e.g. 90,500 ms becomes 90. Neither outcome gives the user feedback.
        HttpCall.getApiService().putPaymentRemind(id, time / 1000).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<EasyResult>(null) {
            @Override
            public void onSuccess(EasyResult easyResult) {
                LogUtil.d(TAG, " 催缴提醒设置成功 ！");
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * 添加系统催缴提醒
     */
    private void addCalendarNotice() {

        // Picker columns for year, month, day, hour and minute; the sixth flag hides seconds.
        boolean[] type = new boolean[]{true, true, true, true, true, false};
        Calendar selectedDate = Calendar.getInstance(); // 系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 10 and 11 select the eleventh and twelfth months;
        // these bound how far the picker wheels can scroll.
        startDate.set(2016, 10, 1);
        endDate.set(2027, 11, 31);

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                long startMillis = date.getTime();
                // Times already past are rejected with a toast and nothing is saved or opened.
                if (startMillis < System.currentTimeMillis()) {
                    Toasty.error(PaymentDetailsActivity.this, "不能选择现在之前的时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server is told before the calendar app opens, so it keeps the reminder time
                // even if the user then cancels the calendar insert screen.
                putRemindTime(id, startMillis);

                // The event lasts one hour: 3600 * 1000 ms added to the start.
                long endMillis = startMillis + 3600 * 1000;
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setData(CalendarContract.Events.CONTENT_URI);
                // Titles start with the house name, which is what getCalendarStatus later searches
                // for. The name is read from the history reply (1027), so that reply must have
                // arrived before a time is picked.
                intent.putExtra(CalendarContract.Events.TITLE, paymentHisLogResponse.getResult().getHouse_name() + " [催缴提醒]");
                intent.putExtra(CalendarContract.Events.DESCRIPTION, paymentHisLogResponse.getResult().getHouse_name() + " [该住户已经欠费，请你抽时间确认]");
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, paymentHisLogResponse.getResult().getHouse_name() + " [催缴目标]");
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
                // ACTION_INSERT opens the calendar app's editor with these fields prefilled; the
                // event is stored only if the user saves there. A failure to start it, such as no
                // app handling the intent, is ignored.
                try {
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
        })
                .setType(type)//显示“年月日时分”
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("指定时间提醒我催缴")
                .setOutSideCancelable(false)
                .isCyclic(false)// 是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(0xFF4DB87F)//标题背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")//单位设置
                .isCenterLabel(true)
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Puts the wheels back on the current time just before the picker appears.
        pvTime.setDate(Calendar.getInstance());// 弹出前重设为当前时间
        pvTime.show();

    }

    /**
     * 初始化控件和视图
     */
    private void viewsInit() {
        // House code used by every request and passed on to each screen opened from here; null if
        // the extra is missing.
        id = getIntent().getStringExtra("HOUSE_CODE");
        menuTv = (TextView) findViewById(R.id.tv_menu);
        menuTv.setVisibility(View.INVISIBLE);
        menuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentDetailsActivity.this, PaymentDetailForReceiptActivity.class);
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

                // Analytics event shared with the calendar icon, told apart by the subType value.
                Map<String, String> eventParam2 = new HashMap<>();
                eventParam2.put("subType", "record");
                MobclickAgent.onEvent(PaymentDetailsActivity.this, "add_reminder_record", eventParam2);

                Intent intent = new Intent(PaymentDetailsActivity.this, AddPaymentNoticeActivity.class);
                intent.putExtra("HOUSE_CODE", id);
                startActivity(intent);
            }
        });
        addCalenderNotice = (ImageView) findViewById(R.id.add_calender_notice);
        addCalenderNotice.setOnClickListener(view -> {

            // With no matching event the click opens the time picker and logs the remind subtype;
            // otherwise it opens the event found by the last scan, so the choice is only as fresh
            // as the last getCalendarStatus run.
            if (calendarEventId == -1) {
                addCalendarNotice();

                Map<String, String> eventParam2 = new HashMap<>();
                eventParam2.put("subType", "remind");
                MobclickAgent.onEvent(this, "add_reminder_record", eventParam2);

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
        // The adapter is given this same list object; later loads clear and refill it in place,
        // then call notifyDataSetChanged.
        adapter = new TimeLineAdapter(this, data);
        mRecyclerView.setAdapter(adapter);
        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        // The tips text doubles as a retry: it is shown when no logs came back and a click reloads
        // the history.
        mTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttpData(id);
            }
        });
        RelativeLayout goHis = (RelativeLayout) findViewById(R.id.go_history);
        goHis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentDetailsActivity.this, PaymentMoneyListActivity.class);
                intent.putExtra("HOUSE_CODE", id);
                startActivity(intent);
            }
        });
        paymentEdit = (Button) findViewById(R.id.payment_edit2);
        paymentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen receives the house code under the key "ID", while the other screens
                // opened here use "HOUSE_CODE".
                Intent intent = new Intent(mContext, NoticeActionActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
            }
        });

        // Every menu item click is reported as handled by returning true; only the receipt item
        // starts a screen, the same one the tv_menu text opens.
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.payment_detail_item_menu:

                    Intent intent = new Intent(PaymentDetailsActivity.this, PaymentDetailForReceiptActivity.class);
                    intent.putExtra("HOUSE_CODE", id);
                    startActivity(intent);

                    break;
            }
            return true;
        });
    }

    /**
     * 编辑日程
     */
    private void intentToEditEvent() {
        // Opens the event by its content URI, e.g. id 42 gives the events URI with /42 appended;
        // with no id stored nothing happens.
        if (calendarEventId != -1) {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEventId);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            startActivity(intent);

        }
    }

    /**
     * Shows a dialog of three color swatches. A swatch click sends that swatch's view tag, its
     * color string, to the server and closes the dialog; 清除标签 sends a transparent white that
     * setTagColorbg treats as no tag; 取消 only closes. tempTagColor is set before the request, so
     * onBack returns the chosen color whatever the server replies, while the tag view changes only
     * when the 1024 reply arrives.
     */
    public void setColorTag(View view) {

        MobclickAgent.onEvent(this, "reminder_tag");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentDetailsActivity.this);
        View alertDialogView = View.inflate(this, R.layout.color_tag_layout, null);
        ImageView pink = (ImageView) alertDialogView.findViewById(R.id.pink);
        ImageView yellow = (ImageView) alertDialogView.findViewById(R.id.yellow);
        ImageView green = (ImageView) alertDialogView.findViewById(R.id.green);
        alertDialog.setTitle("  ");
        alertDialog.setNegativeButton("清除标签", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                tempTagColor = "#00FFFFFF";
                setTagColor(tempTagColor);

            }
        });
        alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog tempDialog = alertDialog.create();
        // Setting the view with zero spacing on the created dialog drops the default padding
        // around the swatch layout.
        tempDialog.setView(alertDialogView, 0, 0, 0, 0);
        tempDialog.show();
        // Listeners are attached after show; they capture tempDialog so each swatch can close it.
        pink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tempTagColor = pink.getTag().toString();
                setTagColor(tempTagColor);
                tempDialog.dismiss();
            }
        });
        yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempTagColor = yellow.getTag().toString();
                setTagColor(tempTagColor);
                tempDialog.dismiss();
            }
        });
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempTagColor = green.getTag().toString();
                setTagColor(tempTagColor);
                tempDialog.dismiss();
            }
        });
        // Marks the currently applied color: the string maps to an index and the index to that
        // swatch's selected background, e.g. #FFFFE269 gives 1 and highlights yellow. Any other
        // value, including the cleared one, highlights nothing. tempTagColor must not be null
        // here, since switching on a null String throws NullPointerException.
        int tagFlag = -1;
        switch (tempTagColor) {
            case "#FFFF8880":
                tagFlag = 0;
                break;
            case "#FFFFE269":
                tagFlag = 1;
                break;
            case "#FF79D06E":
                tagFlag = 2;
                break;
        }
        switch (tagFlag) {
            case 0:
                pink.setBackgroundResource(R.drawable.red_selected);
                break;
            case 1:
                yellow.setBackgroundResource(R.drawable.yellow_selected);
                break;
            case 2:
                green.setBackgroundResource(R.drawable.blue_selected);
                break;
        }
    }

    private void setTagColor(String tagColor) {
        PutPaymentColorParam param = new PutPaymentColorParam();
        param.setColor(tagColor);
        // Request id 1024 routes the reply to the branch in onHttpSuc that redraws the tag.
        param.setRequestId(1024);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // The <int_id> placeholder in the path is replaced by the house code.
        HttpExcutor.getInstance().put(this, PutPaymentColorParam.setPathParamValue(
                "api/norronex/arrears/<int_id>/color", "<int_id>", id), param, handler);
    }

    private void getHttpData(String code) {
        // Shows the shared progress dialog; getPaymentDetailData uses the same one, and whichever
        // of the two replies comes first dismisses it in onHttpSuc or onHttpFail.
        dialog.show();
        PaymentHisLogParams param = new PaymentHisLogParams();
        param.setHouseCode(code);
        param.setRequestId(1027);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, PaymentHisLogResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);

    }

    /**
     * 显示PaymentHisLog的结果
     */
    private void disposePaymentHisLogResult() {

        if (paymentHisLogResponse != null && paymentHisLogResponse.getResult() != null) {
            houseName.setText(paymentHisLogResponse.getResult().getHouse_name());
            // The server's color becomes the current tag, so a later onBack returns it and the
            // color dialog highlights it.
            tempTagColor = paymentHisLogResponse.getResult().getColor();
            setTagColorbg(paymentHisLogResponse.getResult().getColor());
            paymentMonth.setText("欠费期数：" + paymentHisLogResponse.getResult().getMonths() + "个月");
            // Amounts arrive in cents: the float cast applies before dividing, so 12345 shows as
            // 123.45元 rather than 123.
            paymentMoney.setText("欠费金额：" + (float) paymentHisLogResponse.getResult().getTotal_charge() / 100 + "元");
        }

        // An empty or missing log list only shows the tips text; data is not cleared, so rows from
        // an earlier successful load stay listed.
        if (paymentHisLogResponse != null && paymentHisLogResponse.getResult() != null && paymentHisLogResponse.getResult().getLogs() != null && paymentHisLogResponse.getResult().getLogs().size() != 0) {
            mTipsTxt.setVisibility(View.GONE);
            data.clear();
            data.addAll(paymentHisLogResponse.getResult().getLogs());

        } else {
            mTipsTxt.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, including the failure path from onHttpFail.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示催缴详情信息
     */
    private void disposeHttpBtnResult() {

        getCalendarStatus();        //  获取到收费详情后，获取到小区名称后，才能获取到系统日历中是否有催缴的

        // The icon becomes visible on every detail reply, whether or not the calendar scan ran.
        addCalenderNotice.setVisibility(View.VISIBLE);

        // The start month is shown only when arrear detail entries exist, otherwise the earlier
        // text remains. first_month is in seconds and is cast to long before multiplying by 1000,
        // so the milliseconds are computed in long arithmetic.
        if (paymentDetailResponse != null && paymentDetailResponse.getResult().getArrear_detail() != null && paymentDetailResponse.getResult().getArrear_detail().size() != 0) {
            // 首次欠费月份（秒级时间戳）
            firstPaymentMonth.setText("起始欠费月份：" + TimeUtil.getTimeStrByFormat((long) (paymentDetailResponse.getResult().getFirst_month()) * 1000, "yyyy-MM"));

        }
    }


    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        // Dismissed before dispatching, so the first of two parallel loads hides the dialog while
        // the other may still be running.
        dialog.dismiss();

        super.onHttpSuc(status, what, obj);

        switch (what) {
            case 1027:
                paymentHisLogResponse = (PaymentHisLogResponse) obj;
                disposePaymentHisLogResult();
                break;

            case 1023:
                paymentDetailResponse = (PaymentDetailResponse) obj;
                disposeHttpBtnResult();
                break;

            /**
             * 设置颜色标签状态
             */

            case 1024:
                // Applies the color stored when the dialog choice was made, now that the server
                // accepted it.
                setTagColorbg(tempTagColor);
                break;
            // A 1029 reply reloads both the detail and the history.
            case 1029:
                getPaymentDetailData(id);
                getHttpData(id);
                break;

        }
    }

    private void setTagColorbg(String tempTagColor) {
        // Only the three exact uppercase strings draw a tag; any other value, including lowercase
        // hex, clears the background with resource 0.
        switch (tempTagColor) {
            case "#FFFF8880":
                tagColor.setBackgroundResource(R.drawable.red_tag);
                break;
            case "#FFFFE269":
                tagColor.setBackgroundResource(R.drawable.yellow_tag);
                break;
            case "#FF79D06E":
                tagColor.setBackgroundResource(R.drawable.blue_tag);
                break;
            default:
                tagColor.setBackgroundResource(0);
                break;
        }
    }


    @Override
    public void onHttpFail(int status, int what, String jstr) {
        dialog.dismiss();

        // Any failed request redraws from the last stored history reply, so a failed reload keeps
        // earlier values on screen.
        disposePaymentHisLogResult();

        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            // Code 2 shows a no-more-data toast; other codes go to the base class, and a body that
            // parses to null shows nothing.
            if (response.getCode() == 2) {
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }


    @Override
    public void onBack(View view) {
        Intent intent = new Intent();
        // Hands the tag color back to the calling screen; tempTagColor holds the last chosen or
        // loaded color.
        intent.putExtra("KEY_TAG_COLOR", tempTagColor);
        intent.putExtra("KEY_TAG_TIME", paymentTagTxt);
        intent.putExtra("KEY_TAG_TEXT", paymentTagTxt);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void timeResume() {
        try {
            // Turns on automatic time zone; Settings.System writes throw when the app may not
            // modify system settings, and any exception here is ignored.
            Settings.System.putInt(getContentResolver(), Settings.System.AUTO_TIME_ZONE, 1);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Debounces reloads: a resume within two seconds of the last reload is only logged, e.g. a
        // reload at 10,000 ms, then a resume at 11,500 skips and one at 12,000 reloads.
        if (System.currentTimeMillis() - resumeTime >= 2 * 1000) {

            getHttpData(id);
            getCanPaymentBtn(id);
            getPaymentDetailData(id);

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

    /**
     * 获取收费详情
     *
     * @param code
     */
    private void getPaymentDetailData(String code) {

        // Request id 1023 routes the reply to disposeHttpBtnResult, which also triggers the
        // calendar scan.
        dialog.show();
        PaymentDetailParams param = new PaymentDetailParams();
        param.setHouseCode(code);
        param.setRequestId(1023);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, PaymentDetailResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * 检查读取日历权限:
     * android.permission.READ_CALENDAR
     */
    boolean isGranted = false;

    private void checkLocationStatePermission() {
        createLocationPermissionListeners();
        // Dexter runs one permission request at a time, so the check is skipped while another
        // request is in progress.
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermission(locationPermissionListener, Manifest.permission.READ_CALENDAR);
        }
    }


    private void createLocationPermissionListeners() {
        PermissionListener dialogOnDeniedPermissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // Only ever set to true here; getCalendarStatus reads it before scanning.
                isGranted = true;
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // A denial after the user chose exit in the rationale dialog is consumed once,
                // because that click already finishes the screen.
                if (isTheUndisposePermission) {
                    isTheUndisposePermission = false;
                } else {
                    // Otherwise the screen cannot go on without the grant: the dialog cannot be
                    // cancelled and offers only exit or the app's system settings page.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PaymentDetailsActivity.this);
                    builder.setTitle(R.string.read_calendar_permission_title_tips);
                    builder.setMessage(R.string.read_calendar_permission_content_tips);
                    builder.setCancelable(false);
                    builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setPositiveButton(R.string.GPS_off_set_btn_txt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                            myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                            myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(myAppSettings);
                        }
                    });
                    AlertDialog dlg = builder.create();
                    dlg.show();
                    // -2 is DialogInterface.BUTTON_NEGATIVE, so the exit button text is drawn
                    // black.
                    dlg.getButton(-2).setTextColor(Color.BLACK);
                }
            }

            // Shown when the system suggests explaining the request; the request waits on the
            // token until one of the buttons continues or cancels it.
            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentDetailsActivity.this);
                builder.setCancelable(false);
                builder.setTitle(R.string.read_calendar_permission_title_tips);
                builder.setMessage(R.string.read_calendar_permission_content_tips);
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isTheUndisposePermission = true;
                        token.cancelPermissionRequest();
                        finish();
                    }
                });
                builder.setPositiveButton(R.string.get_location_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        token.continuePermissionRequest();
                    }
                });
                AlertDialog dlg = builder.create();
                dlg.show();
                dlg.getButton(-2).setTextColor(Color.BLACK);
            }
        };

        // Wraps the single listener; checkLocationStatePermission passes this field to Dexter.
        this.locationPermissionListener = (new CompositePermissionListener(dialogOnDeniedPermissionListener));

    }
}
