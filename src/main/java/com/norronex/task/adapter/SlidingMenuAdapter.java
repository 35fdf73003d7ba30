/*
 * Binds a mixed list of section headers and function entries, each row type with its own layout.
 * Data rows load an icon with Glide and, when tapped, log an analytics event and open the
 * function. The add_application code opens module editing. Any other entry routes its action URL,
 * or defaultType when that is empty, through RouterDispatcher, with defaultUrl as the value. The
 * attach hooks let rows of one view type span the full width.
 */
package com.norronex.task.adapter;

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

public class SlidingMenuAdapter extends BaseMultiItemQuickAdapter<
        FanctionDetailBean.Classes, BaseViewHolder> {


    /**
     * Each view type is bound to its own layout, and convert switches on the same type constants.
     */
    public SlidingMenuAdapter(List<FanctionDetailBean.Classes> data) {
        super(data);
        addItemType(FanctionDetailBean.Classes.TYPE_HEADER, R.layout.item_sliding_menu_header);
        addItemType(FanctionDetailBean.Classes.TYPE_DATA, R.layout.item_sliding_menu_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FanctionDetailBean.Classes item) {

        switch (helper.getItemViewType()) {
            case FanctionDetailBean.Classes.TYPE_HEADER:
                TextView titleTv = helper.getView(R.id.title);
                titleTv.setText(item.name);
                break;
            case FanctionDetailBean.Classes.TYPE_DATA:

                // Glide shows the common card icon until item.icon loads.
                ImageView viewById = helper.getView(R.id.icon);
                Glide.with(helper.getView(R.id.icon).getContext())
                        .load(item.icon)
                        .placeholder(R.drawable.common_card_icon)
                        .into(viewById);
                TextView txtName = helper.getView(R.id.txt_name);
                txtName.setText(item.names);

                // The listener is set on every bind, so a recycled row always acts on the item it
                // currently shows.
                helper.getView(R.id.layout_data).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TaskHashMap taskHashMap = new TaskHashMap();
                        // The analytics payload labels the entry by name, prefixed with "功能名字: ",
                        // meaning function name.
                        taskHashMap.put("second_module",
                                "功能名字: " + item.names );

                        MobclickAgent.onEvent(
                                helper.getView(R.id.layout_data).getContext(),
                                "task_more_click",
                                taskHashMap
                                );

                        // The action falls back to defaultType when actionUrl is empty: with
                        // actionUrl "" and defaultType "create_task", the entry routes as
                        // create_task with defaultUrl as the value.
                        performModuleClick(helper.getView(R.id.layout_data).getContext(),
                                item.moduleCode
                                , item.names
                                , TextUtils.isEmpty(item.actionUrl) ? item.defaultType : item.actionUrl
                                , item.defaultUrl);
                    }
                });
                break;
        }



    }
    private void performModuleClick(Context activity, String typeId, String from, String innertAction, String value) {
        // The add_application code opens ModuleEditActivity in edit mode and skips routing.
        if ("add_application".equals(typeId)) {
            activity.startActivity(new Intent(activity, ModuleEditActivity.class).putExtra("isEdit", true));
            return;
        }
        // With no action there is nothing to route, so the tap only records the analytics event.
        if (TextUtils.isEmpty(innertAction)) {
            return;
        }
        switch (innertAction) {
            case "create_task":
                // create_task is rewritten to bu2_sr when JobsBean.isAllBsJobs is true for the
                // saved jobs or ChannelUtil.isBu2 holds.
                if (JobsBean.isAllBsJobs(SharedPreferenceDao.getInstance().getMyNewJobs()) || ChannelUtil.isBu2()) {
                    innertAction = "bu2_sr";
                }
                break;
            default:
                break;
        }

        // A final copy is needed because the anonymous callback cannot capture innertAction, which
        // may have been reassigned.
        String finalInnerActionType = innertAction;
        RouterDispatcher.INSTANCE.routeInternal(
                activity,
                PushExtras.getRouterString(innertAction, value),
                from,
                new RouterCallback() {
                    @Override
                    public void onFound() {

                    }

                    @Override
                    public void onLost(Uri uri) {
                        // A missing route shows an update prompt, except for ruixun_video_call and
                        // read_only_msg, which stay silent.
                        if (!"ruixun_video_call".equals(finalInnerActionType) && !"read_only_msg".equals(finalInnerActionType)){
                            ToastUtil.toast("请更新后使用该功能");
                        }
                    }

                    @Override
                    public void onArrival() {

                    }

                    @Override
                    public void onInterceptor() {

                    }
                });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Both hooks delegate to FullSpanUtil, so rows of the passed view type span the whole
        // width in grid layouts.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1);
    }
}
