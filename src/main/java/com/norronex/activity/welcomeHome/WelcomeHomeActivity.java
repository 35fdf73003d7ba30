/*
 * Shows a full-screen alert over the lock screen for one record passed in the intent under
 * "welcome_home_result". It lays out house, phone, parking and plate rows, plus visitor or
 * resident details chosen by customer_type. From two seconds after creation, a Handler plays a
 * sound and a vibration every four seconds, fifteen times, then closes the screen. Ignore or
 * accept reports the choice to the server with the record's code and stops the repeats; accept
 * also opens WelcomeHomeDetailActivity with the same record.
 */
package com.norronex.activity.welcomeHome;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anylife.scrolltextview.ScrollTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class WelcomeHomeActivity extends BaseActivity {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_tag)
    TextView nameTag;
    @BindView(R.id.cancel_welcome)
    LinearLayout cancelWelcome;
    @BindView(R.id.go_welcome)
    LinearLayout goWelcome;
    @BindView(R.id.zhuhu_image)
    CircleImageView zhuhuImage;
    /**
     * Set from the intent in onCreate; viewInit and the click handler dereference it without a
     * null check, so the starting intent must carry it.
     */
    private WelcomePushResult.DataBean.MessageBean welcomePushResult;
    @BindView(R.id.fangke_linearlayout)
    LinearLayout fangkeLinearlayout;
    @BindView(R.id.fangke_name)
    TextView fangkeName;
    @BindView(R.id.fangke_reason)
    TextViewDrawable fangkeReason;
    @BindView(R.id.fangke_layout)
    ConstraintLayout fangkeLayout;
    @BindView(R.id.fangke_name_tag)
    TextView fangkeNameTag;
    @BindView(R.id.custom_layout)
    LinearLayout customLayout;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    ScrollTextView houseText, phoneText, carNoText, carLocationtext;
    /**
     * Number of sound plays the Handler has made so far; it stops at 15.
     */
    int i = 0;
    private static final int WELCOME_HOME_WHAT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on, shows over the lock screen, dismisses the keyguard and turns the
        // screen on, so the alert appears on a sleeping device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_welcome_home);
        ButterKnife.bind(this);

        welcomePushResult = getIntent().getParcelableExtra("welcome_home_result");

        viewInit();

        // First play comes after 2000 ms; each later play is scheduled by the Handler itself.
        mHandler.sendEmptyMessageDelayed(WELCOME_HOME_WHAT, 2000);
    }

    private void viewInit() {
        // 房号
        ((TextView) findViewById(R.id.item1).findViewById(R.id.item_title)).setText("房号");
        ((ImageView) findViewById(R.id.item1).findViewById(R.id.item_icon)).setImageResource(R.drawable.room_no);
        houseText = (ScrollTextView) findViewById(R.id.item1).findViewById(R.id.item_content);
        houseText.setText(welcomePushResult.getHouse_name());

        // 电话
        ((TextView) findViewById(R.id.item2).findViewById(R.id.item_title)).setText("电话");
        ((ImageView) findViewById(R.id.item2).findViewById(R.id.item_icon)).setImageResource(R.drawable.phone_no);
        // The phone text is filled later from visitor or resident data, depending on the type.
        phoneText = (ScrollTextView) findViewById(R.id.item2).findViewById(R.id.item_content);


        // 车位
        ((TextView) findViewById(R.id.item3).findViewById(R.id.item_title)).setText("车位");
        ((ImageView) findViewById(R.id.item3).findViewById(R.id.item_icon)).setImageResource(R.drawable.parking_no);
        carLocationtext = (ScrollTextView) findViewById(R.id.item3).findViewById(R.id.item_content);
        carLocationtext.setText(welcomePushResult.getParking_place());

        // 车牌
        ((TextView) findViewById(R.id.item4).findViewById(R.id.item_title)).setText("车牌");
        ((ImageView) findViewById(R.id.item4).findViewById(R.id.item_icon)).setImageResource(R.drawable.car_license);
        carNoText = (ScrollTextView) findViewById(R.id.item4).findViewById(R.id.item_content);
        carNoText.setText(welcomePushResult.getLicense_plate());

        // If the avatar fails to load, head_default is shown instead.
        Glide.with(this)
                .load(welcomePushResult.getCustomer_avatar_url())
                .asBitmap()
                .error(R.drawable.head_default)
                .into(zhuhuImage);


        // Type 0 shows the visitor layout and phone; type 1 shows the resident avatar, name and
        // phone. For any other type neither branch runs, so the phone row stays empty and
        // visibility is as laid out.
        if (welcomePushResult.getCustomer_type() == 0) { // 访客
            fangkeLayout.setVisibility(View.VISIBLE);
            zhuhuImage.setVisibility(View.GONE);
            customLayout.setVisibility(View.GONE);
            fangkeName.setText(welcomePushResult.getVisitors_name());
            fangkeReason.setText(welcomePushResult.getVisitors_reason());
            phoneText.setText(welcomePushResult.getVisitors_mobile());
        } else if (welcomePushResult.getCustomer_type() == 1) {
            fangkeLayout.setVisibility(View.GONE);
            zhuhuImage.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);

            name.setText(welcomePushResult.getCustomer_name());
            nameTag.setText("住户");
            phoneText.setText(welcomePushResult.getCustomer_mobile());
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Deprecated
    private void startPlayTimer() {
        DisposableObserver<Long> disposableObserver = getTimeDemoObserver();
        // Emits at 0 ms and then every 3000 ms, 20 times, so 20 plays over 57 s, then onComplete
        // closes the screen; adding the observer to the composite lets freeResource dispose of it.
        Observable.interval(0, 3000, TimeUnit.MILLISECONDS).take(20).subscribe(disposableObserver);
        mCompositeDisposable.add(disposableObserver);
    }

    @Deprecated
    private DisposableObserver<Long> getTimeDemoObserver() {
        DisposableObserver<Long> disposableObserver = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long data) {
                Log.d(TAG, "DisposableObserver, onNext=" + data + ",threadId=" + Thread.currentThread().getId());
                playSoundAndVibrator();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.d(TAG, "DisposableObserver, onError=" + throwable);
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "DisposableObserver, onComplete");
                finish();
            }
        };
        return disposableObserver;
    }

    String TAG = "DisposableObserver";
    /**
     * Trace: messages arrive at 2 s, 6 s and so on to 58 s, each raising i from 0 up to 15 and
     * playing once; the message at 62 s finds i == 15 and closes the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WELCOME_HOME_WHAT && i < 15) {
                Log.d(TAG, "DisposableObserver" + i);
                i++;
                // The next message is queued before playing, so the four-second rhythm does not
                // depend on how long playback setup takes.
                mHandler.sendEmptyMessageDelayed(WELCOME_HOME_WHAT, 4000);
                playSoundAndVibrator();
            } else {
                Log.d(TAG, "DisposableObserver, onComplete");
                finish();
            }
        }
    };

    /**
     * The result is not used; success and failure only go through BaseObserver's own handling.
     */
    private void goServiceOrIgnore(String id, String goOrIgnore) {
        HttpCall.getApiService().goServiceOrIgnore(id, new IgnoreOrService(goOrIgnore))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this, false) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    @OnClick({R.id.cancel_welcome, R.id.go_welcome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_welcome:
                goServiceOrIgnore(welcomePushResult.getBlack_cat_code(), "ignore");
                // Clearing before finish removes the pending message, so no further sound plays
                // between the tap and the activity's destruction.
                freeResource();
                finish();
                break;
            case R.id.go_welcome:
                goServiceOrIgnore(welcomePushResult.getBlack_cat_code(), "service");
                freeResource();
                Intent intent = new Intent(this, WelcomeHomeDetailActivity.class);
                // The same record is passed on under the same key the detail screen reads.
                intent.putExtra("welcome_home_result", welcomePushResult);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void freeResource() {
        // clear() disposes of the added observers but leaves the composite usable, and a null
        // token removes every pending message and callback on this Handler.
        mCompositeDisposable.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also stops the repeats when the screen is closed some other way, such as Back; otherwise
        // a pending message would play a sound and call finish again.
        freeResource();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume because the system bars can reappear while the activity is in
        // the background.
        hideBottomUIMenu();
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void playSoundAndVibrator() {
        // 播放声音
        Uri soundUri = Uri.parse("android.resource://" + AppInstance.getInstance().getPackageName() + "/" + R.raw.welcome_home);

        if (soundUri != null) {
            Ringtone sound = RingtoneManager.getRingtone(AppInstance.getInstance(), soundUri);
            if (sound != null) {
                // Plays on the ring stream, so its loudness follows the ringer volume.
                sound.setStreamType(AudioManager.STREAM_RING); // 直接作为铃声从喇叭发出
                sound.play();
            } else {
                Log.e("PushHandler", "playSounds: failed to load ringtone from uri: " + soundUri);
            }

        } else {
            Log.e("PushHandler", "playSounds: could not parse Uri: " + soundUri.toString());
        }

        // 震动
        Vibrator myVibrator = (Vibrator) AppInstance.getInstance().getSystemService(Service.VIBRATOR_SERVICE);
        // Each play vibrates for 1000 ms, well inside the 4000 ms repeat interval.
        myVibrator.vibrate(1000);
    }
}
