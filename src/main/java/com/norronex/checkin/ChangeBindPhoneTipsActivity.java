/*
 * Shows the outcome of a change-binding request. It reads the isSuccessKey flag, which defaults to
 * false, and the tipsKey message from the intent that ChangeBindPhoneActivity sends. A missing
 * flag therefore shows the failure screen.
 */
package com.norronex.checkin;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

/**
 * 更换手机申请提交结果展示
 */
public class ChangeBindPhoneTipsActivity extends BaseActivity {

  /**
   * Both key constants are used by the sender and this receiver, so the two sides stay consistent.
   */
  public static final String isSuccessKey = "isSuccessKey";
  public static final String tipsKey = "tipsKey";
  @BindView(R.id.no_sense_img)
  ImageView noSenseImg;
  @BindView(R.id.success_tips)
  TextView successTips;
  @BindView(R.id.error_tips)
  TextView errorTips;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_change_bind_phone_tips);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.title_my_phone);
    // On success, INVISIBLE hides the error text but keeps its space in the layout; on failure,
    // the error text shows the server message. The title set above is overwritten in both
    // branches.
    if (getIntent().getBooleanExtra(isSuccessKey, false)) {
      noSenseImg.setImageResource(R.drawable.warn_success);
      successTips.setText("更换绑定成功");
      errorTips.setVisibility(View.INVISIBLE);
      getSupportActionBar().setTitle("更换绑定成功");
    } else {
      noSenseImg.setImageResource(R.drawable.warn_mark);
      successTips.setText("更换绑定失败");
      errorTips.setText(getIntent().getStringExtra(tipsKey));
      getSupportActionBar().setTitle("更换绑定失败");
    }

  }
}
