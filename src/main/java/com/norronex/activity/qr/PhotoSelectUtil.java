/*
 * Lets an activity get one image from the camera or the gallery, optionally crops it to a square,
 * and passes the resulting Uri to a callback. select or selectCustomCamera shows a two-item bottom
 * sheet, and each choice checks runtime permissions before starting an activity for result with
 * one of the REQUEST_ codes. The host activity must forward its onActivityResult calls here, where
 * the request code decides how mCurrentUri is filled before nextAction either launches the crop
 * intent or reports the image at once. mCurrentUri and mCurrentCropUri carry state from the launch
 * to the later result, so one instance handles one pick at a time.
 */
package com.norronex.activity.qr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norronex.util.FileStorage;
import com.norronex.util.FileUtils;
import com.aldemex.baseui.helper.VkBottomSheetHelper;
import com.aldemex.libvanke.LibApplication;
import com.aldemex.libvanke.permission.PermissionAction;
import com.aldemex.libvanke.util.AppUtils;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.libvanke.varyview.IInteractorView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选取及裁剪图片帮助类
 */
public class PhotoSelectUtil {


    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; their values
     * 1 to 4 equal the RequestCode constants, so either set can be used by the host when it routes
     * results here.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CAPTURE = 2;
    public static final int REQUEST_PICTURE_CUT = 3;
    public static final int REQUEST_CAPTURE_CUSTOM = 4;

    /**
     * Receives the chosen image: the crop target Uri when cropping, otherwise a Uri built from the
     * resolved file path.
     */
    public interface VsCallback<T> {
        void onSuccess(T info);

        void onFail(Exception e);
    }

    private static List<String> mQiniuUrlList;
    /**
     * 当前用户选取的所有图片Uri
     */
    private ArrayList<Uri> selectedPhotoList = new ArrayList<>();
    /**
     * Launches every intent and permission request, so results arrive in this activity and must be
     * forwarded to onActivityResult.
     */
    private Activity mActivity;
    private IInteractorView mInteractorView;
    private VsCallback<Uri> mSelectCallback;
    /**
     * 是否使用自己的裁剪方法
     */
    private boolean isOwn;
    /**
     * 当前Uri
     */
    private Uri mCurrentUri;
    /**
     * 剪切后的Uri
     */
    private Uri mCurrentCropUri;
    /**
     * 是否需要裁剪图片
     */
    private boolean mNeedCrop;
    /**
     * 是否需要直接弹出相机,默认不需要
     */
    private boolean mNeedShowImmediately;

    private static int mUnHandleImagesCount = 0;

    /**
     * Leaves mNeedShowImmediately false, so a camera choice goes to requestCamera and ignores any
     * scanner type.
     */
    public PhotoSelectUtil(Activity activity, IInteractorView interactorView, boolean needCrop,
            VsCallback<Uri> selectCallback) {
        this.mActivity = activity;
        this.mInteractorView = interactorView;
        this.mNeedCrop = needCrop;
        this.mSelectCallback = selectCallback;
    }

    /**
     * With needShowImmediately true, the camera choice uses requestCameraShowImmediately, or
     * TakePhotoActivity in the custom-camera flow.
     */
    public PhotoSelectUtil(Activity activity, IInteractorView interactorView, boolean needCrop,
            boolean needShowImmediately, VsCallback<Uri> selectCallback) {
        this.mActivity = activity;
        this.mInteractorView = interactorView;
        this.mNeedCrop = needCrop;
        this.mNeedShowImmediately = needShowImmediately;
        this.mSelectCallback = selectCallback;
    }

    /**
     * Returns this so it can be chained after construction; when true, nextAction calls crop
     * instead of sending the system crop intent.
     */
    public PhotoSelectUtil useOwn(boolean isOwn) {
        this.isOwn = isOwn;
        return this;
    }


    /**
     * 弹出Dialog处理图片选取
     *
     * @param isNeedClearCache 是否需要清除上一次数据
     */
    public void select(boolean isNeedClearCache) {
        // Without clearing, each new pick is appended to the URIs gathered by earlier picks.
        if (isNeedClearCache) {
            selectedPhotoList.clear();
        }
        // Position 0 is the first item (camera) and position 1 the second (album); any other
        // position only closes the sheet.
        VkBottomSheetHelper.showTwoItemListSheet(mActivity, null, null, "拍照", 0, "选取照片", 0,
                new VkBottomSheetHelper.BottomSheetItemClick() {
                    @Override
                    public void onClick(Dialog dialog, View shareView, int position, String tag) {
                        switch (position) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                selectFromAlbum();
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 弹出Dialog处理图片选取
     *
     * @param isNeedClearCache 是否需要清除上一次数据
     */
    public void selectCustomCamera(boolean isNeedClearCache, final int scannerType) {
        // Same as select, except the camera item opens the in-app camera with the given scanner
        // type.
        if (isNeedClearCache) {
            selectedPhotoList.clear();
        }
        VkBottomSheetHelper.showTwoItemListSheet(mActivity, null, null, "拍照", 0, "选取照片", 0,
                new VkBottomSheetHelper.BottomSheetItemClick() {
                    @Override
                    public void onClick(Dialog dialog, View shareView, int position, String tag) {
                        switch (position) {
                            case 0:
                                customCamera(scannerType);
                                break;
                            case 1:
                                selectFromAlbum();
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 自定义相机
     */
    private void customCamera(final int scannerType) {
        // Requests camera and storage permissions together, and the Boolean result picks the
        // branch; when mNeedShowImmediately is false, scannerType is dropped and the system camera
        // is used.
        AppUtils.checkPermission(mActivity, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    if (mNeedShowImmediately) {
                        requestCustomCameraShowImmediately(scannerType);
                    } else {
                        requestCamera();
                    }
                } else {
                    ToastUtils.getInstance().show("你需要开启助英台摄像头和访问本地文件的权限");
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        AppUtils.checkPermission(mActivity, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    if (mNeedShowImmediately) {
                        requestCameraShowImmediately();
                    } else {
                        requestCamera();
                    }
                } else {
                    ToastUtils.getInstance().show("你需要开启助英台摄像头和访问本地文件的权限");
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 自定义相机立即获取数据
     *
     * @param scannerType 扫描类型
     */
    private void requestCustomCameraShowImmediately(int scannerType) {
        // TakePhotoActivity gets the scanner type as the "scannerType" extra and must return the
        // image Uri as its result data, which the REQUEST_CAPTURE_CUSTOM branch reads.
        Intent intent = new Intent(mActivity, TakePhotoActivity.class);
        intent.putExtra("scannerType", scannerType);
        mActivity.startActivityForResult(intent, REQUEST_CAPTURE_CUSTOM);
    }

    /**
     * 获取FileProvider信息
     *
     * @param context context
     * @return authority
     */
    private String getFileProviderAuthorities(Context context) {
        // Must match the authority of the FileProvider declared in the manifest, or
        // FileProvider.getUriForFile throws; for the package a.b it returns
        // "a.b.PhotoFileProvider".
        return context.getPackageName() + ".PhotoFileProvider";
    }

    /**
     * 启动系统相机
     */
    private void requestCamera() {
        //Android7.0之后不能直接把文件URI.fromFile传递给第三方
        FileStorage fileStorage = new FileStorage(CacheConfig.CACHE_IMAGE);
        // The camera writes its output into this file in the image cache directory, and the same
        // Uri is read back in nextAction after RESULT_OK.
        File tempImageFile = fileStorage.createTempFile("temp.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCurrentUri = FileProvider.getUriForFile(mActivity,
                    getFileProviderAuthorities(mActivity), tempImageFile);
        } else {
            mCurrentUri = Uri.fromFile(tempImageFile);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//增加读权限
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera saves the full image to this Uri and may return no data Intent, which is why
        // the REQUEST_CAPTURE branch uses the stored mCurrentUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentUri);
        mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 拍照立即获取数据
     */
    private void requestCameraShowImmediately() {
        // Uses the shared Pictures directory, and shows a toast and stops if it neither exists nor
        // can be created.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!path.exists() && !path.mkdirs()) {
            ToastUtils.getInstance().show("拍照异常,请重试");
            return;
        }
        // 文件名
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(path, filename);
        // 文件的Uri
        mCurrentUri = Uri.fromFile(file);
        // 打开相机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Every activity that can handle the capture intent is given read and write access to the
        // content Uri by package, so whichever camera app the user picks can write the file.
        List<ResolveInfo> resInfoList = mActivity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Uri uri;
        String authority = getFileProviderAuthorities(LibApplication.getApp());
        try {
            uri = FileProvider.getUriForFile(mActivity, authority, file);
        } catch (Exception e) {
            e.printStackTrace();
            // A wrong provider setup is raised as an unchecked exception to the caller rather than
            // starting the camera without an output Uri.
            throw new RuntimeException("Please checked FileProvider config: authority=" + authority);
        }
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            mActivity.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 获取内存卡中的图片
     */
    private void selectFromAlbum() {
        AppUtils.checkPermission(mActivity, new PermissionAction.ApplyPermissionResultListener() {
            @Override
            public void applyResult(boolean flag, String permission) {
                if (flag) {
                    // Opens the gallery limited to images; the chosen item comes back under
                    // REQUEST_PICK_IMAGE as the data Uri.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    mActivity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
                } else {
                    ToastUtils.getInstance().show("你需要开启助英台摄像头和访问本地文件的权限");
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 剪裁图片
     */
    private void cropPhoto(Uri originalUri, Uri cropUri) {
        // Relies on an activity that answers this action; if none exists, startActivityForResult
        // throws, and nextAction catches it and only logs it, so no callback fires.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//增加读权限
        }
        intent.setDataAndType(originalUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置是正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written to cropUri instead of coming back
        // as a bitmap extra, which is why the result branch reports mCurrentCropUri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // 取消人脸识别
        mActivity.startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    private void crop(Uri originalUri, Uri cropUri) {
    }

    /**
     * 安卓4.4以下的图片处理 将获取的URI赋值给mCurrentUri
     */
    private void handleImageBeforeKitKat(Intent data) {
        // Takes the gallery's data Uri; nextAction shows a toast if it is null.
        mCurrentUri = data.getData();
        nextAction();
    }

    /**
     * 安卓4.4及以上的图片处理 将获取的URI赋值给mCurrentUri
     */
    private void handleImageOnKitKat(Intent data) {
        // Backing out of the gallery gives null data or a null Uri, so a toast is shown and the
        // callback is not called.
        if (data == null || data.getData() == null) {
            Toast.makeText(mActivity, "你放弃了操作", Toast.LENGTH_SHORT).show();
        } else {
            mCurrentUri = data.getData();
            nextAction();
        }
    }

    /**
     * 获取图片的结果,然后根据 是否需要剪切进行分支
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // Both handlers read the data Uri, but only the API 19+ one checks for null data
                // first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    handleImageOnKitKat(data);
                } else {
                    handleImageBeforeKitKat(data);
                }
                break;
            case REQUEST_CAPTURE:
                // mCurrentUri was set before the camera started, so only the success code is
                // needed to go on; a cancel does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    nextAction();
                }
                break;
            case REQUEST_CAPTURE_CUSTOM:
                if (resultCode == Activity.RESULT_OK) {
                    // Any exception here, such as null result data, is printed and ends the flow
                    // without a callback.
                    try {
                        mCurrentUri = data.getData();
                        nextAction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_PICTURE_CUT:
                // Decides on whether a result Intent came back rather than on resultCode, then
                // reports the target Uri chosen in nextAction.
                if (data == null) {
                    ToastUtils.getInstance().show("你放弃了操作");
                    return;
                }
                selectedPhotoList.add(mCurrentCropUri);
                mSelectCallback.onSuccess(mCurrentCropUri);
                break;
            default:
                break;
        }
    }

    /**
     * 后续逻辑：剪切或者直接使用,然后统一加入selectedPhotoList列表
     */
    private void nextAction() {
        // Null when the picker or the in-app camera returned no Uri.
        if (mCurrentUri == null) {
            ToastUtils.getInstance().show("未捕捉到图片");
            return;
        }
        if (mNeedCrop) {
            FileStorage fileStorage = new FileStorage(CacheConfig.CACHE_IMAGE);
            mCurrentCropUri = Uri.fromFile(
                    fileStorage.createTempFile(System.currentTimeMillis() + "temp.jpg"));
            try {
                if (!isOwn) {
                    cropPhoto(mCurrentUri, mCurrentCropUri);
                } else {
                    crop(mCurrentUri, mCurrentCropUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Resolves the content or file Uri to a File, so the callback gets Uri.parse of the
            // bare path, such as "/dir/a.jpg" with no scheme.
            File file = FileUtils.getFileByUri(mActivity.getApplicationContext(), mCurrentUri);
            if (null == file) {
                ToastUtils.getInstance().show("未捕捉到图片");
                return;
            }
            mCurrentUri = Uri.parse(file.getPath());
            selectedPhotoList.add(mCurrentUri);
            mSelectCallback.onSuccess(mCurrentUri);
        }
    }

    public void setOnCallback(VsCallback<List<String>> callback) {
    }

    /**
     * Turns a position into its decimal string, so 3 gives "3".
     */
    private static String getQiniuPhotoKey(int position) {
        return String.valueOf(position);
    }


    /**
     * Paths are built once, when the class is loaded, from the external storage root, each ending
     * in a slash so file names can be appended.
     */
    public static class CacheConfig {
        public static final String TAG = "CacheConfig";

        /**
         * 项目缓存路径
         */
        public static final String CACHE_HOME =
                Environment.getExternalStorageDirectory() + "/zhuyintai/";
        /**
         * Image cache 图片缓存
         */
        public static final String CACHE_IMAGE = CACHE_HOME + "images/";
        /**
         * 数据缓存
         */
        public static final String CACHE_DATA = CACHE_HOME + "data/";
        /**
         * 音频缓存
         */
        public static final String CACHE_AUDIO = CACHE_HOME + "audio/";
        /**
         * APK缓存
         */
        public static final String CACHE_APK = CACHE_HOME + "apk/";
        /**
         * Relative path that is not built from CACHE_HOME.
         */
        public static final String CACHE_APK_RAW = "zhuzher/apk/";
    }

    /**
     * 访问请求码
     */
    public static final class RequestCode {
        /**
         * 从相册选取
         */
        public static final int PHOTO_PICK_IMAGE = 1;
        /**
         * 直接拍照
         */
        public static final int PHOTO_CAPTURE = 2;
        /**
         * 访问剪切
         */
        public static final int PHOTO_CROP = 3;
        /**
         * 自定义拍照
         */
        public static final int PHOTO_CAPTURE_CUSTOM = 4;
    }

    /**
     * Values passed as scannerType through selectCustomCamera to TakePhotoActivity.
     */
    public static final class ScannerType {
        /**
         * 扫描行驶证
         */
        public static final int PHOTO_PICK_DRIVE_LICENSE = 0;
        /**
         * 扫描身份证正面
         */
        public static final int PHOTO_PICK_ID_Z = 1;
        /**
         * 扫描身份证反面
         */
        public static final int PHOTO_PICK_ID_F = 2;
    }
}
