/*
 * Drives the photo grid of one SOP procedure, which mixes an add tile with photo tiles. Tapping
 * the add tile opens a sheet that launches the camera or an image picker. Each of those choices,
 * like the delete button on a photo, reports the procedure's indices to the hosting
 * TaskDetailActivity through setPosition. The procedure's status and snapList are read when the
 * tile is tapped: a RECEIVED procedure shows a grey add icon and ignores taps, and at most 20
 * photos are allowed. Photo tiles load through Glide, mark http URLs as uploaded and open a
 * full-screen pager when tapped.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.mainPage.feigetask.bean.FeigeImgBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.ui.TaskDetailActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FeigeTaskSopImgAdapter extends BaseMultiItemQuickAdapter<FeigeImgBean, BaseViewHolder> {

    /**
     * Passed as the first argument of every setPosition call. The owner sets it through
     * setCheckType before any tap; until then it stays 0.
     */
    private int checkType;

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
    /**
     * Must be a TaskDetailActivity, because the click handlers cast it to call setPosition.
     */
    private Activity activity;
    /**
     * The list passed to the constructor, kept so the preview can read each item's url.
     */
    private ArrayList<FeigeImgBean> results;

    /**
     * These three indices locate this procedure within the task detail. They take no part in
     * binding and are only forwarded to setPosition.
     */
    private int sopItemWork1Position;
    private int sopTitlePosition;
    private int sopProceduresPosition;

    /**
     * Read at bind time and again on each tap of the add tile: status picks the icon and can block
     * adding, and the size of snapList caps the photo count.
     */
    private TaskDetailBean.AssetJobList.SopList.Procedures procedures;

    public FeigeTaskSopImgAdapter(int sopItemWork1Position, int sopTitlePosition,
                                  int sopProceduresPosition,
                                  Activity activity,
                                  List<FeigeImgBean> results,
                                  TaskDetailBean.AssetJobList.SopList.Procedures procedures) {
        super(results);
        this.procedures = procedures;
        // Each FeigeImgBean's item type picks its layout: SELECT_IMG for the add tile, SHOW_IMG
        // for a photo.
        addItemType(FeigeImgBean.SELECT_IMG, R.layout.sop_task_item_image_feige_select);
        addItemType(FeigeImgBean.SHOW_IMG, R.layout.sop_task_item_image_feige);
        this.sopItemWork1Position = sopItemWork1Position;
        this.sopTitlePosition = sopTitlePosition;
        this.sopProceduresPosition = sopProceduresPosition;
        this.activity = activity;
        this.results = (ArrayList)results;
    }



    @Override
    protected void convert(BaseViewHolder helper, FeigeImgBean feigeImgBean) {

        switch (helper.getItemViewType()){
            case FeigeImgBean.SELECT_IMG:
                Bitmap bmp;
                // RECEIVED gives the grey add icon, which matches the tap being ignored below.
                if ("RECEIVED".equals(procedures.status)) {
                    bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sop_add_gray);
                } else {
                    bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sop_add);
                }
                ((ImageView) helper.getView(R.id.selectImageView)).setImageBitmap(bmp);
                helper.getView(R.id.selectImageView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("RECEIVED".equals(procedures.status)){
                            return;
                        }
                        // A snapList of 20 or more photos blocks adding; with 19 the sheet still
                        // opens. A null list counts as empty.
                        if (procedures.snapList != null && procedures.snapList.size() > 19){
                            Toasty.normal(activity,"最多选择20张照片").show();
                            return;
                        }
                        new BottomSheet.Builder(activity).sheet(R.menu.pick_photo).listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case R.id.water_camera: {
                                        int actionItemType = 100022;
                                        // Capture is launched first, and then the target is
                                        // recorded through setPosition. The last argument is -1
                                        // here, where the delete handler passes the photo's
                                        // position.
                                        CameraActivity.start(activity, actionItemType, null);

                                        ((TaskDetailActivity)activity)
                                                .setPosition(checkType, sopItemWork1Position,sopTitlePosition,sopProceduresPosition,-1);


                                        break;
                                    }
                                    case R.id.water_album: {
                                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                                        // If storage permission is granted, the picker opens. If
                                        // not, a tips dialog explains the request, and continuing
                                        // asks for the permission with request code 123456 instead
                                        // of opening the picker, so the user has to tap again once
                                        // it is granted.
                                        if (EasyPermissions.hasPermissions(activity, perms)) {
                                            // The picker accepts only images, and its limit is
                                            // whatever remains of the 20: with 5 photos in
                                            // snapList, up to 15 can be chosen. The picked images
                                            // come back to the activity under request code 11111.
                                            Matisse.from(activity)

                                                    .choose(MimeType.ofOnlyImage(), false)
                                                    .theme(R.style.Matisse_Dracula)
                                                    .showSingleMediaType(true)
                                                    .maxSelectable(20-(procedures.snapList == null ? 0 : procedures.snapList.size()))
                                                    .isOnlyWater(true)
                                                    .originalEnable(false)
                                                    .maxOriginalSize(10)
                                                    .imageEngine(new GlideEngine())
                                                    .forResult(11111);

                                            ((TaskDetailActivity)activity)
                                                    .setPosition(checkType, sopItemWork1Position,sopTitlePosition,sopProceduresPosition,-1);

                                        }else {
                                            new PermissionTipsDialog(activity,perms, new PermissionTipsDialog.PermissionCallBack() {
                                                @Override
                                                public void onContinue() {
                                                    MyPermissionUtils.requestPermissions(activity,123456,perms);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            },1).show();
                                        }


                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }).show();
                    }
                });



                break;
            case FeigeImgBean.SHOW_IMG:
                ImageView imageView = helper.getView(R.id.imageView);
                RequestOptions options = new RequestOptions().transform(new RoundedCorners(DensityUtil.dip2px(8)));
                options.transform(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(8)));
                // Same Glide setup as the finished-photo thumbnails: centre crop then 8 dp rounded
                // corners, with the default drawable while loading and on error.
                Glide.with(imageView.getContext())
                        .load(feigeImgBean.url)
                        .placeholder(R.drawable.icon_knowledge_space_defalt)
                        .error(R.drawable.icon_knowledge_space_defalt)
                        .apply(options)
                        .into(imageView);


                // Delete only forwards this photo's position among the adapter items to
                // setPosition; the item is not removed here.
                helper.getView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TaskDetailActivity)activity)
                                .setPosition(checkType, sopItemWork1Position,sopTitlePosition,sopProceduresPosition,getItemPosition(feigeImgBean));
                    }
                });

                ImageView ivUploaded = helper.getView(R.id.ivUploaded);
                // The uploaded mark shows only for URLs that start with http. An empty or any
                // other value hides it with INVISIBLE, so the tile keeps its layout.
                if (TextUtils.isEmpty(feigeImgBean.url) || !feigeImgBean.url.startsWith("http")){
                    ivUploaded.setVisibility(View.INVISIBLE);
                }else {
                    ivUploaded.setVisibility(View.VISIBLE);
                }






                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ArrayList<String> strings = new ArrayList<>();

                        // Builds the pager list from every entry except the last. With entries a,
                        // b and c it holds the urls of a and b; with one entry or none, the list
                        // stays empty.
                        if (FeigeTaskSopImgAdapter.this.results.size() > 1) {
                            for (int i = 0; i < FeigeTaskSopImgAdapter.this.results.size(); i++) {
                                if (i != FeigeTaskSopImgAdapter.this.results.size() - 1) {
                                    strings.add(FeigeTaskSopImgAdapter.this.results.get(i).url);
                                }
                            }
                        }
                        Intent intent = new Intent(activity, PhotoPagerActivity.class);
                        // current_item is the tapped tile's layout position, used as an index into
                        // the list built above.
                        intent.putExtra("current_item", helper.getLayoutPosition());
                        intent.putExtra("show_delete", false);
                        intent.putExtra("photos", strings);
                        activity.startActivity(intent);
                    }
                });
                break;
        }
    }
}
