/*
 * Shows a screen with a single button that opens NearOrganizationActivity. The back action logs
 * out through dao.logout(this, false) instead of returning.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.aldemex.wyguide.R;

public class ApprovalFailActivity extends BaseActivity implements IActivityToolbar {

    @BindView(R.id.updateInfoBtn)
    Button updateInfoBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and ButterKnife bound before super.onCreate, so updateInfoBtn exists
        // by the time the base class runs.
        setContentView(R.layout.act_approval_fail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBack(View view) {
        dao.logout(this, false);
    }

    @OnClick(R.id.updateInfoBtn)
    public void onViewClicked() {
        startActivity(new Intent(this, NearOrganizationActivity.class));
    }
}
