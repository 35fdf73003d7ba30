/*
 * Shows the life-skill certification main menu, where each of the four entries is visible only if
 * the server grants it. onCreate binds the views, sets up the toolbar with an up arrow and then
 * requests the permissions. The response shows or hides the entries, and onClick opens the screen
 * for whichever entry was tapped.
 */
package com.norronex.activity.common.skill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.constant.SkillVerifyConstant;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * 生活技能认证模块下的主菜单
 */

public class SkillVerifyActivity extends BaseActivity {
    @BindView(R.id.menuUpload)
    BlockMenuItem menuUpload;
    @BindView(R.id.menuVerify) BlockMenuItem menuVerify;
    @BindView(R.id.menuOverview) BlockMenuItem menuOverview;
    @BindView(R.id.menuPostOverview) BlockMenuItem menuPostOverview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_skill_verify);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Until this request succeeds, the entries keep whatever visibility the layout gives them.
        getSkillVerifyMenu();
    }

    /**
     * One handler serves all four entries and picks the target screen by view id; ButterKnife
     * wires it when bind runs in onCreate.
     */
    @OnClick({R.id.menuUpload, R.id.menuVerify, R.id.menuOverview, R.id.menuPostOverview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuUpload:
                startActivity(new Intent(this, UploadCertificateListActivity.class));
                break;

            case R.id.menuVerify:
                // The project filter screen always receives the same fixed SELECTED_NAME extra
                // from this entry.
                startActivity(new Intent(this, FilterProjectActivity.class)
                        .putExtra("SELECTED_NAME","projectName1"));
                break;

            case R.id.menuOverview:
                startActivity(new Intent(this, OverviewCertificateActivity.class));
                break;
            case R.id.menuPostOverview:
                startActivity(new Intent(this, PostOverviewActivity.class));

                break;

            default:
                break;

        }
    }

    // 获取认证模块的菜单权限
    private void getSkillVerifyMenu() {
        String skillUrl = HttpApiConfig.getNewRmHost()+ "api/app/skill/certification/menu-permissions";

        // bindToLifecycle ends the subscription together with the activity, so the callback does
        // not run against views of a finished screen.
        HttpCall.getApiService()
                .getSkillVerifyMenu(skillUrl)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<SkillVerifyConstant.Menu>>(this) {
                    @Override
                    public void onSuccess(List<SkillVerifyConstant.Menu> menu) {
                        // Each entry is visible only when its enum constant is in the returned
                        // list; an empty list hides all four.
                        menuUpload.setVisibility(menu.contains(SkillVerifyConstant.Menu.certificate_upload) ? View.VISIBLE : View.GONE);
                        menuVerify.setVisibility(menu.contains(SkillVerifyConstant.Menu.certificate_verify) ? View.VISIBLE : View.GONE);
                        menuOverview.setVisibility(menu.contains(SkillVerifyConstant.Menu.certificate_overview) ? View.VISIBLE : View.GONE);
                        menuPostOverview.setVisibility(menu.contains(SkillVerifyConstant.Menu.certificate_post_overview) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure handling is left entirely to BaseObserver, and the entries keep
                        // their current visibility.
                        super.onFailure(code, msg);
                    }
                });
    }
}
