/*
 * Drives a multi-type workbench list made of a rotating image banner, a card of the user's
 * favourite modules with a themed background, and a notice board that shows either one notice or
 * several in a flipper. Owners push data in through the package-level update methods. These
 * replace the adapter's own lists and then call notifyItemChange, so every row of the matching
 * view type is rebound through convert. Taps on the banner, module cards, shortcut views and
 * notice board are logged to analytics, then forwarded to a listener, to ModuleItemClickAdapter or
 * to a started activity.
 */
package com.norronex.activity.mainPage.moduleItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.happynewyear.HappyNewYearManager;
import com.norronex.activity.homePage.FlipperNewsBoard;
import com.norronex.activity.homePage.RoundTextView;
import com.norronex.activity.moduleEdit.HeadModuleCard;
import com.norronex.activity.moduleEdit.ModuleEditActivity;
import com.norronex.activity.moduleEdit.ModuleItemClickAdapter;
import com.norronex.cache.CacheConfig;
import com.norronex.dao.SPDao;
import com.norronex.entity.FavoriteModuleItem;
import com.norronex.entity.ItemClickTime;
import com.norronex.entity.ModuleItem;
import com.norronex.entity.PushNotice;
import com.norronex.entity.SkinItem;
import com.norronex.entity.dbMaster.ItemClickTimeDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.EnvType;
import com.norronex.util.DisplayUtil;
import com.norronex.util.LogUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ModuleItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Notices, banner URLs and skin items are kept in these lists, which the update methods clear
     * and refill rather than replace, so the references stay fixed for the adapter's lifetime.
     */
    private List<PushNotice> todoMessages;
    private List<String> imageUrl;
    /**
     * Read each time a banner row binds: true makes the banner loop, false stops it.
     */
    private boolean bannerLoop = true;
    private List<SkinItem> moduleSkinList;
    private BannerClickListener bannerClickListener;
    private TextView textNext;
    private View layoutCheckIn;
    private View layoutReport;
    private int serviceDays = 0;
     /**
      * Holds the badge view from the most recently bound module-card row; it stays null until such
      * a row binds, and until then isShowRedHot does nothing.
      */
     QMUIRoundButton redHot;

    public ModuleItemAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageUrl = new ArrayList<>(3);
        this.moduleSkinList = new ArrayList<>(4);
        this.todoMessages = new ArrayList<>(4);
        // Registers layouts for view types 5, 3 and 4; convert picks its binding code by the same
        // numbers, with 3 being the banner and 4 the module card.
        this.addItemType(5, R.layout.layout_module_item_combine_task);
        this.addItemType(3, R.layout.layout_work_bench_banner);
        this.addItemType(4, R.layout.layout_work_bench_mutable_module);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        // Branches on the row's view type rather than on the entity's class, so the cast in the
        // type-4 branch relies on type-4 rows holding a MutableModuleEntity.
        switch (helper.getItemViewType()) {
            // Type 6 is the notice row that updatePushNotices and updateServiceTime rebind.
            case 6:
                fillPersonInfo(helper);
                fillNews(helper);
                break;
            case 3:
                LeBanner leBanner = helper.getView(R.id.leBanner);
                // Every bind pushes the current banner URLs and the current loop flag, so
                // updateImageUrl and updateBannerLoopState take effect once notifyItemChange
                // rebinds this row.
                leBanner.updateImageUrlList(imageUrl);
                if (bannerLoop) {
                    leBanner.startLoop();
                } else {
                    leBanner.stopLoop();
                }

                leBanner.setOnItemClick(position -> {
                    if (bannerClickListener != null){
                        bannerClickListener.onBannerClick(position);
                    }
                    // The click callback has to return a value, so null is returned after the
                    // position is forwarded.
                    return null;
                });
                break;

            case 4:
                HeadModuleCard headModuleCard = helper.getView(R.id.headModuleCard);
                ImageView bgView = helper.getView(R.id.contentBg);
                FrameLayout layout_modify = helper.getView(R.id.layout_modify);
                ImageView headView = helper.getView(R.id.headView);
                redHot = helper.getView(R.id.tv_red_hot_title);
                // Tapping the card row logs an analytics event and opens ModuleEditActivity to
                // manage the module list.
                helper.itemView.setOnClickListener(v -> {
                    HashMap map = new HashMap();
                    map.put("first_module", "全部应用");
                    MobclickAgent.onEvent(helper.itemView.getContext(), "work_click", map);
                    EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_ALL_APP_CLICK, "工作台-全部应用");

                    context.startActivity(new Intent(context, ModuleEditActivity.class));
                });

                TextView tv_myApp = helper.getView(R.id.tv_myApp_title);
                // The card title comes from shared preferences under KEY_MY_APP_MODULE, and the
                // built-in default is used when nothing is stored.
                String tv_myApp_title = SPDao.getInstance().getData("KEY_MY_APP_MODULE", "我的应用", String.class);
                tv_myApp.setText(tv_myApp_title);
                headModuleCard.setVisibility(View.VISIBLE);
                headModuleCard.setTitleVisible(false);
                headModuleCard.setContentPadding(DisplayUtil.dp2px(10), 0, DisplayUtil.dp2px(10), DisplayUtil.dp2px(14));
                List<FavoriteModuleItem> favoriteModuleItems = new ArrayList<>();
                // Copies the entity's modules into a fresh list so that the trailing add entry
                // below is not written into the entity itself; a null module list yields just the
                // add entry.
                MutableModuleEntity mutableModuleEntity = (MutableModuleEntity) item;
                if (mutableModuleEntity.getModuleItems() != null) {
                    favoriteModuleItems.addAll(mutableModuleEntity.getModuleItems());
                }
                // 末尾固定追加"添加应用"入口
                FavoriteModuleItem addModule = new FavoriteModuleItem("add_application", "添加应用",
                        " ", "add_application", null, null, "0");
                // The add entry is appended only when no equal item is already present, so it is
                // never duplicated; for example, three favourites become a list of four.
                if (!favoriteModuleItems.contains(addModule)) {
                    favoriteModuleItems.add(addModule);
                }
                headModuleCard.updateDataList(favoriteModuleItems);
                // The background area's height is derived from the themed bitmap as its pixel
                // height plus 100, so a 300-pixel image gives a 400-pixel area.
                FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) bgView.getLayoutParams();
                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                try {
                    // When a theme is active, the header image is decoded from the theme cache
                    // directory; otherwise the header is cleared so a reused row shows no leftover
                    // theme image.
                    if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                        headView.setImageBitmap(BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getWORKBENCHHEAD()));
                    } else {
                        headView.setImageBitmap(null);
                    }
                    // The item count that switches from the one-line background to the WORKBENCH
                    // background depends on the mode: more than 2 items in old mode, more than 4
                    // otherwise, with the add entry counted. With three favourites plus the add
                    // entry, old mode picks WORKBENCH and normal mode picks the one-line image.
                    if (AppInstance.getInstance().isOldMode()) {
                        if (favoriteModuleItems.size() <= 2) {
                            if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                                bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getWORKBENCHONELINE());
                                mlp.height = bitmap.getHeight() + 100;
                            } else {
                                // Without a theme the background is cleared and the height is left
                                // as it was.
                                bitmap = null;
                            }
                            options.inJustDecodeBounds = false;
                            bgView.setImageBitmap(bitmap);
                        } else {
                            if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                                bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getWORKBENCH());
                                mlp.height = bitmap.getHeight() + 100;
                            } else {
                                bitmap = null;
                            }
                            options.inJustDecodeBounds = false;
                            bgView.setImageBitmap(bitmap);
                        }
                        bgView.setLayoutParams(mlp);
                    } else {
                        // 底图区域动态显示高度
                        if (favoriteModuleItems.size() <= 4) {
                            if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                                bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getWORKBENCHONELINE());
                                int height = bitmap.getHeight();
                                mlp.height = height + 100;
                                LogUtil.e("wft height " + height);
                            } else {
                                LogUtil.e("wft null ");
                                bitmap = null;
                            }
                            options.inJustDecodeBounds = false;
                            bgView.setImageBitmap(bitmap);
                        } else {
                            if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                                bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getWORKBENCH());
                                int height = bitmap.getHeight();
                                mlp.height = height + 100;
                                LogUtil.e("wft height " + height);
                            } else {
                                LogUtil.e("wft null ");
                                bitmap = null;
                            }
                            options.inJustDecodeBounds = false;
                            bgView.setImageBitmap(bitmap);
                        }
                        bgView.setLayoutParams(mlp);
                    }
                } catch (Exception e) {
                    // Any exception while loading theme images leaves the background empty and
                    // re-applies the current layout parameters, so binding carries on.
                    LogUtil.e("wft Exception ");
                    options.inJustDecodeBounds = false;
                    bgView.setImageBitmap(null);
                    bgView.setLayoutParams(mlp);
                }

                // Module taps are logged with the module name, then handed to
                // ModuleItemClickAdapter together with the context, which must be an Activity for
                // the cast to succeed.
                headModuleCard.setOnItemClick((moduleItem) -> {

                    try {

                        HashMap map1 = new HashMap();
                        map1.put("name", "" + moduleItem.getName());
                        MobclickAgent.onEvent(context, "my_module_click", map1);
                        ModuleItemClickAdapter.INSTANCE.onItemClick(moduleItem, ((Activity) context));
                    } catch (Exception e) {
                        // Exceptions are printed and dropped, so a failing module action does not
                        // propagate out of the click handler.
                        e.printStackTrace();
                    }

                    return null;
                });

                break;

            default:
                break;
        }
    }

    /**
     * Shows the card's badge when any of the given module codes has not been clicked within the
     * last seven days, and stores KEY_FORCE_UPDATE_RED_HOT as true when it does. An empty code
     * list hides the badge and returns, and an unbound badge makes it return at once.
     */
    private void isShowRedHot(List<String> allModuleCodes) {
        if (allModuleCodes.isEmpty() || redHot == null) {
            if (redHot != null) {
                redHot.setVisibility(View.GONE);
            }
            return;
        }
        // The cutoff is the current time in seconds minus 604800 (7 x 24 x 3600); records with a
        // click time after it count as recently opened.
        List<ItemClickTime> list = AppInstance.getInstance().getDaoSession().getItemClickTimeDao().queryBuilder()
                .where(ItemClickTimeDao.Properties.ItemClickTime.gt((System.currentTimeMillis() / 1000) - (7 * 24 * 3600))).list(); // 筛选工作台上新模块
        List<String> closeRedHotModuleCode = new ArrayList<>();
        for (ItemClickTime itemClickTime : list) {
            closeRedHotModuleCode.add(itemClickTime.getItemCode());
        }
        // The badge is hidden first and only turned back on by the loop. For codes A and B where
        // only A was clicked two days ago, B is missing from the recent list, so the badge shows.
        redHot.setVisibility(View.GONE);
        for (String s : allModuleCodes) {
            if (!closeRedHotModuleCode.contains(s)) {
                SPDao.getInstance().saveData("KEY_FORCE_UPDATE_RED_HOT", true);
                redHot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 填充新闻列表
     */
    private void fillNews(BaseViewHolder holder) {
        View divideView = holder.getView(R.id.view_divider);
        FrameLayout newsLayout = holder.getView(R.id.layout_news);
        // The holder may be reused, so the previous notice views are removed before new ones are
        // added.
        newsLayout.removeAllViews();
        divideView.setVisibility(View.VISIBLE);
        // With no notices the divider is hidden and the layout is left empty, though it still gets
        // its click listener below.
        if (todoMessages.size() == 0) {
            divideView.setVisibility(View.GONE);
        } else if (todoMessages.size() == 1) {
            HashMap map2 = new HashMap();
            map2.put("title", "FM系统更新知会、助英台使用体验20220116 等公告标题");
            MobclickAgent.onEvent(context, "notice_show", map2);
            /* 单个公告更新 */
            View singleItemView = inflater.inflate(R.layout.layout_flipper_board_item_signle, null);
            singleItemView.setPadding(DisplayUtil.dp2px(16), DisplayUtil.dp2px(16), DisplayUtil.dp2px(16), DisplayUtil.dp2px(16));
            PushNotice pushNotice = todoMessages.get(0);
            RoundTextView tagView = singleItemView.findViewById(R.id.roundText_type);
            TextView textContent = singleItemView.findViewById(R.id.text_cont);

            tagView.setText(pushNotice.getTag());
            tagView.setBackgroungColor(ModuleItemState.pickTagColor(context, pushNotice.getTag()));
            textContent.setText(pushNotice.getContent());

            newsLayout.addView(singleItemView);
        } else {/* 多个公告更新 */
            HashMap map2 = new HashMap();
            map2.put("title", "FM系统更新知会、助英台使用体验20220116 等公告标题");
            MobclickAgent.onEvent(context, "notice_show", map2);
            FlipperNewsBoard flipperNewsBoard = new FlipperNewsBoard(context);
            flipperNewsBoard.setPadding(DisplayUtil.dp2px(16), DisplayUtil.dp2px(16), DisplayUtil.dp2px(16), DisplayUtil.dp2px(16));
            if (todoMessages.isEmpty()) {
                flipperNewsBoard.setVisibility(View.GONE);
            } else {
                flipperNewsBoard.setVisibility(View.VISIBLE);
                flipperNewsBoard.updateNews(todoMessages);
            }

            newsLayout.addView(flipperNewsBoard);
        }
        // In every case a tap on the notice area logs an analytics event and opens the notice
        // conversation.
        newsLayout.setOnClickListener(x -> {
            HashMap map2 = new HashMap();
            map2.put("title", "FM系统更新知会、助英台使用体验20220116 等公告标题");
            MobclickAgent.onEvent(context, "notice_click", map2);
            jumpToNoticesCollections();
        });
    }

    /**
     * 填充个人信息
     */
    private void fillPersonInfo(BaseViewHolder holder) {
    }

    void refreshDataBoard() {
    }

    /**
     * Maps a tapped shortcut view to a ModuleItem carrying its display name and action type, then
     * routes it through ModuleItemClickAdapter in the same way as a module-card tap.
     */
    class CommonModuleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ModuleItem moduleItem = null;
            switch (v.getId()) {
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
                case R.id.layout_camera:
                    moduleItem = new ModuleItem();
                    moduleItem.setName(context.getString(R.string.workbench_module_camera_text));
                    moduleItem.setActionType("water_mark_camera");
                    break;
            }
            // Views with any other id leave moduleItem null, so the tap is ignored.
            if (moduleItem != null) {
                ModuleItemClickAdapter.INSTANCE.onItemClick(moduleItem, ((Activity) context));
            }
        }
    }

    /**
     * Chooses the conversation target for the current server environment: a separate id for UAT
     * and for SIT, and the last one for every other environment.
     */
    private String getTargetId() {
        EnvType envType = HttpApiConfig.getEnvType();
        if (envType == EnvType.ENV_UAT) {
            return "norronex_uat-d6a3d81de526931a";
        }
        if (envType == EnvType.ENV_SIT) {
            return "norronex_sit-ee58bcde2c5f2240";
        }
        return "norronex-12ec6fac1bed65d7";
    }

    private void jumpToNoticesCollections() {
        try {
            final String targetId = getTargetId();
            Intent intent = new Intent(context, RongConversationActivity.class);
            Bundle bundle = new Bundle();
            // The conversation type name is lower-cased with Locale.US so the value does not
            // change with the device's language settings.
            bundle.putString("ConversationType", Conversation.ConversationType.SYSTEM.getName().toLowerCase(Locale.US));
            bundle.putString("targetId", targetId);
            bundle.putString("title", "待办通知");

            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    interface BannerClickListener{
        void onBannerClick(int position);
    }

    /**
     * Delegates to isShowRedHot, which has no effect on any badge until a module-card row has
     * bound.
     */
    void updateNewItemRedHot(List<String> allModuleCodes) {
        isShowRedHot(allModuleCodes);
    }
    /**
     * Replaces the notice list and rebinds every type-6 row so that fillNews redraws the notice
     * area.
     */
    void updatePushNotices(List<PushNotice> newData) {
        this.todoMessages.clear();
        this.todoMessages.addAll(newData);
        notifyItemChange(6);
    }

    /**
     * Stores the day count and rebinds the type-6 rows.
     */
    void updateServiceTime(int days) {
        this.serviceDays = days;
        notifyItemChange(6);
    }

    void refreshNoJobsStatus(int jobsNum) {
    }

    void refreshAllBsJobs() {
        textNext.setVisibility(View.GONE);
    }

    /**
     * Logs the new URL list to analytics, swaps it into imageUrl and rebinds the banner rows.
     */
    void updateImageUrl(List<String> newData) {
        HashMap map = new HashMap();
        map.put("title", "" + newData.toString());
        MobclickAgent.onEvent(context, "banner_show", map);
        this.imageUrl.clear();
        this.imageUrl.addAll(newData);
        notifyItemChange(3);
    }

    void updateBannerLoopState(boolean loop) {
        // An unchanged flag returns early, so repeated calls do not rebind the banner.
        if (bannerLoop == loop) {
            return;
        }
        bannerLoop = loop;
        notifyItemChange(3);
    }

    /**
     * Looks up each skin item by its fixed name and loads its icon into the matching shortcut
     * image; names outside the four known labels are skipped.
     */
    private void updateCommonModuleIcon(List<SkinItem> skinItems, View commonModuleView) {
        for (SkinItem skinItem : skinItems) {
            String moduleName = skinItem.getName();
            switch (moduleName) {
                case "报事":
                    ImageView ivReport = commonModuleView.findViewById(R.id.image_report);
                    Drawable placeReport = ivReport.getDrawable();

                    // The image's current drawable serves as the placeholder and animation is off,
                    // so the old icon stays visible until the new one replaces it without a fade;
                    // ALL caches both the source and the transformed image on disk.
                    Glide.with(context)
                            .load(skinItem.getIcon())
                            .placeholder(placeReport)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivReport);
                    break;
                case "打卡":
                    ImageView ivCheckIn = commonModuleView.findViewById(R.id.image_check_in);
                    Drawable placeCheckIn = ivCheckIn.getDrawable();

                    Glide.with(context)
                            .load(skinItem.getIcon())
                            .placeholder(placeCheckIn)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivCheckIn);
                    break;
                case "扫一扫":
                    ImageView ivScan = commonModuleView.findViewById(R.id.image_scan);
                    Drawable placeScan = ivScan.getDrawable();
                    Glide.with(context)
                            .load(skinItem.getIcon())
                            .placeholder(placeScan)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivScan);
                    break;
                case "水印相机":
                    ImageView ivCamera = commonModuleView.findViewById(R.id.image_camera);
                    Drawable placeCamera = ivCamera.getDrawable();
                    Glide.with(context)
                            .load(skinItem.getIcon())
                            .placeholder(placeCamera)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivCamera);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only stores the skin items; no rows are rebound here.
     */
    void updateModuleSkinList(List<SkinItem> newData) {
        this.moduleSkinList.clear();
        this.moduleSkinList.addAll(newData);
    }

    /**
     * Scans every adapter position and notifies each one whose view type matches, so several rows
     * of the same type all refresh. With a banner at position 0, notifyItemChange(3) calls
     * notifyItemChanged(0).
     */
    private void notifyItemChange(int itemType) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == itemType) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Passing null makes banner taps do nothing, because the banner callback checks for null.
     */
    void setBannerClickListener(BannerClickListener listener) {
        bannerClickListener = listener;
    }
}
