/*
 * Settings screen for the step ranking, with a help entry that opens a web page and a switch for
 * joining or leaving the ranking. The switch starts from the stored join status. Turning it off
 * asks for confirmation first, while turning it on sends the join request at once. The stored
 * status changes only when the server accepts.
 */
package com.norronex.activity.stepcount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.dao.SPDao;
import com.norronex.im.wigget.switchbutton.SwitchButton;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.GalaxyHostStr;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class StepSettingsActivity extends BaseActivity {

    @BindView(R.id.questions)
    BlockMenuItem questionMenu;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_step_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_settings);
        // Defaults to not joined when nothing is stored.
        boolean isJoined = SPDao.getInstance().getUserData("KEY_JOIN_SPORT_STATUS", false, Boolean.class);
        switchBtn.setChecked(isJoined);

    }

    /**
     * Opens the sport Q&A page under the configured Galaxy host in WebViewActivity with its title
     * bar shown.
     */
    public void onPushSet() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "常见问题");
        intent.putExtra("titleVisible", true);
        intent.putExtra("url", HttpApiConfig.getHost(GalaxyHostStr.class) + "mobile/sportQa");
        startActivity(intent);

    }

    /**
     * isJoined is the state before the tap: true means the user is switching off, so a dialog asks
     * first; cancelling sets the switch back on, and confirming sends quit.
     */
    private void joinOrQuit(boolean isJoined) {
        if ( isJoined) {
//            1.falseToTrue 怎么变都行
//            2.trueToFalse 显示弹框 取消=不改变 确定发请求
            new CommonDialog(this).setTitle("提示").setMessage("确定停用退出步数排行榜？\n退出排行榜的操作将于次日凌晨自动生效").setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    joinOrQuitHttp(isJoined);
                }

                @Override
                public void onNegtiveClick() {
                    switchBtn.setChecked(isJoined);
                }
            }).show();
        } else {
            joinOrQuitHttp(isJoined);
        }
    }

    /**
     * Sends quit when isJoined is true and join otherwise; on success the stored status becomes
     * the opposite, for example true sends quit and stores false.
     */
    private void joinOrQuitHttp(boolean isJoined) {
        Map map = new HashMap<>();
        map.put("staffId", dao.getStaffMe().getId() + "");
        HttpCall.getGalaxyApiService().joinSport(map, isJoined ? "quit" : "join").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThirdObserver<EasyResult>(mContext, true) {

            @Override
            public void onSuccess(EasyResult progressResult) {
                SPDao.getInstance().saveData("KEY_JOIN_SPORT_STATUS", !isJoined);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        });
    }

    @OnClick({R.id.questions, R.id.switch_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.questions:
                HashMap<String, String> map = new HashMap<>();
                map.put("first_module", "常见问题");
                MobclickAgent.onEvent(this, "sport_more_click", map);
                onPushSet();
                break;
            case R.id.switch_btn:
                // Read after the click, so this is the switch's new position; the analytics label
                // follows it, and joinOrQuit gets the old position.
                boolean isJoined = switchBtn.isChecked();
                HashMap<String, String> map_p = new HashMap<>();
                map_p.put("first_module", isJoined ? "打开加入步数排行榜" : "关闭加入步数排行榜");
                MobclickAgent.onEvent(this, "sport_more_click", map_p);
                joinOrQuit(!isJoined);
                break;
        }
    }
}
