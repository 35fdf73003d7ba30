/*
 * Runs a demo screen that opens WaterCameraActivity for a result and then shows the returned file
 * path as text and loads that image into the photo view. An AddPicLayout on the same screen
 * reports picks back to this activity, which opens PhotoPicker limited to one photo with the
 * camera entry hidden.
 */
package com.norronex.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import me.iwf.photopicker.PhotoPicker;

public class DemoWaterCameraActivity extends BaseActivity implements OnPreviewListener{

    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.takePhoto)
    TextView takePhoto;
    @BindView(R.id.path)
    TextView path;
    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * WaterCameraActivity.
     */
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_water_camera);
        ButterKnife.bind(this);
        AddPicLayout addPicLayout = findViewById(R.id.addPic_layout);
        // Registering the activity as listener routes AddPicLayout's onPick and onPreview
        // callbacks to the methods below.
        addPicLayout.setOnPreviewListener(this);
    }

    @Override
    public void onPreview(int pos, boolean showDelete) {

    }

    @Override
    public void onPick() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .start(this);
    }

    @OnClick(R.id.takePhoto)
    public void onViewClicked() {
        Intent cameraIntent = new Intent(this, WaterCameraActivity.class);
        startActivityForResult(cameraIntent, REQUEST_TAKE_WATER_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera screen leaves the path text and the
        // image unchanged.
        if (resultCode == RESULT_OK) {
            String pathStr = null;
            switch (requestCode) {
                case REQUEST_TAKE_WATER_IMAGE:
                    // The camera screen returns the saved file path under the "PHOTO_PATH_KEY"
                    // extra, and the same string feeds both the label and Glide.
                    pathStr = data.getStringExtra("PHOTO_PATH_KEY");
                    path.setText(pathStr);
                    Glide.with(this).load(pathStr).into(photo);
                    break;
                // Any other request code, including a result from the PhotoPicker started in
                // onPick, is ignored here.
                default:
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("compress", "demo onCreate");
    }
}
