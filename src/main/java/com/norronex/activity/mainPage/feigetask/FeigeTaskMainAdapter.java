/*
 * Binds task records to two row layouts, chosen by item view type 0 or 1, and wires each row's one
 * to three action buttons to server actions, web pages or the phone dialer. Each row reads only
 * the first entry of its record's taskList, and a jobType value of 2, 1 or anything else picks one
 * of three colour sets used throughout the row. Action buttons go through getWork, a pre-check
 * request that may warn or ask the user, and then startWork, which waits for a location fix, posts
 * the action and reports tracking data. When an action succeeds, startWork either removes the row
 * from data or calls refreshItem, which re-fetches the task and patches the matching record in
 * place before notifying the adapter. The Activity given to the constructors is used to show and
 * dismiss the progress dialog around every request.
 */
package com.norronex.activity.mainPage.feigetask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.common.checkin.CoordinateTransformUtil;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskFrontCheckBean;
import com.norronex.activity.mainPage.feigetask.userbehavior.AiUserBehavior;
import com.norronex.activity.mainPage.feigetask.userbehavior.UserBehaviorParam;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.SystemTTS;
import com.norronex.widget.CommonDialog;
import com.norronex.widget.StateRoundRectDrawable;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each record supplies its own item view type to the multi-item base adapter, which maps it to one
 * of the two layouts registered in the constructors; LoadMoreModule marks the adapter for the
 * library's load-more footer support.
 */
public class FeigeTaskMainAdapter extends BaseMultiItemQuickAdapter<FeigeTaskListResult.RecordsBean, BaseViewHolder> implements LoadMoreModule{
    /**
     * Leaves keyType null, so merged rows (type 1) take the branch that derives their right-hand
     * text from the task type and status.
     */
    public FeigeTaskMainAdapter(Activity activity, List<FeigeTaskListResult.RecordsBean> data) {
        super(data);
        // Type 0 uses the single-task layout and type 1 the merged layout; convert switches on the
        // same two numbers, so any other type would bind nothing.
        addItemType(0, R.layout.feige_task_list_item);
        addItemType(1, R.layout.feige_task_list_item_merge);
        // The same list reference is also handed to super, and startWork and refreshItem later
        // remove from or patch this list before calling notifyDataSetChanged.
        this.data = data;
        // Needed because the progress dialog helpers and the location start-up both take an
        // Activity rather than the adapter's context.
        this.activity = activity;
    }

    /**
     * Controls only the merged layout's status area: "in_progress" and "waiting_check" show a
     * coloured badge, "finish" shows fixed grey text, any other non-empty value shows a different
     * grey text, and null or empty falls back to type and status rules.
     */
    public String keyType;
    /**
     * Same set-up as the first constructor, plus the keyType that selects the status display mode
     * of merged rows.
     */
    public FeigeTaskMainAdapter(Activity activity, List<FeigeTaskListResult.RecordsBean> data, String keyType) {
        super(data);
        addItemType(0, R.layout.feige_task_list_item);
        addItemType(1, R.layout.feige_task_list_item_merge);
        this.keyType = keyType;
        this.data = data;
        this.activity = activity;
    }

    /**
     * The initial empty list is replaced in both constructors, so after construction this always
     * points at the caller's list.
     */
    private List<FeigeTaskListResult.RecordsBean> data = new ArrayList<>();
    /**
     * Held for the whole adapter lifetime and used for every showDialog or dismissDialog call and
     * for initLocations.
     */
    private Activity activity;

    /**
     * Delegates unchanged to the base adapter, so the view type still comes from the record and
     * selects between the two registered layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeigeTaskListResult.RecordsBean item) {
        // Case 1 handles the merged layout and case 0 the single-task layout; both branches read
        // item.taskList.get(0), so a record with an empty or null taskList throws here.
        switch (helper.getItemViewType()) {
            case 1:
                //处理任务名称左侧小喇叭
                FeigeTaskListResult.RecordsBean.TaskListBean taskListBean = item.taskList.get(0);
                // The speaker icons appear only in old mode; in the other mode both are hidden
                // below, so the row never offers text-to-speech there.
                if (AppInstance.getInstance().isOldMode()){
                    //开启语音播报按钮
                    ImageView ivSpeech = (ImageView) helper.getView(R.id.ivSpeech);
                    ImageView ivSpeechGif = (ImageView) helper.getView(R.id.ivSpeechGif);
                    // isSpeeching is a flag on the task bean itself, so the row shows the animated
                    // icon only when something else has set that flag and rebound the row.
                    if (taskListBean.isSpeeching){
                        //语音播放中
                        ivSpeech.setVisibility(View.GONE);
                        ivSpeechGif.setVisibility(View.VISIBLE);
                        // Loads the animated asset into the GIF view with all disk caching
                        // enabled, so rebinding the same row does not decode the asset from
                        // scratch each time.
                        Glide.with(getContext()).asGif().load("file:///android_asset/task_speech.gif").diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSpeechGif);
                    }else{
                        //未播放语音
                        ivSpeechGif.setVisibility(View.GONE);
                        // With no task name there is nothing useful to read aloud, so the play
                        // icon stays hidden even in old mode.
                        if (TextUtils.isEmpty(taskListBean.taskName)){
                            ivSpeech.setVisibility(View.GONE);
                        }else{
                            ivSpeech.setVisibility(View.VISIBLE);
                        }
                    }

                    //点击图标播放语音
                    ivSpeech.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // TEMP work orders are spoken from tempTaskDesc, all others from
                            // taskName; the task id as a string is passed as the second argument
                            // together with a fixed 0.
                            SystemTTS.getInstance(AppInstance.getInstance()).playText("TEMP".equals(taskListBean.woType)?taskListBean.tempTaskDesc:taskListBean.taskName,taskListBean.getTaskId()+"",0);
                        }
                    });
                    //点击gif图标停止播放语音
                    ivSpeechGif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the animated icon only stops speech; the icon swap back to
                            // the static one depends on the row being rebound later.
                            SystemTTS.getInstance(AppInstance.getInstance()).stopSpeak();
                        }
                    });

                }else{
                    // Both icons must be hidden explicitly because a recycled holder may still
                    // show them from an earlier bind.
                    helper.getView(R.id.ivSpeech).setVisibility(View.GONE);
                    helper.getView(R.id.ivSpeechGif).setVisibility(View.GONE);
                }



                TextView taskNum = helper.getView(R.id.taskNum);
                // Shows the package count wrapped in parentheses, for example a taskPackageCount
                // of 3 shows "(3)".
                taskNum.setText(String.format("("+item.taskList.get(0).taskPackageCount+")"));
                LinearLayout itemView = helper.getView(R.id.itemView);
                // jobType 2 and 1 get their own background drawable and count colour; every other
                // value, including 0, uses the default set, and the same three-way choice is
                // repeated for the address box and buttons.
                if (item.jobType==2){
                    itemView.setBackgroundResource(R.drawable.shape_feige_item1);
                    taskNum.setTextColor(taskNum.getResources().getColor(R.color.daily_orders_btn));
                }
                else if (item.jobType==1){
                    itemView.setBackgroundResource(R.drawable.shape_feige_item2);
                    taskNum.setTextColor(taskNum.getResources().getColor(R.color.ordersed_btn));

                }else {
                    itemView.setBackgroundResource(R.drawable.shape_feige_item);
                    taskNum.setTextColor(taskNum.getResources().getColor(R.color.seize_orders_btn));
                }


                // rightMsg shows plain text on the right, while rank inside rank_bg is a coloured
                // badge; each branch below makes exactly one of the two visible.
                final TextView rightMsg = helper.getView(R.id.rightMsg);
                TextView rank = helper.getView(R.id.rank);
                FrameLayout rank_bg = helper.getView(R.id.rank_bg);
                // An empty or null keyType skips to the last else branch, which never shows the
                // badge.
                if(!TextUtils.isEmpty(keyType)){
                    // In these two modes the badge is used, and its text is always white while the
                    // background colour follows the task status.
                    if (keyType.equals("in_progress")||keyType.equals("waiting_check")){
                        rightMsg.setVisibility(View.GONE);
                        rank_bg.setVisibility(View.VISIBLE);

                        rank.setTextColor(Color.parseColor("#FFFFFF"));
                        // Matches when taskTypeCode equals LH_ZQ or BJ_ZQ ignoring case; every
                        // other type falls to the final else and shows the same badge as HANDLING.
                        if (!TextUtils.isEmpty(item.taskList.get(0).taskTypeCode) && "LH_ZQ".equalsIgnoreCase(item.taskList.get(0).taskTypeCode) || "BJ_ZQ".equalsIgnoreCase(item.taskList.get(0).taskTypeCode)){
                            //LH_ZQ或BJ_ZQ类型按状态显示
                            if ("RECEIVED".equalsIgnoreCase(item.taskList.get(0).taskStatus)){
                                //未开始
                                rank.setText("\u672a\u5f00\u59cb");
                                // Each status branch sets text and background together, so a
                                // recycled badge never keeps a stale colour.
                                String bgColor = "#FF6D6A";
                                rank_bg.setBackgroundColor(Color.parseColor(bgColor));
                            }
                            else if ("HANDLING".equalsIgnoreCase(item.taskList.get(0).taskStatus)){
                                //处理中
                                rank.setText("\u5904\u7406\u4e2d");
                                String bgColor = "#31CD7C";
                                rank_bg.setBackgroundColor(Color.parseColor(bgColor));
                            }
                            else if ("WORKER_FINISH".equalsIgnoreCase(item.taskList.get(0).taskStatus)){
                                //待验收
                                rank.setText("\u5f85\u9a8c\u6536");
                                // WORKER_FINISH and SUSPENDED share the same grey badge here,
                                // whereas the no-keyType branch below gives WORKER_FINISH an
                                // orange text colour instead.
                                String bgColor = "#8E8E93";
                                rank_bg.setBackgroundColor(Color.parseColor(bgColor));
                            }
                            else if ("SUSPENDED".equalsIgnoreCase(item.taskList.get(0).taskStatus)){
                                //已挂起
                                rank.setText("\u5df2\u6302\u8d77");
                                String bgColor = "#8E8E93";
                                rank_bg.setBackgroundColor(Color.parseColor(bgColor));
                            }
                            else {
                                //兜底
                                rank.setText("\u5904\u7406\u4e2d");
                                String bgColor = "#31CD7C";
                                rank_bg.setBackgroundColor(Color.parseColor(bgColor));
                            }
                        }else {
                            //兜底
                            rank.setText("\u5904\u7406\u4e2d");
                            String bgColor = "#31CD7C";
                            rank_bg.setBackgroundColor(Color.parseColor(bgColor));
                        }



                    }else if (keyType.equals("finish")){
                        rightMsg.setVisibility(View.VISIBLE);
                        rank_bg.setVisibility(View.GONE);
                        rightMsg.setText("\u5df2\u5168\u90e8\u5b8c\u6210");
                        rightMsg.setTextColor(Color.parseColor("#B3B3B3"));
                    }else {
                        rightMsg.setVisibility(View.VISIBLE);
                        rank_bg.setVisibility(View.GONE);
                        rightMsg.setText("\u67e5\u770b\u5168\u90e8");
                        rightMsg.setTextColor(Color.parseColor("#B3B3B3"));
                    }
                }else {
                    // Without keyType the status is shown as coloured text in rightMsg, and the
                    // badge container is hidden.
                    rightMsg.setVisibility(View.VISIBLE);
                    rank_bg.setVisibility(View.GONE);
                    // Same LH_ZQ / BJ_ZQ test as in the badge branch; other task types show
                    // progress counts instead of a status word.
                    if (!TextUtils.isEmpty(item.taskList.get(0).taskTypeCode) && "LH_ZQ".equalsIgnoreCase(item.taskList.get(0).taskTypeCode) || "BJ_ZQ".equalsIgnoreCase(item.taskList.get(0).taskTypeCode)){
                        //LH_ZQ或BJ_ZQ类型按状态显示
                        if ("RECEIVED".equalsIgnoreCase(item.taskList.get(0).taskStatus)){
                            //未开始
                            rightMsg.setText("\u672a\u5f00\u59cb");
                            String bgColor = "#FF6D6A";
                            rightMsg.setTextColor(Color.parseColor(bgColor));
                        }
                        else if ("HANDLING".equalsIgnoreCase(item.taskList.get(0).taskStatus)){
                            //处理中
                            rightMsg.setText("\u5904\u7406\u4e2d");
                            String bgColor = "#31CD7C";
                            rightMsg.setTextColor(Color.parseColor(bgColor));
                        }
                        else if ("WORKER_FINISH".equalsIgnoreCase(item.taskList.get(0).taskStatus)){
                            //待验收
                            rightMsg.setText("\u5f85\u9a8c\u6536");
                            // Here WORKER_FINISH is shown in orange, unlike the grey badge used in
                            // the keyType branch.
                            String bgColor = "#FF833D";
                            rightMsg.setTextColor(Color.parseColor(bgColor));
                        }
                        else if ("SUSPENDED".equalsIgnoreCase(item.taskList.get(0).taskStatus)){
                            //已挂起
                            rightMsg.setText("\u5df2\u6302\u8d77");
                            String bgColor = "#8E8E93";
                            rightMsg.setTextColor(Color.parseColor(bgColor));
                        }
                        else {
                            //兜底
                            rightMsg.setText("\u67e5\u770b\u5168\u90e8");
                            rightMsg.setTextColor(Color.parseColor("#B3B3B3"));
                        }
                    }else {
                        //兜底
                        rightMsg.setText("\u5b8c\u6210\u8fdb\u5ea6\uff1a"+item.taskList.get(0).finishTaskCount+"/"+item.taskList.get(0).taskPackageCount);
                        rightMsg.setTextColor(Color.parseColor("#B3B3B3"));
                    }
                }

                // The merged layout shows the first task's name as the section title, the same
                // name the speaker reads for non-TEMP orders.
                helper.setText(R.id.section_title,item.taskList.get(0).taskName);

                // An empty or null income hides the whole income block; otherwise the value is
                // shown after a fixed symbol prefix.
                if (TextUtils.isEmpty(taskListBean.income)){
                    helper.getView(R.id.llIncome).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.llIncome).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvIncome,"\uffe5"+taskListBean.income);
                }

                //标签处理
                RecyclerView tag_recyclerView = helper.getView(R.id.tag_recyclerView);
                // The tag list is hidden when tags is null or empty, but the adapter below is
                // still set with that value.
                if (null==taskListBean.tags || taskListBean.tags.size()==0){
                    tag_recyclerView.setVisibility(View.GONE);
                }else {
                    tag_recyclerView.setVisibility(View.VISIBLE);
                }
                // A new layout manager is built on every bind: tags flow left to right, wrap onto
                // new lines and are centred vertically within each line.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                // 设置主轴排列方式
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                // A fresh tag adapter is created per bind, so the nested list always reflects the
                // current record's tags.
                tag_recyclerView.setAdapter(new FeigeTaskTagAdapter(taskListBean.tags));
                tag_recyclerView.setLayoutManager(flexboxLayoutManager);

                //具体内容
                FeigeTaskListResult.RecordsBean.TaskListBean.ImportantBean important = taskListBean.important;
                RelativeLayout rvImportant = helper.getView(R.id.rvImportant);
                TextView tvAddress = helper.getView(R.id.tvAddress);
                View lineView = helper.getView(R.id.lineView);
                TextView tvDistance = helper.getView(R.id.tvDistance);
                LinearLayout llDistance = helper.getView(R.id.llDistance);
                // The background of rvImportant must be a GradientDrawable, otherwise this cast
                // throws; its fill colour is then changed directly rather than swapping drawables.
                GradientDrawable drawable = (GradientDrawable) rvImportant.getBackground();
                // Without an important block the address area, distance and divider are all hidden
                // and cleared, and the default colour set is applied so a recycled row starts from
                // a known state.
                if (important==null){
                    //没有地址
                    rvImportant.setVisibility(View.GONE);
                    llDistance.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    tvDistance.setText("");
                    tvAddress.setText("");

                    drawable.setColor(rvImportant.getResources().getColor(R.color.seize_orders_location_bg));
                    tvAddress.setTextColor(tvAddress.getResources().getColor(R.color.seize_orders_btn));
                    lineView.setBackgroundColor(lineView.getResources().getColor(R.color.seize_orders_line));
                    // With no address the icon choice does not depend on layout, but it is still
                    // applied in a one-shot pre-draw listener so it runs after the cleared text
                    // has been laid out.
                    tvAddress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ImageView location_icon = helper.getView(R.id.location_icon);
                            location_icon.setVisibility(View.VISIBLE);
                            ImageView location_icon2 = helper.getView(R.id.location_icon2);
                            location_icon2.setVisibility(View.INVISIBLE);
                            // Removing the listener makes it run only once; returning false
                            // cancels the current draw pass so the frame is redrawn with the new
                            // icon visibility.
                            tvAddress.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });


                }else {
                    //有具体地址
                    rvImportant.setVisibility(View.VISIBLE);
                    // Address text is set before the pre-draw listener below, because the listener
                    // decides the icon from the laid-out line count of this text.
                    tvAddress.setText(important.address);
                    // Same jobType colour mapping as the row background, applied here to the
                    // address box fill, the distance text and the divider.
                    if (item.jobType==2){
                        drawable.setColor(rvImportant.getResources().getColor(R.color.daily_orders_location_bg));
                        tvDistance.setTextColor(tvDistance.getResources().getColor(R.color.daily_orders_btn));
                        lineView.setBackgroundColor(lineView.getResources().getColor(R.color.daily_orders_line));
                    }
                    else if (item.jobType==1){
                        drawable.setColor(rvImportant.getResources().getColor(R.color.ordersed_location_bg));
                        tvDistance.setTextColor(tvDistance.getResources().getColor(R.color.ordersed_btn));
                        lineView.setBackgroundColor(lineView.getResources().getColor(R.color.ordersed_line));

                    }else {
                        drawable.setColor(rvImportant.getResources().getColor(R.color.seize_orders_location_bg));
                        tvDistance.setTextColor(tvDistance.getResources().getColor(R.color.seize_orders_btn));
                        lineView.setBackgroundColor(lineView.getResources().getColor(R.color.seize_orders_line));
                    }
                    //处理距离
                    if (TextUtils.isEmpty(important.distance) || "-1".equals(important.distance)){
                        llDistance.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                        tvDistance.setText("");
                    }else {
                        llDistance.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        tvDistance.setText(important.distance);
                    }
                    // Line count is only known after layout, so it is read in a one-shot pre-draw
                    // listener: one line shows location_icon2, two or more show location_icon, and
                    // INVISIBLE keeps the unused icon's space.
                    tvAddress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            //当行数==1时显示location_icon2
                            if (tvAddress.getLineCount() == 1){
                                ImageView location_icon2 = helper.getView(R.id.location_icon2);
                                location_icon2.setVisibility(View.VISIBLE);
                                ImageView location_icon = helper.getView(R.id.location_icon);
                                location_icon.setVisibility(View.INVISIBLE);
                            }
                            else {
                                ImageView location_icon = helper.getView(R.id.location_icon);
                                location_icon.setVisibility(View.VISIBLE);
                                ImageView location_icon2 = helper.getView(R.id.location_icon2);
                                location_icon2.setVisibility(View.INVISIBLE);
                            }
                            tvAddress.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }
                RecyclerView content_recyclerView = helper.getView(R.id.content_recyclerView);
                // Hidden when content is null or empty; as with tags, the adapter is still set
                // afterwards with the same value.
                if (null==taskListBean.content || taskListBean.content.size()==0){
                    content_recyclerView.setVisibility(View.GONE);
                }else {
                    content_recyclerView.setVisibility(View.VISIBLE);
                }
                content_recyclerView.setAdapter(new FeigeTaskContentAdapter(taskListBean.content));

                //处理底部按钮
                if (null==item.buttons || item.buttons.size()==0 || item.buttons.size()>3){
                    helper.getView(R.id.btn_layout).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.btn_layout).setVisibility(View.VISIBLE);
                    // Collects the three fixed button views in left-to-right order so unused ones
                    // can be dropped from the front.
                    List<TextView> btnList = new ArrayList<>();
                    //初始化控件
                    btnList.add((TextView)helper.getView(R.id.btn_1));
                    btnList.add((TextView)helper.getView(R.id.btn_2));
                    btnList.add((TextView)helper.getView(R.id.btn_3));

                    //如果有几个就显示几个，剩下的隐藏
                    if (item.buttons.size()==1){
                        btnList.get(1).setVisibility(View.GONE);
                        btnList.remove(1);
                        btnList.get(0).setVisibility(View.GONE);
                        btnList.remove(0);
                    }
                    // With two buttons only btn_1 is dropped; old mode uses GONE so it takes no
                    // space, otherwise INVISIBLE keeps its space.
                    if (item.buttons.size() == 2){
                        btnList.get(0).setVisibility(AppInstance.getInstance().isOldMode()?View.GONE:View.INVISIBLE);
                        btnList.remove(0);
                    }

                    // After trimming, view i matches item.buttons at index i, so buttons fill the
                    // right-most views; for two buttons, buttons[0] goes to btn_2 and buttons[1]
                    // to btn_3.
                    for (int i = 0;i<btnList.size();i++){
                        btnList.get(i).setVisibility(View.VISIBLE);
                        // The last button gets a solid fill in the jobType main colour with white
                        // text; all earlier buttons get a light fill with coloured text.
                        if (i == btnList.size()-1){
                            //最后一个做实心处理
                            int color;
                            if (item.jobType==2){
                                color = getContext().getResources().getColor(R.color.daily_orders_btn);
                            }
                            else if (item.jobType==1){
                                color = getContext().getResources().getColor(R.color.ordersed_btn);
                            }
                            else {
                                color = getContext().getResources().getColor(R.color.seize_orders_btn);
                            }
                            StateRoundRectDrawable btnBackground = new StateRoundRectDrawable(color,color);
                            // All four corners of the button background use the same radius of 12.
                            float btnRorms = 12;
                            btnBackground.setBottomLeftRadius(btnRorms);
                            btnBackground.setTopRightRadius(btnRorms);
                            btnBackground.setTopLeftRadius(btnRorms);
                            btnBackground.setBottomRightRadius(btnRorms);
                            btnList.get(i).setBackgroundDrawable(btnBackground);
                            btnList.get(i).setTextColor(Color.parseColor("#FFFFFFFF"));
                        }else {
                            //其他做空心处理
                            int color;
                            if (item.jobType==2){
                                color = getContext().getResources().getColor(R.color.daily_orders_location_bg);
                            }
                            else if (item.jobType==1){
                                color = getContext().getResources().getColor(R.color.ordersed_location_bg);
                            }
                            else {
                                color = getContext().getResources().getColor(R.color.seize_orders_location_bg);
                            }
                            StateRoundRectDrawable btnBackground = new StateRoundRectDrawable(color,color);
                            float btnRorms = 12;
                            btnBackground.setBottomLeftRadius(btnRorms);
                            btnBackground.setTopRightRadius(btnRorms);
                            btnBackground.setTopLeftRadius(btnRorms);
                            btnBackground.setBottomRightRadius(btnRorms);
                            btnList.get(i).setBackgroundDrawable(btnBackground);
                            int btnTextColor;
                            if (item.jobType==2){
                                btnTextColor = getContext().getResources().getColor(R.color.daily_orders_btn);
                            }
                            else if (item.jobType==1){
                                btnTextColor = getContext().getResources().getColor(R.color.ordersed_btn);
                            }
                            else {
                                btnTextColor = getContext().getResources().getColor(R.color.seize_orders_btn);
                            }
                            btnList.get(i).setTextColor(btnTextColor);
                        }


                        //设置按钮名称
                        FeigeTaskListResult.RecordsBean.ButtonsBean buttonsBean = item.buttons.get(i);
                        btnList.get(i).setText(buttonsBean.getName());
                        //设置点击事件
                        btnList.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dispatches on actionType; a null actionType throws
                                // NullPointerException from the string switch, and an unknown
                                // non-null value lands in default.
                                switch (buttonsBean.getActionType()){
                                    case "api":
                                        //接单类按钮先校验工时
                                        if (buttonsBean.getButtonId() == 1 || buttonsBean.getButtonId() == 10 ||buttonsBean.getButtonId() == 13
                                        || buttonsBean.getButtonId() == 17){

                                            ForwardBean bean = new ForwardBean();
                                            // The hours check is a POST to a fixed path, sent
                                            // through the same forwarding service call as every
                                            // other request in this adapter.
                                            bean.url = "/ftc/api/v1/zyt/task/hours/check";
                                            bean.method = "POST";
                                            Map<String, Object> map = new HashMap<>();
                                            MeResult result = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
                                            // A missing cached profile yields an empty staffId
                                            // rather than skipping the request.
                                            String staffId = result!=null?(""+result.getId()):"";
                                            map.put("staffId", staffId);
                                            // Package rows are identified by the first task's
                                            // package id, single tasks by its task id; exactly one
                                            // of the two keys is sent.
                                            if (item.isTaskPackage){
                                                map.put("taskPackageId",item.taskList.get(0).getTaskPackageId());
                                            }else {
                                                map.put("taskId",item.taskList.get(0).getTaskId());
                                            }
                                            bean.body = map;
                                            // The progress dialog opened here is dismissed in both
                                            // onSuccess and onFailure below.
                                            HttpUiTips.showDialog(activity, "");
                                            HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
                                                    .compose(RxObservableUtils.applySchedulers2())
                                                    .subscribe(new BaseObserver<Object>(getContext(), false) {
                                                        @Override
                                                        public void onSuccess(Object o) {
                                                            // A passed check only leads to a confirmation
                                                            // dialog; the action itself runs in startWork with
                                                            // no suspend ids.
                                                            HttpUiTips.dismissDialog(activity);
                                                            new CommonDialog(getContext())
                                                                    .setMessage("\u786e\u5b9a\u8981\u6267\u884c\u6b64\u64cd\u4f5c\u5417\uff1f").setNegtive("\u53d6\u6d88").setPositive("\u786e\u5b9a")
                                                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                                        @Override
                                                                        public void onPositiveClick() {
                                                                            // getItemPosition is evaluated when the user
                                                                            // confirms, so the position reflects the list at
                                                                            // that moment rather than at bind time.
                                                                            startWork(buttonsBean.getActionId(), getItemPosition(item), buttonsBean, item, null);
                                                                        }

                                                                        @Override
                                                                        public void onNegtiveClick() {

                                                                        }
                                                                    }).show();
                                                        }

                                                        @Override
                                                        public void onFailure(int code, String message) {
                                                            HttpUiTips.dismissDialog(activity);
                                                            //50026为上班时长超限，弹窗提示用户
                                                            if (code == 50026){
                                                                new CommonDialog(getContext())
                                                                        .setTitle("\u63d0\u793a")
                                                                        .setMessage(message, Gravity.START).setSingle(true)
                                                                        .setPositive("\u77e5\u9053\u4e86")
                                                                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                                            @Override
                                                                            public void onPositiveClick() {

                                                                            }

                                                                            @Override
                                                                            public void onNegtiveClick() {

                                                                            }
                                                                        }).show();
                                                            }else {
                                                                super.onFailure(code, message);
                                                            }
                                                        }
                                                    });




                                        }else if (buttonsBean.getButtonId() == 2 || buttonsBean.getButtonId() == 9 ||buttonsBean.getButtonId() == 21){
                                            //如果是开始工作按钮须接口校验 点击之后接口检测是否存在异常，若存在，则给出弹窗提示
                                            getWork(buttonsBean,item,true);
                                        }else {
                                            //需弹窗询问
                                            new CommonDialog(getContext())
                                                    .setMessage("\u786e\u5b9a\u8981\u6267\u884c\u6b64\u64cd\u4f5c\u5417\uff1f").setNegtive("\u53d6\u6d88").setPositive("\u786e\u5b9a")
                                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                        @Override
                                                        public void onPositiveClick() {
                                                            startWork(buttonsBean.getActionId(), getItemPosition(item), buttonsBean, item, null);
                                                        }

                                                        @Override
                                                        public void onNegtiveClick() {

                                                        }
                                                    }).show();
                                        }
                                        break;
                                    // apiNoWindow skips confirmation: ids 2, 9 and 21 still run
                                    // the pre-check, but only a warning from it can show a dialog.
                                    case "apiNoWindow":
                                        //是否是开始工作按钮
                                        if (buttonsBean.getButtonId() == 2 || buttonsBean.getButtonId() == 9 ||buttonsBean.getButtonId() == 21){
                                            //如果是开始工作按钮须接口校验 点击之后接口检测是否存在异常，若存在，则给出弹窗提示
                                            getWork(buttonsBean,item,false);
                                        }else {
                                            //直接调接口
                                            startWork(buttonsBean.getActionId(), getItemPosition(item), buttonsBean, item, null);
                                        }
                                        break;
                                    // Opens actionId in WebViewActivity, appending source=zyt
                                    // unless the text already contains it: "/p" becomes
                                    // "/p?source=zyt" and "/p?a=1" becomes "/p?a=1&source=zyt".
                                    case "page":
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), WebViewActivity.class);
                                        String uri;
                                        if (buttonsBean.getActionId().contains("source=zyt")){
                                            uri = buttonsBean.getActionId();
                                        }else {
                                            uri=buttonsBean.getActionId()+(buttonsBean.getActionId().contains("?")?"&source=zyt":"?source=zyt");
                                        }
                                        intent.putExtra("url", uri);
                                        getContext().startActivity(intent);
                                        break;
                                    // The number is whatever follows the last colon: for
                                    // "a:b:5551234" start is 1, end is 3 and the dialled number is
                                    // "5551234".
                                    case "tel":
                                        if (!TextUtils.isEmpty(buttonsBean.getActionId())){
                                            int start = buttonsBean.getActionId().indexOf(":");
                                            int end = buttonsBean.getActionId().lastIndexOf(":");
                                            String betweenColons = buttonsBean.getActionId().substring(start+1,end);
                                            String phone = buttonsBean.getActionId().substring(end+1);
                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in; the user still places the call.
                                            Intent telIntent = new Intent(Intent.ACTION_DIAL);
                                            Uri telUri = Uri.parse("tel:" + phone);
                                            telIntent.setData(telUri);
                                            getContext().startActivity(telIntent);
                                        }
                                        break;
                                    // Any action type not listed above shows a toast and does
                                    // nothing else.
                                    default:
                                        Toasty.normal(getContext(), "\u5f53\u524d\u7248\u672c\u6682\u4e0d\u652f\u6301").show();
                                }
                            }
                        });
                    }
                }


                break;
            // The single-task layout follows the same steps as the merged one, except that a
            // server-supplied priority badge replaces the status logic and there is no count or
            // row background colouring.
            case 0:
                helper.setText(R.id.section_title,item.taskList.get(0).taskName);

                // As in the merged branch, only the first task drives this row, and an empty
                // taskList throws here.
                FeigeTaskListResult.RecordsBean.TaskListBean taskListBean2 = item.taskList.get(0);
                //处理任务名称左侧小喇叭
                if (AppInstance.getInstance().isOldMode()){
                    //开启语音播报按钮
                    ImageView ivSpeech = (ImageView) helper.getView(R.id.ivSpeech);
                    ImageView ivSpeechGif = (ImageView) helper.getView(R.id.ivSpeechGif);
                    // Same speaker handling as the merged layout, reading this row's first task.
                    if (taskListBean2.isSpeeching){
                        //语音播放中
                        ivSpeech.setVisibility(View.GONE);
                        ivSpeechGif.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).asGif().load("file:///android_asset/task_speech.gif").diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSpeechGif);
                    }else{
                        //未播放语音
                        ivSpeechGif.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(taskListBean2.taskName)){
                            ivSpeech.setVisibility(View.GONE);
                        }else{
                            ivSpeech.setVisibility(View.VISIBLE);
                        }
                    }

                    //点击图标播放语音
                    ivSpeech.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // TEMP work orders are read from tempTaskDesc, everything else from
                            // taskName, keyed by the task id string.
                            SystemTTS.getInstance(AppInstance.getInstance()).playText("TEMP".equals(taskListBean2.woType)?taskListBean2.tempTaskDesc:taskListBean2.taskName,taskListBean2.getTaskId()+"",0);
                        }
                    });
                    //点击gif图标停止播放语音
                    ivSpeechGif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemTTS.getInstance(AppInstance.getInstance()).stopSpeak();
                        }
                    });

                }else{
                    // Explicit hiding keeps recycled holders from showing speaker icons outside
                    // old mode.
                    helper.getView(R.id.ivSpeech).setVisibility(View.GONE);
                    helper.getView(R.id.ivSpeechGif).setVisibility(View.GONE);
                }

                //任务紧急度标签
                if (taskListBean2.priority!=null){
                    try {
                        helper.getView(R.id.rank_bg).setBackgroundColor(Color.parseColor(taskListBean2.priority.getBgColor()));
                        ((TextView) helper.getView(R.id.rank)).setTextColor(Color.parseColor(taskListBean2.priority.getColor()));
                    }catch (Exception e){
                        helper.getView(R.id.rank_bg).setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        ((TextView) helper.getView(R.id.rank)).setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    // An empty priority name hides only the text; the badge background below is
                    // still made visible.
                    String name = taskListBean2.priority.getName();
                    if (TextUtils.isEmpty(name)){
                        (helper.getView(R.id.rank)).setVisibility(View.GONE);
                    }else {
                        (helper.getView(R.id.rank)).setVisibility(View.VISIBLE);
                    }
                    ((TextView) helper.getView(R.id.rank)).setText(name);

                    helper.getView(R.id.rank_bg).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.rank_bg).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.rank)).setTextColor(Color.parseColor("#FFFFFFFF"));
                    (helper.getView(R.id.rank)).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.rank)).setText("");
                }


                //具体内容
                FeigeTaskListResult.RecordsBean.TaskListBean.ImportantBean important2 = taskListBean2.important;

                //标签
                RecyclerView tag_recyclerView2 = helper.getView(R.id.tag_recyclerView);
                // Tag visibility follows the same null-or-empty rule as the merged layout.
                if (null==taskListBean2.tags || taskListBean2.tags.size()==0){
                    tag_recyclerView2.setVisibility(View.GONE);
                }else {
                    tag_recyclerView2.setVisibility(View.VISIBLE);
                }

                //收益信息
                if (TextUtils.isEmpty(taskListBean2.income)){
                    helper.getView(R.id.llIncome).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.llIncome).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvIncome,"\uffe5"+taskListBean2.income);
                }

                // Tags wrap into left-aligned, vertically centred lines, with a new layout manager
                // and adapter on every bind.
                FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getContext());
                // 设置主轴排列方式
                flexboxLayoutManager2.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager2.setAlignItems(AlignItems.CENTER);
                flexboxLayoutManager2.setJustifyContent(JustifyContent.FLEX_START);
                tag_recyclerView2.setAdapter(new FeigeTaskTagAdapter(taskListBean2.tags));
                tag_recyclerView2.setLayoutManager(flexboxLayoutManager2);



                RelativeLayout rvImportant2 = helper.getView(R.id.rvImportant);
                TextView tvAddress2 = helper.getView(R.id.tvAddress);
                View lineView2 = helper.getView(R.id.lineView);
                TextView tvDistance2 = helper.getView(R.id.tvDistance);
                LinearLayout llDistance2 = helper.getView(R.id.llDistance);
                // With no address, the default colour set is applied and everything is hidden and
                // cleared before the icon is fixed in a pre-draw pass.
                if (important2==null){
                    //没有地址
                    rvImportant2.setVisibility(View.GONE);
                    // As in the merged layout, the background must be a GradientDrawable for this
                    // cast to succeed.
                    GradientDrawable background = (GradientDrawable) rvImportant2.getBackground();
                    background.setColor(rvImportant2.getResources().getColor(R.color.seize_orders_location_bg));
                    tvAddress2.setTextColor( tvAddress2.getResources().getColor(R.color.seize_orders_btn));
                    lineView2.setBackgroundColor( lineView2.getResources().getColor(R.color.seize_orders_line));
                    llDistance2.setVisibility(View.GONE);
                    lineView2.setVisibility(View.GONE);
                    tvDistance2.setText("");
                    tvAddress2.setText("");
                    // One-shot listener: sets the icons, removes itself and cancels this draw so
                    // the next frame shows the change.
                    tvAddress2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ImageView location_icon = helper.getView(R.id.location_icon);
                            location_icon.setVisibility(View.VISIBLE);
                            ImageView location_icon2 = helper.getView(R.id.location_icon2);
                            location_icon2.setVisibility(View.INVISIBLE);
                            tvAddress2.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });


                }else {
                    //有具体地址
                    rvImportant2.setVisibility(View.VISIBLE);
                    GradientDrawable background = (GradientDrawable) rvImportant2.getBackground();
                    // jobType selects one of three colour sets for the address box, distance text
                    // and divider, matching the merged layout.
                    if (item.jobType==2){
                        background.setColor(rvImportant2.getResources().getColor(R.color.daily_orders_location_bg));
                        tvDistance2.setTextColor( tvDistance2.getResources().getColor(R.color.daily_orders_btn));
                        lineView2.setBackgroundColor( lineView2.getResources().getColor(R.color.daily_orders_line));
                    }else if (item.jobType==1){
                        background.setColor(rvImportant2.getResources().getColor(R.color.ordersed_location_bg));
                        tvDistance2.setTextColor( tvDistance2.getResources().getColor(R.color.ordersed_btn));
                        lineView2.setBackgroundColor( lineView2.getResources().getColor(R.color.ordersed_line));
                    }else {
                        background.setColor(rvImportant2.getResources().getColor(R.color.seize_orders_location_bg));
                        tvDistance2.setTextColor( tvDistance2.getResources().getColor(R.color.seize_orders_btn));
                        lineView2.setBackgroundColor( lineView2.getResources().getColor(R.color.seize_orders_line));
                    }
                    tvAddress2.setText(important2.address);
                    // Distance and divider are hidden for a null, empty or "-1" distance, as in
                    // the merged layout.
                    if (TextUtils.isEmpty(important2.distance) || "-1".equals(important2.distance)){
                        llDistance2.setVisibility(View.GONE);
                        lineView2.setVisibility(View.GONE);
                        tvDistance2.setText("");
                    }else {
                        llDistance2.setVisibility(View.VISIBLE);
                        lineView2.setVisibility(View.VISIBLE);
                        tvDistance2.setText(important2.distance);
                    }
                    // Chooses location_icon2 for a single-line address and location_icon
                    // otherwise, once layout has produced a line count.
                    tvAddress2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            //当行数==1时显示location_icon2
                            if (tvAddress2.getLineCount() == 1){
                                ImageView location_icon2 = helper.getView(R.id.location_icon2);
                                location_icon2.setVisibility(View.VISIBLE);
                                ImageView location_icon = helper.getView(R.id.location_icon);
                                location_icon.setVisibility(View.INVISIBLE);
                            }
                            else {
                                ImageView location_icon = helper.getView(R.id.location_icon);
                                location_icon.setVisibility(View.VISIBLE);
                                ImageView location_icon2 = helper.getView(R.id.location_icon2);
                                location_icon2.setVisibility(View.INVISIBLE);
                            }
                            tvAddress2.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }
                // Content list visibility and adapter follow the merged layout's rules.
                RecyclerView content_recyclerView2 = helper.getView(R.id.content_recyclerView);
                if (null==taskListBean2.content || taskListBean2.content.size()==0){
                    content_recyclerView2.setVisibility(View.GONE);
                }else {
                    content_recyclerView2.setVisibility(View.VISIBLE);
                }
                content_recyclerView2.setAdapter(new FeigeTaskContentAdapter(taskListBean2.content));

                //处理底部按钮
                if (null==item.buttons || item.buttons.size()==0 || item.buttons.size()>3){
                    helper.getView(R.id.btn_layout).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.btn_layout).setVisibility(View.VISIBLE);
                    List<TextView> btnList2 = new ArrayList<>();
                    //初始化控件
                    btnList2.add((TextView)helper.getView(R.id.btn_1));
                    btnList2.add((TextView)helper.getView(R.id.btn_2));
                    btnList2.add((TextView)helper.getView(R.id.btn_3));
                    //如果有几个就显示几个，剩下的隐藏
                    if (item.buttons.size()==1){
                        btnList2.get(1).setVisibility(View.GONE);
                        btnList2.remove(1);
                        btnList2.get(0).setVisibility(View.GONE);
                        btnList2.remove(0);
                    }
                    // With two buttons btn_1 is dropped, taking no space in old mode and keeping
                    // its space otherwise.
                    if (item.buttons.size() == 2){
                        btnList2.get(0).setVisibility(AppInstance.getInstance().isOldMode()?View.GONE:View.INVISIBLE);
                        btnList2.remove(0);
                    }
                    // buttons[i] maps to the i-th remaining view, and the last one gets the solid
                    // style.
                    for (int i = 0;i<btnList2.size();i++){
                        btnList2.get(i).setVisibility(View.VISIBLE);
                        if (i == btnList2.size()-1){
                            //最后一个做实心处理
                            int color;
                            if (item.jobType==2){
                                color = getContext().getResources().getColor(R.color.daily_orders_btn);
                            }
                            else if (item.jobType==1){
                                color = getContext().getResources().getColor(R.color.ordersed_btn);

                            }
                            else{
                                color = getContext().getResources().getColor(R.color.seize_orders_btn);

                            }
                            StateRoundRectDrawable btnBackground = new StateRoundRectDrawable(color,color);
                            float btnRorms = 12;
                            btnBackground.setBottomLeftRadius(btnRorms);
                            btnBackground.setTopRightRadius(btnRorms);
                            btnBackground.setTopLeftRadius(btnRorms);
                            btnBackground.setBottomRightRadius(btnRorms);
                            btnList2.get(i).setBackgroundDrawable(btnBackground);
                            btnList2.get(i).setTextColor(Color.parseColor("#FFFFFFFF"));
                        }else {
                            //其他做空心处理
                            int color;
                            if (item.jobType==2){
                                color = getContext().getResources().getColor(R.color.daily_orders_location_bg);
                            }
                            else if (item.jobType==1){
                                color = getContext().getResources().getColor(R.color.ordersed_location_bg);

                            }
                            else{
                                color = getContext().getResources().getColor(R.color.seize_orders_location_bg);

                            }
                            StateRoundRectDrawable btnBackground = new StateRoundRectDrawable(color,color);
                            float btnRorms = 12;
                            btnBackground.setBottomLeftRadius(btnRorms);
                            btnBackground.setTopRightRadius(btnRorms);
                            btnBackground.setTopLeftRadius(btnRorms);
                            btnBackground.setBottomRightRadius(btnRorms);
                            btnList2.get(i).setBackgroundDrawable(btnBackground);
                            int btnTextColor;
                            if (item.jobType==2){
                                btnTextColor = getContext().getResources().getColor(R.color.daily_orders_btn);
                            }
                            else if (item.jobType==1){
                                btnTextColor = getContext().getResources().getColor(R.color.ordersed_btn);

                            }
                            else{
                                btnTextColor = getContext().getResources().getColor(R.color.seize_orders_btn);
                            }
                            btnList2.get(i).setTextColor(btnTextColor);
                        }


                        //设置按钮名称
                        FeigeTaskListResult.RecordsBean.ButtonsBean buttonsBean = item.buttons.get(i);
                        btnList2.get(i).setText(buttonsBean.getName());
                        //设置点击事件
                        btnList2.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same action dispatch as the merged layout; a null actionType
                                // throws from the string switch.
                                switch (buttonsBean.getActionType()){
                                    case "api":
                                        //接单类按钮先校验工时
                                        if (buttonsBean.getButtonId() == 1 || buttonsBean.getButtonId() == 10 ||buttonsBean.getButtonId() == 13
                                        || buttonsBean.getButtonId() == 17){

                                            ForwardBean bean = new ForwardBean();
                                            bean.url = "/ftc/api/v1/zyt/task/hours/check";
                                            bean.method = "POST";
                                            Map<String, Object> map = new HashMap<>();
                                            MeResult result = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
                                            // Empty staffId when no profile is cached.
                                            String staffId = result!=null?(""+result.getId()):"";
                                            map.put("staffId", staffId);
                                            // Sends the package id for package rows, otherwise the
                                            // task id of the first task.
                                            if (item.isTaskPackage){
                                                map.put("taskPackageId",item.taskList.get(0).getTaskPackageId());
                                            }else {
                                                map.put("taskId",item.taskList.get(0).getTaskId());
                                            }
                                            bean.body = map;
                                            HttpUiTips.showDialog(activity, "");
                                            HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
                                                    .compose(RxObservableUtils.applySchedulers2())
                                                    .subscribe(new BaseObserver<Object>(getContext(), false) {
                                                        @Override
                                                        public void onSuccess(Object o) {
                                                            HttpUiTips.dismissDialog(activity);
                                                            new CommonDialog(getContext())
                                                                    .setMessage("\u786e\u5b9a\u8981\u6267\u884c\u6b64\u64cd\u4f5c\u5417\uff1f").setNegtive("\u53d6\u6d88").setPositive("\u786e\u5b9a")
                                                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                                        @Override
                                                                        public void onPositiveClick() {
                                                                            // Position is looked up when the user confirms, not
                                                                            // when the row was bound.
                                                                            startWork(buttonsBean.getActionId(), getItemPosition(item), buttonsBean, item, null);
                                                                        }

                                                                        @Override
                                                                        public void onNegtiveClick() {

                                                                        }
                                                                    }).show();
                                                        }

                                                        @Override
                                                        public void onFailure(int code, String message) {
                                                            HttpUiTips.dismissDialog(activity);
                                                            //50026为上班时长超限，弹窗提示用户
                                                            if (code == 50026){
                                                                new CommonDialog(getContext())
                                                                        .setTitle("\u63d0\u793a")
                                                                        .setMessage(message, Gravity.START).setSingle(true)
                                                                        .setPositive("\u77e5\u9053\u4e86")
                                                                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                                            @Override
                                                                            public void onPositiveClick() {

                                                                            }

                                                                            @Override
                                                                            public void onNegtiveClick() {

                                                                            }
                                                                        }).show();
                                                            }else {
                                                                super.onFailure(code, message);
                                                            }
                                                        }
                                                    });


                                        }else if (buttonsBean.getButtonId() == 2 || buttonsBean.getButtonId() == 9 ||buttonsBean.getButtonId() == 21){
                                            //如果是开始工作按钮须接口校验 点击之后接口检测是否存在异常，若存在，则给出弹窗提示
                                            getWork(buttonsBean,item,true);
                                        } else {
                                            //需弹窗询问
                                            new CommonDialog(getContext())
                                                    .setMessage("\u786e\u5b9a\u8981\u6267\u884c\u6b64\u64cd\u4f5c\u5417\uff1f").setNegtive("\u53d6\u6d88").setPositive("\u786e\u5b9a")
                                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                        @Override
                                                        public void onPositiveClick() {
                                                            startWork(buttonsBean.getActionId(), getItemPosition(item), buttonsBean, item, null);
                                                        }

                                                        @Override
                                                        public void onNegtiveClick() {

                                                        }
                                                    }).show();
                                        }
                                        break;
                                    // Without a dialog: pre-check for ids 2, 9 and 21, direct
                                    // startWork for the rest.
                                    case "apiNoWindow":
                                        //是否是开始工作按钮
                                        if (buttonsBean.getButtonId() == 2 || buttonsBean.getButtonId() == 9 ||buttonsBean.getButtonId() == 21){
                                            //如果是开始工作按钮须接口校验 点击之后接口检测是否存在异常，若存在，则给出弹窗提示
                                            getWork(buttonsBean,item,false);
                                        }else {
                                            //直接调接口
                                            startWork(buttonsBean.getActionId(), getItemPosition(item), buttonsBean, item, null);
                                        }
                                        break;
                                    // Adds source=zyt as a new query string or an extra parameter
                                    // depending on whether a "?" is already present, and leaves
                                    // the address as it is if the parameter is already there.
                                    case "page":
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), WebViewActivity.class);
                                        String uri2;
                                        if (buttonsBean.getActionId().contains("source=zyt")){
                                            uri2 = buttonsBean.getActionId();
                                        }else {
                                            uri2=buttonsBean.getActionId()+(buttonsBean.getActionId().contains("?")?"&source=zyt":"?source=zyt");
                                        }
                                        intent.putExtra("url", uri2);
                                        getContext().startActivity(intent);
                                        break;


                                    // Dials the text after the last colon of actionId; an empty
                                    // actionId does nothing.
                                    case "tel":
                                        if (!TextUtils.isEmpty(buttonsBean.getActionId())){
                                            int start = buttonsBean.getActionId().indexOf(":");
                                            int end = buttonsBean.getActionId().lastIndexOf(":");
                                            String betweenColons = buttonsBean.getActionId().substring(start+1,end);
                                            String phone = buttonsBean.getActionId().substring(end+1);
                                            Intent telIntent = new Intent(Intent.ACTION_DIAL);
                                            Uri telUri = Uri.parse("tel:" + phone);
                                            telIntent.setData(telUri);
                                            getContext().startActivity(telIntent);
                                        }
                                        break;


                                    // Unsupported action types only show a toast.
                                    default:
                                        Toasty.normal(getContext(), "\u5f53\u524d\u7248\u672c\u6682\u4e0d\u652f\u6301").show();


                                }

                            }
                        });

                    }
                }
                break;
        }
    }

    /**
     * 先调检测接口 没有问题再进行后续操作
     */
    private void getWork(FeigeTaskListResult.RecordsBean.ButtonsBean buttonsBean,FeigeTaskListResult.RecordsBean item,boolean needDialog){
        //工作状态判断
        ForwardBean bean = new ForwardBean();
        // Pre-check for start-type buttons: a POST to a fixed path with the staff id and task or
        // package id; a warning from the server always shows a dialog, otherwise needDialog
        // decides whether to confirm before startWork.
        bean.url = "/ftc/api/v1/zyt/task/front/check";
        bean.method = "POST";
        Map<String, Object> map = new HashMap<>();
        MeResult meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
        String staffId = meResult!=null?(""+meResult.getId()):"";
        map.put("staffId", staffId);
        if (item.isTaskPackage){
            map.put("taskPackageId", item.taskList.get(0).getTaskPackageId());

        }else {
            map.put("taskId", item.taskList.get(0).getTaskId());

        }
        bean.body = map;
        // Shown before the request and dismissed in onSuccess before any dialog opens, or in
        // onFailure.
        HttpUiTips.showDialog(activity, "");
        HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(getContext(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        HttpUiTips.dismissDialog(activity);
                        Gson gson = new Gson();
                        // The response arrives untyped, so it is serialised back to JSON and
                        // parsed as TaskFrontCheckBean to read warnMessage and needSuspendTaskIds.
                        TaskFrontCheckBean taskFrontCheckBean = gson.fromJson(gson.toJson(o),TaskFrontCheckBean.class);
                        //有warnMessage时弹框警示，否则按needDialog继续后续逻辑
                        if (taskFrontCheckBean!=null && !TextUtils.isEmpty(taskFrontCheckBean.warnMessage)){
                            //弹框警示
                            new CommonDialog(getContext())
                                    .setTitle("\u63d0\u793a")
                                    .setMessage(taskFrontCheckBean.warnMessage)
                                    .setNegtive("\u53d6\u6d88").setPositive("\u786e\u5b9a")
                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Confirming the warning passes the server's
                                            // needSuspendTaskIds on, and startWork includes them
                                            // in its body only when the array is non-empty.
                                            startWork(buttonsBean.getActionId(), getItemPosition(item), buttonsBean, item, taskFrontCheckBean.needSuspendTaskIds);
                                        }

                                        @Override
                                        public void onNegtiveClick() {

                                        }
                                    }).show();
                        }else if (needDialog) {
                            //弹窗询问
                            new CommonDialog(getContext())
                                    .setMessage("\u786e\u5b9a\u8981\u6267\u884c\u6b64\u64cd\u4f5c\u5417\uff1f")
                                    .setNegtive("\u53d6\u6d88").setPositive("\u786e\u5b9a")
                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Without a warning the suspend ids are still
                                            // forwarded, so any the server returned are sent with
                                            // the action.
                                            startWork(buttonsBean.getActionId(), getItemPosition(item), buttonsBean, item, taskFrontCheckBean.needSuspendTaskIds);
                                        }

                                        @Override
                                        public void onNegtiveClick() {

                                        }
                                    }).show();
                        }else {
                            //无须弹窗
                            startWork(buttonsBean.getActionId(), getItemPosition(item), buttonsBean, item, taskFrontCheckBean.needSuspendTaskIds);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failure goes to the base observer's handling, then the progress dialog
                        // is closed; startWork is not called.
                        super.onFailure(code, message);
                        HttpUiTips.dismissDialog(activity);
                    }
                });

    }

    /**
     * 开始工作
     */
    private void startWork(String actionId ,int positon,FeigeTaskListResult.RecordsBean.ButtonsBean buttonsBean,FeigeTaskListResult.RecordsBean item,long[] needSuspendTaskIds){
        // Runs the action in two stages: a location request whose callback builds and posts the
        // action, followed right away by a tracking event; the callback, not this method, sends
        // the network request.
        HttpUiTips.showDialog(activity, "");
        // The callback is registered before initLocations is called, so the first fix delivered
        // reaches this handler.
        LocationUtils.getInstance()
                .setLocationCallBack(new ILocationCallBack() {
                    @Override
                    public void callBack(double lat, double lgt, BDLocation aMapLocation) {
                        ForwardBean bean = new ForwardBean();
                        // The button's actionId is used directly as the request path, so each
                        // action button names its own endpoint.
                        bean.url = actionId;
                        bean.method = "POST";
                        Map<String, Object> map = new HashMap<>();
                        MeResult meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
                        String staffId = meResult!=null?(""+meResult.getId()):"";
                        // A fix of exactly 0.0 for both latitude and longitude is treated as no
                        // location and sent as empty strings.
                        if ((0.0==lat) && (0.0 == lgt)){
                            map.put("lat","");
                            map.put("lng", "");
                        }else {
                            map.put("lat",""+lat);
                            map.put("lng", ""+lgt);
                        }
                        // staffId and the task or package id are sent with every action, the same
                        // pair used by the pre-check requests.
                        map.put("staffId", staffId);
                        if (item.isTaskPackage){
                            map.put("taskPackageId", item.taskList.get(0).getTaskPackageId());

                        }else {
                            map.put("taskId", item.taskList.get(0).getTaskId());
                        }
                         // Suspend ids are added only when the pre-check returned at least one;
                         // null or empty leaves the key out.
                         if (needSuspendTaskIds!=null&&needSuspendTaskIds.length>0){
                            map.put("needSuspendTaskIds", needSuspendTaskIds);
                        }
                        bean.body = map;
                        HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
                                .compose(RxObservableUtils.applySchedulers2())
                                .subscribe(new BaseObserver<Object>(getContext(), false) {
                                    @Override
                                    public void onSuccess(Object o) {
                                        //接单操作需做额外操作
                                        if (buttonsBean.getButtonId() == 1 || buttonsBean.getButtonId() == 10 ||buttonsBean.getButtonId() == 13
                                        || buttonsBean.getButtonId() == 17){
                                            //接单操作去掉该item，toast提示：操作成功
                                            data.remove(positon);
                                            notifyDataSetChanged();
                                            Toasty.normal(getContext(), "\u64cd\u4f5c\u6210\u529f").show();

                                        }else {
                                            //刷新item
                                            refreshItem(actionId,positon,buttonsBean,item,aMapLocation);
                                        }

                                        // Dismissed here right after the success branch, even
                                        // though refreshItem also dismisses when its own request
                                        // finishes.
                                        HttpUiTips.dismissDialog(activity);
                                        // A non-empty uri on the button opens a web page after the
                                        // action succeeds, with source=zyt added the same way as
                                        // for page buttons.
                                        if (buttonsBean!=null && !TextUtils.isEmpty(buttonsBean.getUri())){
                                            Intent intent = new Intent();
                                            intent.setClass(getContext(), WebViewActivity.class);
                                            String uri;
                                            if (buttonsBean.getUri().contains("source=zyt")){
                                                uri = buttonsBean.getUri();
                                            }else {
                                                uri=buttonsBean.getUri()+(buttonsBean.getUri().contains("?")?"&source=zyt":"?source=zyt");
                                            }
                                            intent.putExtra("url", uri);
                                            getContext().startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        // Failure shows the base observer's handling and closes
                                        // the dialog; the row is left unchanged.
                                        super.onFailure(code, message);
                                        HttpUiTips.dismissDialog(activity);
                                    }
                                });
                        // The behaviour report runs right after the action request is sent,
                        // without waiting for its result.
                        UserBehaviorParam param = new UserBehaviorParam();
                        param.taskSpecId = ""+item.taskList.get(0).getTaskId() ;
                        if(buttonsBean.getButtonId() == 1){
                            param.userBehaviorType = "accepted";
                            // The point is written longitude first, for example lgt 120.5 and lat
                            // 30.2 give "120.5,30.2".
                            param.lngLatPoint = lgt+","+lat;
                            param.lngLatAddress = aMapLocation.getAddrStr();
                            AiUserBehavior.alUserBehavior(param);
                        }else if(buttonsBean.getButtonId() == 2){
                            param.userBehaviorType = "startWork";
                            param.lngLatPoint = lgt+","+lat;
                            param.lngLatAddress = aMapLocation.getAddrStr();
                            AiUserBehavior.alUserBehavior(param);
                        }else if(buttonsBean.getButtonId() == 15){
                            param.userBehaviorType = "startWork";
                            AiUserBehavior.alUserBehavior(param);
                        }
                    }
                }).initLocations(activity);

        // Tracking is recorded as soon as startWork is called, before the location arrives and
        // whether or not the action later succeeds.
        EventTrackingMap map = new EventTrackingMap();
        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_OPERATION_CLICK);
        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, buttonsBean.getName());
        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKPROJECT, item.taskList.get(0).projectCode);
        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKID, item.taskList.get(0).getTaskId());
        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKNAME, item.taskList.get(0).taskName);
        // Uses the first task's address, or an empty string when it has no important block.
        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_SERVICEPOSITION, item.taskList.get(0).important != null ? item.taskList.get(0).important.address : "");
        EventTracking.eventTrackingMoke(map);
    }

    /**
     * 刷新当前项
     */
    private void refreshItem(String actionId ,int positon,FeigeTaskListResult.RecordsBean.ButtonsBean buttonsBean,FeigeTaskListResult.RecordsBean item,BDLocation aMapLocation){
        // Re-fetches one task with a GET to the list endpoint, page 1 and size 10, and copies the
        // first returned record's taskList, buttons and isTaskPackage into every row whose first
        // task id matches.
        ForwardBean bean = new ForwardBean();
        bean.url = "/ftc/api/v1/zyt/task/group/list";
        bean.method = "GET";
        Map<String, Object> map = new HashMap<>();
        MeResult meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
        String staffId = meResult!=null?(""+meResult.getId()):"";
        map.put("staffId", staffId);
        map.put("current", "1");
        map.put("size", "10");
        // Package rows also send a taskPackageId entry.
        if (item.isTaskPackage){
            map.put("taskPackageId",item.taskList.get(0).getTaskId());
        }else {
            map.put("searchName",item.taskList.get(0).getTaskId());

        }
        // Set after the branch above, so searchName always carries the first task's id whichever
        // branch ran.
        map.put("searchName",item.taskList.get(0).getTaskId());
        // The location is passed longitude first and the returned array is read back as index 0
        // for longitude and index 1 for latitude.
        double[] doubles = CoordinateTransformUtil.bd09togcj02(aMapLocation.getLongitude(),aMapLocation.getLatitude());
        map.put("lat", ""+doubles[1]);
        map.put("lng", ""+doubles[0]);
        // Parameters go in query rather than body because this request is a GET.
        bean.query = map;
        HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(getContext(), false) {
                    @Override
                    public void onSuccess(Object o) {
                        Gson gson = new Gson();
                        // Parses the untyped response into FeigeTaskListResult through a JSON
                        // round trip using a TypeToken.
                        FeigeTaskListResult result = gson.fromJson(gson.toJson(o),
                                new TypeToken<FeigeTaskListResult>(){}.getType());
                        List<FeigeTaskListResult.RecordsBean> list = result.getRecords();
                        // Only the first returned record is used; an empty or null record list
                        // leaves data untouched.
                        if (list!=null && list.size()>0){
                            for (int i =0;i<data.size();i++){
                                // Rows are matched by comparing their first task id with the first
                                // returned task id using equals, so a row with a null or empty
                                // taskList is skipped.
                                if (data.get(i).taskList!=null && data.get(i).taskList.size()>0 && data.get(i).taskList.get(0).getTaskId().equals(list.get(0).taskList.get(0).getTaskId())){
                                    //找到需要刷新的项
                                    data.get(i).taskList = list.get(0).taskList;
                                    data.get(i).buttons = list.get(0).buttons;
                                    data.get(i).isTaskPackage = list.get(0).isTaskPackage;
                                }
                            }
                        }

                        // The whole list is redrawn whether or not a row matched, and the dialog
                        // is closed afterwards.
                        notifyDataSetChanged();
                        HttpUiTips.dismissDialog(activity);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // On failure only the dialog is closed; the base onFailure is not called,
                        // so nothing is shown to the user and the row keeps its old state.
                        HttpUiTips.dismissDialog(activity);


                    }
                });
    }



}
