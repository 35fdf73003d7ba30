/*
 * Requests an invite code for a house and shows it as a QR image with the house name, expiry and
 * invitee identity. onCreate reads the house code and optional identity from the intent and posts
 * the request; onHttpSuc fills the views and draws the QR bitmap. The framed screenshotLayout area
 * can then be captured as a bitmap to save to the gallery or to share, and sharing reuses the
 * saved image's uri once one exists.
 */
package com.norronex.activity.resident;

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
import com.norronex.http.response.CommonDictResponse;
import com.norronex.http.response.InviteQrCodeResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BitMapUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class ResidentInviteCodeActivity extends BaseActivity {

    private ImageView qrCodeIv;
    private TextView houseTv;
    private TextView expireTv;
    private TextView identityTv;
    /**
     * Optional; when absent no status is sent with the request and the identity text keeps its
     * layout value.
     */
    private CommonDictResponse.VerifyStatus identity;
    private View screenshotLayout;
    private Uri uri;
    private String houseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_invite_code);
        setTitle(getString(R.string.title_resident_invite));
        setTitleCenter();
        setRightBtnText("");
        identity = (CommonDictResponse.VerifyStatus) getIntent().getSerializableExtra("identity");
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
        if (identity != null) {
            param.setStatus(identity.state);
        }
        param.setHouseCode(houseCode);
        ActResponseHandler<InviteQrCodeResponse> handler = new ActResponseHandler<>(this, InviteQrCodeResponse.class);
        HttpExcutor.getInstance().post(this, "api/norronex/invite/codes", param, handler);
    }

    @Override
    public void onHttpSuc(int code, int action, Object result) {
        super.onHttpSuc(code, action, result);
        // Every successful response here is cast to an invite code response. Only request POST_RESIDENT_INVITE_CODE_ID is
        // issued from this screen.
        InviteQrCodeResponse response = (InviteQrCodeResponse) result;
        InviteQrCodeResponse.Result data = response.getResult();
        houseTv.setText(data.house_name);
        expireTv.setText(TimeUtil.get(data.expire));
        if (identity != null) {
            identityTv.setText(identity.name);
        }
        // The requested side is the image view's current width in pixels, e.g. 600 asks for a 600
        // by 600 matrix.
        final Bitmap bitmap = createQrCode(data.code, qrCodeIv.getWidth());
        qrCodeIv.setImageBitmap(bitmap);
    }

    public void onSave(View v) {
        BitMapUtil.saveImageToGallery(this, getScreenShotBmp());
        ToastUtil.toastSuccess(this, getString(R.string.warn_save_suc));
    }

    public void onShare(View v) {
        // The uri is kept after the first share so later shares reuse the same gallery image
        // instead of saving a new one; onSave does not set it.
        if (uri == null) {
            uri = BitMapUtil.saveImageToGallery(this, getScreenShotBmp());
        }
        try {
            BitMapUtil.shareToFriend(this, uri);
        } catch (Exception e) {
            ToastUtil.toast(this, getString(R.string.warn_no_wechat));
        }
    }

    private Bitmap getScreenShotBmp() {
        // Destroying the old cache first makes getDrawingCache render the layout's current content
        // instead of an earlier capture.
        screenshotLayout.destroyDrawingCache();
        screenshotLayout.setDrawingCacheEnabled(true);
        return Bitmap.createBitmap(screenshotLayout.getDrawingCache());
    }

    /**
     * 接受一个内容生成二维码，并指定二维码的宽高
     */
    public Bitmap createQrCode(String content, int widthAndHeight) {
        // 生成二维码矩阵对象
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE,
                    widthAndHeight, widthAndHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // 二维码边长
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // 保存二维码信息的数组
        int[] pixels = new int[width * height];
        // 根据矩阵为数组填充像素
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean shouldColor = matrix.get(x, y);
                if (shouldColor) {
                    // Array entries start at 0, fully transparent, so only set modules are painted
                    // opaque black; indexing is row-major, e.g. width 200 puts x 3, y 2 at index
                    // 403.
                    pixels[y * width + x] = 0xFF000000;// 黑色上色
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 通过像素数组生成bitmap
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
