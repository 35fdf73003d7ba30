/*
 * Lists the check-in records saved on the device from the last 60 days, newest first. onCreate
 * sets up the toolbar and the list, then reads the matching rows from the greenDAO session once.
 * It adds them to the list already handed to the inner adapter and then notifies the adapter. The
 * adapter binds each record to a row showing upload state, photo check-in type and any attached
 * images. Tapping an image opens the full-screen image viewer at that image.
 */
package com.norronex.activity.common.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.ViewImageActivity;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.entity.CheckInRecordLocalCopy;
import com.norronex.entity.dbMaster.CheckInRecordLocalCopyDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.util.DensityUtil;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CheckInLogActivity extends BaseActivity {
    /**
     * Backing list for the adapter. It is filled only after being passed to the adapter, so the
     * rows appear only once notifyDataSetChanged runs; nothing reloads it after onCreate.
     */
    private List<CheckInRecordLocalCopy> checkInRecordLocalCopyList = new ArrayList<>();
    private MyAdapter myAdapter;
    private RecyclerView mRecyclerView;
    private TextView emptyDataTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_log);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("本地签到记录");
        emptyDataTips = findViewById(R.id.empty_data_tips);
        myAdapter = new MyAdapter(checkInRecordLocalCopyList);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Dividers are 7 px thick and inset 16 dp on the left only; dip2px converts the inset to
        // pixels for the current screen density.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(com.aldemex.baseui.R.color.divider_color).size(7).margin(DensityUtil.dip2px(16.0F), 0).build());
        mRecyclerView.setAdapter(myAdapter);
        // The load-more module is asked to trigger when the user scrolls within three items of the
        // end of the list.
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        final DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Clears the DAO's cached entity objects so the query below builds records from the
        // current database rows instead of returning instances cached earlier in the session.
        daoSession.getCheckInRecordLocalCopyDao().detachAll();
        // 只显示最近60天的记录
        String betweenTime = TimeUtil.getTimeStrByFormat(System.currentTimeMillis() - 60L * 24 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss");
        // The cutoff is now minus 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms; the long literal
        // keeps that product from overflowing int, whose limit is about 2.1 billion. Time is
        // compared as text, so the greater-than test is chronological only when stored times use
        // the same zero-padded yyyy-MM-dd HH:mm:ss form. orderDesc puts the newest records first.
        checkInRecordLocalCopyList.addAll(daoSession.getCheckInRecordLocalCopyDao().queryBuilder().where(CheckInRecordLocalCopyDao.Properties.Time.gt(betweenTime)).orderDesc(CheckInRecordLocalCopyDao.Properties.Time).list());
        myAdapter.notifyDataSetChanged();
    }


    /**
     * Binds each local record to checkin_log_list_item. Implementing LoadMoreModule is what lets
     * getLoadMoreModule in onCreate return a module.
     */
    public class MyAdapter extends BaseQuickAdapter<CheckInRecordLocalCopy, BaseViewHolder> implements LoadMoreModule {

        public MyAdapter(List<CheckInRecordLocalCopy> data) {
            super(R.layout.checkin_log_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CheckInRecordLocalCopy item) {
            helper.setText(butterknife.R.id.title, "打卡时间：" + item.getTime());
            helper.setText(R.id.upTime, "上传时间：" + item.getSendTime());
            helper.setText(R.id.address, "地点：" + item.getProjectName());
            helper.setText(R.id.server_return_code, "回执：" + item.getServerReturn());
            // A type of 0 means the record was not a photo check-in, so the type row is hidden.
            // Every branch sets visibility explicitly because row views are reused for other
            // records.
            if (item.getTakeImageType() != 0) {
                helper.setText(R.id.photo_check_in_type, "拍照打卡类型：" + getTakeImageType(item.getTakeImageType()));
                helper.getView(R.id.photo_check_in_type).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.photo_check_in_type).setVisibility(View.GONE);
            }
            // Records still flagged as local cache have no upload time or server receipt, so those
            // rows are hidden and a red "not uploaded" label is shown. Uploaded records get both
            // rows back with a green label.
            if (item.getIsLocalCache()) {
                helper.getView(R.id.upTime).setVisibility(View.GONE);
                helper.getView(R.id.server_return_code).setVisibility(View.GONE);
                helper.setText(R.id.upload_tips, "未上传");
                ((TextView) helper.getView(R.id.upload_tips)).setTextColor(getResources().getColor(R.color.red));
            } else {
                helper.getView(R.id.upTime).setVisibility(View.VISIBLE);
                helper.getView(R.id.server_return_code).setVisibility(View.VISIBLE);
                helper.setText(R.id.upload_tips, "已上传");
                ((TextView) helper.getView(R.id.upload_tips)).setTextColor(getResources().getColor(R.color.common_green));
            }
            ShowPicLayout layout = helper.getView(R.id.showPicLayout);
            List<String> showImageUrls = new ArrayList<>();
            // Uses the images list first and falls back to paths only when images is null or
            // empty. If both are empty, showImageUrls stays empty and showImages hides the picture
            // layout.
            if (item.getImages() != null && !item.getImages().isEmpty()) {
                showImageUrls = item.getImages();
            } else if (item.getPaths() != null && !item.getPaths().isEmpty()) {
                showImageUrls = item.getPaths();
            }
            // Copied into an ArrayList because showImages and putStringArrayListExtra both take
            // that type.
            ArrayList<String> needShowImages = new ArrayList<>();
            if (showImageUrls != null && !showImageUrls.isEmpty()) {
                for (String showImageUrl : showImageUrls) {
                    needShowImages.add(showImageUrl);
                }
            }
            showImages(layout, needShowImages);
        }

        /**
         * 拍照打卡类型对应的名称：1-区域外；2-未绑定手机；3-非绑定手机；4-非绑定对讲机；
         * 5-更换绑定手机；6-随机抽取；其余-其他
         */
        private String getTakeImageType(int type) {
            switch (type) {
                case TakeImageCheckInType.OUTAREA:
                    return "区域外";
                case TakeImageCheckInType.BINDNONE:
                    return "未绑定手机";
                case TakeImageCheckInType.NOTBINDPHONE:
                    return "非绑定手机";
                case TakeImageCheckInType.NOBINDINTELPHONE:
                    return "非绑定对讲机";
                case TakeImageCheckInType.CHANGEBIND:
                    return "更换绑定手机";
                case TakeImageCheckInType.RADON:
                    return "随机抽取";
                default:
                    return "其他";
            }
        }

        /**
         * An empty list hides the layout. Otherwise the layout gets the paths and a preview
         * listener that opens ViewImageActivity at the tapped index, with deletion hidden and the
         * whole list passed, and then shows the first path in a toast.
         */
        private void showImages(ShowPicLayout showPicLayout, final ArrayList<String> needShowImages) {
            if (needShowImages == null || needShowImages.isEmpty()) {
                showPicLayout.setVisibility(View.GONE);
                return;
            }
            showPicLayout.setVisibility(View.VISIBLE);
            showPicLayout.setPaths(needShowImages);
            showPicLayout.setOnPreviewListener(new OnPreviewListener() {
                @Override
                public void onPreview(int currentItem, boolean addPic) {
                    Intent intent = new Intent(mContext, ViewImageActivity.class);
                    intent.putExtra("current_item", currentItem);
                    intent.putExtra("show_delete", false);
                    intent.putStringArrayListExtra("photos", needShowImages);
                    mContext.startActivity(intent);
                    Toast.makeText(mContext, needShowImages.get(0).toString(), Toast.LENGTH_SHORT).show();
                }

                // Picking does nothing here; the layout is used only to preview.
                @Override
                public void onPick() {

                }
            });
        }
    }

}
