package com.norronex.activity.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.activity.mainPage.permission.PrivateTipsDialog;
import com.norronex.dao.SPDao;

/**
 * The app's entry: the launcher, and where a push without a target lands. Until the privacy terms
 * are agreed to it asks for that first; then it goes to the main page when a login is kept, else to
 * the login screen.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SPDao.getInstance().getData("KEY_AGREE_PRIVATE_TIME", 0L, Long.class) != 0) {
            goNext();
        } else {
            showPrivateTips(true);
        }
    }

    /**
     * A first refusal asks once more; the second one ("不同意并退出App") leaves.
     */
    private void showPrivateTips(boolean isFirstShow) {
        new PrivateTipsDialog(this, isFirstShow, false, new PrivateTipsDialog.PrivateCallBack() {
            @Override
            public void onAgree() {
                SPDao.getInstance().saveData("KEY_AGREE_PRIVATE_TIME", System.currentTimeMillis());
                goNext();
            }

            @Override
            public void onCancel() {
                if (isFirstShow) {
                    showPrivateTips(false);
                } else {
                    finish();
                }
            }
        }).show();
    }

    private void goNext() {
        boolean loggedIn = !TextUtils.isEmpty(dao.getSafe("token"));
        startActivity(new Intent(this, loggedIn ? MainPageActivity.class : OauthActivity.class));
        finish();
    }
}
