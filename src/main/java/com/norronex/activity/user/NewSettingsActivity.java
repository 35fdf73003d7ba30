/*
 * Settings screen made of menu rows handled by one click method, plus two switches. onCreate shows
 * the care-mode state from AppInstance and sets the work-order sound switch from
 * WorkOrderSoundStatusUtils. It also fetches the bot switch from the server and reveals its row
 * only when a result arrives. onClick dispatches on view id: the bot switch is sent to the server,
 * the sound switch is stored locally, and clear-cache resets per-user update times and cached
 * data. The remaining rows open another screen or a web page, some after logging a MobclickAgent
 * event; onResume and onPause bracket the page for MobclickAgent.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.homePage.NoticesRepository;
import com.norronex.activity.pushTest.PushTestActivity;
import com.norronex.activity.user.mode.SwitchModeActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.im.wigget.switchbutton.SwitchButton;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BotSwitchParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.mine.ExtraButton;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.WorkOrderSoundStatusUtils;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.HashMap;

public class NewSettingsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.clearCacheMenu)
    BlockMenuItem clearCacheMenu;

    @BindView(R.id.thridCollection)
    BlockMenuItem thridCollection;
    @BindView(R.id.personalCollection)
    BlockMenuItem personalCollection;

    @BindView(R.id.pushTestMenu)
    BlockMenuItem pushTestMenu;

    @BindView(R.id.careModel)
    BlockMenuItem careModel;

    @BindView(R.id.sound_work_order)
    LinearLayout mSoundWorkOrderLayout;

    @BindView(R.id.switch_btn_work_order_sound)
    SwitchButton mSoundWorkOrderSwitchBtn;

    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;

    /**
     * Label of the bot switch row, filled with the server's text.
     */
    @BindView(butterknife.R.id.text)
    TextView text;
    /**
     * Made visible only by getRobotSwitch.
     */
    @BindView(R.id.botLayout)
    LinearLayout botLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_settings);
        // Care mode shows the extended text "已开启" when it is on and an empty string when it is
        // off.
        final boolean isElderMode = AppInstance.getInstance().isOldMode;
        careModel.setExtendText(isElderMode ? "已开启" : "");
        getRobotSwitch();
        initSoundSwitch();
        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_MY_SETTING_PV, "我的-设置");
    }

    private void initSoundSwitch() {
        // The initial state comes from WorkOrderSoundStatusUtils, and onClick stores later changes
        // through SPDao.
        mSoundWorkOrderSwitchBtn.setChecked(WorkOrderSoundStatusUtils.getSoundStatus(this));
    }

    private void getRobotSwitch() {
        HttpCall.getApiService().getRobotSwitch().compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle()).subscribe(new BaseObserver<ExtraButton>(null) {
            @Override
            public void onSuccess(ExtraButton extraButton) {
                // A null result leaves the bot row as the layout defines it.
                if (extraButton == null) return;
                botLayout.setVisibility(View.VISIBLE);
                text.setText(extraButton.getText());
                switchBtn.setChecked(extraButton.isEnable());
            }
        });
    }

    @OnClick({R.id.clearCacheMenu, R.id.thridCollection, R.id.personalCollection, R.id.pushTestMenu, R.id.careModel, R.id.switch_btn_work_order_sound, R.id.switch_btn})
    public void onClick(View view) {
        // Read for every click, although only the sound and clear-cache branches use it, to prefix
        // their per-user preference keys.
        String username = SharedPreferenceDao.getInstance(this).getSafe("username");
        switch (view.getId()) {
            case R.id.switch_btn:
                // isChecked() is taken as the requested state. Success sets the switch to that
                // state, and onFailure sets the opposite after the base failure handling has run.
                boolean checked = switchBtn.isChecked();
                BotSwitchParam param = new BotSwitchParam(checked);
                HttpCall.getApiService().switchBotState(param)
                        .compose(RxObservableUtils.applySchedulers2())
                        .compose(bindToLifecycle()).subscribe(new BaseObserver<EasyResult>(mContext) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        switchBtn.setChecked(checked);
                    }

                    @Override
                    public void onFailure(int errorcode, String errorMsg) {
                        super.onFailure(errorcode, errorMsg);
                        switchBtn.setChecked(!checked);
                    }
                });
                break;
            case R.id.careModel:
                HashMap<String, String> map = new HashMap<>();
                map.put("first_module", "关怀模式");
                MobclickAgent.onEvent(this, "setting_click", map);
                startActivity(new Intent(this, SwitchModeActivity.class));
                break;
            case R.id.switch_btn_work_order_sound:
                // Only a local, per-user preference write and an analytics event; no server call
                // is made.
                boolean isChecked = mSoundWorkOrderSwitchBtn.isChecked();
                HashMap<String, String> soundMap = new HashMap<>();
                soundMap.put("first_module", isChecked ? "打开工单语音" : "关闭工单语音");
                MobclickAgent.onEvent(this, "setting_click", soundMap);
                SPDao.getInstance().saveData(username + "KEY_WORK_ORDER_SOUND_STATUS", isChecked);
                break;
            case R.id.personalCollection:
                // Both collection lists open a fixed page through gotoWeb with their title. Unlike
                // most other rows, they log no analytics event.
                gotoWeb("个人信息收集清单", "https://static.example/personal-collection.html");
                break;
            case R.id.thridCollection:
                gotoWeb("第三方信息共享清单", "https://static.example/thrid-collection.html");
                break;
            case R.id.clearCacheMenu:
                HashMap<String, String> cleanHashMap = new HashMap<>();
                cleanHashMap.put("first_module", "清除缓存");
                MobclickAgent.onEvent(this, "setting_click", cleanHashMap);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_SETTING_DETAIL_CLEAN_CACHE_CLICK, "我的-设置-清除缓存");
                // Clearing the cache means writing 0 to three per-user update-time keys and
                // nulling the cached project and grid privileges, post overviews and notices. No
                // files are deleted here.
                SPDao.getInstance().saveData(username + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L);
                SPDao.getInstance().saveData(username + "KEY_OFFLINE_LICENCE_PLATES_UPDATE_TIME", 0L);
                SPDao.getInstance().saveData(username + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", 0L);
                SharedPreferenceDao.getInstance().putProjectsPrivilege(null);
                SharedPreferenceDao.getInstance().putGridsPrivilege(null);
                dao.putPostOverviews(null);
                NoticesRepository.clear();
                // The toast is shown unconditionally because none of the steps above returns a
                // result that is checked.
                ToastUtil.toastSuccess("清除成功");
                break;
            case R.id.pushTestMenu:
                HashMap<String, String> pushMap = new HashMap<>();
                pushMap.put("first_module", "测试推送");
                MobclickAgent.onEvent(this, "setting_click", pushMap);
                Intent pushTestIntent = new Intent(this, PushTestActivity.class);
                startActivity(pushTestIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired in onResume and onPause, so the analytics page span
        // matches the time the screen is in the foreground.
        MobclickAgent.onPageStart("setting_pageView");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("setting_pageView");
    }
}
