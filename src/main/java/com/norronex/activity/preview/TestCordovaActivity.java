/*
 * Presents thirteen buttons, each routed by its generated binding to gotoCdv, which turns the
 * clicked id into either an in-app page id or a web address. PushExtras.getJumpAction resolves a
 * page id to an Intent. A web address opens WebViewActivity with its title bar hidden. The base
 * class hooks receive the layout id and a null title.
 */
package com.norronex.activity.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.http.response.PushExtras;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.wyguide.R;

public class TestCordovaActivity extends BaseTopBarActivity {
    /**
     * The binding assigns these fields. gotoCdv reads the clicked view's id, not these fields.
     */
    @BindView(R.id.btn_1)
    Button mBtn1;
    @BindView(R.id.btn_2)
    Button mBtn2;
    @BindView(R.id.btn_3)
    Button mBtn3;
    @BindView(R.id.btn_4)
    Button mBtn4;
    @BindView(R.id.btn_5)
    Button mBtn5;
    @BindView(R.id.btn_6)
    Button mBtn6;
    @BindView(R.id.btn_7)
    Button mBtn7;
    @BindView(R.id.btn_8)
    Button mBtn8;
    @BindView(R.id.btn_9)
    Button mBtn9;
    @BindView(R.id.btn_10)
    Button mBtn10;
    @BindView(R.id.btn_11)
    Button mBtn11;
    @BindView(R.id.btn_12)
    Button mBtn12;
    @BindView(R.id.btn_13)
    Button mBtn13;

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

    }

    @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9,
            R.id.btn_10, R.id.btn_11, R.id.btn_12, R.id.btn_13})
    public void gotoCdv(View view) {
        // btn_1 and any other id open the pending task management page
        String pageId = "bu2_taskmanagetabs/sr/pending";
        // Example: a click on btn_7 sets pageId to the pending task query tabs, then continues to
        // the jump below. btn_12 and btn_13 return early and never reach it.
        switch (view.getId()) {
            case R.id.btn_2:
                pageId = "bu2_srlist";
                break;
            case R.id.btn_3:
                pageId = "bu2_myworktasktabs/sr/doing";
                break;
            case R.id.btn_4:
                pageId = "bu2_sr";
                break;
            case R.id.btn_5:
                pageId = "bu2_worktodotabs/sr";
                break;
            case R.id.btn_6:
                pageId = "bu2_scan";
                break;
            case R.id.btn_7:
                pageId = "bu2_taskquerytabs/sr/pending";
                break;
            case R.id.btn_8:
                pageId = "bu2_inventory";
                break;
            case R.id.btn_9:
                pageId = "bu2_zsktabs/latest/new";
                break;
            case R.id.btn_10:
                pageId = "bu2_noticeList";
                break;
            case R.id.btn_11:
                pageId = "bu2_examineTabs/willExamine";
                break;
            case R.id.btn_12:
                gotoWebWithoutBar("http://survey.example/form");

                return;
            case R.id.btn_13:
                gotoWebWithoutBar("https://iot.example/h5-api/oauth/redirect");

                return;
        }
        // A null Intent is skipped, so a click can end without starting anything.
        Intent intent = PushExtras.getJumpAction(this, pageId, null);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Builds an explicit Intent to WebViewActivity carrying the address under "url" and false
     * under "titleVisible". WebViewActivity can act on these values only if it reads the same
     * extra keys.
     */
    protected void gotoWebWithoutBar(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("titleVisible", false);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.activity_test_cordova;
    }

    @Override
    public CharSequence getTopTitle() {
        return null;
    }
}
