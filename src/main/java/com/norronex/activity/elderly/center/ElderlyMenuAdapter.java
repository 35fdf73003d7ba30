/*
 * Renders one group's functions as icon-and-name cells and turns a tap into navigation. Each cell
 * loads its icon with Glide. A click passes moduleCode, name, an action type and defaultUrl (as
 * the action id) to performModuleClick. The action type is actionUrl, or defaultType when
 * actionUrl is empty. performModuleClick opens module editing for the add entry, may rewrite the
 * task-creation type, and hands everything else to RouterDispatcher.
 */
package com.norronex.activity.elderly.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.moduleEdit.ModuleEditActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.router.RouterDispatcher;
import com.norronex.task.bean.FanctionDetailBean;
import com.norronex.util.ChannelUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import java.util.List;

public class ElderlyMenuAdapter extends BaseQuickAdapter<FanctionDetailBean.Classes.Functions , BaseViewHolder> {

    public ElderlyMenuAdapter(@Nullable List<FanctionDetailBean.Classes.Functions> data) {
        super(R.layout.adapter_elderly_center_menu_functions, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FanctionDetailBean.Classes.Functions item) {
        ImageView icon = helper.getView(R.id.icon);
        // The placeholder drawable shows while the icon loads or when it cannot be loaded.
        Glide.with(icon.getContext())
                .load(item.icon)
                .placeholder(R.drawable.common_card_icon)
                .into(icon);
        TextView nameTv = helper.getView(R.id.name);
        nameTv.setText(item.name);
        helper.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with actionUrl "" and defaultType "create_task", the action type passed
                // is "create_task".
                performModuleClick(helper.getView(R.id.itemView).getContext(),item.moduleCode,
                        item.name,TextUtils.isEmpty(item.actionUrl)?item.defaultType:item.actionUrl,
                        item.defaultUrl);
            }
        });
    }

    private void performModuleClick(Context activity, String code, String name, String actionType, String actionId){
        // This check comes before the empty-action test, so the add entry opens the edit screen
        // with isEdit true even if it has no action type.
        if ("add_application".equals(code)) {
            activity.startActivity(new Intent(activity, ModuleEditActivity.class).putExtra("isEdit", true));
            return;
        }

        // An entry with no action type does nothing when tapped.
        if (TextUtils.isEmpty(actionType)) {
            return;
        }
        String innerActionType = actionType;
        if ("create_task".equals(actionType)) {
            // "create_task" becomes "bu2_sr" when JobsBean.isAllBsJobs holds for the cached jobs
            // or ChannelUtil.isBu2 is true. Every other type passes through unchanged.
            if (JobsBean.isAllBsJobs(SharedPreferenceDao.getInstance().getMyNewJobs())
                    ||ChannelUtil.isBu2()) {
                innerActionType = "bu2_sr";
            }
        }
        // A final copy is needed because innerActionType is reassigned, and the anonymous callback
        // can only capture effectively final locals.
        final String finalInnerActionType = innerActionType;
        RouterDispatcher.INSTANCE.routeInternal(activity,PushExtras.getRouterString(innerActionType, actionId)
                , name, new RouterCallback() {
                    @Override
                    public void onFound() {

                    }

                    @Override
                    public void onLost(Uri uri) {
                        // When no route matches, a toast is shown, except for these two action
                        // types, which fail silently.
                        if (!"ruixun_video_call".equals(finalInnerActionType)
                                && !"read_only_msg".equals(finalInnerActionType)) {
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
}
