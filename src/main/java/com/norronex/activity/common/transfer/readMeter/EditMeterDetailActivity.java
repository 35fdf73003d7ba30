/*
 * Lets the user enter the current reading for one meter and attach a photo, then returns both to
 * the caller. The caller's intent supplies the row index, the previous reading, an existing photo
 * URL and an earlier entry, and onCreate fills the form from them. A new photo comes back from
 * CameraActivity through onActivityResult into localPicPath. Confirming from the menu checks the
 * entry and uploads a new photo through CosUploadHelper when there is one. goBack then sends the
 * index, URL and reading back with RESULT_OK and finishes.
 */
package com.norronex.activity.common.transfer.readMeter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.receipt.materialPrice.MeterInputFilter;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class EditMeterDetailActivity extends BaseActivity {

    /**
     * Extra keys used both by the launching intent and by the result intent, so the caller reads
     * back under the same keys it sent.
     */
    public static final String METER_URL = "METER_URL";
    public static final String METER_LAST_NUMBER = "METER_LAST_NUMBER";
    public static final String METER_INDEX = "METER_INDEX";
    public static final String METER_NUMBER = "METER_NUMBER";

    @BindView(R.id.edit_meter_layout)
    ConstraintLayout editMeterLayout;
    @BindView(R.id.edit_meter)
    TextView editMeter;
    @BindView(R.id.meter_pic)
    ImageView meterPic;
    @BindView(R.id.add_meter_layout)
    ConstraintLayout addMeterLayout;
    @BindView(R.id.edit_meter_number)
    EditText editMeterNumber;
    @BindView(R.id.tips)
    TextView tips;

    private double meterNumber;
    private String meterNewNumber;
    private String meterLastNumber;
    /**
     * Remote photo URL: it starts as the one passed in and is replaced by the uploaded address
     * before the result is sent.
     */
    private String picPath;
    /**
     * Echoed back unchanged in the result so the caller can tell which meter row was edited.
     */
    private int meterIndex;
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    /**
     * Path of a photo taken on this screen; when it is non-empty, confirming uploads it before
     * returning.
     */
    String localPicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_meter_detail);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("填写读数");

        if (TextUtils.isEmpty(picPath)) {
            editMeterLayout.setVisibility(View.GONE);
        } else {
            addMeterLayout.setVisibility(View.GONE);
        }
        meterIndex = getIntent().getIntExtra(METER_INDEX, 0);
        meterLastNumber = getIntent().getStringExtra(METER_LAST_NUMBER);
        picPath = getIntent().getStringExtra(METER_URL);
        meterNewNumber = getIntent().getStringExtra(METER_NUMBER);
        if (!TextUtils.isEmpty(meterNewNumber)) {
            editMeterNumber.setText(meterNewNumber);
        }
        // A missing previous reading, or the literal text "null", becomes "0", so both the hint
        // and the lower-bound check use 0.
        if (TextUtils.isEmpty(meterLastNumber) || "null".equals(meterLastNumber)) {
            meterLastNumber = "0";
        }
        tips.setText("当前读数不能比上期读数" + meterLastNumber + "小");
        InputFilter[] inputFilters = {new MeterInputFilter(1)};
        editMeterNumber.setFilters(inputFilters);

        // A passed-in URL shows the existing photo and hides the add prompt.
        if (!TextUtils.isEmpty(picPath)) {
            Glide.with(mContext).load(picPath).into(meterPic);
            addMeterLayout.setVisibility(View.GONE);
            editMeterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.complete, menu);
        MenuItem menuItem = menu.findItem(R.id.action_confirm);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Checks run in order: a reading is present, it is not below the previous one, and
                // some photo exists. The first check that fails shows a toast and stops.
                if (TextUtils.isEmpty(editMeterNumber.getText().toString())) {
                    ToastUtil.toast("请填写当前读数");
                    return false;
                }
                meterNumber = Double.parseDouble(editMeterNumber.getText().toString());
                // With a previous reading of 120.5, entering 118 is rejected, while 120.5 itself
                // passes because only a strictly smaller value fails.
                if (!TextUtils.isEmpty(meterLastNumber) && meterNumber < Double.parseDouble(meterLastNumber)) {
                    ToastUtil.toast("当前读数不能比上期小");
                    return false;
                }
                if (TextUtils.isEmpty(localPicPath) && TextUtils.isEmpty(picPath)) {
                    ToastUtil.toast("请上传照片");
                    return false;
                }
                // Upload happens when a new local photo was taken. Otherwise the passed-in URL is
                // returned.
                if (!TextUtils.isEmpty(localPicPath)) {
                    uploadImages();
                } else {
                    goBack();
                }
                // Every branch returns false; the screen is closed by goBack, not by this return
                // value.
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_TAKE_WATER_IMAGE:
                // A cancelled capture keeps whatever photo was shown before.
                if (resultCode != RESULT_OK) return;
                // The camera result carries the file path under the PHOTO_PATH_KEY extra.
                localPicPath = intent.getStringExtra("PHOTO_PATH_KEY");
                if (!TextUtils.isEmpty(localPicPath)) {
                    Glide.with(mContext).load(localPicPath).into(meterPic);
                    addMeterLayout.setVisibility(View.GONE);
                    editMeterLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.meter_pic, R.id.edit_meter, R.id.edit_meter_layout, R.id.add_meter_layout})
    public void onViewClicked(View view) {
        // Only the add prompt and the edit button open the camera; taps on the photo or its layout
        // match no case.
        switch (view.getId()) {
            case R.id.add_meter_layout:
                openWaterCamera();
                break;
            case R.id.edit_meter:
                openWaterCamera();
                break;
        }
    }

    public void openWaterCamera() {
        CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE);
    }

    /**
     * The reading is returned as the typed text, not the parsed number, and picPath is whichever
     * URL is current at that moment.
     */
    private void goBack() {
        Intent data = new Intent();
        data.putExtra(METER_INDEX, meterIndex);
        data.putExtra(METER_URL, picPath);
        data.putExtra(METER_NUMBER, editMeterNumber.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Uses the progress dialog inherited from BaseActivity while the file is sent.
     */
    private void uploadImages() {
        dialog.show();
        CosUploadHelper.getInstance().uploadFile(localPicPath, new CosUploadHelper.CosCallBack() {
            @Override
            public void onSuccess(String cosUrl, String cosFileAttr) {
                // Storing the uploaded URL means the result carries the remote address.
                dialog.dismiss();
                picPath = cosUrl;
                goBack();
            }

            @Override
            public void onError(Exception exception, Exception serviceException) {
                // On failure the screen stays open with localPicPath still set, so confirming
                // again retries the upload.
                dialog.dismiss();
                ToastUtil.toast("图片上传有误，请重试");
            }

            // Progress callbacks are ignored; only the dialog shows that an upload is running.
            @Override
            public void process(long currentSize, long totalSize) {
            }
        });
    }
}
