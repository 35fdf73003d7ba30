/*
 * Shows a pager of task cards with one ElderlyFragment per entry in taskList, so both lists must
 * share the same indices. requestTaskList asks for fine-location permission and a location fix,
 * then hands the coordinates and the inherited progress dialog to the view model. onTaskResult
 * rebuilds both lists from scratch, while removeTask deletes one entry from each and re-numbers
 * the remaining fragments. currentIndex follows the pager and drives switchToNext and
 * switchToLast. Page changes and onStop stop text-to-speech, and a speaking LiveData is forwarded
 * to the speak dialog and to every fragment.
 */
package com.norronex.activity.elderly;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.norronex.AppInstance;
import com.norronex.activity.common.camera.test.CameraXActivity;
import com.norronex.activity.elderly.base.ElderlyVmActivity;
import com.norronex.activity.elderly.center.ElderlySlideMenuActivity;
import com.norronex.activity.elderly.task.ElderlyFragment;
import com.norronex.activity.elderly.utils.ElderlyHelper;
import com.norronex.activity.elderly.utils.ElderlyStackUtils;
import com.norronex.activity.elderly.view.FragmentTabAdapter;
import com.norronex.activity.elderly.view.SpeakDialog;
import com.norronex.activity.elderly.view.SwipeRefresh;
import com.norronex.activity.mainPage.feigetask.LocationUtils;
import com.norronex.activity.mainPage.permission.easy.PermissionResult;
import com.norronex.activity.user.mode.SwitchModeActivity;
import com.norronex.dao.kv.KeyValue;
import com.norronex.upload.cos.CosUploader;
import com.norronex.util.SystemTTS;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ElderlyActivity extends ElderlyVmActivity {

    ViewPager vpMain;
    /**
     * Holds the tasks behind the pages; entry i belongs to fragment i in fragmentList, and the
     * list is never left empty after onTaskResult because a refresh bean fills the gap.
     */
    private final List<ElderlyTaskBean> taskList = new CopyOnWriteArrayList<>();
    /**
     * Backing list of the FragmentTabAdapter; any change here must be followed by
     * notifyDataSetChanged so the pager picks it up.
     */
    private final List<Fragment> fragmentList = new CopyOnWriteArrayList<>();
    private FragmentTabAdapter taskAdapter;
    private SwipeRefresh srlTask;
    private SpeakDialog speakDialog;
    private View llCardStack;
    /**
     * Index of the selected page, kept in step by onPageSelected and reset to 0 whenever the list
     * is rebuilt.
     */
    private int currentIndex = 0;

    /**
     * 是否启动后立即执行了拉取任务的逻辑
     */
    private boolean isCodeStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_elderly_main);
        speakDialog = new SpeakDialog(this);
        // Cleared before the first onResume, so the first onResume also runs the date check;
        // requestTaskList below stamps the current time first, so that check finds today and does
        // not request again.
        isCodeStart = false;
        // Disconnects and logs out of the RongIM client and clears all posted notifications when
        // this screen is created.
        RongIMClient.getInstance().disconnect(false);
        RongIMClient.getInstance().logout();
        NotificationUtils.cancelAll();
        CosUploader.initALiToken(AppInstance.getInstance());
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        ElderlyStackUtils.setupStack(findViewById(R.id.ivStack1), findViewById(R.id.ivStack2));
        findViewById(R.id.viewSwitch).setOnClickListener(v -> {
            Intent intent = new Intent(this, SwitchModeActivity.class);
            intent.putExtra("key_elderly_easy", true);
            startActivity(intent);
        });
        findViewById(R.id.viewCamera).setOnClickListener(v -> startActivity(new Intent(this, CameraXActivity.class)));
        llCardStack = findViewById(R.id.llCardStack);
        vpMain = (ViewPager) findViewById(R.id.vpMain);
        // The adapter reads fragmentList directly, so it sees the list's contents at whatever time
        // it is next notified.
        taskAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList);
        vpMain.setAdapter(taskAdapter);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page so switchToNext and switchToLast step from the page actually
                // shown, and stops any speech left over from the previous card.
                currentIndex = position;
                if (SystemTTS.getInstance(ElderlyActivity.this).isSpeaking()) {
                    SystemTTS.getInstance(ElderlyActivity.this).stopSpeak();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ElderlyHelper.INSTANCE.checkVersion(this);
        srlTask = (SwipeRefresh) findViewById(R.id.srlTask);

        srlTask.setOnRefreshListener(() -> {
            // The swipe spinner is dismissed at once; progress is shown by the dialog that
            // requestTaskList opens instead.
            srlTask.setRefreshing(false);
            requestTaskList();
        });

        findViewById(R.id.viewCenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ElderlyActivity.this, ElderlySlideMenuActivity.class));
                ElderlyActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
            }
        });
        // onTaskResult is given taskList itself, so its clear() empties the argument too; the
        // empty branch then adds one refresh bean, giving a single placeholder page until the real
        // request returns.
        taskList.add(getViewModel().getRefreshBean());
        onTaskResult(taskList);
        requestTaskList();
        // After the placeholder build fragmentList has one entry and currentIndex is 0, so page 0
        // is selected.
        if (fragmentList.size() > currentIndex) {
            vpMain.setCurrentItem(currentIndex);
        }
        // Pushes each speaking change to the speak dialog and to every ElderlyFragment so their
        // speaking state matches.
        ElderlyHelper.INSTANCE.getSpeakingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                speakDialog.setSpeaking(aBoolean);
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof ElderlyFragment) {
                        ((ElderlyFragment) fragment).setSpeaking(aBoolean);
                    }
                }
            }
        });
    }


    public List<ElderlyTaskBean> getTaskList() {
        return taskList;
    }

    public void requestTaskList() {
        // The refresh time is stored before the permission check, so it is updated even when
        // permission is denied.
        KeyValue.INSTANCE.getElderlyVersionSetting().setLastRefreshTimeMillis(System.currentTimeMillis());
        requestPermissionsForResult(new PermissionResult() {
            @Override
            public void onGrant() {
                // A dialog that is already showing means a request is in flight, so a second tap
                // or resume does not start a duplicate fetch.
                if (dialog.isShowing()) {
                    return;
                }
                dialog.show();
                // The dialog cannot be dismissed by the user; it is passed to the view model,
                // which is left to close it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                LocationUtils.getInstance().setLocationCallBack((latitude, longitude, bdLocation) -> {
                    getViewModel().requestTaskList(dialog, ElderlyActivity.this, latitude, longitude);
                }).initLocations(ElderlyActivity.this);
            }

            @Override
            public void onDeny(boolean neverAskAgain, Map<String, Boolean> detailMap) {
                // On denial the dialog is cancelled and a toast asks the user to grant location
                // permission and try again.
                dialog.cancel();
                Toasty.normal(ElderlyActivity.this, "请授予定位权限后重试").show();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);

    }

    /**
     * 任务结果返回
     *
     * @param latestTaskList 任务列表
     */
    public synchronized void onTaskResult(List<ElderlyTaskBean> latestTaskList) {
        // A null or empty result still leaves one refresh bean, so the pager always has at least
        // one page.
        taskList.clear();
        if (latestTaskList == null || latestTaskList.isEmpty()) {
            taskList.add(getViewModel().getRefreshBean());
        } else {
            taskList.addAll(latestTaskList);
        }
        // Old fragments are removed from the FragmentManager before new ones are created, so stale
        // pages with outdated indices do not survive.
        destroyAllFragment();
        int size = taskList.size();
        for (int i = 0; i < size; i++) {
            ElderlyFragment elderlyFragment = new ElderlyFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets only its position; it is expected to look its task up by that
            // index, which is why removeTask must re-number them.
            bundle.putInt("key_index", i);
            elderlyFragment.setArguments(bundle);
            fragmentList.add(elderlyFragment);
        }
        taskAdapter.notifyDataSetChanged();
        // Setting the offscreen limit to the page count keeps every page alive once created.
        vpMain.setOffscreenPageLimit(fragmentList.size());
        currentIndex = 0;
        if (fragmentList.size() > 0) {
            vpMain.setCurrentItem(0);
        }
        refreshShadow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCodeStart) {
            // Only a stored refresh time from a day other than today triggers a new request; a
            // resume later on the same day keeps the current list.
            if (!TimeUtils.isToday(KeyValue.INSTANCE.getElderlyVersionSetting().getLastRefreshTimeMillis())) {
                requestTaskList();
            }
        }
        isCodeStart = false;
    }

    /**
     * 刷新阴影
     */
    private void refreshShadow() {
        // The card-stack backdrop is shown only when there are at least two tasks; with one task,
        // such as the refresh placeholder, it is hidden.
        if (taskList.size() <= 1) {
            llCardStack.setVisibility(View.INVISIBLE);
        } else {
            llCardStack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 滑到下一个item
     */
    public void switchToNext() {
        int index = currentIndex + 1;
        // Out-of-range targets are ignored, so on the last page this does nothing rather than
        // wrapping around.
        if (index >= 0 && index < fragmentList.size()) {
            vpMain.setCurrentItem(index);
        }
    }

    /**
     * 滑到上一个item
     */
    public void switchToLast() {
        int index = currentIndex - 1;
        if (index >= 0 && index < fragmentList.size()) {
            vpMain.setCurrentItem(index);
        }
    }

    /**
     * 从列表中删除任务
     */
    public synchronized void removeTask(int index) {
        // Indices outside taskList are ignored; the method is synchronized with onTaskResult so
        // the two lists are not changed by both at once.
        if (index < 0 || index >= taskList.size()) {
            return;
        }
        // Computed before removal because the size shrinks afterwards: with three tasks, removing
        // index 2 makes isLast true.
        boolean isLast = index == taskList.size() - 1;
        taskList.remove(index);
        Fragment remove = fragmentList.remove(index);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(remove);
        // The removal is committed immediately so the fragment is gone before the adapter is
        // notified.
        fragmentTransaction.commitNowAllowingStateLoss();
        taskAdapter.notifyDataSetChanged();
        vpMain.setOffscreenPageLimit(fragmentList.size());
        refreshShadow();
        // Removing index 1 from [A, B, C] moves C's fragment from index 2 to 1, so every remaining
        // fragment is told its new position.
        if (!fragmentList.isEmpty()) {
            // 任务删除成功后通知fragment自己的index变化
            for (int i = 0, size = fragmentList.size(); i < size; i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof ElderlyFragment) {
                    ((ElderlyFragment) fragment).updateIndex(i);
                }
            }
        } else {
            // When the last task is removed, the list is rebuilt with a single refresh page.
            onTaskResult(null);
        }
        // After the final card is removed there is no page at the old index, so the pager returns
        // to the first card.
        if (isLast) {
            vpMain.setCurrentItem(0);
        }
    }

    @Override
    protected boolean enableDarkTheme() {
        return false;
    }

    /**
     * Each fragment is removed in its own immediate commit, then the list is emptied and the
     * adapter notified, leaving a blank pager for the caller to refill.
     */
    private void destroyAllFragment() {
        for (Fragment fragment : fragmentList) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
        fragmentList.clear();
        taskAdapter.notifyDataSetChanged();
        vpMain.setOffscreenPageLimit(fragmentList.size());
    }


    // 停止播报
    @Override
    protected void onStop() {
        super.onStop();
        // Speech is stopped whenever the screen leaves view.
        if (SystemTTS.getInstance(this).isSpeaking()) {
            SystemTTS.getInstance(this).stopSpeak();
        }
    }

    public SpeakDialog getSpeakDialog() {
        return speakDialog;
    }
}
