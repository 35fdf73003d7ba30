/*
 * Binds the flattened menu list as two kinds of row: header rows that show a group name, and data
 * rows that show an icon and title and open a function when tapped. A tap reports the function
 * name to two analytics paths. It then passes the item's module code and action to
 * performModuleClick, which either opens the module editor or builds a route string and dispatches
 * it. Rows of view type 1 are stretched across the whole grid row.
 */
package com.norronex.activity.mainPage.feigetask.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.moduleEdit.ModuleEditActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.router.RouterDispatcher;
import com.norronex.task.TaskHashMap;
import com.norronex.task.bean.FanctionDetailBean;
import com.norronex.util.ChannelUtil;
import com.norronex.util.ToastUtil;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import java.util.List;

public class FeigeSlidingMenuAdapter extends BaseMultiItemQuickAdapter<FanctionDetailBean.Classes, BaseViewHolder> {

    public FeigeSlidingMenuAdapter(List<FanctionDetailBean.Classes> data) {
        super(data);
        // Each row's itemType picks one of these two layouts, and the two layouts use different
        // view ids.
        addItemType(FanctionDetailBean.Classes.TYPE_HEADER, R.layout.feige_item_sliding_menu_header);
        addItemType(FanctionDetailBean.Classes.TYPE_DATA, R.layout.feige_item_sliding_menu_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FanctionDetailBean.Classes classes) {
        switch (helper.getItemViewType()) {
            case FanctionDetailBean.Classes.TYPE_HEADER:
                //当前条目为表头
                helper.setText(R.id.title, classes.name);
                break;
            case FanctionDetailBean.Classes.TYPE_DATA:
                //当前条目为数据
                ImageView mImageView = helper.getView(R.id.ivIcon);

                // The placeholder shows while the icon loads and remains if no icon loads.
                Glide.with(helper.getView(R.id.ivIcon).getContext())
                        .load(classes.icon).placeholder(R.drawable.common_card_icon).into(mImageView);

                TextView title = helper.getView(R.id.title);
                title.setText(classes.names);

                View itemView = helper.getView(R.id.item);
                // The listener is set on every bind, so a recycled view always acts on the item it
                // currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskHashMap map = new TaskHashMap();
                        map.put("second_module", "功能名字: " + classes.names);
                        MobclickAgent.onEvent(helper.getView(R.id.item).getContext(), "task_more_click", map);
                        //添加事件埋点：点击飞鸽菜单图标
                        EventTrackingMap trackingMap = new EventTrackingMap();
                        trackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_MINE_ICON_CLICK);
                        trackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, classes.names);
                        EventTracking.eventTrackingMoke(trackingMap);
                        // The action passed on is actionUrl when it is non-empty, otherwise
                        // defaultType. defaultUrl is passed as the action id.
                        performModuleClick(helper.getView(R.id.item).getContext(), classes.moduleCode, classes.names, TextUtils.isEmpty(classes.actionUrl) ? classes.defaultType : classes.actionUrl, classes.defaultUrl);
                    }
                });

                break;
        }
    }

    // 不同模块进入不同页面
    private void performModuleClick(Context activity, String code, String name, String actionType, String actionId) {
        // The "add_application" entry skips routing entirely and opens the module editor in edit
        // mode.
        if ("add_application".equals(code)) {
            Intent intent = new Intent(activity, ModuleEditActivity.class);
            intent.putExtra("isEdit", true);
            activity.startActivity(intent);
            return;
        }

        // With no action there is nothing to route, so the tap ends here.
        if (TextUtils.isEmpty(actionType)) {
            return;
        }

        String innerActionType = actionType;
        // "create_task" is rewritten to "bu2_sr" when every stored job is a BS job or the channel
        // is bu2. Other types pass through unchanged.
        if (innerActionType.equals("create_task")) {
            List<JobsBean> jobs = SharedPreferenceDao.getInstance().getMyNewJobs();
            if (JobsBean.isAllBsJobs(jobs) || ChannelUtil.isBu2()) {
                innerActionType = "bu2_sr";
            }
        }
        // Copied into a final local so the callback below can read it.
        final String finalInnerActionType = innerActionType;
        String route = PushExtras.getRouterString(innerActionType, actionId);
        RouterDispatcher.INSTANCE.routeInternal(activity, route, name, new RouterCallback() {
            @Override
            public void onArrival() {

            }

            @Override
            public void onFound() {

            }

            @Override
            public void onInterceptor() {

            }

            // When no route target is found, the user is asked to update, except for the two
            // listed types, which end silently.
            @Override
            public void onLost(Uri uri) {
                if (!"ruixun_video_call".equals(finalInnerActionType) && !"read_only_msg".equals(finalInnerActionType)) {
                    ToastUtil.toast("请更新后使用该功能");
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // View type 1 gets the full grid width here, and again for each holder as it attaches in
        // onViewAttachedToWindow below.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1);
    }

}
