/*
 * Shows one meter-reading work task: its header details, one swipeable card per water or
 * electricity meter, a history timeline and a row of action buttons supplied by the server. The
 * task detail comes either from the launching intent or from a request by task number. It loads
 * alongside two more requests, for operations and timeline, and each of the three sets its own
 * done flag; the loading dialog closes once all three are set. Editing a card opens
 * EditMeterDetailActivity, and its result is written back into the adapter's card at the same
 * index. Pressing an action button sends that action to the server and then reloads the
 * operations.
 */
package com.norronex.activity.transfer.readMeter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.viewpagercards.CardItem;
import com.norronex.util.viewpagercards.CardPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ReadMeterTaskDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. A serialized ReadMeterTaskDetailBean under BIZ_TASK lets the screen skip
     * the detail request, while READ_METER_TASK_NO carries the task number that every request
     * uses.
     */
    public static final String BIZ_TASK = "bizTask";
    public static final String READ_METER_TASK_NO = "READ_METER_TASK_NO";
    /**
     * Request codes checked in onActivityResult. Assign and close finish the screen,
     * EDIT_METER_NUMBER updates one card, and an OK result for any other code reloads all three
     * requests.
     */
    private static final int HANDLE_BIZ_TASK_REQUEST_CODE = 100;
    private static final int CLOSE_BIZ_TASK_REQUEST_CODE = 101;
    private static final int ASSIGN_BIZ_TASK_REQUEST_CODE = 102;
    private static final int EDIT_METER_NUMBER = 103;
    private ImageView headIv;
    private ImageView newIv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView statusTv;
    private TextView typeTv;
    private TextView remarkTv;
    private TextView appointmentTv;
    private TextView houseTv;
    private TextView timeTv;

    private TextView bizTaskNoTv;
    private TextView haveReadMeterTips;
    private TextView indexMeterTips;

    private LinearLayout bottomLayout;
    private LinearLayout timelineLayout;
    private LinearLayout meterListLayout;

    /**
     * Stays null until supplied by the intent or by the detail request. displayContent and
     * updateMeter both walk its equipment list, whose order matches the card order in the adapter.
     */
    private ReadMeterTaskDetailBean readMeterTaskDetail;

    private List<ReadMeterDetailTimeLine.TimelineBean> timelineList = new ArrayList<>();
    private List<ReadMeterOperators> operations = new ArrayList<>();
    public final static String IS_ASSIGN_FLAG = "isAssignFlag";
    private String bizTaskNo;

    /**
     * Each flag is set when its request has ended; the detail flag is also set on failure.
     * checkAllRequestDone closes the dialog only when all three are true, and onReload retries
     * just the requests whose flag is still false.
     */
    private boolean isTaskDetailDone;
    private boolean isTimelineDone;
    private boolean isOperationsDone;
    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    /**
     * totalMeterSize is taken from the card count in displayContent, and haveReadMeterSize is
     * recomputed by updateReadMeterTips. The finish button only proceeds when the two are equal.
     */
    int totalMeterSize = 0;//水电表总数量
    int haveReadMeterSize = 0;//已抄水电表数



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_read_meter_task_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
        readMeterTaskDetail = (ReadMeterTaskDetailBean) getIntent().getSerializableExtra(BIZ_TASK);
        bizTaskNo = getIntent().getStringExtra(READ_METER_TASK_NO);
        // Without a detail in the intent, the request fills it in and marks it done later. With
        // one, the detail counts as done at once, so only operations and timeline keep the dialog
        // open.
        if (readMeterTaskDetail == null) {
            requestBisTaskDetail();
        } else {
            isTaskDetailDone = true;
            displayContent();
        }
        // The dialog is shown before operations and timeline start. checkAllRequestDone, or a
        // timeline failure, is what closes it.
        dialog.show();
        requestOperations();
        requestTimeline();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as leaving the editor with back, are ignored, so the
        // cards keep their previous values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ASSIGN_BIZ_TASK_REQUEST_CODE:
                case CLOSE_BIZ_TASK_REQUEST_CODE:
                    finish();
                    break;
                case EDIT_METER_NUMBER:
                    // The index defaults to 0 if absent. The click handlers send it to the editor
                    // as METER_INDEX so the result can be mapped back to the same card.
                    int index = data.getIntExtra("METER_INDEX", 0);
                    String picURL = data.getStringExtra("METER_URL");
                    String meter = data.getStringExtra("METER_NUMBER");
                    CardItem cardItemOld = mCardAdapter.getmData().get(index);
                    cardItemOld.setMeterPicURL(picURL);
                    cardItemOld.setCurrentMerter(meter);
                    mCardAdapter.getmData().set(index, cardItemOld);
                    // Setting the adapter again makes the pager rebuild its pages, so the edited
                    // card shows the new reading and picture. Because this resets the pager's
                    // position, setCurrentItem returns to the edited card.
                    mViewPager.setAdapter(mCardAdapter);
                    mViewPager.setCurrentItem(index);//设置定位到正常位置
                    // Recount after the edit so the read-count tip is current. For example,
                    // entering "0" leaves that meter counted as unread.
                    updateReadMeterTips();
                    break;
                default:
                    // Reached for an OK result with any other request code; the detail, operations
                    // and timeline are all fetched again.
                    requestBisTaskDetail();
                    requestOperations();
                    requestTimeline();
            }
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        haveReadMeterTips = (TextView) findViewById(R.id.have_read_meter_tips);
        indexMeterTips = (TextView) findViewById(R.id.index_meter_tips);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        mCardAdapter = new CardPagerAdapter();

        // Add is used for a card with no reading yet and passes only the previous reading. Edit
        // also passes the current reading and picture so the editor can prefill them. Both use
        // EDIT_METER_NUMBER and the card position.
        mCardAdapter.setOnItemClickListener(new CardPagerAdapter.OnItemClickListener() {

            @Override
            public void onAddItemClick(View view, int position) {
                Intent intent = new Intent(mContext, EditMeterDetailActivity.class);
                intent.putExtra("METER_INDEX", position);
                intent.putExtra("METER_LAST_NUMBER", mCardAdapter.getmData().get(position).getLastMeterNumber());
                startActivityForResult(intent, EDIT_METER_NUMBER);
            }

            @Override
            public void onEditItemClick(View view, int position) {
                Intent intent = new Intent(mContext, EditMeterDetailActivity.class);
                intent.putExtra("METER_INDEX", position);
                intent.putExtra("METER_URL", mCardAdapter.getmData().get(position).getMeterPicURL());
                intent.putExtra("METER_NUMBER", mCardAdapter.getmData().get(position).getCurrentMerter());
                intent.putExtra("METER_LAST_NUMBER", mCardAdapter.getmData().get(position).getLastMeterNumber());
                startActivityForResult(intent, EDIT_METER_NUMBER);
            }
        });

        bizTaskNoTv = (TextView) findViewById(R.id.tv_biz_task_no);
        headIv = (ImageView) findViewById(R.id.iv_head);
        nameTv = (TextView) findViewById(R.id.tv_name);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        statusTv = (TextView) findViewById(R.id.tv_status);
        typeTv = (TextView) findViewById(R.id.tv_type);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
        appointmentTv = (TextView) findViewById(R.id.tv_appointment);
        houseTv = (TextView) findViewById(R.id.tv_house);
        timeTv = (TextView) findViewById(R.id.tv_time);
        newIv = (ImageView) findViewById(R.id.iv_new);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        timelineLayout = (LinearLayout) findViewById(R.id.ll_timeline);
        meterListLayout = (LinearLayout) findViewById(R.id.meter_list_layout);
    }

    private void requestBisTaskDetail() {
        // Fetched by bizTaskNo. On failure the flag is still set so the dialog can close; the
        // error itself goes through BaseObserver's own failure handling via super.
        HttpCall.getApiService().getTaskDetail(bizTaskNo).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<ReadMeterTaskDetailBean>(mContext) {
            @Override
            public void onSuccess(ReadMeterTaskDetailBean readMeterTaskDetailTemp) {
                readMeterTaskDetail = readMeterTaskDetailTemp;
                // displayContent runs before the flag is set, so the cards already exist when
                // checkAllRequestDone may close the dialog.
                displayContent();
                isTaskDetailDone = true;
                checkAllRequestDone();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                isTaskDetailDone = true;
                checkAllRequestDone();
            }

        });
    }


    private void requestOperations() {
        HttpCall.getApiService().getTaskDetailOperations(bizTaskNo).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<List<ReadMeterOperators>>(mContext) {
            @Override
            public void onSuccess(List<ReadMeterOperators> readMeterOperators) {
                // The meter cards are shown only when the server offers "finish_work" or returns
                // no operations, and "finish_work" also makes the cards editable. Example: actions
                // ["accept","finish_work"] show editable cards, while ["accept"] hides the card
                // area.
                boolean isFinishWork = false;
                if (readMeterOperators != null && readMeterOperators.size() > 0) {
                    for (ReadMeterOperators readMeterOperatorsTemp : readMeterOperators) {
                        if (readMeterOperatorsTemp.getAction().equals("finish_work")) {
                            isFinishWork = true;
                            mCardAdapter.setEditAble(true);
                        }
                    }
                } else {
                    isFinishWork = true;
                }

                if (isFinishWork) {
                    meterListLayout.setVisibility(View.VISIBLE);
                } else {
                    meterListLayout.setVisibility(View.GONE);
                }
                // The stored list is replaced by the server's list and the buttons are rebuilt.
                // This path also runs after every successful patchOperations.
                operations = readMeterOperators;
                displayOperationBottoms();
                isOperationsDone = true;
                checkAllRequestDone();

            }

            // A failure leaves isOperationsDone false, so a later onReload issues this request
            // again.
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }

        });
    }

    private void requestTimeline() {
        HttpCall.getApiService().getTaskDetailTimeLine(bizTaskNo).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<ReadMeterDetailTimeLine>(mContext) {
            @Override
            public void onSuccess(ReadMeterDetailTimeLine readMeterOperators) {
                // The timeline list is replaced wholesale and redrawn. A failure instead closes
                // the dialog and shows the reload layout.
                timelineList = readMeterOperators.getTimeline();
                displayTimeline();
                isTimelineDone = true;
                checkAllRequestDone();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                dialog.cancel();
                findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
            }
        });
    }

    private void displayContent() {
        bizTaskNoTv.setText(readMeterTaskDetail.getBiz_task_no());
        newIv.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(readMeterTaskDetail.getAvatar_url(), headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
        nameTv.setText(readMeterTaskDetail.getContact());
        phoneTv.setText(readMeterTaskDetail.getMobile());
        statusTv.setText(readMeterTaskDetail.getStatus_text());
        // The background is set from a resource and then cast to GradientDrawable so it can be
        // tinted; the cast needs that resource to be a shape drawable. The badge gets the same
        // green for every status.
        statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        GradientDrawable drawable = (GradientDrawable) statusTv.getBackground();
        drawable.setColor(Color.parseColor("#4DB87F"));
        typeTv.setText(readMeterTaskDetail.getBusiness_type_name());
        remarkTv.setText(readMeterTaskDetail.getContent());
        appointmentTv.setText("尽快上门");
        houseTv.setText(readMeterTaskDetail.getHouse_name());
        timeTv.setText(TimeUtil.getFriendlyTime(readMeterTaskDetail.getCreated()));

        //水电表，数量不定，
        for (int i = 0; i < readMeterTaskDetail.getExtras().getEquipment_info().size(); i++) {
            // Each card's previous reading falls back from EQUIPMENT_PRE_RD to EQUIPMENT_LAST_RD,
            // and its date from RECORD_DATE to EQUIPMENT_LAST_DATE, when the first value is empty.
            // Example: PRE_RD "" and LAST_RD "350" show 350. CUR_RD may be empty, which counts as
            // unread.
            String code = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_CODE();
            String name = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_NAME();
            String meter = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_PRE_RD();
            if (TextUtils.isEmpty(meter)) {
                meter = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_LAST_RD();
            }
            String date = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getRECORD_DATE();
            if (TextUtils.isEmpty(date)) {
                date = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_LAST_DATE();
            }
            String currentMeter = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_CUR_RD();
            // Cards are appended in equipment order, so card i and equipment i refer to the same
            // meter; updateMeter relies on this pairing.
            mCardAdapter.addCardItem(new CardItem(code, name, meter, date, currentMeter));
        }
        totalMeterSize = mCardAdapter.getmData().size();
        indexMeterTips.setText("1/" + totalMeterSize);
        mViewPager.setAdapter(mCardAdapter);
        // With the offscreen limit equal to the card count, the pager keeps every card page alive
        // instead of recreating pages as the user swipes.
        mViewPager.setOffscreenPageLimit(totalMeterSize);

        updateReadMeterTips();

        // Keeps the position tip in sync with the pager; selecting index 2 of 5 cards shows "3/5".
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indexMeterTips.setText((position + 1) + "/" + totalMeterSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void updateReadMeterTips() {
        // A card counts as read when its current reading is non-empty and not the string "0".
        // Example: readings "", "0" and "128.5" over three meters give 1, shown as "总共3个水电表
        // 已抄表1个".
        haveReadMeterSize = 0;
        for (CardItem cardItem : mCardAdapter.getmData()) {
            if (!TextUtils.isEmpty(cardItem.getCurrentMerter()) && !cardItem.getCurrentMerter().equals("0")) {
                haveReadMeterSize++;
            }
        }
        haveReadMeterTips.setText("总共" + totalMeterSize + "个水电表" + " " + "已抄表" + haveReadMeterSize + "个");
    }

    //抄表上报时才调用到该方法
    private void updateMeter(String action) {
        // The upload payload pairs card i with equipment i. The reading and picture come from the
        // edited card, while name, code and type come from the task detail.
        List<CardItem> mData = mCardAdapter.getmData();
        UpdateReadedMeter updateReadedMeter = new UpdateReadedMeter(readMeterTaskDetail.getProject_code(), readMeterTaskDetail.getHouse_code(), readMeterTaskDetail.getBiz_task_no());
        List<UpdateReadedMeter.EquipmentDataBean> updateReadedMeterList = new ArrayList<>();

        for (int i = 0; i < readMeterTaskDetail.getExtras().getEquipment_info().size(); i++) {
            UpdateReadedMeter.EquipmentDataBean equipmentDataBean = new UpdateReadedMeter.EquipmentDataBean();
            equipmentDataBean.setEQUIPMENT_CUR_RD(mData.get(i).getCurrentMerter());
            equipmentDataBean.setEQUIPMENT_PIC(mData.get(i).getMeterPicURL());
            // The record date sent is today's date in yyyyMMdd form, not the date shown on the
            // card.
            equipmentDataBean.setRECORD_DATE(TimeUtil.getStringDate("yyyyMMdd"));//当前日期
            equipmentDataBean.setEQUIPMENT_NAME(readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_NAME());
            equipmentDataBean.setEQUIPMENT_CODE(readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_CODE());
            String preRed = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_PRE_RD();
            // The previous reading falls back from PRE_RD to LAST_RD and then to "0", so it is
            // never empty in the payload. For example, when both are empty, "0" is sent.
            if (TextUtils.isEmpty(preRed)) {
                preRed = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_LAST_RD();
            }
            if (TextUtils.isEmpty(preRed)) {
                preRed = "0";
            }
            equipmentDataBean.setEQUIPMENT_PRE_RD(preRed);//接口返回值 抄表记录 EQUIPMENT_PRE_RD 上次度数（为空时回传EQUIPMENT_LAST_RD 上次度数）
            equipmentDataBean.setEQUIPMENT_TYPE(readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_TYPE());

            updateReadedMeterList.add(equipmentDataBean);
        }
        updateReadedMeter.setEquipment_data(updateReadedMeterList);

        HttpCall.getApiService().updateReadedMeter(updateReadedMeter).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<EasyResult>(mContext, "上传中...") {
            @Override
            public void onSuccess(EasyResult easyResult) {
                // Only after the readings upload succeeds is the action sent. The cards are then
                // made read-only, and the adapter is reset so they redraw; this does not wait for
                // the patch to finish.
                patchOperations(action);
                mCardAdapter.setEditAble(false);
                mViewPager.setAdapter(mCardAdapter);

            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        });

    }


    private void displayTimeline() {
        // The layout is cleared first so that a reload does not append duplicate entries.
        timelineLayout.removeAllViews();
        for (ReadMeterDetailTimeLine.TimelineBean timeline :
                timelineList) {
            View itemView = getLayoutInflater().inflate(R.layout.adapter_item_timeline, null);
            TextView titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            TextView timeTv = (TextView) itemView.findViewById(R.id.tv_time);
            TextView contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            RatingBar bar = (RatingBar) itemView.findViewById(R.id.ratingBar2);
            ShowPicLayout picLayout = (ShowPicLayout) itemView.findViewById(R.id.imgArea);
            View contentWrapper = itemView.findViewById(R.id.ll_content_wrapper);
            ImageView clockIv = (ImageView) itemView.findViewById(R.id.iv_clock);
            // Only the first entry added gets the green clock and the darker title and time
            // colours; later entries keep the item layout's defaults.
            if (timelineLayout.getChildCount() == 0) {
                clockIv.setBackgroundResource(R.drawable.ic_clock_green);
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
                timeTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
            }
            if (timeline.getImages() == null || timeline.getImages().isEmpty()) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);
                picLayout.setPaths(timeline.getImages());
                picLayout.setOnPreviewListener(new OnPreviewListener() {
                    @Override
                    public void onPreview(int pos, boolean showDelete) {
                        Intent intent = new Intent(ReadMeterTaskDetailActivity.this, ViewImageActivity.class);
                        intent.putExtra("current_item", pos);
                        intent.putExtra("show_delete", showDelete);
                        // The viewer receives the tapped position but only the first image path,
                        // under "photos".
                        intent.putExtra("photos", timeline.getImages().get(0));
                        startActivity(intent);
                    }

                    @Override
                    public void onPick() {

                    }
                });
            }
            titleTv.setText(timeline.getTitle());
            timeTv.setText(TimeUtil.getFullFormat(timeline.getCreated()));

            // The whole content block is hidden only when there is neither text nor images; the
            // text view alone is hidden whenever the text is empty.
            if (TextUtils.isEmpty(timeline.getContent()) && (timeline.getImages() == null || timeline.getImages().isEmpty())) {
                contentWrapper.setVisibility(View.GONE);
            }
            contentTv.setVisibility(TextUtils.isEmpty(timeline.getContent()) ? View.GONE : View.VISIBLE);
            // Entries not visible to residents get the "【住户不可见】" marker appended to their content.
            contentTv.setText(timeline.isIs_visible() ? timeline.getContent() : (timeline.getContent() + "【住户不可见】"));
            timelineLayout.addView(itemView);
        }
    }

    private void displayOperationBottoms() {
        bottomLayout.removeAllViews();
        // One LayoutParams object with weight 1 is shared by all buttons, so they split the bottom
        // bar's width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (ReadMeterOperators operation :
                operations) {
            // A "fail_work" entry is skipped: it gets no button, and the operations listed after
            // it still get theirs.
            if ("fail_work".equals(operation.getAction())) {
                continue;
            }
            Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
            button.setText(operation.getText());
            // The action is stored in the tag so the shared click handler can read it back from
            // the clicked view.
            button.setTag(operation.getAction());
            button.setLayoutParams(lp);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = (String) view.getTag();
                    if (!TextUtils.isEmpty(action)) {
                        if (action.equals("finish_work")) {//工单点击完成按钮，也需要提交抄表记录
                            // Finish is blocked until every card counts as read; with 2 of 3 read,
                            // a toast appears and nothing is sent. Otherwise updateMeter uploads
                            // the readings and sends the finish action only after that upload
                            // succeeds.
                            if (haveReadMeterSize != totalMeterSize) {//没全部完成
                                ToastUtil.toast("抄表没全部完成");
                            } else {
                                updateMeter(action);
                            }
                        } else {
                            patchOperations(action);
                        }
                    }

                }
            });
            bottomLayout.addView(button);
        }
    }

    private void patchOperations(String action) {

        // Sends the chosen action for this task with a fixed false flag. On success,
        // requestOperations refreshes the buttons, the meter-list visibility and the editability.
        PatchMeterOperators patchMeterOperators = new PatchMeterOperators(bizTaskNo, action, false);

        HttpCall.getApiService().PATCHTaskDetailOperations(bizTaskNo, patchMeterOperators).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<EasyResult>(mContext) {
            @Override
            public void onSuccess(EasyResult easyResult) {
                requestOperations();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        });

    }

    private void checkAllRequestDone() {
        // Called after each request completes, and after a detail failure; only the last of the
        // three to finish actually closes the dialog.
        if (isOperationsDone && isTaskDetailDone && isTimelineDone) {
            dialog.cancel();
        }
    }

    public void onReload(View view) {
        // Hides the reload layout, shows the dialog again and re-issues only the requests whose
        // flag is still false, so completed requests are not repeated.
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        dialog.show();
        if (!isTaskDetailDone) {
            requestBisTaskDetail();
        }
        if (!isTimelineDone) {
            requestTimeline();
        }
        if (!isOperationsDone) {
            requestOperations();
        }
    }

}
