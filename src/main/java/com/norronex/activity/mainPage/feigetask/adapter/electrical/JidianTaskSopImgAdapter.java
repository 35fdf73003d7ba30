/*
 * Works like the procedure-level photo adapter but for one child step of a procedure, listing the
 * child's photo thumbnails and an add tile, each bound by its FeigeImgBean type. Unless the child
 * is RECEIVED or already holds 20 snaps, the add tile offers the camera or the album through a
 * bottom sheet. It then records the child's full index path, including childrenPosition, on
 * TaskDetailActivity through setPositionChildren. The delete icon reports that path plus the
 * item's position through setPositionImgChildren, and tapping a thumbnail opens PhotoPagerActivity
 * on the urls in results.
 */
package com.norronex.activity.mainPage.feigetask.adapter.electrical;

import android.Manifest;
import android.app.Activity;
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

/**
 * activity has to be a TaskDetailActivity, because the add and delete handlers cast it without a
 * check.
 */
public class JidianTaskSopImgAdapter extends BaseMultiItemQuickAdapter<FeigeImgBean, BaseViewHolder> {

    /**
     * Only the delete handler reads checkType; both add paths pass a fixed 0 as that first
     * argument.
     */
    private int checkType;

    private int sopTitlePosition;
    private int sopItemWork1Position;
    private int sopProceduresPosition;
    /**
     * The index of the child within its procedure, passed after the other three indices in every
     * call to the activity.
     */
    private int childrenPosition;
    private Activity activity;
    /**
     * The constructor's cast means callers must supply an ArrayList, or construction fails with
     * ClassCastException.
     */
    private ArrayList<FeigeImgBean> results;

    public JidianTaskSopImgAdapter(int sopItemWork1Position, int sopTitlePosition, int sopProceduresPosition, int childrenPosition, Activity activity, List<FeigeImgBean> results,
                                   TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children procedures) {
        super(results);
        this.procedures=procedures;
        addItemType(FeigeImgBean.SELECT_IMG, R.layout.sop_task_item_image_feige_select);
        addItemType(FeigeImgBean.SHOW_IMG, R.layout.sop_task_item_image_feige);
        this.sopItemWork1Position = sopItemWork1Position;
        this.sopTitlePosition = sopTitlePosition;
        this.sopProceduresPosition = sopProceduresPosition;
        this.childrenPosition = childrenPosition;
        this.activity = activity;
        this.results = (ArrayList<FeigeImgBean>) results;
    }
    /**
     * This child's status and snapList are read on every bind and every tap, so changes made to
     * this same object show up without rebuilding the adapter.
     */
    private TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children procedures;
    @Override
    protected void convert(final BaseViewHolder helper, final FeigeImgBean feigeImgBean) {


        // 根据 item 的 type 设置布局
        switch (helper.getItemViewType()) {
            case FeigeImgBean.SELECT_IMG:
                // A RECEIVED child gets the gray add icon, and its tap handler returns at once, so
                // no picker can open.
                int resIdSelect = "RECEIVED".equals(procedures.status)?R.drawable.sop_add_gray:R.drawable.sop_add;
                Bitmap bitmapSelect = BitmapFactory.decodeResource(activity.getResources(), resIdSelect);
                ImageView selectImageView = helper.getView(R.id.selectImageView);
                selectImageView.setImageBitmap(bitmapSelect);
                helper.getView(R.id.selectImageView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if("RECEIVED".equals(procedures.status)){
                            return;
                        }
                        // Twenty photos is the limit: a snapList holding 20 or more only produces
                        // the toast, and a null list passes this check.
                        if (procedures.snapList!=null&&procedures.snapList.size()>19){
                            Toasty.normal(activity,"最多选择20张照片").show();
                            return;
                        }
                        BottomSheet.Builder builder = new BottomSheet.Builder(activity)
                                .sheet(R.menu.pick_photo).listener((dialog, which) -> {
                                    switch (which) {
                                        case R.id.water_camera:
                                            // The request codes here are 100023 for the camera and
                                            // 111111 for the album, unlike 100022 and 11111 in the
                                            // procedure-level adapter, and each path then calls
                                            // setPositionChildren with the child's full index
                                            // path.
                                            CameraActivity.start(activity, 100023, null);
                                            ((TaskDetailActivity) activity).setPositionChildren(0, sopItemWork1Position,  sopTitlePosition, sopProceduresPosition, childrenPosition);
                                            break;
                                        case R.id.water_album:
                                            // When WRITE_EXTERNAL_STORAGE is missing, this tap
                                            // does not open the album picker.
                                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            if (EasyPermissions.hasPermissions(activity, perms)) {
                                                // Selection is capped so the child never passes 20
                                                // photos: with 18 snaps only 2 more can be picked,
                                                // and with a null snapList up to 20.
                                                Matisse.from(activity)
                                                        .choose(MimeType.ofOnlyImage(), false)
                                                        .theme(R.style.Matisse_Dracula)
                                                        .showSingleMediaType(true)
                                                        .maxSelectable(20 - (procedures.snapList==null?0:procedures.snapList.size()))
                                                        .isOnlyWater(true)
                                                        .originalEnable(false)
                                                        .maxOriginalSize(10)
                                                        .imageEngine(new GlideEngine())
                                                        .forResult(111111);
                                                ((TaskDetailActivity) activity).setPositionChildren(0, sopItemWork1Position,  sopTitlePosition, sopProceduresPosition, childrenPosition);
                                            } else {
                                                // The permission is requested under code 123456 only
                                                // after the user continues in the tips dialog;
                                                // cancelling does nothing.
                                                new PermissionTipsDialog(activity, perms, new PermissionTipsDialog.PermissionCallBack() {
                                                    @Override
                                                    public void onContinue() {
                                                        //用户同意继续，调用请求权限
                                                        MyPermissionUtils.requestPermissions(activity, 123456, perms);
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        //用户点击取消，不做任何处理
                                                    }
                                                }, 1).show();
                                            }
                                            break;
                                    }
                                });
                        builder.show();
                    }
                });
                break;
            case FeigeImgBean.SHOW_IMG:
                ImageView imageView = helper.getView(R.id.imageView);
                // The later transform call replaces this one, so the final options center-crop the
                // image and round its corners by 8dp.
                RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(DensityUtil.dip2px(8)));
                requestOptions.transform(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(8)));
                // The same default drawable covers both the loading state and a failed or null
                // url.
                Glide.with(imageView.getContext())
                        .load(feigeImgBean.url)
                        .placeholder(R.drawable.icon_knowledge_space_defalt)
                        .error(R.drawable.icon_knowledge_space_defalt)
                        .apply(requestOptions)
                        .into(imageView);
                // Tapping delete hands six values to setPositionImgChildren, the last being the
                // bean's current adapter position, so tapping the third thumbnail sends 2.
                helper.getView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TaskDetailActivity) activity).setPositionImgChildren(checkType, sopItemWork1Position,sopTitlePosition, sopProceduresPosition ,childrenPosition,  getItemPosition(feigeImgBean));
                    }
                });
                ImageView ivUploaded = helper.getView(R.id.ivUploaded);
                // The uploaded marker shows only for http urls; any other value, including an
                // empty one, hides it but keeps its layout space.
                if (!TextUtils.isEmpty(feigeImgBean.url) && feigeImgBean.url.startsWith("http")) {
                    ivUploaded.setVisibility(View.VISIBLE);
                } else {
                    ivUploaded.setVisibility(View.INVISIBLE);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> photoUrls = new ArrayList<>();
                        // The last entry of results is left out of the preview. With one entry or
                        // fewer the list is empty. current_item is the layout position, so it
                        // matches photoUrls only while the omitted entry is last.
                        if (results.size() > 1) {
                            for (int j = 0; j < results.size(); j++) {
                                if (j != results.size() - 1) {
                                    photoUrls.add(results.get(j).url);
                                }
                            }
                        }
                        Intent intent = new Intent(activity, PhotoPagerActivity.class);
                        intent.putExtra("current_item", helper.getLayoutPosition());
                        intent.putExtra("show_delete", false);
                        intent.putExtra("photos", photoUrls);
                        activity.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Only the delete listener reads this value, and it reads it at click time.
     */
    public void setCheckType(int type) {
        checkType = type;
    }
}
