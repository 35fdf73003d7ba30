/*
 * Binds the workbench list, where each row kind is picked by a fixed item-type number that is
 * mapped to a layout in the constructor and handled in convert. The owning screen pushes new data
 * through the package-level update methods. Each of these stores the data in an adapter field and
 * calls notifyItemChange with the type number, so convert runs again for that row and reads the
 * stored value. While binding, convert also keeps references to some views, such as the report and
 * clock-in tiles, the data board, the next-step text and the red dot. The refresh methods change
 * these views directly, so they only work after the matching rows have been bound.
 */
package com.norronex.activity.homePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.moduleEdit.HeadModuleCard;
import com.norronex.activity.moduleEdit.ModuleEditActivity;
import com.norronex.activity.moduleEdit.ModuleItemClickAdapter;
import com.norronex.activity.superSearch.SuperSearchActivity;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.FavoriteModuleItem;
import com.norronex.entity.ItemClickTime;
import com.norronex.entity.ModuleItem;
import com.norronex.entity.PushNotice;
import com.norronex.entity.SkinItem;
import com.norronex.entity.dbMaster.ItemClickTimeDao;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.EnvType;
import com.norronex.util.ChannelUtil;
import com.norronex.util.DisplayUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.wyguide.R;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
工作台各个元素作为 Item，由 RecyclerView 进行管理，并排列在一起：
* 搜索框，将其作为一个 Item
* 常用模块，将其作为一个 Item
* 个人信息与待办通知，将其作为一个 Item
* 轮播图，将其作为一个 Item
* 我的模块，作为一个 Item
 */
public class WorkBenchAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    /**
     * Banner image addresses; the list object is kept and only its contents are replaced, so the
     * banner row reads the latest values on each bind.
     */
    private List<String> imageUrl;
    /**
     * Starts true, so the banner auto-scrolls until updateBannerLoopState turns it off.
     */
    private boolean bannerLoop =true;

    /**
     * Remote icon overrides for the common-module tiles, matched by name in
     * updateCommonModuleIcon.
     */
    private List<SkinItem> moduleSkinList;
    /**
     * To-do notices, whose count picks the layout that fillNews uses.
     */
    private List<PushNotice> todoMessages;
    private Context context;
    private LayoutInflater inflater;
    private BannerClickListener bannerClickListener;
    private View dataBoardView;

    private View layoutReport;
    private View layoutCheckIn;
    private TextView textNext;

    /**
     * Stays 0 until updateServiceTime supplies a value, so the first bind of row 5 shows zero
     * days.
     */
    private int serviceDays = 0;

    /**
     * Set each time row 4 is bound; isShowRedHot does nothing while it is still null.
     */
    QMUIRoundButton redHot;

    public WorkBenchAdapter(Context context,List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        imageUrl = new ArrayList<>(3);
        moduleSkinList = new ArrayList<>(4);
        todoMessages = new ArrayList<>(4);

        // 1 搜索框, 2 常用模块, 5 个人信息与待办, 3 轮播图, 4 我的模块
        addItemType(1, R.layout.layout_work_bench_search);
        // The channel check happens once here, so the row-2 layout is fixed for the adapter's
        // lifetime.
        if (ChannelUtil.isTianJiao()) {
            addItemType(2, R.layout.layout_work_bench_common_module_tianjiao);
        } else {
            addItemType(2, R.layout.layout_work_bench_common_module);
        }
        addItemType(5, R.layout.layout_work_bench_data_board);
        addItemType(3, R.layout.layout_work_bench_banner);
        addItemType(4, R.layout.layout_work_bench_mutable_module);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Switches on the view type, not the entity class; only case 4 casts the item, and that
        // cast relies on type 4 entities being MutableModuleEntity.
        switch (helper.getItemViewType()) {
            case 1:
               /*
               低于 4.4 版本时搜索框背景特殊处理
                */
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    helper.<ConstraintLayout>getView(R.id.layout_search).setBackgroundResource(R.drawable.shape_workbench_search_bg_white);
                }
                helper.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, SuperSearchActivity.class)));
                break;
            case 2:
                View commonModuleView = helper.getView(R.id.layout_module_root);
                // One listener serves all four tiles and tells them apart by view id.
                CommonModuleClickListener listener = new CommonModuleClickListener();
                // Stored so that refreshNoJobsStatus can show or hide these tiles later without
                // rebinding.
                layoutReport = helper.getView(R.id.layout_report);
                layoutCheckIn = helper.getView(R.id.layout_clock_in);
                if (ChannelUtil.isTianJiao()) {
                    // INVISIBLE rather than GONE keeps the tile's space, so the other tiles do not
                    // shift.
                    layoutReport.setVisibility(View.INVISIBLE);
                }
                helper.getView(R.id.layout_scan).setOnClickListener(listener);
                helper.getView(R.id.layout_camera).setOnClickListener(listener);
                helper.getView(R.id.layout_report).setOnClickListener(listener);
                helper.getView(R.id.layout_clock_in).setOnClickListener(listener);
                // With no skin data the layout's built-in icons stay as they are.
                if (!moduleSkinList.isEmpty()) {
                    updateCommonModuleIcon(moduleSkinList, commonModuleView);
                }
                break;
            case 5:
                fillPersonInfo(helper);
                fillNews(helper);
                break;
            case 3:
                LeBanner banner = helper.getView(R.id.leBanner);
                banner.updateImageUrlList(imageUrl);
                // Runs on every rebind, so a changed bannerLoop takes effect when
                // notifyItemChange(3) rebinds the row.
                if (bannerLoop) {
                    banner.startLoop();
                } else {
                    banner.stopLoop();
                }
                banner.setOnItemClick(pos -> {
                    if (bannerClickListener != null) {
                        bannerClickListener.onBannerClick(pos);
                    }

                    // The callback has to return a value, and null is returned because nothing
                    // uses it.
                    return null;
                });
                break;

            case 4:
                List<FavoriteModuleItem> list = ((MutableModuleEntity) item).getModuleItems();
                HeadModuleCard card = helper.getView(R.id.headModuleCard);
                TextView emptyView = helper.getView(R.id.text_empty);
                redHot = helper.getView(R.id.redHot);
                // Set before the empty check, so tapping the row opens the module editor even when
                // no modules are shown.
                helper.itemView.setOnClickListener(v -> {
                    context.startActivity(new Intent(context, ModuleEditActivity.class));
                });
                if (list == null || list.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    card.setVisibility(View.GONE);
                    // Returning leaves convert at once, so the card setup below runs only for a
                    // non-empty list.
                    return;
                }
                emptyView.setVisibility(View.GONE);
                card.setVisibility(View.VISIBLE);
                card.setTitleVisible(false);
                card.setContentPadding(DisplayUtil.dp2px(10), 0, DisplayUtil.dp2px(10), DisplayUtil.dp2px(14));
                card.updateDataList(list);
                card.setOnItemClick(moduleItem -> {
                    try {
                        // The context is cast to Activity here; any failure, including a failed
                        // cast, is caught and printed so that a tap cannot crash the list.
                        ModuleItemClickAdapter.INSTANCE.onItemClick(moduleItem, (Activity) context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                });
                break;
        }
    }




    private void fillNews(BaseViewHolder helper) {
        View vDivide = helper.getView(R.id.vDivide);
        FrameLayout parent = helper.getView(R.id.layout_news);
        // The holder is reused on each rebind, and without clearing, every notice update would
        // stack another child view in the frame.
        parent.removeAllViews();
        vDivide.setVisibility(View.VISIBLE);
        // The count picks the layout: 0 hides the divider and adds nothing, 1 shows one static
        // notice, and 2 or more use a flipping board that rotates through the notices.
        switch (todoMessages.size()) {
            case 0:
                vDivide.setVisibility(View.GONE);
                break;
            case 1:
                View view = inflater.inflate(R.layout.layout_flipper_board_item_signle,null);
                view.setPadding(DisplayUtil.dp2px(16), DisplayUtil.dp2px(16), DisplayUtil.dp2px(16), DisplayUtil.dp2px(16));
                PushNotice notice = todoMessages.get(0);
                RoundTextView tag = view.findViewById(R.id.roundText_type);
                TextView content = view.findViewById(R.id.text_content);
                tag.setText(notice.getTag());
                // The tag colour is derived from the tag text by WorkBenchState.
                tag.setBackgroungColor(WorkBenchState.pickTagColor(context, notice.getTag()));
                content.setText(notice.getContent());
                parent.addView(view);
                break;
            default:
                FlipperNewsBoard board = new FlipperNewsBoard(context);
                board.setPadding(DisplayUtil.dp2px(16), DisplayUtil.dp2px(16), DisplayUtil.dp2px(16), DisplayUtil.dp2px(16));
                if (todoMessages.isEmpty()) {
                    board.setVisibility(View.GONE);
                } else {
                    board.setVisibility(View.VISIBLE);
                    board.updateNews(todoMessages);
                }
                parent.addView(board);
                break;
        }
        // The whole news area opens the system conversation, even when it has no notices.
        parent.setOnClickListener(v -> jumpToNoticesCollections());
    }

    private void fillPersonInfo(BaseViewHolder helper) {


        // Kept in a field for refreshNoJobsStatus and refreshDataBoard, which change it after
        // binding.
        dataBoardView = helper.getView(R.id.layout_personal_info);


        TextView user = dataBoardView.findViewById(R.id.text_user);
        TextView serviceTime = dataBoardView.findViewById(R.id.text_service_time);
        // Kept so refreshAllBsJobs and refreshNoJobsStatus can hide it later.
        textNext = dataBoardView.findViewById(R.id.textNext);

        user.setText(WorkBenchState.obtainHelloWord(context));
        serviceTime.setText(WorkBenchState.obtainServiceTime(context,serviceDays));

        if (ChannelUtil.isTianJiao()) {

            dataBoardView.setVisibility(View.GONE);

        }

        dataBoardView.setOnClickListener(v -> {
            if (JobsBean.isAllBsJobs(SharedPreferenceDao.getInstance().getMyNewJobs())) {


            }
            else if (ChannelUtil.isBu2()) {

            }


        });
    }


    /**
     * Entry point for the owning screen; it passes the codes of newly added modules.
     */
    void updateNewItemRedHot(List<String> moduleCodeList){
        isShowRedHot(moduleCodeList);
    }

    /**
     * 检查并显示红点
     * @param newModulesCode
     */
    private void isShowRedHot(List<String> newModulesCode) {
        if (!newModulesCode.isEmpty() && redHot != null) {
            // Works in seconds, so 7 * 24 * 60 * 60 = 604800 seconds are taken off the current
            // epoch second. This assumes the stored click times are in seconds too.
            long sevenDayAgo = System.currentTimeMillis() / 1000 - 7 * 24 * 60 * 60;//当前七天前的时间戳
            // Loads every click record newer than seven days, and the codes are collected below
            // for membership tests.
            List<ItemClickTime> itemClickTimes = AppInstance.getInstance().getDaoSession().getItemClickTimeDao().queryBuilder().where(ItemClickTimeDao.Properties.ItemClickTime.gt(sevenDayAgo)).list();
            List<String> clickedModules = new ArrayList<>();
            for (ItemClickTime itemClickTime : itemClickTimes) {
                clickedModules.add(itemClickTime.getItemCode());
            }

            // Hidden first, then shown if any new code has no recent click. For example, with new
            // codes [A, B] and recent clicks [A], B is missing, so the dot shows.
            redHot.setVisibility(View.GONE);
            for (String s : newModulesCode) {
                if (!clickedModules.contains(s)) {
                    // The flag is written again for each unclicked code, but the outcome is the
                    // same as writing it once.
                    SPDao.getInstance().saveData("KEY_FORCE_UPDATE_RED_HOT", true);
                    redHot.setVisibility(View.VISIBLE);
                }
            }
        } else if (redHot != null) {
            redHot.setVisibility(View.GONE);
        }
    }

    

    /**
     * 缺省状态和加入岗位时的切换
     *
     * @param num 0为没有岗位，其他为有岗位
     */
    void refreshNoJobsStatus(int num) {
        // Relies on rows 2 and 5 having been bound, because the views it changes are stored only
        // in convert.
        if(0 == num) {
            dataBoardView.setVisibility(View.GONE);
            layoutReport.setVisibility(View.INVISIBLE);
            layoutCheckIn.setVisibility(View.INVISIBLE);
        }else{
            dataBoardView.setVisibility(View.VISIBLE);
            layoutReport.setVisibility(View.VISIBLE);
            layoutCheckIn.setVisibility(View.VISIBLE);
            // When every job is of the BS kind, the next-step text is hidden.
            if (JobsBean.isAllBsJobs(SharedPreferenceDao.getInstance().getMyNewJobs())) {
                textNext.setVisibility(View.GONE);
            }

            // This channel check runs last, so it overrides the visibility set just above.
            if (ChannelUtil.isTianJiao()) {

                dataBoardView.setVisibility(View.GONE);
                layoutReport.setVisibility(View.INVISIBLE);
            }
        }

    }

    void refreshAllBsJobs() {
        textNext.setVisibility(View.GONE);
    }

    void refreshDataBoard(){

        // Only the greeting is updated in place, and the service-time text is left alone.
        if (dataBoardView != null) {
            TextView user = dataBoardView.findViewById(R.id.text_user);
            user.setText(WorkBenchState.obtainHelloWord(context));
        }

    }

    void updateImageUrl(List<String> newData){
        imageUrl.clear();
        imageUrl.addAll(newData);
        // Passes the view type 3 (banner), not a position; notifyItemChange looks up the
        // positions.
        notifyItemChange(3);
    }

    void updateBannerLoopState(boolean isLoop){
        // Skips the rebind when the state is unchanged, so the banner loop is not restarted for
        // nothing.
        if (bannerLoop == isLoop) {
            return;
        }
        bannerLoop = isLoop;
        notifyItemChange(3);
    }

    private void updateCommonModuleIcon(List<SkinItem> list,View rootView){
        for (SkinItem skinItem : list) {
            // Matches skin entries by their display name against four fixed tile labels, and names
            // that match none are ignored.
            switch (skinItem.getName()) {
                case "扫一扫": {
                    ImageView ivScan = rootView.findViewById(R.id.image_scan);
                    // The icon currently in the view serves as the placeholder, so the built-in
                    // icon stays visible until the remote one loads. dontAnimate stops the change
                    // from fading in.
                    Drawable placeholder = ivScan.getDrawable();
                    Glide.with(context).load(skinItem.getIcon())
                            .placeholder(placeholder)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivScan);
                    break;
                }
                case "报事": {
                    ImageView ivReport  = rootView.findViewById(R.id.image_report);
                    Drawable placeholder = ivReport.getDrawable();
                    Glide.with(context).load(skinItem.getIcon())
                            .placeholder(placeholder)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivReport);
                    break;
                }

                case "水印相机" : {
                    ImageView ivCamera  = rootView.findViewById(R.id.image_camera);
                    Drawable placeholder = ivCamera.getDrawable();
                    Glide.with(context).load(skinItem.getIcon())
                            .placeholder(placeholder)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivCamera);
                    break;
                }
                case "打卡": {
                    ImageView ivCheckIn  = rootView.findViewById(R.id.image_check_in);
                    Drawable placeholder = ivCheckIn.getDrawable();
                    Glide.with(context).load(skinItem.getIcon())
                            .placeholder(placeholder)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivCheckIn);
                    break;
                }
            }
        }
    }

    void updateModuleSkinList(List<SkinItem> list){
        moduleSkinList.clear();
        moduleSkinList.addAll(list);
        notifyItemChange(2);
    }

    void updatePushNotices(List<PushNotice> newData) {
        todoMessages.clear();
        todoMessages.addAll(newData);
        notifyItemChange(5);
    }

    void updateServiceTime(int serviceDays) {
        this.serviceDays = serviceDays;
        notifyItemChange(5);
    }

    /**
     * Scans every position and notifies each one whose view type matches, so all rows of that type
     * are rebound. A type with no rows notifies nothing.
     */
    private void notifyItemChange(int moduleType) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == moduleType) {
                notifyItemChanged(i);
            }
        }
    }

    void setBannerClickListener(BannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    /**
     * Implemented by the owner to react to banner taps with the tapped page index.
     */
    interface BannerClickListener {
        void onBannerClick(int pos);
    }


    class CommonModuleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Stays null for any view id outside the four tiles, and then the click is ignored.
            ModuleItem moduleItem = null;
            switch (v.getId()) {
                case R.id.layout_camera:
                    moduleItem = new ModuleItem();
                    moduleItem.setName(context.getString(R.string.workbench_module_camera_text));
                    moduleItem.setActionType("water_mark_camera");
                    break;
                case R.id.layout_clock_in:
                    moduleItem = new ModuleItem();
                    moduleItem.setName(context.getString(R.string.workbench_module_clock_in_text));
                    moduleItem.setActionType("daka");
                    break;
                case R.id.layout_report:
                    moduleItem = new ModuleItem();
                    moduleItem.setName(context.getString(R.string.workbench_module_report_text));
                    moduleItem.setActionType("create_task");
                    break;
                case R.id.layout_scan:
                    moduleItem = new ModuleItem();
                    moduleItem.setName(context.getString(R.string.workbench_module_scan_text));
                    moduleItem.setActionType("qrcode");
                    break;
            }

            if (moduleItem != null) {
                // Needs the context to be an Activity; unlike the row-4 handler, this call is not
                // wrapped in a try block.
                ModuleItemClickAdapter.INSTANCE.onItemClick(moduleItem, (Activity) context);
            }
        }
    }

    private void jumpToNoticesCollections() {
        try {
            String targetId = getTargetId();
            Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.SYSTEM.getName().toLowerCase(Locale.US))
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", "待办通知")
                    .build();
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {
            // Any failure, such as no activity handling the link, is printed and swallowed, so the
            // tap simply does nothing.
            e.printStackTrace();
        }

    }

    private String getTargetId() {
        String targetId;
        // The conversation target depends on the server environment; UAT and SIT get their own
        // ids, and every other environment uses the last one.
        EnvType server = HttpApiConfig.getEnvType();
        if (server == EnvType.ENV_UAT) {
            //UAT
            targetId = "norronex_uat-d6a3d81de526931a";
        } else if (server == EnvType.ENV_SIT) {
            //SIT
            targetId = "norronex_sit-ee58bcde2c5f2240";
        } else {
            targetId = "norronex-12ec6fac1bed65d7";
        }
        return targetId;
    }
}
