/*
 * Turns the app's care mode on or off. initView reads the current mode from AppInstance and labels
 * the button to switch it the other way; the elderly style gives the button a different
 * background. A click sends the opposite value to the server. On success the new value is saved
 * locally under KEY_IS_OLD and the whole app restarts, so every screen is rebuilt in the new mode.
 * On failure the dialog is hidden and the stored mode is left unchanged.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.elderly.utils.ElderlyHelper;
import com.norronex.dao.SPDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CareModelActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.changeOld)
    Button changeOld;

    /**
     * Mode read in initView. The request, the saved value and the button label all derive from its
     * negation, so it must match what the button shows.
     */
    boolean isOldMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_model);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        initView();

    }

    private void initView() {

        if (ElderlyHelper.INSTANCE.shouldEnterFeigeElderly()) {
            changeOld.setBackground(AppCompatResources.getDrawable(this, R.drawable.selector_btn_green_style_elderly));
        }
        isOldMode = AppInstance.getInstance().isOldMode();
        // The label names the action, not the state: in care mode the button offers to turn it
        // off.
        changeOld.setText(isOldMode ? "关闭关怀模式" : "开启关怀模式");

    }

    @OnClick({R.id.changeOld})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeOld:
                // The progress dialog is dismissed in both callbacks, so the screen is not left
                // blocked after either outcome.
                dialog.show();
                HttpCall.getGalaxyApiService().changeCaremodel(!isOldMode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ThirdObserver<Object>() {

                            @Override
                            public void onSuccess(Object result) {
                                dialog.dismiss();
                                // Saved only after the server accepts the change, so the local
                                // flag and the server agree when the request fails.
                                SPDao.getInstance().saveUserData("KEY_IS_OLD", !isOldMode);
                                restartApp();
                            }

                            @Override
                            public void onFailure(int statusCode, String message) {
                                super.onFailure(statusCode, message);
                                dialog.dismiss();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Starts the package's launch activity in a fresh task that clears the old one, then ends the
     * process so all in-memory state is rebuilt from the saved mode.
     */
    private void restartApp() {
        PackageManager packageManager = AppInstance.getInstance().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(AppInstance.getInstance().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppInstance.getInstance().startActivity(intent);
        // The process is killed after startActivity so the relaunched task starts in a new
        // process; System.exit follows as a second way to end it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
