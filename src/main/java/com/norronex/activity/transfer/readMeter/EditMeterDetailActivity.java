/*
 * Lets the user type a current meter reading, attach a photo, and return both to the calling
 * screen. The caller passes an index, the previous reading and possibly an existing photo URL as
 * extras. A picture taken through WaterCameraActivity is previewed here, then uploaded to Qiniu
 * once the confirm menu item passes validation. The remote URL, the typed reading and the
 * unchanged index go back with RESULT_OK. Whether confirming uploads first or returns at once
 * depends on which of picPath and localPicPath is set.
 */
package com.norronex.activity.transfer.readMeter;

import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.camera.WaterCameraActivity;
import com.norronex.activity.receipt.materialPrice.MeterInputFilter;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.ToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.aldemex.wyguide.R;

import org.json.JSONObject;

public class EditMeterDetailActivity extends BaseActivity {
	//view
	@BindView(R.id.add_meter_layout) ConstraintLayout addMeterLayout;
	@BindView(R.id.tips) TextView tips;

	@BindView(R.id.edit_meter_layout)ConstraintLayout editMeterLayout;
	@BindView(R.id.meter_pic) ImageView meterPic;
	@BindView(R.id.edit_meter_number) EditText editMeterNumber;
	@BindView(R.id.edit_meter) TextView editMeter;

	//数据
	private int meterIndex; //传
	private double meterNumber;
	/**
	 * Remote image URL, either passed in as METER_URL or built after a successful upload; empty
	 * means no uploaded photo yet.
	 */
	private String picPath;  ///传
	private String meterNewNumber;   //传
	private String meterLastNumber;   //传
	/**
	 * File path returned by the camera screen, set only in onActivityResult and uploaded on
	 * confirm.
	 */
	String localPicPath;
	private final static int REQUEST_TAKE_WATER_IMAGE = 1000;

	public static final String METER_INDEX = "METER_INDEX";
	public static final String METER_NUMBER = "METER_NUMBER";
	public static final String METER_LAST_NUMBER = "METER_LAST_NUMBER";
	public static final String METER_URL = "METER_URL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_meter_detail);
		ButterKnife.bind(this);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("填写读数");
		if(TextUtils.isEmpty(picPath)){
			editMeterLayout.setVisibility(View.GONE);
		}else{
			addMeterLayout.setVisibility(View.GONE);
		}
		if(meterNumber!=0){
			editMeterNumber.setText(""+meterNumber);
		}
		meterIndex = getIntent().getIntExtra(METER_INDEX,0);
		meterLastNumber = getIntent().getStringExtra(METER_LAST_NUMBER);
		picPath = getIntent().getStringExtra(METER_URL);
		meterNewNumber = getIntent().getStringExtra(METER_NUMBER);
		// A missing previous reading, including the literal text "null", becomes 0, so the tip and
		// the later parseDouble comparison always get a number.
		if(TextUtils.isEmpty(meterLastNumber)||"null".equals(meterLastNumber)){
			meterLastNumber = "0";
		}
		tips.setText("当前读数不能比上期读数"+meterLastNumber+"小");
		InputFilter[] inputFilter2 = {new MeterInputFilter(1)};
		editMeterNumber.setFilters(inputFilter2);
		if(!TextUtils.isEmpty(picPath)){
			Glide.with(mContext).load(picPath).into(meterPic);
			addMeterLayout.setVisibility(View.GONE);
			editMeterLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.complete, menu);
		MenuItem confirmBtn = menu.findItem(R.id.action_confirm);
		confirmBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// Checks run in order: non-empty, non-zero, not below the previous reading, photo
				// present, and each failure shows a toast and stops. With previous reading 12.5,
				// entering 10 stops at the third check.
				if(TextUtils.isEmpty(editMeterNumber.getText().toString())){
					ToastUtil.toast("请填写当前读数");
				}else{
					meterNumber = Double.parseDouble(editMeterNumber.getText().toString());
					if(meterNumber == 0){
						ToastUtil.toast("请填写当前读数");
						return false;
					}
					if(!TextUtils.isEmpty(meterLastNumber)&&meterNumber<Double.parseDouble(meterLastNumber)){
						ToastUtil.toast("当前读书不能比上期小");
						return false;
					}
					if(TextUtils.isEmpty(localPicPath)&&TextUtils.isEmpty(picPath)){
						ToastUtil.toast("请上传照片");
						return false;
					}
					// With no remote URL yet, the local photo is uploaded first and goBack runs
					// from the upload callback instead.
					if(TextUtils.isEmpty(picPath)){
						uploadImages();
					}else{
						goBack();
					}
				}
				return false;
			}
		});
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_TAKE_WATER_IMAGE:
				if (resultCode == RESULT_OK) {
					// The camera screen returns its file path under this key; an empty path leaves
					// the views unchanged.
					localPicPath = data.getStringExtra("PHOTO_PATH_KEY");
					if (!TextUtils.isEmpty(localPicPath)) {
						Glide.with(mContext).load(localPicPath).into(meterPic);
						addMeterLayout.setVisibility(View.GONE);
						editMeterLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
	}
	@OnClick({R.id.edit_meter,R.id.meter_pic,R.id.add_meter_layout,R.id.edit_meter_layout})
	public void onViewClicked(View view){
		// Only the edit button and the add-photo layout open the camera; taps on the picture or
		// the edit layout reach default and do nothing.
		switch (view.getId()) {
			case R.id.edit_meter:
				openWaterCamera();
				break;
			case R.id.add_meter_layout:
				openWaterCamera();
				break;
			default:
				break;
		}
	}
	public void openWaterCamera(){
		Intent intent = new Intent(EditMeterDetailActivity.this, WaterCameraActivity.class);
		startActivityForResult(intent, REQUEST_TAKE_WATER_IMAGE);
	}
	private void goBack(){
		Intent intent = new Intent();
		intent.putExtra(METER_INDEX,meterIndex);
		intent.putExtra(METER_URL,picPath);
		// The reading is returned as the raw typed text, not the parsed double.
		intent.putExtra(METER_NUMBER,editMeterNumber.getText().toString());
		setResult(RESULT_OK,intent);
		finish();
	}
	private void uploadImages() {
		dialog.show();
		QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
			@Override
			public void onSuccess() {
				// Upload starts only after the token call succeeds, and the key the file was
				// stored under arrives in complete.
				QiniuUploader.upload(EditMeterDetailActivity.this, localPicPath, null, new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						dialog.dismiss();
						// A failed upload only closes the dialog, so the user stays here with the
						// photo still local and can confirm again.
						if (info.isOK()) {
							String qiniu_host = SharedPreferenceDao.getInstance(mContext).getCommonDict().getResult().qiniu_host;
							// A slash is added only when the host lacks one, so host "cdn/" or
							// "cdn" with key "k" both give "cdn/k".
							String split = qiniu_host.endsWith("/") ? "" : "/";
							picPath = qiniu_host + split + key;
							goBack();//圖片上傳成功後纔跳轉
						}
					}
				});
			}
			@Override
			public void onFailed() {
			}
		});
	}
}
