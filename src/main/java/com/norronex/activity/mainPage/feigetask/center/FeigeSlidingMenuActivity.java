/*
 * Shows a side panel with a personal summary above a four-column grid of function shortcuts. The
 * panel closes with a leftward slide from the close button or the back key, or by swiping from the
 * right edge. onCreate builds the views and adapter first, then wires the view model. A cached
 * menu list is shown at once and the summary request is sent; when that request ends, in success
 * or failure, the view model fetches the menu list from the server. A loading dialog stays up
 * until a menu list reaches the observer.
 */
package com.norronex.activity.mainPage.feigetask.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.security.common.utils.UIUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.norronex.AppInstance;
import com.norronex.activity.elderly.utils.ElderlyHelper;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.FeigeHost;
import com.norronex.task.bean.FanctionDetailBean;
import com.norronex.task.swipeback.SwipeBackLayout;
import com.norronex.task.swipeback.app.SwipeBackActivity;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FeigeSlidingMenuActivity extends SwipeBackActivity {
    private RecyclerView mRecyclerView;
    private FeigeSlidingMenuViewModel mViewModel;
    /**
     * This one list instance is handed to the adapter, and the observer refills it in place
     * instead of replacing it.
     */
    private List<FanctionDetailBean.Classes> mList = new ArrayList<>();
    private FeigeSlidingMenuAdapter mAdapter;
    private SwipeBackLayout mSwipeBackLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feige_sliding_menu);
        // initView must run before initViewModel because the menu observer calls mAdapter, which
        // is created in initView.
        initView();
        initViewModel();
    }

    private void initViewModel() {
        //获取ViewModel
        mViewModel = ViewModelProviders.of(this, FeigeSlidingMenuFactory.getInstance(AppInstance.getInstance()))
                .get(FeigeSlidingMenuViewModel.class);

        //显示Loading动画
        HttpUiTips.showDialog(this, "");
        //获取本地数据并显示
        mViewModel.getFunctionDetailsFromLocal();
        //将订阅者和被观察者绑定
        mViewModel.getSlidingMenuBeanLiveData().observe(this, new Observer<List<FanctionDetailBean.Classes>>() {
            //数据变化后被调用
            @Override
            public void onChanged(List<FanctionDetailBean.Classes> slidingMenuBeanList) {
                //隐藏Loading动画
                HttpUiTips.dismissDialog(FeigeSlidingMenuActivity.this);
                // Cleared and refilled in place so the adapter keeps working on the same list
                // object. A null list, such as when nothing is cached yet, leaves the grid empty
                // but still dismisses the loading dialog.
                mList.clear();
                if (slidingMenuBeanList != null)
                    mList.addAll(slidingMenuBeanList);
                //通知Adapter填充数据并更新
                mAdapter.setList(mList);
                mAdapter.notifyDataSetChanged();
            }
        });

        //绑定个人中心页面数据
        TextView taskNumView = findViewById(R.id.tvTaskNum);
        TextView todaySalaryView = findViewById(R.id.tvTodaySalary);
        TextView todaySalaryHourView = findViewById(R.id.tvTodaySalaryHour);
        TextView incomeView = findViewById(R.id.tvImcome);
        LinearLayout incomeLayout = findViewById(R.id.llIncome);
        // Each summary result rewrites the counters. The today-income row is hidden when the
        // income string is null or empty, and shown with its text otherwise.
        mViewModel.centerResultLiveData.observe(this, personCenterResult -> {
            taskNumView.setText(String.valueOf(personCenterResult.getTotayTaskTotal()));
            todaySalaryView.setText(String.valueOf(personCenterResult.getTodayStandardTime()));
            // The raw value goes through getTodaySalary, which divides it by 60 and rounds to two
            // places.
            todaySalaryHourView.setText(String.valueOf(getTodaySalary(personCenterResult.getTodaySalary())));
            if (TextUtils.isEmpty(personCenterResult.getTodayIncome())) {
                incomeLayout.setVisibility(View.GONE);
            } else {
                incomeLayout.setVisibility(View.VISIBLE);
                incomeView.setText(personCenterResult.getTodayIncome());
            }

            // The help listener is set again on every result, so a tap always shows the latest
            // explanation text.
            findViewById(R.id.viewHelp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showHelpDialog(personCenterResult.getExampleDesc());
                }
            });
        });

        // Sent only after both observers are registered, so the summary result has a receiver. Its
        // completion also triggers the server menu fetch.
        mViewModel.getPersonCenterData(this);
    }

    /**
     * Divides by 60 in double arithmetic, then rounds half up to two decimals: 150 gives 2.5, and
     * 100 gives 1.666… which becomes 1.67.
     */
    private Double getTodaySalary(BigDecimal todaySalary) {
        BigDecimal bigDecimal = new BigDecimal(todaySalary.doubleValue() / 60);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 显示标准工时帮助弹窗
     */
    private void showHelpDialog(String exampleDesc) {
        // An empty or missing explanation means no dialog is shown at all.
        if (TextUtils.isEmpty(exampleDesc)) return;
        // Each two-character backslash-n sequence in the text becomes a real line break; the regex
        // needs four backslashes in Java source to match one literal backslash. The single
        // button's callbacks do nothing here.
        CommonDialog dialog = new CommonDialog(mContext)
                .setTitle("标准工时说明")
                .setMessage(exampleDesc.replaceAll("\\\\n", "\n"), Gravity.START)
                .setSingle(true).setPositive("知道了").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                });
        dialog.show();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        // Four columns; header rows take the full row through the adapter's full-span setup.
        GridLayoutManager manager = new GridLayoutManager(this, 4);//一行有4个item
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new FeigeSlidingMenuAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // The close button's id comes from another module's R class. Closing plays the same left
        // slide as the back key.
        findViewById(com.valletra.R.id.right).setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
        });
        mSwipeBackLayout = getSwipeBackLayout();
        // Only right-edge swipes close the screen; onResume sets this again.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);

        // Width is 85% of the screen width, truncated to int, so 1080 px gives 918. Height is the
        // full screen height. The background image and the left layout below get the same width so
        // the three line up.
        View view = findViewById(R.id.view);
        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
        viewLayoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        viewLayoutParams.height = ScreenUtils.getScreenHeight();
        view.setLayoutParams(viewLayoutParams);

        final ImageView work_order_bg = (ImageView) findViewById(R.id.work_order_bg);
        // Returning false cancels the current draw pass. The listener removes itself first, so
        // only that one pass is skipped.
        work_order_bg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                work_order_bg.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        ViewGroup.LayoutParams work_order_bg_params = work_order_bg.getLayoutParams();
        work_order_bg_params.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        // Height is 180 dp converted to pixels for this device.
        work_order_bg_params.height = UIUtils.dip2px(this, 180);
        work_order_bg.setLayoutParams(work_order_bg_params);

        LinearLayout layout = findViewById(R.id.leftConstraintLayout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        layoutParams.height = ScreenUtils.getScreenHeight();
        layout.setLayoutParams(layoutParams);

        // Opens the task statistics web page for the stored staff member, passing source and
        // staffId as query parameters. It adds oldVersion=true when the elderly mode applies.
        // Without a stored staff record the tap does nothing.
        findViewById(R.id.viewTaskStatistic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferenceDao sharedPreferenceDao = SharedPreferenceDao.getInstance(FeigeSlidingMenuActivity.this);
                MeResult me = sharedPreferenceDao.getStaffMe();
                if (me != null) {
                    int staffId = me.getId();
                    String url = HttpApiConfig.getHost(FeigeHost.class) + "feige/info/taskStatistic?source=zyt&staffId=" + staffId;
                    if (ElderlyHelper.INSTANCE.shouldEnterFeigeElderly()){
                        url = url + "&oldVersion=true";
                    }
                    gotoWebWithoutBar(url);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Right-edge tracking is applied again each time the screen returns to the front.
        restoreTrackingMode();
    }

    private void restoreTrackingMode() {
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the screen closes with the same left slide as the close
        // button. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
