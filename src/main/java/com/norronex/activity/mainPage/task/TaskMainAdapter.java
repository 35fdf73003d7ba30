/*
 * Binds each task record into a list row and handles what its action buttons do. convert fills the
 * title, badges, image, priority label, up to three buttons, and nested content and tag lists, and
 * picks the layout by the app-wide old-mode flag from AppInstance. A button tap first reports an
 * analytics event chosen by keyType. It then either posts a status change after a confirmation
 * dialog, opens the dialer, or opens a web page. A successful status post removes that row from
 * data and redraws the whole list.
 */
package com.norronex.activity.mainPage.task;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norronex.AppInstance;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.task.TaskHashMap;
import com.norronex.util.DisplayUtil;
import com.norronex.util.SystemTTS;
import com.norronex.widget.CommonDialog;
import com.norronex.widget.StateRoundRectDrawable;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for task records with load-more support. Every row uses the task_list_item layout,
 * and views are recycled, so each branch in convert sets every view it touches back to a known
 * state.
 */
public class TaskMainAdapter extends BaseQuickAdapter<TaskListResult.RecordsBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Holds the same list given to the superclass constructor, so removing an index here in
     * getPostTaskStatus changes the rows the adapter shows.
     */
    private List<TaskListResult.RecordsBean> data = new ArrayList<>();
    //记录当前的tabType UMeng统计使用
    public String keyType;

    /**
     * Leaves keyType null, so sendUmeng returns early and button taps report no analytics event.
     */
    public TaskMainAdapter(List<TaskListResult.RecordsBean> data) {
        super(R.layout.task_list_item, data);
        this.data = data;
    }

    public TaskMainAdapter(List<TaskListResult.RecordsBean> data, String keyType) {
        super(R.layout.task_list_item, data);
        this.data = data;
        this.keyType = keyType;
    }


    /**
     * 任务状态操作（例如上门接单）
     *
     * @param url String
     */
    private void getPostTaskStatus(String url, int item) {
        // Posts to the button's actionId used as a URL. item is the row position captured when the
        // dialog was confirmed, not when the row was bound.
        HttpCall.getGalaxyApiService().getPostTaskStatus(url)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdObserver<ControlResult>(getContext(), false) {
                    @Override
                    public void onSuccess(ControlResult result) {
                        // Removes by index because item is an int, then refreshes every row rather
                        // than one.
                        data.remove(item);
                        notifyDataSetChanged();
                        Toasty.normal(getContext(), "操作成功").show();
                        // The detail page opens only when the response carries a non-empty detail
                        // URL; otherwise only the toast is shown.
                        if (result != null && !TextUtils.isEmpty(result.getDetailUrl())) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WebViewActivity.class);
                            intent.putExtra("url", result.getDetailUrl());
                            getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Failure handling is left entirely to ThirdObserver; the row stays in the
                        // list.
                        super.onFailure(errorCode, msg);
                    }
                });
    }

    /**
     * Called for each bound row. Every block below decides visibility for both the old-mode and
     * new-mode layouts.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskListResult.RecordsBean item) {
        helper.setText(R.id.section_title, item.getWorkName());
        if (AppInstance.getInstance().isOldMode()) {
            ImageView ivAssigned = helper.getView(R.id.ivAssigned);
            // Status 1 shows the assigned badge and status 2 the transferred badge; any other
            // value hides the badge.
            if (item.getTaskStatu() == 1) {
                ivAssigned.setVisibility(View.VISIBLE);
                ivAssigned.setImageResource(R.drawable.icon_taskassigned);
            } else if (item.getTaskStatu() == 2) {
                //交接
                ivAssigned.setVisibility(View.VISIBLE);
                ivAssigned.setImageResource(R.drawable.icon_tasktransferred);
            } else {
                ivAssigned.setVisibility(View.GONE);
                // Clears the image so a recycled row does not keep the previous record's badge.
                ivAssigned.setImageResource(0);
            }

            ImageView ivSpeech = helper.getView(R.id.ivSpeech);
            ImageView ivSpeechGifGif = helper.getView(R.id.ivSpeechGif);
            // While this record is being read aloud, the animated asset GIF replaces the speech
            // icon, and tapping the GIF stops playback.
            if (item.isSpeeching()) {
                ivSpeech.setVisibility(View.GONE);
                ivSpeechGifGif.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .asGif()
                        .load("file:///android_asset/work_speech.gif")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivSpeechGifGif);
            } else {
                ivSpeechGifGif.setVisibility(View.GONE);
                // With no work name there is nothing to read, so the speech icon is hidden.
                if (TextUtils.isEmpty(item.getWorkName())) {
                    ivSpeech.setVisibility(View.GONE);
                } else {
                    ivSpeech.setVisibility(View.VISIBLE);
                }
            }
            ivSpeech.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemTTS.getInstance(AppInstance.getInstance()).playText(item.getWorkName(), item.getWorkNo());
                }
            });
            ivSpeechGifGif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemTTS.getInstance(AppInstance.getInstance()).stopSpeak();
                }
            });
        } else {
            // Outside old mode the speech and badge views are always hidden, whatever the record
            // holds.
            helper.getView(R.id.ivSpeech).setVisibility(View.GONE);
            helper.getView(R.id.ivSpeechGif).setVisibility(View.GONE);
            helper.getView(R.id.ivAssigned).setVisibility(View.GONE);
        }

        // The task image is shown only in old mode and only when an image URL is present, cropped
        // to 10dp rounded corners.
        if (TextUtils.isEmpty(item.getImage()) || !AppInstance.getInstance().isOldMode) {
            helper.getView(R.id.taskImg).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.taskImg).setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCorners(DisplayUtil.dp2px(10)));

            Glide.with(getContext())
                    .applyDefaultRequestOptions(options)
                    .load(item.getImage())
                    .into((ImageView) helper.getView(R.id.taskImg));
        }

        // The priority label appears only outside old mode; INVISIBLE keeps its space in the
        // layout.
        if (AppInstance.getInstance().isOldMode()) {
            helper.getView(R.id.rank_bg).setVisibility(View.INVISIBLE);
        } else {
            if (item.getPriority() != null) {
                // Any exception from parsing either server colour string falls back to a white
                // background and green text.
                try {
                    String bgColor = item.getPriority().getBgColor();
                    helper.getView(R.id.rank_bg).setBackgroundColor(Color.parseColor(bgColor));
                    ((TextView) helper.getView(R.id.rank)).setTextColor(Color.parseColor(item.getPriority().getColor()));
                } catch (Exception ignore) { //正常不会到下列代码
                    helper.getView(R.id.rank_bg).setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    ((TextView) helper.getView(R.id.rank)).setTextColor(Color.parseColor("#4DB87F"));
                }

                String name = item.getPriority().getName();
                // An empty name hides the label. A one-character name is padded with two spaces,
                // so "A" becomes "A  ", and is made visible.
                if (TextUtils.isEmpty(name)) {
                    ((TextView) helper.getView(R.id.rank)).setVisibility(View.INVISIBLE);
                } else if (name.length() == 1) {
                    name = name + "  ";
                    ((TextView) helper.getView(R.id.rank)).setVisibility(View.VISIBLE);
                }
                ((TextView) helper.getView(R.id.rank)).setText(name);
                helper.getView(R.id.rank_bg).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.rank_bg).setVisibility(View.INVISIBLE);
            }
        }

        // There are exactly three button slots, so records with no buttons or more than three hide
        // the whole button row.
        if (item.getButtons() == null || item.getButtons().size() == 0 || item.getButtons().size() > 3) {
            helper.getView(R.id.btn_layout).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.btn_layout).setVisibility(View.VISIBLE);
            // Collects the three slots in order. After trimming, list index i pairs with button i,
            // which fills the slots from the right.
            List<TextView> btnList = new ArrayList<>();
            btnList.add(helper.getView(R.id.btn_1));
            btnList.add(helper.getView(R.id.btn_2));
            btnList.add(helper.getView(R.id.btn_3));

            // With one button, btn_2 and then btn_1 are removed, leaving only btn_3. Removing
            // index 1 before index 0 keeps each index pointing at the intended view. Old mode
            // collapses the unused slots, while the other mode keeps their space.
            if (item.getButtons().size() == 1) {
                btnList.get(1).setVisibility(AppInstance.getInstance().isOldMode() ? View.GONE : View.INVISIBLE);
                btnList.remove(1);
                btnList.get(0).setVisibility(AppInstance.getInstance().isOldMode() ? View.GONE : View.INVISIBLE);
                btnList.remove(0);
            }

            // With two buttons only btn_1 is dropped, so buttons 0 and 1 go to btn_2 and btn_3.
            if (item.getButtons().size() == 2) {
                btnList.get(0).setVisibility(AppInstance.getInstance().isOldMode() ? View.GONE : View.INVISIBLE);
                btnList.remove(0);
            }

            for (int i = 0; i < btnList.size(); i++) {
                btnList.get(i).setVisibility(View.VISIBLE);
                if (AppInstance.getInstance().isOldMode()) {
                    // Old mode draws a rounded shape in the button's own background colour for
                    // both states, or "#1D9858" when that colour is empty. The text is white when
                    // the background colour is empty and the button's own colour otherwise.
                    StateRoundRectDrawable drawable = new StateRoundRectDrawable(Color.parseColor(TextUtils.isEmpty(item.getButtons().get(i).getBgColor()) ? "#1D9858" : item.getButtons().get(i).getBgColor()), Color.parseColor(TextUtils.isEmpty(item.getButtons().get(i).getBgColor()) ? "#1D9858" : item.getButtons().get(i).getBgColor()));
                    drawable.setBottomLeftRadius(8);
                    drawable.setTopRightRadius(8);
                    drawable.setTopLeftRadius(8);
                    drawable.setBottomRightRadius(8);

                    btnList.get(i).setBackgroundDrawable(drawable);
                    btnList.get(i).setTextColor(Color.parseColor(TextUtils.isEmpty(item.getButtons().get(i).getBgColor()) ? "#FFFFFFFF" : item.getButtons().get(i).getColor()));
                } else {
                    // In the other mode server colours are ignored. The rightmost visible button
                    // is green with white text, and the others are grey with green text.
                    if (i == btnList.size() - 1) {
                        btnList.get(i).setBackground(getContext().getDrawable(R.drawable.task_tag_item_bg_green));
                        btnList.get(i).setTextColor(Color.parseColor("#FFFFFFFF"));
                    } else {// 设置按钮样式
                        btnList.get(i).setBackground(getContext().getDrawable(R.drawable.task_tag_item_bg_grey));
                        btnList.get(i).setTextColor(Color.parseColor("#38D584"));
                    }
                }

                // Captured per iteration so each click listener keeps its own button's data.
                TaskListResult.RecordsBean.ButtonsBean btnItem = item.getButtons().get(i);

                btnList.get(i).setText(btnItem.getName());

                //不同类型按钮点击 actionType 上报 API地址 电话 H5地址
                btnList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics event is sent before the action runs, whichever action
                        // type the button has.
                        sendUmeng(keyType, btnItem.getName());
                        String actionType = btnItem.getActionType();
                        switch (actionType) {
                            case "api":
                                // An api action asks for confirmation first, and only the positive
                                // choice posts the status change. Cancelling does nothing.
                                new CommonDialog(getContext()).setMessage("请确认该操作").setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        sendUmeng(keyType, "确认接单");
                                        getPostTaskStatus(btnItem.getActionId(),getItemPosition(item));
                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                }).show();

                                break;
                            case "tel":
                                // The dial number is the text after the last colon of actionId.
                                // For example, "a:b:12345" dials 12345.
                                if (!TextUtils.isEmpty(btnItem.getActionId())) {
                                    int mFirstIndex, mLastIndex;
                                    String phoneNumber;
                                    mFirstIndex = btnItem.getActionId().indexOf(":");
                                    mLastIndex = btnItem.getActionId().lastIndexOf(":");
                                    btnItem.getActionId().substring(mFirstIndex + 1, mLastIndex);
                                    phoneNumber = btnItem.getActionId().substring(mLastIndex + 1);
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still places the call.
                                    Intent intent =new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + phoneNumber));
                                    getContext().startActivity(intent);
                                }
                                break;
                            // A page action opens actionId in WebViewActivity as the url extra.
                            case "page":
                                Intent intent = new Intent();
                                intent.setClass(getContext(), WebViewActivity.class);
                                intent.putExtra("url", btnItem.getActionId());
                                getContext().startActivity(intent);
                                break;
                            default:
                                // Any other action type shows a toast saying this version does not
                                // support it.
                                Toasty.normal(getContext(), "当前版本暂不支持").show();
                                break;
                        }
                    }
                });
            }
        }


        ((RecyclerView) helper.getView(R.id.content_recyclerView)).setAdapter(
                new TaskContentAdapter(item.getContent())
        );
        // Tags are shown as wrapping chips in their own nested list, with a new adapter set on
        // every bind.
        RecyclerView tagRC = helper.getView(R.id.tag_recyclerView);

        // Chips run left to right, wrap onto new lines, are packed at the start and are centred
        // vertically within each line.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        tagRC.setAdapter(new TaskTagAdapter(item.getTags()));
        tagRC.setLayoutManager(flexboxLayoutManager);
    }

    /**
     * 按当前tabType上报按钮点击事件
     */
    public void sendUmeng(String keyType, String buttonName) {
        // With no tab type there is no event to choose, so nothing is reported.
        if (TextUtils.isEmpty(keyType)) {
            return;
        }
        // Maps the tab to an event id. The four waiting or in-progress tabs share one ongoing
        // event, and unknown tabs report nothing.
        switch (keyType) {
            // 我的
            case "me":
                sendMsg("task_myreport_click", buttonName);
                break;
            case "finish":
                sendMsg("task_finished_click", buttonName);
                break;
            case "waiting_score":
            case "waiting_check":
            case "waiting_start":
            case "in_progress":
                sendMsg("task_ongoing_click", buttonName);
                break;
            case "waiting_grab":
                sendMsg("task_receive_click", buttonName);
            default:
                break;
        }
    }

    /**
     * Sends the event id with the button name stored under "first_module".
     */
    private void sendMsg(String keyType, String type) {
        TaskHashMap taskHashMap = new TaskHashMap();
        taskHashMap.put("first_module", type);
        MobclickAgent.onEvent(this.getContext(), keyType, taskHashMap);
    }
}
