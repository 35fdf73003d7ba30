/*
 * Shows this device's check-in records from the last 60 days, newest first, read from the local
 * database into a list that backs a quick adapter. Each row shows the time, the project, the
 * upload state and, when present, a photo-type label and photos. Records still cached locally hide
 * the upload time and the server reply. Tapping a photo opens a read-only image viewer over that
 * row's photos.
 */
package com.norronex.checkin;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.commom.ViewImageActivity;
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
     * Binds one CheckInRecordLocalCopy per row; its data is the activity's list, which onCreate
     * fills once.
     */
    public class MyAdapter extends BaseQuickAdapter<CheckInRecordLocalCopy, BaseViewHolder> {
        public MyAdapter(List<CheckInRecordLocalCopy> data) {
            super(R.layout.checkin_log_list_item, data);

        }

        /**
         * Hides the photo strip for a null or empty list; otherwise it shows the paths and sends
         * taps to the viewer.
         */
        private void showImages(ShowPicLayout showPicLayout, ArrayList<String> needShowImages) {
            if (needShowImages == null || needShowImages.isEmpty()) {
                showPicLayout.setVisibility(View.GONE);
                return;
            }
            showPicLayout.setVisibility(View.VISIBLE);

            //展示已选中的图片
            showPicLayout.setPaths(needShowImages);
            //预览图片
            showPicLayout.setOnPreviewListener(new OnPreviewListener() {
                @Override
                public void onPreview(int pos, boolean showDelete) {
                    // The viewer opens at the tapped position with deletion always off, because
                    // this screen only displays records.
                    Intent intent = new Intent(mContext, ViewImageActivity.class);
                    intent.putExtra("current_item", pos);
                    intent.putExtra("show_delete", false);
                    intent.putStringArrayListExtra("photos", needShowImages);
                    mContext.startActivity(intent);
                }

                // Left empty because this screen does not offer adding photos.
                @Override
                public void onPick() {

                }
            });
        }

        /**
         * Maps the photo check-in type code to its label: codes 1 to 6 each have their own label,
         * and any other code keeps the default label set first.
         */
        private String getTakeImageType(int type){
            String takeImageType = "其他";
            switch (type){
                case 1:
                    takeImageType ="区域外";
                    break;
                case 2:
                    takeImageType = "未绑定手机";
                    break;
                case 3:
                    takeImageType = "非绑定手机";
                    break;
                case 4:
                    takeImageType ="非绑定对讲机";
                    break;
                case 5:
                    takeImageType = "更换绑定手机";
                    break;
                case 6:
                    takeImageType = "随机抽取";
                    break;
            }
            return takeImageType;
        }

        @Override
        protected void convert(BaseViewHolder helper, CheckInRecordLocalCopy item) {
            helper.setText(io.rong.imkit.R.id.title, "打卡时间：" + item.getTime());
            helper.setText(R.id.upTime, "上传时间：" + item.getSendTime());
            helper.setText(R.id.address, "地点：" + item.getProjectName());
            helper.setText(R.id.server_return_code, "回执：" + item.getServerReturn());
            
            // Zero means a normal check-in, so the photo-type row is hidden.
            if ( item.getTakeImageType()!=0){
                helper.setText(R.id.photo_check_in_type, "拍照打卡类型：" + getTakeImageType(item.getTakeImageType()));
                helper.getView(R.id.photo_check_in_type).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.photo_check_in_type).setVisibility(View.GONE);
            }

            // Locally cached records have no upload time or server reply to show, so those rows
            // are hidden and a red not-uploaded label is set; uploaded records get a green label.
            if (item.getIsLocalCache()) {
                helper.getView(R.id.upTime).setVisibility(View.GONE);
                helper.getView(R.id.server_return_code).setVisibility(View.GONE);
                helper.setText(R.id.upload_tips, "未上传");
                ((TextView) helper.getView(R.id.upload_tips)).setTextColor(getResources().getColor(io.rong.imkit.R.color.red));

            } else {
                helper.setText(R.id.upload_tips, "已上传");
                ((TextView) helper.getView(R.id.upload_tips)).setTextColor(getResources().getColor(R.color.common_green));

            }

            ShowPicLayout showPicLayout = (ShowPicLayout) helper.getView(R.id.showPicLayout);


            /**
             * 本地 缓存 的图片地址 都存在 paths中。
             * 已上传的图片地址 都存在 images中。
             */
            List<String> needShowImages = new ArrayList<>();
            // Uploaded image addresses take priority over local paths when a record has both; with
            // neither, the list stays empty and the strip is hidden.
            if (item.getImages() != null&& !item.getImages().isEmpty()){
                needShowImages = item.getImages();
            }else if (item.getPaths() != null&& !item.getPaths().isEmpty()){
                needShowImages = item.getPaths();
            }
            // Copied into an ArrayList because the viewer intent needs putStringArrayListExtra.
            ArrayList<String> needShowImages_ArrayList = new ArrayList<>();
            if(needShowImages!=null && !needShowImages.isEmpty()){
                for(String url:needShowImages){
                    needShowImages_ArrayList.add(url);
                }
            }
            showImages(showPicLayout, needShowImages_ArrayList);
        }
    }

    private MyAdapter myAdapter;

    private List<CheckInRecordLocalCopy> checkInRecordLocalCopyList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private TextView emptyDataTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_log);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("本地签到记录");

        emptyDataTips = (TextView) findViewById(R.id.empty_data_tips);
        myAdapter = new MyAdapter(checkInRecordLocalCopyList);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Draws a 7-pixel divider, indented 16 dp on the left only.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.divider_color)
                .size(7)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        mRecyclerView.setAdapter(myAdapter);

        myAdapter.setPreLoadNumber(3);
        myAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Clears the entities the DAO holds in memory, so the query below builds its objects from
        // the current rows instead of reusing earlier ones.
        daoSession.getCheckInRecordLocalCopyDao().detachAll();
        // 1000L keeps the product in long arithmetic: 60 days is 5,184,000,000 ms, which is beyond
        // the int range.
        String day60ago = TimeUtil.getTimeStrByFormat(System.currentTimeMillis()-1000L*3600*24*60, "yyyy-MM-dd HH:mm:ss");
        // Time is compared as text, which matches time order only when the stored times use the
        // same zero-padded "yyyy-MM-dd HH:mm:ss" format.
        checkInRecordLocalCopyList.addAll(daoSession.getCheckInRecordLocalCopyDao().queryBuilder().where(CheckInRecordLocalCopyDao.Properties.Time.gt(day60ago)).orderDesc(CheckInRecordLocalCopyDao.Properties.Time).list());
        // The adapter already holds this list, so filling it only needs a refresh.
        myAdapter.notifyDataSetChanged();
    }
}
