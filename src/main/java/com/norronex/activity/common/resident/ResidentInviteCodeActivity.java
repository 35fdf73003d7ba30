/*
 * Fetches an invitation code for a house and shows it as a QR image, together with the house name,
 * the expiry time and the chosen identity. These sit inside a layout that can be saved or shared
 * as a screenshot. onCreate reads the optional identity and the houseCode, then requestCode posts.
 * onHttpSuc fills the labels and draws the code with createQrCode at the ImageView's width. onSave
 * and onShare both capture screenshotLayout into a bitmap, and onShare keeps the saved Uri in uri
 * so that later shares reuse the first saved image.
 */
package com.norronex.activity.common.resident;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.FetchQrCodeParam;
import com.norronex.http.response.CommonDict;
import com.norronex.http.response.InviteQrCodeResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BitMapUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class ResidentInviteCodeActivity extends BaseActivity {
    private CommonDict.VerifyStatus identity;
    private String houseCode;
    private ImageView qrCodeIv;
    private TextView houseTv;
    private TextView expireTv;
    private TextView identityTv;
    private View screenshotLayout;
    /**
     * Only onShare sets this, so pressing save and then share stores the screenshot twice, while
     * repeated shares store it once.
     */
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_invite_code);
        setTitle(getString(R.string.title_resident_invite));
        setTitleCenter();
        setRightBtnText("");

        identity = (CommonDict.VerifyStatus) getIntent().getSerializableExtra("identity");
        houseCode = getIntent().getStringExtra("houseCode");
        qrCodeIv = (ImageView) findViewById(R.id.iv_qr_code);
        houseTv = (TextView) findViewById(R.id.tv_house);
        expireTv = (TextView) findViewById(R.id.tv_expire);
        identityTv = (TextView) findViewById(R.id.tv_invitee_identity);
        screenshotLayout = findViewById(R.id.screenshot_layout);
        requestCode();
    }


    private void requestCode() {
        dialog.show();
        FetchQrCodeParam param = new FetchQrCodeParam();
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(HttpApiConfig.POST_RESIDENT_INVITE_CODE_ID);
        // The status is sent only when an identity was passed in; otherwise the POST carries only
        // the house code.
        if (identity != null) {
            param.setStatus(identity.state);
        }
        param.setHouseCode(houseCode);
        ActResponseHandler handler = new ActResponseHandler<>(this, InviteQrCodeResponse.class);
        HttpExcutor.getInstance().post(this, "api/norronex/invite/codes", param, handler);
    }

    @Override
    public void onHttpSuc(int rsp, int reqId, Object content) {
        super.onHttpSuc(rsp, reqId, content);
        // Any success is cast to InviteQrCodeResponse without checking reqId, because this screen
        // issues only the one request.
        InviteQrCodeResponse response = (InviteQrCodeResponse) content;
        InviteQrCodeResponse.Result result = response.getResult();
        houseTv.setText(result.house_name);
        expireTv.setText(TimeUtil.get(result.expire));
        if (identity != null) {
            identityTv.setText(identity.name);
        }
        // The code is encoded at the view's current pixel width, so the image size follows the
        // laid-out ImageView rather than a fixed value.
        Bitmap qrCode = createQrCode(result.code, qrCodeIv.getWidth());
        qrCodeIv.setImageBitmap(qrCode);
    }

    //保存截图到相册
    public void onSave(View view) {
        Bitmap bmp = getScreenShotBmp();
        BitMapUtil.saveImageToGallery(this, bmp);
        ToastUtil.toastSuccess(this, getString(R.string.warn_save_suc));
    }

    //分享图片给微信好友
    public void onShare(View view) {
        if (uri == null) {
            Bitmap bmp = getScreenShotBmp();
            uri = BitMapUtil.saveImageToGallery(this, bmp);
        }

        try {
            BitMapUtil.shareToFriend(this, uri);
        } catch (Exception e) {
            ToastUtil.toast(this, getString(R.string.warn_no_wechat));
        }
    }

    private Bitmap getScreenShotBmp() {
        // Destroying the old cache and re-enabling it makes getDrawingCache render the layout
        // again, so the capture shows the current QR and labels rather than an earlier frame.
        screenshotLayout.destroyDrawingCache();
        screenshotLayout.setDrawingCacheEnabled(true);
        return Bitmap.createBitmap(screenshotLayout.getDrawingCache());
    }

    /**
     * Converts the boolean module matrix into ARGB_8888 pixels stored row by row. For example,
     * with width 200 the module at x 5, y 2 lands at index 2*200+5 = 405. Set modules become
     * opaque black. Unset ones keep the array default of 0, which is fully transparent, so the
     * view's background shows through between modules.
     */
    public Bitmap createQrCode(String contents, int widthPix) {
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, widthPix, widthPix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
