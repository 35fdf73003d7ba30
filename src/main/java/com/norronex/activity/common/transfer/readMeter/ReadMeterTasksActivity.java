/*
 * Hosts the meter-reading screen: three tabs, each a ReadMeterTaskFragment built with one status
 * label. onCreate first requests the task status list and stores it as JSON under
 * KEY_READ_METER_STATUS_JSON, which each fragment reads to turn its label into a status code. The
 * titles and fragments go to TabCommonAdapter and TabLayoutComponent, with the offscreen limit set
 * to the fragment count.
 */
package com.norronex.activity.common.transfer.readMeter;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.dao.SPDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.statusbar.StatusBarUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄表
 */
public class ReadMeterTasksActivity extends BaseActivity {
    private TabCommonAdapter fAdapter;
    private List<Fragment> listFragment;
    private List<String> listTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous: if no JSON was saved earlier, a fragment refresh that runs
        // before it completes finds nothing and loads no rows.
        getTaskStatus();
        setContentView(R.layout.act_read_meter_tasks);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        initControls();
    }

    private void getTaskStatus() {
        HttpCall.getApiService().getReadMeterTaskStatus()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ReadMeterTaskStatus>(mContext) {
                    @Override
                    public void onSuccess(ReadMeterTaskStatus readMeterTaskStatus) {
                        Gson gson = new Gson();
                        // The fragments parse this JSON back into ReadMeterTaskStatus to map a tab
                        // label to a status code.
                        String statusJson = gson.toJson(readMeterTaskStatus);
                        SPDao.getInstance().saveData("KEY_READ_METER_STATUS_JSON", statusJson);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Nothing is saved on failure, so any JSON stored earlier stays in use.
                        super.onFailure(code, msg);
                    }
                });
    }

    private void initControls() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listTitle = new ArrayList<>();
        listTitle.add("待处理");
        listTitle.add("处理过");
        listTitle.add("我发起");

        listFragment = new ArrayList<>();
        // Each label must equal a status text from the server, or that tab never sends a request.
        listFragment.add(ReadMeterTaskFragment.newInstance("待处理"));
        listFragment.add(ReadMeterTaskFragment.newInstance("处理过"));
        listFragment.add(ReadMeterTaskFragment.newInstance("我发起"));

        fAdapter = new TabCommonAdapter(getSupportFragmentManager(), listFragment, listTitle);
        TabLayoutComponent tabLayoutComponent = new TabLayoutComponent(this, R.id.layout_tab,
                R.id.viewpager, fAdapter);
        tabLayoutComponent.setOffscreenPageLimit(listFragment.size());
    }
}
