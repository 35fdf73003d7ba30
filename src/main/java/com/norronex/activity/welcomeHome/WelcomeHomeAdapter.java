/*
 * A list adapter that renders entries in two layouts, chosen by each item's type as reported to
 * the base adapter: type 1 uses the resident layout and type 0 the visitor layout. dataType is
 * fixed at construction and compared with the names of WelcomeHomeListActivity.DATA_TYPE
 * constants. It decides which sections are hidden and how the entrance time is formatted. The
 * go_welcome button is registered as a child click target, so the screen that owns the adapter
 * handles its clicks through the base adapter's child-click callback.
 */
package com.norronex.activity.welcomeHome;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WelcomeHomeAdapter extends BaseMultiItemQuickAdapter<WelcomeHomeListResult.DataBean, BaseViewHolder> {

    /**
     * Matched by equals against waiting, expired and already. A value that matches none of them
     * leaves the sections visible and the time text unset.
     */
    String dataType;

    /**
     * Only types 1 and 0 get layouts here, and convert handles only those two.
     */
    public WelcomeHomeAdapter(Context context, List<WelcomeHomeListResult.DataBean> data, String dataType) {
        super(data);
        addItemType(1, R.layout.welcome_home_list_item_zhuhu);
        addItemType(0, R.layout.welcome_home_list_item_fangke);
        this.dataType = dataType;
    }

    @Override
    protected void convert(BaseViewHolder helper, WelcomeHomeListResult.DataBean item) {
        // The view type equals the item type registered above, so 0 binds visitor rows and 1 binds
        // resident rows.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.custom_name_house, item.getCustomer_name() + "  " + item.getHouse_name());
                // TextUtils.isEmpty treats both null and "" as empty, so either case shows the
                // placeholder 姓名未知.
                if (TextUtils.isEmpty(item.getVisitors_name())) {
                    helper.setText(R.id.fangke_name_house,"姓名未知");
                }else {
                    helper.setText(R.id.fangke_name_house,item.getVisitors_name());
                }
                helper.setText(R.id.phone,"电话  "+ item.getCustomer_mobile());
                helper.setText(R.id.car_no,item.getLicense_plate());
                helper.setText(R.id.car_location,item.getParking_place());

                helper.setText(R.id.service_content,item.getSerivce_content());

                helper.setText(R.id.laifang_house,item.getHouse_name());
                helper.setText(R.id.laifang_phone,item.getVisitors_mobile());
                helper.setText(R.id.laifang_why,item.getVisitors_reason());

                // Waiting rows hide service_layout and show a relative time plus "entrance name进".
                // setGone is only ever called with false, which is consistent on recycled rows
                // because dataType is the same for every row.
                if (WelcomeHomeListActivity.DATA_TYPE.waiting.name().equals(dataType)) {
                    helper.setGone(R.id.service_layout,false);
                    helper.setText(R.id.visit_home_time, TimeUtil.secondToTimeForWelcomeHome(item.getEntrance_time()) + "  " +item.getEntrance_name()+"进");
                }
                // Expired rows hide both the service section and the go_welcome button, and show
                // only the full time.
                if (WelcomeHomeListActivity.DATA_TYPE.expired.name().equals(dataType)) {
                    helper.setGone(R.id.service_layout,false);
                    helper.setGone(R.id.go_welcome,false);
                    helper.setText(R.id.visit_home_time, TimeUtil.getFullFormat(item.getEntrance_time()));

                }
                // Already rows keep the service content visible and hide only go_welcome.
                if (WelcomeHomeListActivity.DATA_TYPE.already.name().equals(dataType)) {
                    helper.setGone(R.id.go_welcome,false);
                    helper.setText(R.id.visit_home_time, TimeUtil.getFullFormat(item.getEntrance_time()));

                }
                // The button is registered in every state, including the states where it was
                // hidden above.
                helper.addOnClickListener(R.id.go_welcome);
                // Any failed avatar load falls back to head_default.
                Glide.with(mContext).load(item.getCustomer_avatar_url()).asBitmap().error(R.drawable.head_default).into(((CircleImageView) helper.getView(R.id.image)));

                break;
            case 1:
                helper.setText(R.id.name_house, item.getCustomer_name() + "  " + item.getHouse_name());
                helper.setText(R.id.phone,"电话  "+ item.getCustomer_mobile());
                helper.setText(R.id.car_no,item.getLicense_plate());
                helper.setText(R.id.car_location,item.getParking_place());

                helper.setText(R.id.service_content,item.getSerivce_content());
                // Same three rules as the visitor branch, except that the time is written to
                // return_home_time.
                if (WelcomeHomeListActivity.DATA_TYPE.waiting.name().equals(dataType)) {
                    helper.setGone(R.id.service_layout,false);
                    helper.setText(R.id.return_home_time, TimeUtil.secondToTimeForWelcomeHome(item.getEntrance_time())+"  "+ item.getEntrance_name()+"进");
                }
                if (WelcomeHomeListActivity.DATA_TYPE.expired.name().equals(dataType)) {
                    helper.setGone(R.id.service_layout,false);
                    helper.setGone(R.id.go_welcome,false);
                    helper.setText(R.id.return_home_time, TimeUtil.getFullFormat(item.getEntrance_time()));
                }
                if (WelcomeHomeListActivity.DATA_TYPE.already.name().equals(dataType)) {
                    helper.setGone(R.id.go_welcome,false);
                    helper.setText(R.id.return_home_time, TimeUtil.getFullFormat(item.getEntrance_time()));
                }

                Glide.with(mContext).load(item.getCustomer_avatar_url()).asBitmap().error(R.drawable.head_default).into(((CircleImageView) helper.getView(R.id.image)));
                helper.addOnClickListener(R.id.go_welcome);
                break;
            // Other types bind nothing.
            default:
                break;
        }
    }


}
