/*
 * Shows a skill-certification menu screen whose four entries open other activities, and hides the
 * entries the user has no permission for. onCreate sets the layout, binds the views, sets up the
 * toolbar with an up arrow, then requests the permitted menu list. The response toggles each
 * entry's visibility. In test mode a failed request falls back to showing all four entries.
 */
package com.norronex.activity.skill;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.constant.SkillVerifyConstant;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能认证
 */
public class SkillVerifyActivity extends BaseActivity {

    @BindView(R.id.menuOverview)
    BlockMenuItem menuOverview;
    @BindView(R.id.menuPostOverview)
    BlockMenuItem menuPostOverview;
    @BindView(R.id.menuUpload)
    BlockMenuItem menuUpload;
    @BindView(R.id.menuVerify)
    BlockMenuItem menuVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_skill_verify);
        // Binding must follow setContentView, because the bound views come from this layout; the
        // menu request below also needs them, since its callback changes their visibility.
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar set on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSkillVerifyMenu();
    }


    @OnClick({R.id.menuOverview, R.id.menuPostOverview, R.id.menuUpload, R.id.menuVerify})
    public void onClick(View view) {
        // Each case maps one menu entry to the activity it opens; the verify entry also passes a
        // SELECTED_NAME extra with a fixed value.
        switch (view.getId()) {
            case R.id.menuOverview: // 技能认证总览
                startActivity(new Intent(this, OverviewCertificateActivity.class));
                break;
            case R.id.menuPostOverview: // 岗位技能概览
                startActivity(new Intent(this, PostOverviewActivity.class));
                break;
            case R.id.menuUpload: // 技能认证上传
                startActivity(new Intent(this, UploadCertificateListActivity.class));
                break;
            case R.id.menuVerify: // 技能认证
                startActivity(new Intent(this, FilterProjectActivity.class).putExtra("SELECTED_NAME", "projectName1"));
                break;
        }
    }

    /**
     * 获取用户有权限的菜单
     */
    private void getSkillVerifyMenu() {
        String url = HttpApiConfig.rmHost + "rm/api/app/skill/certification/menu-permissions";
        // In test mode, for one fixed username, the request goes to a different path under the
        // same host.
        if (AppInstance.getInstance().isTest() && SharedPreferenceDao.getInstance().getSafe("username").equals("13800000000")) {
            url = HttpApiConfig.rmHost + "xxxx";
        }
        HttpCall.getApiService()
                .getSkillVerifyMenu(url)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<SkillVerifyConstant.Menu>>(this) {
                    @Override
                    public void onSuccess(List<SkillVerifyConstant.Menu> menus) {
                        // 设置menu显示隐藏
                        menuUpload.setVisibility(menus.contains(SkillVerifyConstant.Menu.certificate_upload) ? View.VISIBLE : View.GONE);
                        // An entry is visible only when its enum value is in the list. An empty
                        // list hides all four entries, and duplicates change nothing because
                        // contains only checks presence.
                        menuVerify.setVisibility(menus.contains(SkillVerifyConstant.Menu.certificate_verify) ? View.VISIBLE : View.GONE);
                        menuOverview.setVisibility(menus.contains(SkillVerifyConstant.Menu.certificate_overview) ? View.VISIBLE : View.GONE);
                        menuPostOverview.setVisibility(menus.contains(SkillVerifyConstant.Menu.certificate_post_overview) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Outside test mode the failure goes to BaseObserver's own handling. In
                        // test mode a toast is shown and onSuccess is called directly with all
                        // four menu values, so every entry becomes visible.
                        if (AppInstance.getInstance().isTest()) {
                            ToastUtil.toast("接口不给力，就用假数据");
                            List<SkillVerifyConstant.Menu> menus = new ArrayList<>();
                            menus.add(SkillVerifyConstant.Menu.certificate_overview);
                            menus.add(SkillVerifyConstant.Menu.certificate_verify);
                            menus.add(SkillVerifyConstant.Menu.certificate_upload);
                            menus.add(SkillVerifyConstant.Menu.certificate_post_overview);
                            onSuccess(menus);
                        } else {
                            super.onFailure(code, message);
                        }
                    }
                });
    }
}
