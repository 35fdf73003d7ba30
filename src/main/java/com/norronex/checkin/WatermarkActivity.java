/*
 * Shows a captured photo with the current time, date, staff name and address laid over it. On
 * confirm, it renders that layout into a bitmap, writes it over the photo file and returns the
 * path and address to the caller. The time comes from a stored server timestamp advanced by the
 * time elapsed since a stored boot-clock mark, or from the device clock when no mark is stored.
 * The address arrives later from a location listener, which stops the client and updates the label
 * on the UI thread. The path field is set in onCreate and used by both onCancel and onConfirm.
 */
package com.norronex.checkin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norronex.activity.BaseActivity;
import com.norronex.dao.SPDao;
import com.norronex.http.response.StaffResponse;
import com.norronex.util.BitMapUtil;
import com.norronex.util.FileUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.Date;

public class WatermarkActivity extends BaseActivity {

    private RelativeLayout photoLayout;
    private TextView timeTv;
    private TextView dateTv;
    private TextView locationTv;
    private TextView nameTv;

    public static final String PHOTO_PATH_URI = "PHOTO_PATH_URI";
    public static final String PHOTO_PATH = "PHOTO_PATH";
    public static final String PHOTO_LOCATION = "PHOTO_LOCATION";
    private ImageView imageView;
    private String path;
    /**
     * Number of location callbacks received so far, used to stop listening after a few attempts.
     */
    private int count;
    /**
     * Double.MIN_VALUE marks "no coordinate yet" and is compared against in the listener.
     */
    private double longitude = Double.MIN_VALUE;
    private double latitude = Double.MIN_VALUE;
    /**
     * Address shown on the photo and returned as PHOTO_LOCATION; it stays null if the user
     * confirms before any fix arrives.
     */
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_watermark);

        photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);

        timeTv = (TextView) findViewById(R.id.timeTv);
        dateTv = (TextView) findViewById(R.id.dateTv);
        nameTv = (TextView) findViewById(R.id.nameTv);
        locationTv = (TextView) findViewById(R.id.locationTv);
        // The address and name labels stay hidden until their data is known.
        locationTv.setVisibility(View.INVISIBLE);
        nameTv.setVisibility(View.INVISIBLE);
        // A positive stored boot mark means a server time was saved together with the
        // elapsedRealtime reading taken at that moment.
        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) > 0L) {
            long useTimePoint = SystemClock.elapsedRealtime();
            long bootTimePoint = SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);
            // elapsedRealtime is monotonic and ignores changes to the device clock; e.g. stored
            // server time 1,000,000 ms plus 60,000 ms elapsed gives 1,060,000 ms.
            long usingTime = useTimePoint - bootTimePoint;

            long serverTimeStamp = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
            serverTimeStamp += usingTime;


            timeTv.setText(TimeUtil.getTimeStrByFormat(serverTimeStamp, "HH:mm"));
            dateTv.setText(TimeUtil.getTimeStrByFormat(serverTimeStamp, "yyyy-MM-dd EEEE"));

        } else {
            timeTv.setText(TimeUtil.get(new Date(), "HH:mm"));
            dateTv.setText(TimeUtil.get(new Date(), "yyyy-MM-dd EEEE"));
        }

        // The name label is shown only when a current staff record exists.
        StaffResponse.Result staff = dao.getStaffMe();
        if (staff != null) {
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(staff.getFullname());
        }

        imageView = (ImageView) findViewById(R.id.imageView);
        String path_uri = getIntent().getStringExtra(PHOTO_PATH_URI);
        // On API 24 and above, the first /external_storage_root/ segment in the URI path is
        // replaced by the external storage directory, giving a file path for BitMapUtil and
        // FileUtils.
        if (Build.VERSION.SDK_INT >= 24) {
            path = Uri.parse(path_uri).getPath().replaceFirst("/external_storage_root/", Environment.getExternalStorageDirectory() + "/");
        } else {
            path = Uri.parse(path_uri).getPath();
        }

        int degree = BitMapUtil.readPictureDegree(path);
        // A nonzero degree means the photo is decoded downsampled within 800x800 and rotated by
        // hand; otherwise ImageLoader shows the URI as is.
        if (degree != 0) {

            Bitmap below = BitMapUtil.getSimpleByBelowLine(path, 800, 800);
            imageView.setImageBitmap(BitMapUtil.rotaingBitmap(degree, below));

        } else {
            ImageLoader.getInstance().displayImage(path_uri, imageView);
        }

        LogUtil.d(TAG, "PHOTO_PATH_URI:" + path_uri);
        LogUtil.d(TAG, "PHOTO_PATH:" + path);

        initLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                ++count;
                LogUtil.e("gps count", count + "   位置信息：" + location.getLongitude() + "    " + location.getLatitude() + "  " + location.toString());
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                // Stops at the first fix whose longitude or latitude differs from the marker, or
                // at the third callback in any case.
                if (count > 2 || longitude != Double.MIN_VALUE || latitude != Double.MIN_VALUE) {
                    locationClient.stop();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // getAddress().address may be null or empty, and then the label is set
                            // to GONE.
                            WatermarkActivity.this.location = location.getAddress().address;
                            WatermarkActivity.this.locationTv.setVisibility(TextUtils.isEmpty(WatermarkActivity.this.location) ? View.GONE : View.VISIBLE);
                            // A leading 中国 is stripped before display and before it is returned.
                            if (!TextUtils.isEmpty(WatermarkActivity.this.location) && WatermarkActivity.this.location.startsWith("中国")) {
                                WatermarkActivity.this.location = WatermarkActivity.this.location.replaceFirst("中国", "");
                            }
                            WatermarkActivity.this.locationTv.setText(WatermarkActivity.this.location);
                        }
                    });
                }
            }

        });

        findViewById(R.id.bottomLayout).setBackgroundColor(0xFF000000);

    }

    public void onCancel(View view) {
        // Cancelling deletes the captured file so no photo without the watermark is left behind.
        FileUtils.delete(path);
        finish();
    }

    public void onConfirm(View view) {
        photoLayout.setDrawingCacheEnabled(true);
        // The cache holds photoLayout as drawn, labels included; it is copied before disabling,
        // because disabling discards the cache bitmap.
        Bitmap water = Bitmap.createBitmap(photoLayout.getDrawingCache());

        photoLayout.setDrawingCacheEnabled(false);

        // Overwrites the original photo at path with the watermarked image.
        BitMapUtil.saveBmpToSD(water, path);
        Intent intent = new Intent();
        intent.putExtra(PHOTO_PATH, path);
        intent.putExtra(PHOTO_LOCATION, location);
        setResult(RESULT_OK, intent);
        finish();
    }

}
