/*
 * List adapter for welcome records that picks a resident or visitor row layout from each item's
 * type, then fills it. dataType, fixed for the adapter, decides which extra controls show and how
 * the entrance time is written. The go_welcome button inside rows is registered as a child click
 * view, so taps on it reach the owning screen's item-child listener.
 */
package com.norronex.activity.common.welcomeHome;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Rows are laid out by item type. Only ZHUHU (resident) and FANGKE (visitor) have a layout; any
 * other type binds nothing in convert.
 */
public class WelcomeHomeAdapter extends BaseMultiItemQuickAdapter<WelcomeHomeListResult.DataBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Compared against the names of WelcomeHomeListActivity.DATA_TYPE values; the shown code sets
     * it only in the constructor, so every row gets the same visibility calls and recycled rows
     * stay consistent.
     */
    String dataType;

    /**
     * Type constants must match what each DataBean reports as its item type; a row whose type has
     * no registered layout cannot be inflated.
     */
    public WelcomeHomeAdapter(Context context, List<WelcomeHomeListResult.DataBean> data, String dataType) {
        super(data);
        // 1 住户, 0 访客
        addItemType(WelcomeHomeListResult.DataBean.ZHUHU, R.layout.welcome_home_list_item_zhuhu);
        addItemType(WelcomeHomeListResult.DataBean.FANGKE, R.layout.welcome_home_list_item_fangke);
        // The fragment's item-child listener serves the waiting rows' go_welcome.
        addChildClickViewIds(R.id.go_welcome);
        this.dataType = dataType;
    }

    /**
     * setGone(id, false) shows a view and setGone(id, true) hides it. The waiting list shows
     * service_layout and a short time with the entrance name. The expired list shows
     * service_layout but hides go_welcome, and the already list only hides go_welcome; both of
     * those use the full time format. A dataType matching none of them leaves the time text and
     * these controls as inflated.
     */
    @Override
    protected void convert(BaseViewHolder helper, WelcomeHomeListResult.DataBean item) {

        switch (helper.getItemViewType()) {
            case WelcomeHomeListResult.DataBean.ZHUHU:
                helper.setText(R.id.name_house, item.getCustomer_name() + "  " + item.getHouse_name());//姓名和房号
                helper.setText(R.id.phone, "电话" + "  " + item.getCustomer_mobile());//电话
                helper.setText(R.id.car_no, item.getLicense_plate());//车牌
                helper.setText(R.id.car_location, item.getParking_place());//车位
                helper.setText(R.id.service_content, item.getSerivce_content());//服务内容
                if (WelcomeHomeListActivity.DATA_TYPE.waiting.name().equals(dataType)) {
                    helper.setGone(R.id.service_layout, false);
                    helper.setText(R.id.return_home_time, TimeUtil.secondToTimeForWelcomeHome(item.getEntrance_time()) + "  " + item.getEntrance_name() + "进");//进出时间
                }
                if (WelcomeHomeListActivity.DATA_TYPE.expired.name().equals(dataType)) {
                    helper.setGone(R.id.service_layout, false);
                    helper.setGone(R.id.go_welcome, true);
                    helper.setText(R.id.return_home_time, TimeUtil.getFullFormat(item.getEntrance_time()));//欢迎时间戳
                }
                if (WelcomeHomeListActivity.DATA_TYPE.already.name().equals(dataType)) {
                    helper.setGone(R.id.go_welcome, true);
                    helper.setText(R.id.return_home_time, TimeUtil.getFullFormat(item.getEntrance_time()));//欢迎时间戳
                }
                // The avatar is always the resident's, and head_default replaces it when loading
                // fails.
                Glide.with(getContext())
                        .asBitmap()
                        .load(item.getCustomer_avatar_url())
                        .error(R.drawable.head_default)
                        .into((CircleImageView) helper.getView(R.id.image));
                break;
            case WelcomeHomeListResult.DataBean.FANGKE:
                helper.setText(R.id.custom_name_house, item.getCustomer_name() + "  " + item.getHouse_name());//住户姓名和房号
                // An empty or null visitor name shows the placeholder "姓名未知" instead of a blank.
                if (TextUtils.isEmpty(item.getVisitors_name())) {
                    helper.setText(R.id.fangke_name_house, "姓名未知");//这拜访的人姓名
                } else {
                    helper.setText(R.id.fangke_name_house, item.getVisitors_name());//这拜访的人姓名
                }
                // This phone line shows the resident's mobile; the visitor's own number goes to
                // laifang_phone below.
                helper.setText(R.id.phone, "电话" + "  " + item.getCustomer_mobile());//电话
                helper.setText(R.id.car_no, item.getLicense_plate());//车牌
                helper.setText(R.id.car_location, item.getParking_place());//车位
                helper.setText(R.id.service_content, item.getSerivce_content());//服务内容
                helper.setText(R.id.laifang_house, item.getHouse_name());//来访房间号
                helper.setText(R.id.laifang_phone, item.getVisitors_mobile());//来访电话
                helper.setText(R.id.laifang_why, item.getVisitors_reason());//来访原因
                if (WelcomeHomeListActivity.DATA_TYPE.waiting.name().equals(dataType)) {
                    helper.setGone(R.id.service_layout, false);
                    helper.setText(R.id.visit_home_time, TimeUtil.secondToTimeForWelcomeHome(item.getEntrance_time()) + "  " + item.getEntrance_name() + "进");//进出时间
                }
                if (WelcomeHomeListActivity.DATA_TYPE.expired.name().equals(dataType)) {
                    helper.setGone(R.id.service_layout, false);
                    helper.setGone(R.id.go_welcome, true);
                    helper.setText(R.id.visit_home_time, TimeUtil.getFullFormat(item.getEntrance_time()));//欢迎时间戳
                }
                if (WelcomeHomeListActivity.DATA_TYPE.already.name().equals(dataType)) {
                    helper.setGone(R.id.go_welcome, true);
                    helper.setText(R.id.visit_home_time, TimeUtil.getFullFormat(item.getEntrance_time()));//欢迎时间戳
                }
                Glide.with(getContext())
                        .asBitmap()
                        .load(item.getCustomer_avatar_url())
                        .error(R.drawable.head_default)
                        .into((CircleImageView) helper.getView(R.id.image));
                break;
        }

    }
}
