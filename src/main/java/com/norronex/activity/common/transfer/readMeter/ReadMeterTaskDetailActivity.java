/*
 * Shows one meter-reading task and lets the user record a reading for each meter, upload them, and
 * run the task's workflow actions. Three independent requests load the task detail, its allowed
 * operations and its timeline, all keyed by the task number from the intent; each fills its own
 * part of the screen and sets its own done flag, and checkAllRequestDone closes the loading dialog
 * once all three are set. The task detail becomes one CardItem per meter in a ViewPager, and edits
 * come back through onActivityResult or the confirm dialog. updateReadMeterTips counts the read
 * meters after every change. The finish_work button uploads the readings only when that count
 * equals the meter total, and then patches the action.
 */
package com.norronex.activity.common.transfer.readMeter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.ViewImageActivity;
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
import com.norronex.widget.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄表作业任务详情
 */
public class ReadMeterTaskDetailActivity extends BaseActivity {
    /**
     * Request codes for onActivityResult: CLOSE and ASSIGN results finish this screen,
     * EDIT_METER_NUMBER updates a single card, and HANDLE or any other code reloads all three
     * requests.
     */
    private static final int HANDLE_BIZ_TASK_REQUEST_CODE = 100;
    private static final int CLOSE_BIZ_TASK_REQUEST_CODE = 101;
    private static final int ASSIGN_BIZ_TASK_REQUEST_CODE = 102;
    private static final int EDIT_METER_NUMBER = 103;
    /**
     * READ_METER_TASK_NO carries the task number that every request and patch in this class sends;
     * BIZ_TASK may carry a serialized ReadMeterTaskDetailBean so the detail request can be
     * skipped.
     */
    public static final String READ_METER_TASK_NO = "READ_METER_TASK_NO";
    public static final String BIZ_TASK = "bizTask";
    public static final String IS_ASSIGN_FLAG = "isAssignFlag";
    /**
     * haveReadMeterTips shows the read-versus-total summary; indexMeterTips shows the current card
     * position as "n/total".
     */
    private TextView haveReadMeterTips, indexMeterTips;

    private TextView bizTaskNoTv;
    private ImageView headIv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView statusTv;
    private TextView typeTv;
    private TextView remarkTv;
    private TextView appointmentTv;
    private TextView houseTv;
    private TextView timeTv;
    private ImageView newIv;
    private LinearLayout timelineLayout;
    private LinearLayout bottomLayout;
    private LinearLayout meterListLayout;


    /**
     * Each response replaces these lists. A null operations response is stored as an empty list,
     * so displayOperationBottoms can always iterate it.
     */
    private List<ReadMeterDetailTimeLine.TimelineBean> timelineList = new ArrayList<>();
    private List<ReadMeterOperators> operations = new ArrayList<>();
    private String bizTaskNo;
    /**
     * Comes from the BIZ_TASK extra or from requestBisTaskDetail. updateMeter pairs equipment
     * entry i with card i, which holds because displayContent builds the cards in equipment order.
     */
    private ReadMeterTaskDetailBean readMeterTaskDetail;

    /**
     * A success sets these flags and a failure clears them. onReload reads them to decide which
     * requests to repeat.
     */
    private boolean isOperationsDone;
    private boolean isTaskDetailDone;
    private boolean isTimelineDone;

    private ViewPager mViewPager;
    /**
     * The adapter's data list is edited in place. The adapter is then set on the pager again so
     * the pages are rebuilt with the new values.
     */
    private CardPagerAdapter mCardAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_read_meter_task_detail);
        // Sets the window pixel format to translucent before any content is drawn.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
        // When the detail arrives in the intent it is shown at once and counted as loaded. Only
        // the operations and timeline are then fetched.
        readMeterTaskDetail = (ReadMeterTaskDetailBean) getIntent().getSerializableExtra(BIZ_TASK);
        bizTaskNo = getIntent().getStringExtra(READ_METER_TASK_NO);

        if (readMeterTaskDetail == null) {
            requestBisTaskDetail();
        } else {
            isTaskDetailDone = true;
            displayContent();
        }
        // The dialog is shown before the requests start. It is closed either by
        // checkAllRequestDone after all three succeed or by any failure handler.
        dialog.show();
        requestOperations();
        requestTimeline();
    }

    /**
     * totalMeterSize is set from the card count in displayContent. haveReadMeterSize is recomputed
     * by updateReadMeterTips, and the finish_work click compares the two.
     */
    int totalMeterSize = 0, haveReadMeterSize = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the screen stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CLOSE_BIZ_TASK_REQUEST_CODE:
                case ASSIGN_BIZ_TASK_REQUEST_CODE:
                    finish();
                    break;
                case EDIT_METER_NUMBER:
                    // A missing index falls back to card 0. The returned picture URL and reading
                    // overwrite that card's values.
                    int meterIndexBack = data.getIntExtra("METER_INDEX", 0);
                    String meterUrlBack = data.getStringExtra("METER_URL");
                    String meterNumberBack = data.getStringExtra("METER_NUMBER");
                    CardItem cardItemBack = mCardAdapter.getmData().get(meterIndexBack);
                    cardItemBack.setMeterPicURL(meterUrlBack);
                    cardItemBack.setCurrentMerter(meterNumberBack);
                    mCardAdapter.getmData().set(meterIndexBack, cardItemBack);
                    // Setting the adapter again rebuilds the pages and moves the pager back to the
                    // first page. setCurrentItem then returns it to the edited meter.
                    mViewPager.setAdapter(mCardAdapter);
                    mViewPager.setCurrentItem(meterIndexBack);
                    updateReadMeterTips();
                    break;
                // Reloads everything. A successful detail response runs displayContent, which
                // rebuilds every card from the server's equipment data.
                case HANDLE_BIZ_TASK_REQUEST_CODE:
                default:
                    requestBisTaskDetail();
                    requestOperations();
                    requestTimeline();
                    break;
            }
        }

    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        haveReadMeterTips = findViewById(R.id.have_read_meter_tips);
        indexMeterTips = findViewById(R.id.index_meter_tips);
        mViewPager = findViewById(R.id.viewPager);
        mCardAdapter = new CardPagerAdapter();
        // Card callbacks: both add and edit open EditMeterDetailActivity with the card index and
        // previous reading. Edit also passes the card's current picture URL and reading, and the
        // result returns through EDIT_METER_NUMBER.
        mCardAdapter.setOnItemClickListener(new CardPagerAdapter.OnItemClickListener() {
            @Override
            public void onAddItemClick(View view, final int position) {
                Intent intent = new Intent(mContext, EditMeterDetailActivity.class);
                intent.putExtra("METER_INDEX", position);
                intent.putExtra("METER_LAST_NUMBER", mCardAdapter.getmData().get(position).getLastMeterNumber());
                startActivityForResult(intent, EDIT_METER_NUMBER);
            }

            @Override
            public void onEditItemClick(View view, final int position) {
                Intent intent = new Intent(mContext, EditMeterDetailActivity.class);
                intent.putExtra("METER_INDEX", position);
                intent.putExtra("METER_URL", mCardAdapter.getmData().get(position).getMeterPicURL());
                intent.putExtra("METER_NUMBER", mCardAdapter.getmData().get(position).getCurrentMerter());
                intent.putExtra("METER_LAST_NUMBER", mCardAdapter.getmData().get(position).getLastMeterNumber());
                startActivityForResult(intent, EDIT_METER_NUMBER);
            }
            @Override
            public void onEqualItemClick(View view, final int position) {
                // Builds the confirmation text from the card's meter number and name and its
                // previous reading. Empty or literal "null" readings are shown as 无.
                StringBuilder stringBuilder = new StringBuilder();
                String meterLast="";
                meterLast = mCardAdapter.getmData().get(position).getLastMeterNumber();
                if (TextUtils.isEmpty(meterLast)||"null".equals(meterLast)) {
                    meterLast = "无";
                }
                String currentLast="";
                currentLast = mCardAdapter.getmData().get(position).getLastMeterNumber();
                if (TextUtils.isEmpty(currentLast)||"null".equals(currentLast)) {
                    currentLast = "无";
                }
                stringBuilder.append("水电表编号:" + mCardAdapter.getmData().get(position).getMeterNo())
                        .append("\n水电表名称:" + mCardAdapter.getmData().get(position).getMeterName())
                        .append("\n上期读数:" + meterLast)
                        .append("\n当前读数:" + currentLast);
                new CommonDialog(mContext)
                        .setTitle("确认信息")
                        .setMessage(stringBuilder.toString())
                        .setNegtive("取消")
                        .setPositive("确定")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // On confirm, the card's current reading is copied from its
                                // previous reading.
                                CardItem cardItemBack = mCardAdapter.getmData().get(position);
                                cardItemBack.setMeterPicURL(cardItemBack.getMeterPicURL());
                                cardItemBack.setCurrentMerter(cardItemBack.getLastMeterNumber());
                                // With no previous reading or a previous reading of "0", the card
                                // gets the equal tag and the reading "0". updateReadMeterTips
                                // skips "0" readings unless the tag is set, so the tag is what
                                // counts such a meter as read. For example, previous "0" gives
                                // current "0" with the tag, which is counted, while previous "125"
                                // gives current "125", which is counted by its value.
                                if( TextUtils.isEmpty(cardItemBack.getLastMeterNumber())||cardItemBack.getLastMeterNumber().equals("0")){
                                    cardItemBack.setEqualTAG(true);
                                    cardItemBack.setCurrentMerter("0");
                                }
                                mCardAdapter.getmData().set(position, cardItemBack);
                                // Same redraw as in onActivityResult: reset the adapter, restore
                                // the page, then recount.
                                mViewPager.setAdapter(mCardAdapter);
                                mViewPager.setCurrentItem(position);
                                updateReadMeterTips();

                            }
                            @Override
                            public void onNegtiveClick() {

                            }
                        })
                        .show();

            }
        });
        bizTaskNoTv = findViewById(R.id.tv_biz_task_no);
        headIv = findViewById(R.id.iv_head);
        nameTv = findViewById(R.id.tv_name);
        phoneTv = findViewById(R.id.tv_phone);
        statusTv = findViewById(R.id.tv_status);
        typeTv = findViewById(R.id.tv_type);
        remarkTv = findViewById(R.id.tv_remark);
        appointmentTv = findViewById(R.id.tv_appointment);
        houseTv = findViewById(R.id.tv_house);
        timeTv = findViewById(R.id.tv_time);
        newIv = findViewById(R.id.iv_new);
        bottomLayout = findViewById(R.id.ll_bottom);
        timelineLayout = findViewById(R.id.ll_timeline);
        meterListLayout = findViewById(R.id.meter_list_layout);
    }

    /**
     * On success, stores the detail, rebuilds the header and cards, and marks the request done. On
     * failure, after BaseObserver's own handling, clears the flag, closes the dialog and shows the
     * reload layout so onReload can retry it.
     */
    private void requestBisTaskDetail() {
        HttpCall.getApiService().getTaskDetail(bizTaskNo).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ReadMeterTaskDetailBean>(mContext) {
                    @Override
                    public void onSuccess(ReadMeterTaskDetailBean readMeterTaskDetailTemp) {
                        readMeterTaskDetail = readMeterTaskDetailTemp;
                        displayContent();
                        isTaskDetailDone = true;
                        checkAllRequestDone();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        isTaskDetailDone = false;
                        dialog.cancel();
                        findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 请求流程
     */
    private void requestOperations() {
        HttpCall.getApiService().getTaskDetailOperations(bizTaskNo).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<ReadMeterOperators>>(mContext) {
                    @Override
                    public void onSuccess(List<ReadMeterOperators> readMeterOperators) {
                        // An empty or null operations list leaves the meter cards visible. A
                        // non-empty list shows them only if it contains "finish_work", which also
                        // makes the cards editable. For example, ["fail_work","finish_work"] is
                        // visible and editable, while ["fail_work"] is hidden. Nothing here sets
                        // editable back to false.
                        boolean isShow=true;
                        if(readMeterOperators!=null&&readMeterOperators.size()>0){
                            isShow=false;
                            for (ReadMeterOperators item:readMeterOperators){
                                if(item.getAction().equals("finish_work")){
                                    mCardAdapter.setEditAble(true);
                                    isShow=true;
                                }
                            }
                        }
                        if(isShow){
                            meterListLayout.setVisibility(View.VISIBLE);
                        }else{
                            meterListLayout.setVisibility(View.GONE);
                        }
                        operations = readMeterOperators != null ? readMeterOperators : new ArrayList<ReadMeterOperators>();
                        // Rebuilds the bottom buttons from the new list before marking the request
                        // done.
                        displayOperationBottoms();
                        isOperationsDone = true;
                        checkAllRequestDone();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        isOperationsDone = false;
                        dialog.cancel();
                        findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 请求表单详情（流程进度）
     */
    private void requestTimeline() {
        HttpCall.getApiService().getTaskDetailTimeLine(bizTaskNo).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ReadMeterDetailTimeLine>(mContext) {
                    @Override
                    public void onSuccess(ReadMeterDetailTimeLine readMeterOperators) {
                        // The timeline in the response replaces the old list, and displayTimeline
                        // redraws every row from it.
                        timelineList = readMeterOperators.getTimeline();
                        displayTimeline();
                        isTimelineDone = true;
                        checkAllRequestDone();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // A timeline failure hides the loading dialog and shows the reload layout.
                        // onReload then retries only the requests whose flags are false.
                        isTimelineDone = false;
                        dialog.cancel();
                        findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                    }
                });
    }


    private void displayContent() {
        // Fills the header from readMeterTaskDetail, so it must be non-null here. Both call sites
        // set it first.
        bizTaskNoTv.setText(readMeterTaskDetail.getBiz_task_no());

        newIv.setVisibility(View.GONE);

        ImageLoader.getInstance().displayImage(readMeterTaskDetail.getAvatar_url(), headIv,
                MyDisplayImageOptions.getInstance().getAvatarOptions());
        nameTv.setText(readMeterTaskDetail.getContact());
        phoneTv.setText(readMeterTaskDetail.getMobile());
        statusTv.setText(readMeterTaskDetail.getStatus_text());
        statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        // The status background is cast to GradientDrawable to tint it, so shape_bg_status_dark
        // must inflate as a shape drawable or the cast fails.
        GradientDrawable shape = (GradientDrawable) statusTv.getBackground();
        shape.setColor(Color.parseColor("#4DB87F"));
        typeTv.setText(readMeterTaskDetail.getBusiness_type_name());
        remarkTv.setText(readMeterTaskDetail.getContent());
        appointmentTv.setText("尽快上门");
        houseTv.setText(readMeterTaskDetail.getHouse_name());
        timeTv.setText(TimeUtil.getFriendlyTime(readMeterTaskDetail.getCreated()));

        // Clears the cards first so a reload replaces them rather than appending duplicates.
        mCardAdapter.getmData().clear();
        for (int i = 0; i < readMeterTaskDetail.getExtras().getEquipment_info().size(); i++) {
            String EQUIPMENT_CODE = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_CODE();
            String EQUIPMENT_NAME = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_NAME();
            String EQUIPMENT_PRE_RD = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_PRE_RD();
            // The previous reading falls back to EQUIPMENT_LAST_RD when EQUIPMENT_PRE_RD is empty,
            // and the record date falls back to EQUIPMENT_LAST_DATE the same way.
            if (TextUtils.isEmpty(EQUIPMENT_PRE_RD)) {
                EQUIPMENT_PRE_RD = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_LAST_RD();
            }
            String RECORD_DATE = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getRECORD_DATE();
            if (TextUtils.isEmpty(RECORD_DATE)) {
                RECORD_DATE = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_LAST_DATE();
            }
            String EQUIPMENT_CUR_RD = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_CUR_RD();
            mCardAdapter.addCardItem(new CardItem(EQUIPMENT_CODE, EQUIPMENT_NAME, EQUIPMENT_PRE_RD, RECORD_DATE, EQUIPMENT_CUR_RD));
        }
        totalMeterSize = mCardAdapter.getmData().size();
        // setAdapter below opens the first card, so the position tip starts at "1/total".
        indexMeterTips.setText("1" + "/" + totalMeterSize);
        mViewPager.setAdapter(mCardAdapter);
        // An offscreen limit equal to the card count keeps every meter page alive instead of
        // recreating pages while swiping.
        mViewPager.setOffscreenPageLimit(totalMeterSize);
        updateReadMeterTips();
        // Removes the earlier listener, since displayContent runs again on each reload and
        // listeners would otherwise pile up.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                indexMeterTips.setText((position + 1) + "/" + totalMeterSize);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void updateReadMeterTips() {
        // A card counts as read when its current reading is non-empty and not "0", or when it
        // carries the equal tag. For example, readings "12", "0", "" and a tagged "0" count 2 of
        // 4.
        haveReadMeterSize = 0;
        for (CardItem cardItem : mCardAdapter.getmData()) {
            if ((!TextUtils.isEmpty(cardItem.getCurrentMerter())&&!cardItem.getCurrentMerter().equals("0"))||cardItem.isEqualTAG()) {
                haveReadMeterSize++;
            }
        }
        haveReadMeterTips.setText("总共" + totalMeterSize + "个水电表" + " 已抄表" + haveReadMeterSize + "个");
    }


    private void updateMeter(final String action) {
        // Builds the upload body from the task's project, house and task codes plus one entry per
        // equipment item. Reading and picture come from the card at the same index; name, code and
        // type come from the equipment entry.
        List<CardItem> cardItems = mCardAdapter.getmData();
        UpdateReadedMeter untReadedMeter = new UpdateReadedMeter(readMeterTaskDetail.getProject_code(), readMeterTaskDetail.getHouse_code(), readMeterTaskDetail.getBiz_task_no());
        List<UpdateReadedMeter.EquipmentDataBean> equipmentDataBeans = new ArrayList<>();
        for (int i = 0; i < readMeterTaskDetail.getExtras().getEquipment_info().size(); i++) {
            UpdateReadedMeter.EquipmentDataBean equipmentDataBean = new UpdateReadedMeter.EquipmentDataBean();
            equipmentDataBean.setEQUIPMENT_CUR_RD(cardItems.get(i).getCurrentMerter());
            equipmentDataBean.setEQUIPMENT_PIC(cardItems.get(i).getMeterPicURL());
            // The record date is always today's date in yyyyMMdd, not the date shown on the card.
            equipmentDataBean.setRECORD_DATE(TimeUtil.getStringDate("yyyyMMdd"));//当前时间//yyyyMMdd
            equipmentDataBean.setEQUIPMENT_NAME(readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_NAME());
            equipmentDataBean.setEQUIPMENT_CODE(readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_CODE());
            // The previous reading falls back to EQUIPMENT_LAST_RD and then to "0", so the upload
            // never sends an empty previous reading.
            String EQUIPMENT_PRE_RD = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_PRE_RD();
            if (TextUtils.isEmpty(EQUIPMENT_PRE_RD)) {
                EQUIPMENT_PRE_RD = readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_LAST_RD();
            }
            if (TextUtils.isEmpty(EQUIPMENT_PRE_RD)) {
                EQUIPMENT_PRE_RD = "0";
            }
            equipmentDataBean.setEQUIPMENT_PRE_RD(EQUIPMENT_PRE_RD);
            equipmentDataBean.setEQUIPMENT_TYPE(readMeterTaskDetail.getExtras().getEquipment_info().get(i).getEQUIPMENT_TYPE());
            equipmentDataBeans.add(equipmentDataBean);
        }
        untReadedMeter.setEquipment_data(equipmentDataBeans);

        HttpCall.getApiService().updateReadedMeter(untReadedMeter).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(mContext, "上传中...") {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // After a successful upload, the triggering action is patched and the
                        // cards turn read-only. The adapter is set again so the pages redraw
                        // without edit controls.
                        patchOperations(action);
                        mCardAdapter.setEditAble(false);
                        mViewPager.setAdapter(mCardAdapter);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }


    /**
     * 展示流程节点
     */
    private void displayTimeline() {
        // Clears the old rows so a repeated timeline load redraws the rows rather than appending
        // them.
        timelineLayout.removeAllViews();
        for (final ReadMeterDetailTimeLine.TimelineBean timeline : timelineList) {
            View itemView = getLayoutInflater().inflate(R.layout.adapter_item_timeline, null);

            TextView titleTv = itemView.findViewById(R.id.tv_title);
            TextView timeTv = itemView.findViewById(R.id.tv_time);
            TextView contentTv = itemView.findViewById(R.id.tv_content);
            RatingBar ratingBar = itemView.findViewById(R.id.ratingBar2);
            ShowPicLayout imgArea = itemView.findViewById(R.id.imgArea);
            View wrapperView = itemView.findViewById(R.id.ll_content_wrapper);
            ImageView imageView = itemView.findViewById(R.id.iv_clock);
            // The child count is 0 only while the first row is inflated, so only the first entry
            // in the list gets the green clock and the darker text colour.
            if (timelineLayout.getChildCount() == 0) {
                imageView.setBackgroundResource(R.drawable.ic_clock_green);
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
                timeTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
            }

            if (timeline.getImages() != null && !timeline.getImages().isEmpty()) {
                imgArea.setVisibility(View.VISIBLE);
                imgArea.setPaths(timeline.getImages());
                imgArea.setOnPreviewListener(new OnPreviewListener() {
                    @Override
                    public void onPick() {
                    }

                    @Override
                    public void onPreview(int position, boolean onDelete) {
                        // Opens the image viewer with the tapped position and the delete flag from
                        // the picture area, plus the first image of this entry under "photos".
                        Intent intent = new Intent(ReadMeterTaskDetailActivity.this, ViewImageActivity.class);
                        intent.putExtra("current_item", position);
                        intent.putExtra("show_delete", onDelete);
                        intent.putExtra("photos", timeline.getImages().get(0));

                        startActivity(intent);
                    }
                });

            } else {
                imgArea.setVisibility(View.GONE);
            }
            titleTv.setText(timeline.getTitle());
            timeTv.setText(TimeUtil.getFullFormat(timeline.getCreated()));
            // Collapses the whole content block when the entry has neither text nor images. When
            // only the text is missing, just the text view is hidden.
            if (TextUtils.isEmpty(timeline.getContent()) && (timeline.getImages() == null || timeline.getImages().isEmpty())) {
                wrapperView.setVisibility(View.GONE);
            }
            contentTv.setVisibility(TextUtils.isEmpty(timeline.getContent()) ? View.GONE : View.VISIBLE);
            // Entries not visible to residents get the 【住户不可见】 marker appended to their content.
            contentTv.setText(timeline.isIs_visible() ? timeline.getContent() : timeline.getContent() + "【住户不可见】");
            timelineLayout.addView(itemView);
        }

    }

    private void displayOperationBottoms() {
        bottomLayout.removeAllViews();

        // One weight-1 layout object is shared by all buttons, so they split the bottom bar
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        for (final ReadMeterOperators operators : operations) {
            // Skips "fail_work" actions: they get no button, and the actions after them in the
            // list still get theirs.
            if ("fail_work".equals(operators.getAction())) {
                continue;
            }
            Button btn = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
            btn.setText(operators.getText());
            // The action string is kept in the button tag, and the click handler reads it back
            // from there.
            btn.setTag(operators.getAction());
            btn.setLayoutParams(params);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = (String) view.getTag();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }

                    // finish_work uploads the readings only when every meter counts as read;
                    // otherwise a toast reports that reading is incomplete. Any other action is
                    // patched directly.
                    if (action.equals("finish_work")) {
                        if(haveReadMeterSize!=totalMeterSize){
                            ToastUtil.toast("抄表没全部完成");
                        }else{
                            updateMeter(action);
                            return;
                        }

                    } else {
                        patchOperations(action);
                        return;
                    }

                }
            });
            bottomLayout.addView(btn);
        }
    }

    /**
     * 执行流程中的操作
     *
     * @param action
     */
    private void patchOperations(String action) {
        // Sends the task number, the action and a false flag. On success the operations are
        // fetched again, so the buttons and the meter-list visibility follow the task's new state.
        PatchMeterOperators patchMeterOperators = new PatchMeterOperators(bizTaskNo, action, false);
        HttpCall.getApiService().PATCHTaskDetailOperations(bizTaskNo, patchMeterOperators).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(mContext) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        requestOperations();

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }


    private void checkAllRequestDone() {
        // A success sets its flag and a failure clears it, so onReload retries only what failed.
        // Once all three are loaded, by a reload or a later refresh, the reload layout goes.
        if (isOperationsDone && isTaskDetailDone && isTimelineDone) {
            dialog.cancel();
            findViewById(R.id.reload_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the reload layout and shows the dialog again, then repeats only the requests whose
     * done flag is false.
     */
    public void onReload(View view) {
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
