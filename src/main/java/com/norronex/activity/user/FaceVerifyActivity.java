/*
 * Runs a face enrolment screen. The start button does nothing useful until the consent checkbox is
 * ticked. After that, consent is reported to the server, camera and storage permissions are
 * checked or requested, and the camera app is launched to write a photo into a temp file. The
 * returned photo is re-decoded, rotated, saved over the same path, uploaded through
 * CosUploadHelper, and the resulting URL is posted for a face check. A passing check copies the
 * photo into the cache directory and finishes with RESULT_OK, while a failing one swaps to the
 * error layout with the server's message; mCurrentPhotoPath links openCamera to onActivityResult.
 */
package com.norronex.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.cache.CacheConfig;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.retrofit.param.FaceIdParam;
import com.norronex.retrofit.param.PrivateParams;
import com.norronex.retrofit.result.faceid.FaceIdUploadResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.BitMapUtil;
import com.norronex.util.FileStorage;
import com.norronex.util.ToastUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FaceVerifyActivity extends BaseActivity implements IActivityToolbar, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the camera intent; onActivityResult only handles results carrying this
     * code.
     */
    private static final int REQUEST_CAPTURE = 2;
    /**
     * Start and end character offsets of the consent link phrase inside tv's text, computed in
     * onCreate and used only for the spans set there.
     */
    private static int START_AG;
    private static int END_AG;
    @BindView(R.id.private_layout)
    LinearLayout privateLayout;
    @BindView(R.id.startBtn)
    Button startBtn;
    @BindView(R.id.defaultLayout)
    View defaultLayout;
    @BindView(R.id.nofaceLayout)
    View nofaceLayout;
    @BindView(R.id.errorTv)
    TextView errorTv;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv)
    TextView tv;
    /**
     * Mirrors the checkbox state; the start button's click listener reads this flag rather than
     * querying the CheckBox.
     */
    private boolean isCheckedOK = false;
    /**
     * Absolute path of the temp photo the camera writes to; set by openCamera and read back in
     * onActivityResult, which does nothing while it is null.
     */
    private String mCurrentPhotoPath;
    private Uri imageUri;
    /**
     * Kept as a field so the permission callbacks can dismiss it after the system grant or denial
     * dialog returns.
     */
    PermissionTipsDialog permissionTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_face_verify);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The button starts in the disabled colour but stays clickable; consent is enforced inside
        // the click listener instead.
        startBtn.setBackgroundColor(getResources().getColor(R.color.disable_green));

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCheckedOK = isChecked;
            if (isChecked) {
                startBtn.setBackgroundColor(getResources().getColor(R.color.common_green));
            } else {
                startBtn.setBackgroundColor(getResources().getColor(R.color.disable_green));
            }

        });
        startBtn.setOnClickListener(view -> {
            if (isCheckedOK) {
                // Consent is posted on every accepted tap, before permissions are checked, so it
                // is sent even if the camera never opens.
                agreePrivate();
                String[] per = new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};

                // Both camera and write-storage must already be held to go straight to the camera;
                // otherwise the tips dialog is shown first, and only its continue action triggers
                // the system request with code 10086.
                if (EasyPermissions.hasPermissions(this, per)) {
                    openCamera();
                } else {
                    permissionTipsDialog = new PermissionTipsDialog(this, per, new PermissionTipsDialog.PermissionCallBack() {
                        @Override
                        public void onContinue() {
                            MyPermissionUtils.requestPermissions(FaceVerifyActivity.this, 10086, per);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.show();
                    }
                }
            } else {
                // Without consent, a toast, a 500 ms vibration and a shake animation on the
                // consent row point the user to the checkbox.
                Toasty.normal(mContext, "请阅读并同意助英台人脸隐私协议").show();
                Vibrator vibrator = (Vibrator) AppInstance.getInstance()
                        .getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake); //加载动画资源文件
                privateLayout.startAnimation(shake);
            }
        });
         String mStrTips = tv.getText().toString();

        // The marker has one space on each side, giving 11 characters. The colour and click spans
        // cover all 11, while the underline span uses START_AG + 1 to END_AG - 1 to skip the two
        // spaces. The layout text must contain this exact phrase, otherwise indexOf returns -1 and
        // the offsets are invalid.
        START_AG = mStrTips.indexOf(" 助英台人脸隐私协议 ");
        END_AG = START_AG + 11;
        //setSpan
        SpannableString spanStr = new SpannableString(mStrTips);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#576A94"));
        UnderlineSpan span2 = new UnderlineSpan();
        ClickableSpan span3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                gotoWeb("", "https://cdn.example/face-protocol.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#576A94"));
                ds.clearShadowLayer();
            }
        };

        spanStr.setSpan(span, START_AG, END_AG, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(span2, START_AG + 1, END_AG - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(span3, START_AG, END_AG, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //setText
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv.setText(spanStr);

    }

    /**
     * Both callbacks are empty, so neither the server's answer nor a network error affects the
     * rest of the flow.
     */
    private void agreePrivate() {
        PrivateParams privateParams = new PrivateParams();
        privateParams.setAuthorModuleType(3);
        privateParams.setStaffId(dao.getInt("KEY_STAFF_ME_ID"));
        HttpCall.getGalaxyApiService().postPrivateStatus(privateParams)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<Boolean>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<Boolean> booleanHttpResultNew) {

                    }

                    @Override
                    protected void onFail(Throwable throwable) {

                    }
                });
    }

    /**
     * Creates a temp file and hands the camera app a URI to write into it. From Android N a
     * FileProvider content URI is used, because exposing file URIs to other apps throws there;
     * older versions use a plain file URI.
     */
    private void openCamera() {
        FileStorage fs = new FileStorage(CacheConfig.CACHE_IMAGE);
        File photoFile = fs.createTempFile("tempTake.jpg");
        mCurrentPhotoPath = photoFile.getAbsolutePath();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider
                    .getUriForFile(this, "com.aldemex.wyguide.fileprovider", photoFile);//通过FileProvider创建一个content类型的Uri
        } else {
            imageUri = Uri.fromFile(photoFile);
        }

        Intent imageCaptureIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        imageCaptureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Extras asking camera apps to open the front camera; they are not part of the standard
        // capture contract, so a camera app may ignore them.
        imageCaptureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        imageCaptureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        imageCaptureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        startActivityForResult(imageCaptureIntent, REQUEST_CAPTURE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture returns early, leaving the temp file and the screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAPTURE) {
            if (mCurrentPhotoPath != null) {
                int degree = BitMapUtil.readPictureDegree(mCurrentPhotoPath);
                Bitmap bitmap;
                // A photo with a nonzero degree is decoded with 800x800 bounds and rotated by that
                // degree; an upright one gets 1000x1000 bounds and a rotation of 0. Either way the
                // result overwrites the original file, so the processed image is what gets
                // uploaded.
                if (degree != 0) {
                    bitmap = BitMapUtil.rotaingBitmap(degree, BitMapUtil.getSimpleByBelowLine(mCurrentPhotoPath, 800, 800));
                } else {
                    bitmap = BitMapUtil.rotaingBitmap(degree, BitMapUtil.getSimpleByBelowLine(mCurrentPhotoPath, 1000, 1000));
                }
                BitMapUtil.saveBmpToSD(bitmap, mCurrentPhotoPath);
                uploadFace(mCurrentPhotoPath);

            }
        }
    }


    /**
     * Submits the uploaded image URL for the face check; the subscription is tied to the activity
     * lifecycle, and on network failure nothing changes on screen.
     */
    private void patchStaff(String url, String compressBitmapPath) {

        FaceIdParam faceIdParam = new FaceIdParam();
        faceIdParam.setImageUrl(url);
        HttpCall.getGalaxyApiService()
                .postFaceId(faceIdParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResponse<FaceIdUploadResult>>() {

                    @Override
                    protected void onSuccess(HttpResponse<FaceIdUploadResult> faceIdUploadResultHttpResponse) {
                        // On a pass, the local copy is stored and RESULT_OK tells the caller that
                        // enrolment finished. On a fail, the button becomes a retake action and
                        // the default layout is replaced by the no-face layout showing the
                        // server's message.
                        if (faceIdUploadResultHttpResponse.getResult().isPass()) {
                            saveImgToLocal(FaceVerifyActivity.this, url, compressBitmapPath);
                            ToastUtil.toastSuccess("录入成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            startBtn.setText("重新拍摄");
                            errorTv.setText(faceIdUploadResultHttpResponse.getResult().getMsg());
                            defaultLayout.setVisibility(View.GONE);
                            nofaceLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Uploads the processed photo while a progress dialog is shown; a non-empty URL closes the
     * dialog and goes on to patchStaff, and an upload error only closes the dialog.
     */
    private void uploadFace(String compressBitmapPath) {
        dialog.show("人脸上传中");

        CosUploadHelper.getInstance().uploadFile(compressBitmapPath, new CosUploadHelper.CosCallBack() {
            @Override
            public void onSuccess(String url, String metaData) {
                if (!TextUtils.isEmpty(url)) {
                    dialog.cancel();
                    //路径提交人脸识别
                    patchStaff(url, compressBitmapPath);
                }
            }

            @Override
            public void onError(Exception clientException, Exception serviceException) {
                dialog.cancel();
            }

            @Override
            public void process(long progress, long max) {

            }
        });
    }

    /**
     * Copies the enrolled photo to facelib.jpg in the app cache directory, replacing any earlier
     * copy; of the parameters, only compressBitmapPath is used.
     */
    private void saveImgToLocal(Context mContext, String url, String compressBitmapPath) {
        //形象照保存本地
        String localPath = getCacheDir().getPath() + File.separator + "facelib.jpg";
        File from = new File(compressBitmapPath);
        File to = new File(localPath);
        copyFile(from, to);
    }

    /**
     * Returns silently when the source is missing, is not a regular file or cannot be read.
     * Otherwise it creates the target's parent directories, deletes any existing target and copies
     * the bytes in 1 KB chunks; I/O errors are only printed.
     */
    public static void copyFile(File sourceFile, File targetFile) {
        if (!sourceFile.exists()) return;
        if (!sourceFile.isFile()) return;
        if (!sourceFile.canRead()) return;

        if (!targetFile.getParentFile().exists()) {
            //如果目标文件所在的目录不存在，则创建目录
            targetFile.getParentFile().mkdirs();
        }

        if (targetFile.exists()) {
            targetFile.delete();
        }

        try {
            FileInputStream fis = new FileInputStream(sourceFile);
            FileOutputStream fos = new FileOutputStream(targetFile);
            byte[] buf = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream, so the > 0 test ends the loop there; with this
            // non-empty buffer it does not return 0.
            while ((length = fis.read(buf)) > 0) {
                fos.write(buf, 0, length);
            }
            fis.close();
            fos.close();
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Granting only closes the tips dialog; the camera opens on the next start tap, when
        // hasPermissions passes.
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Permanently denied permissions cannot be requested again, so a settings dialog is shown
        // instead, and either of its choices just closes the tips dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            SetForPermissionDialog dialog = new SetForPermissionDialog(this, new SetForPermissionDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }
            });
            dialog.show();

        } else {
            // A plain denial of request 10086 asks again with the same code, so the prompt repeats
            // until the permissions are granted or permanently denied.
            if (requestCode == 10086) {
                MyPermissionUtils.requestPermissions(this, requestCode, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }
}
