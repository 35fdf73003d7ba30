/*
 * Shows the outcome of a bind-phone change request. The isSuccessKey extra selects the icon,
 * headline and title for success or failure, and on failure the message passed under tipsKey is
 * shown as the error detail.
 */
package com.norronex.activity.common.checkin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

public class ChangeBindPhoneTipsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.no_sense_img)
    ImageView noSenseImg;
    @BindView(R.id.success_tips)
    TextView successTips;
    @BindView(R.id.error_tips)
    TextView errorTips;

    /**
     * Extra names read here and written by ChangeBindPhoneActivity before it starts this screen.
     */
    public final static String isSuccessKey="isSuccessKey";
    public final static String tipsKey="tipsKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_change_bind_phone_tips);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Placeholder title; both branches below replace it.
        getSupportActionBar().setTitle(R.string.title_my_phone);
        // A missing extra defaults to false, so the screen then shows failure.
        if(getIntent().getBooleanExtra(isSuccessKey,false)){
            noSenseImg.setImageResource(R.drawable.warn_success);
            successTips.setText("更换绑定成功");
            // INVISIBLE hides the error text but keeps its space in the layout.
            errorTips.setVisibility(View.INVISIBLE);
            getSupportActionBar().setTitle("更换绑定成功");

        }else{
            noSenseImg.setImageResource(R.drawable.warn_mark);
            successTips.setText("更换绑定失败");
            errorTips.setText(getIntent().getStringExtra(tipsKey));
            getSupportActionBar().setTitle("更换绑定失败");

        }

    }
}
