/*
 * Shows the account-cancellation notice, turns the two bracketed agreement titles inside its text
 * into tappable links, and gates the apply button on an agreement checkbox. onCreate takes the
 * title offsets from the layout text, lays colour, underline and click spans over them, then wires
 * up the checkbox and the button. The checkbox listener keeps isCheckedOK and the button's look in
 * step. When the button is tapped it reads that flag and either logs an analytics event and opens
 * the organisation-selection dialog, or scrolls down, warns, vibrates and shakes the agreement
 * row.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

public class AccountCancelActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.startBtn)
    Button startBtn;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.private_layout)
    LinearLayout privateLayout;
    @BindView(R.id.public_tips)
    TextView publicTips;

    /**
     * Start and end offsets of the cancellation-agreement title in tv's text. Being static, they
     * are shared by every instance and rewritten on each onCreate.
     */
    private static int START_AG;
    private static int END_AG;

    /**
     * Same pair of offsets for the privacy-agreement title.
     */
    private static int START_SECRET;
    private static int END_SECRET;

    public static final int ARGEE_TEXT_CLICK = 1;
    public static final int SECRET_TEXT_CLICK = 2;

    public static final int ARGEE_BTN_CLICK = 3;
    public static final int NOT_ARGEE_BTN_CLICK = 4;

    /**
     * Mirrors the checkbox state, so the start button can consult it instead of querying the
     * checkbox.
     */
    private boolean isCheckedOK = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_cancel);
        ButterKnife.bind(this);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("注销帐号");


        // The layout text must contain both bracketed titles, because each offset comes from
        // indexOf and the spans below need non-negative positions.
        String text = tv.getText().toString();

        // Each bracketed title is six characters including its two brackets, so the exclusive end
        // is start plus six. Example: a title at index 10 gives START_AG 10 and END_AG 16.
        START_AG = text.indexOf("《注销协议》");
        END_AG = START_AG + 6;
        START_SECRET = text.indexOf("《隐私协议》");
        END_SECRET = START_SECRET + 6;

        SpannableString spannable = new SpannableString(text);

        ForegroundColorSpan foregroundColorSpanAG = new ForegroundColorSpan(Color.parseColor("#576A94"));
        ForegroundColorSpan foregroundColorSpanSE = new ForegroundColorSpan(Color.parseColor("#576A94"));

        UnderlineSpan underlineSpanAG = new UnderlineSpan();
        UnderlineSpan underlineSpanSE = new UnderlineSpan();

        // Opens the cancellation agreement through gotoWeb, titled with the cancel_account string.
        ClickableSpan clickableSpanAG = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                gotoWeb(getString(R.string.cancel_account), "https://docs.example/logout-protocol.html");
            }


            // Turns off the default link underline so only the narrower UnderlineSpan shows, and
            // keeps the link colour equal to the foreground span.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#576A94"));
                ds.clearShadowLayer();
            }
        };


        ClickableSpan clickableSpanSE = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                gotoWeb(getString(R.string.title_private), "https://docs.example/privacy-protocol.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#576A94"));
                ds.setUnderlineText(false);

                ds.clearShadowLayer();
            }
        };


        // With START_AG 10 and END_AG 16, colour and click cover [10,16) while the underline
        // covers [11,15), the four characters between the brackets.
        spannable.setSpan(foregroundColorSpanAG, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //下划线从开始位置加1到结束位置减1，不包含书名号
        spannable.setSpan(underlineSpanAG, START_AG + 1, END_AG - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(clickableSpanAG, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannable.setSpan(foregroundColorSpanSE, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(underlineSpanSE, START_SECRET + 1, END_SECRET - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(clickableSpanSE, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans, and without it the links
        // do nothing. A transparent highlight stops a coloured block from flashing over a tapped
        // link.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv.setText(spannable);

        // Starts with the disabled look because the checkbox begins unchecked. The button still
        // takes clicks so that a tap can prompt the user.
        startBtn.setBackgroundResource(R.drawable.shape_btn_green_style_disable);

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.isCheckedOK = isChecked;
            if (isChecked) {
                startBtn.setBackgroundResource(R.drawable.shape_btn_green_style_normal);
                startBtn.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
            } else {
                startBtn.setBackgroundResource(R.drawable.shape_btn_green_style_disable);
                startBtn.setTextColor(getResources().getColor(R.color.light_gray));
            }
        });


        startBtn.setOnClickListener(v -> {

            // Only the checked state goes on, and the analytics event is recorded before the
            // dialog activity opens.
            if (isCheckedOK) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("first_module", "申请注销");
                MobclickAgent.onEvent(this,
                        "account_cancel_click", maps);
                startActivity(new Intent(mContext, AccountCancelDialogActivity.class));
            } else {
                // Scrolls to the end of the content, then shows the warning, vibrates for 500 ms
                // and shakes privateLayout to point at the unchecked agreement.
                nestedScrollView.post(() -> nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN));
                Toasty.normal(mContext, "请阅读并同意助英台注销协议").show();
                Vibrator vibrator = (Vibrator) AppInstance.getInstance().getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                privateLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake));

            }

        });
    }

}
