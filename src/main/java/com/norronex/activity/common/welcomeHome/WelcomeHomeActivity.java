/*
 * Full-screen alert shown for one welcome push: it reads the push record from the launching
 * intent, fills either the resident or the visitor card, then repeatedly plays a sound and
 * vibrates until the user acts or the repetition runs out. mHandler drives the repetition by
 * rescheduling itself and counting plays in tickCount, and freeResource drops its pending messages
 * so no tick fires after the activity closes. Either button reports the choice to the server with
 * the record's code, stops the ticks and finishes; the go button first opens the detail screen
 * with the same record.
 */
package com.norronex.activity.common.welcomeHome;

import android.content.Context;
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.norronex.util.WorkOrderSoundStatusUtils;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class WelcomeHomeActivity extends BaseActivity {

    @BindView(R.id.cancel_welcome)
    LinearLayout cancelWelcome;
    @BindView(R.id.go_welcome)
    LinearLayout goWelcome;
    @BindView(R.id.zhuhu_image)
    CircleImageView zhuhuImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_tag)
    TextView nameTag;
    @BindView(R.id.custom_layout)
    LinearLayout customLayout;
    @BindView(R.id.fangke_name)
    TextView fangkeName;
    @BindView(R.id.fangke_name_tag)
    TextView fangkeNameTag;
    @BindView(R.id.fangke_linearlayout)
    LinearLayout fangkeLinearlayout;
    @BindView(R.id.fangke_reason)
    TextViewDrawable fangkeReason;
    @BindView(R.id.fangke_layout)
    ConstraintLayout fangkeLayout;
    /**
     * Push record read from the intent extra "welcome_home_result". viewInit and both button
     * actions dereference it, so the extra must be present before viewInit runs.
     */
    private WelcomePushResult.DataBean.MessageBean welcomePushResult;


    /**
     * Message code for the repeat tick; handleMessage finishes the activity on any message whose
     * what differs.
     */
    private static final int WELCOME_HOME_WHAT = 10;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();//管理rxjava

    ScrollTextView houseText;
    ScrollTextView phoneText;
    ScrollTextView carLocationtext;
    ScrollTextView carNoText;

    /**
     * Order matters here. The layout and bindings come before viewInit, which reads the bound
     * views. The first tick is posted last, 2000 ms later, and handleMessage then spaces later
     * ticks 4000 ms apart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These window flags let the alert wake the screen, keep it on and appear over the lock
        // screen, so a push arriving on a locked device is seen at once.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_welcome_home);
        ButterKnife.bind(this);

        welcomePushResult = getIntent().getParcelableExtra("welcome_home_result");

        viewInit();

        //每4秒播放一次，
        mHandler.sendEmptyMessageDelayed(WELCOME_HOME_WHAT, 2000);

    }

    /**
     * Rows item1 to item4 share one included layout holding item_title, item_icon and
     * item_content, so each row is labelled here and its ScrollTextView kept in a field. The phone
     * row is filled only in the type branches below, with the visitor's mobile for type 0 and the
     * resident's for type 1. Any other type leaves the phone text unset and both cards as
     * inflated.
     */
    private void viewInit() {
        ((TextView) (this.findViewById(R.id.item1).findViewById(R.id.item_title))).setText("房号");
        ((ImageView) (this.findViewById(R.id.item1).findViewById(R.id.item_icon))).setImageResource(R.drawable.room_no);
        houseText = (ScrollTextView) (this.findViewById(R.id.item1).findViewById(R.id.item_content));
        houseText.setText(welcomePushResult.getHouse_name());

        ((TextView) (this.findViewById(R.id.item2).findViewById(R.id.item_title))).setText("电话");
        ((ImageView) (this.findViewById(R.id.item2).findViewById(R.id.item_icon))).setImageResource(R.drawable.phone_no);
        phoneText = (ScrollTextView) (this.findViewById(R.id.item2).findViewById(R.id.item_content));

        ((TextView) (this.findViewById(R.id.item3).findViewById(R.id.item_title))).setText("车位");
        ((ImageView) (this.findViewById(R.id.item3).findViewById(R.id.item_icon))).setImageResource(R.drawable.parking_no);
        carLocationtext = (ScrollTextView) (this.findViewById(R.id.item3).findViewById(R.id.item_content));
        carLocationtext.setText(welcomePushResult.getParking_place());

        ((TextView) (this.findViewById(R.id.item4).findViewById(R.id.item_title))).setText("车牌");
        ((ImageView) (this.findViewById(R.id.item4).findViewById(R.id.item_icon))).setImageResource(R.drawable.car_license);
        carNoText = (ScrollTextView) (this.findViewById(R.id.item4).findViewById(R.id.item_content));
        carNoText.setText(welcomePushResult.getLicense_plate());

        Glide.with(this)
                .asBitmap()
                .load(welcomePushResult.getCustomer_avatar_url())
                .error(R.drawable.head_default)
                .into(zhuhuImage);
        //0 访客,1 住户
        if (welcomePushResult.getCustomer_type() == 0) {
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

    /**
     * The new intent is neither stored nor read, so the shown record and the running tick count
     * stay those of the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Emits at once and then every 3000 ms, 20 values in all, with one sound per value; onComplete
     * then finishes the activity. The subscription is held in mCompositeDisposable, so
     * freeResource cancels it.
     */
    @Deprecated
    private void startPlayTimer() {
        DisposableObserver<Long> mDisposableObserver = getTimeDemoObserver();
        Observable.interval(0, 3000, TimeUnit.MILLISECONDS)//间隔的时间
                .take(20)//最多发射20次
                .subscribe(mDisposableObserver);

        mCompositeDisposable.add(mDisposableObserver);
    }

    @Deprecated
    private DisposableObserver<Long> getTimeDemoObserver() {

        return new DisposableObserver<Long>() {

            @Override
            public void onNext(Long aLong) {
                Log.d(TAG, "DisposableObserver, onNext=" + aLong + ",threadId=" + Thread.currentThread().getId());
                //播放一次音乐
                playSoundAndVibrator();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "DisposableObserver, onError=" + e);
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "DisposableObserver, onComplete");
                finish();
            }
        };
    }

    /**
     * Sends the record code with the action "ignore" or "service". The success callback does
     * nothing, failures go to BaseObserver's handling, and both callers finish without waiting for
     * the reply.
     */
    private void goServiceOrIgnore(String id, String type) {
        HttpCall.getApiService().goServiceOrIgnore(id, new IgnoreOrService(type))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this, false) {
                    @Override
                    public void onFailure(int resultCode, String message) {
                        super.onFailure(resultCode, message);
                    }

                    @Override
                    public void onSuccess(EasyResult easyResult) {

                    }
                });
    }

    /**
     * Plays made so far. Trace: messages arrive at 2 s, 6 s, … 58 s, and each of these 15 plays
     * and reschedules; the 16th, at 62 s, finds tickCount at 15 and finishes.
     */
    int tickCount = 0;
    /**
     * Built while the activity is constructed on the main thread, so ticks run there, where finish
     * and view calls are allowed. The next tick is queued before the sound plays.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WELCOME_HOME_WHAT && tickCount < 15) {
                Log.d(TAG, "DisposableObserver" + tickCount);
                tickCount++;
                mHandler.sendEmptyMessageDelayed(WELCOME_HOME_WHAT, 4000);
                playSoundAndVibrator();
            } else {
                Log.d(TAG, "DisposableObserver, onComplete");
                finish();
            }

        }
    };

    /**
     * Cancels the Rx subscriptions and removes every pending message, since a null token matches
     * all. Without this, a queued tick could play or call finish after the activity is gone.
     * Repeating both calls is harmless, so running this from a button and again in onDestroy is
     * fine.
     */
    private void freeResource() {
        // 不再处理Messages, Runnables
        mCompositeDisposable.clear();//取消订阅
        mHandler.removeCallbacksAndMessages(null);
    }

    String TAG = "DisposableObserver";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeResource();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reapplied on each resume so the bars are hidden again whenever the activity returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideBottomUIMenu();
    }


    /**
     * From API 12 to 18 only View.GONE is passed. From API 19 the navigation and status bars are
     * hidden in sticky immersive mode, where a swipe shows them briefly and they hide again.
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Sound plays only while the work-order sound setting is on; when it is off, notification
     * stays null and the else branch only logs. The clip is the app's raw welcome_home resource on
     * the ring stream, so ring volume governs it. The 1000 ms vibration happens on every call,
     * whatever the sound setting.
     */
    public void playSoundAndVibrator() {
        Uri notification = null;
        if (WorkOrderSoundStatusUtils.getSoundStatus(this)) {
            // Refers to a resource id, resolved only against this app's package.
            notification = Uri.parse("android.resource://"
                    + AppInstance.getInstance().getPackageName() + "/" + R.raw.welcome_home);
        }
        if (notification != null) {
            Ringtone r = RingtoneManager.getRingtone(AppInstance.getInstance(), notification);
            if (r != null) {
                r.setStreamType(AudioManager.STREAM_RING);
                r.play();
            } else {
                Log.e("PushHandler", "playSounds: " + "failed to load ringtone from uri: " + notification);
            }
        } else {
            Log.e("PushHandler", "playSounds: " + "could not parse Uri: " + notification);
        }

        Vibrator vibrator = (Vibrator) AppInstance.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
    }

    /**
     * Both buttons report the same code. freeResource runs before finish so no queued tick fires
     * while the activity closes, and the go path hands the record to the detail screen under the
     * same extra key.
     */
    @OnClick({R.id.cancel_welcome, R.id.go_welcome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_welcome:
                goServiceOrIgnore(welcomePushResult.getBlack_cat_code(), "ignore");
                freeResource();
                finish();
                break;
            case R.id.go_welcome:
                goServiceOrIgnore(welcomePushResult.getBlack_cat_code(), "service");
                freeResource();
                Intent intent = new Intent(WelcomeHomeActivity.this, WelcomeHomeDetailActivity.class);
                intent.putExtra("welcome_home_result", welcomePushResult);
                startActivity(intent);
                finish();
                break;
        }
    }
}
