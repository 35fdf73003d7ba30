/*
 * Lets the user pick a rank and, where the task's duty post has task packages, a task package for
 * the task passed in under "bizTask", then returns the task's extras with those choices as the
 * activity result. onCreate reads the task and sets up the package row, and getRanks then loads
 * ranks from the API to build a bottom sheet and a hint line. onSelect shows that sheet.
 * onSelectPackage starts a picker whose returned position is stored in index. onSubmit checks
 * selectedRank and index, writes both into the extras and finishes.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.result.baojie.BaojieRankResult;
import com.norronex.retrofit.result.baojie.DutyPosResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class AppendRankActivity extends BaseActivity {

    /**
     * Task from the launching intent; onSubmit edits its extras in place and returns them.
     */
    private BaojieBean task;
    private TextView hintTv;
    private BlockMenuItem rankMenu, seleckTaskPackageMenu;
    private BaojieParam.TaskPackage taskPackage = new BaojieParam.TaskPackage();
    /**
     * Rank chosen in the sheet, or defaulted to the first loaded rank; it stays null until ranks
     * load, which blocks submit.
     */
    private BaojieParam.ExtrasBeanSon selectedRank;

    /**
     * Set only after ranks load successfully; onSelect treats null as a sign that the ranks must
     * be fetched again.
     */
    private BottomSheet.Builder bottomSheetBuilder;

    /**
     * Position in the duty post's task package list; -1 means no package has been chosen.
     */
    int index = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_baojie_rank);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        task = (BaojieBean) getIntent()
                .getSerializableExtra("bizTask");
        rankMenu = (BlockMenuItem) findViewById(R.id.rankMenu);
        seleckTaskPackageMenu = (BlockMenuItem) findViewById(R.id.taskPackage);
        hintTv = (TextView) findViewById(R.id.hintTv);
        // The package row is shown only when the duty post has at least one package.
        if (task.getExtras().getDutyPost().getTaskPackageSize() > 0) {
            seleckTaskPackageMenu.setExtendText("待确定");
            seleckTaskPackageMenu.setVisibility(View.VISIBLE);
        } else {
            seleckTaskPackageMenu.setVisibility(View.GONE);
        }
        // With exactly one package it is chosen at once, and onSelectPackage then returns early
        // instead of opening the picker.
        if (task.getExtras().getDutyPost().getTaskPackageSize() == 1) {
            index = 0;
            seleckTaskPackageMenu.setExtendText((task.getExtras().getDutyPost().getTaskPackages().get(0)).getName());
        }
        getRanks();
    }

    private void getRanks() {
        HttpCall.getApiService().getRank()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaojieRankResult>(this) {
                    @Override
                    public void onSuccess(BaojieRankResult baojieRankResult) {
                        final List<BaojieRankResult.RanksBean> ranksBeanList = baojieRankResult.getRanks();
                        StringBuilder hintRanks = new StringBuilder();
                        bottomSheetBuilder = new BottomSheet.Builder(AppendRankActivity.this);
                        // Each sheet item id equals its list position, so the listener maps an id
                        // straight back to ranksBeanList; for example, id 2 is the third rank.
                        // Each name is also followed by a separator for the hint text.
                        for (int i = 0; i < ranksBeanList.size(); i++) {
                            hintRanks.append(ranksBeanList.get(i).getName());
                            hintRanks.append("、");
                            bottomSheetBuilder.sheet(i, null, ranksBeanList.get(i).getName());
                        }
                        bottomSheetBuilder.listener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == -1) {
                                    return false;
                                }
                                BaojieRankResult.RanksBean ranksBean = ranksBeanList.get(item.getItemId());
                                rankMenu.setExtendText(ranksBean.getName());
                                selectedRank = new BaojieParam.ExtrasBeanSon();
                                selectedRank.setCode(ranksBean.getCode());
                                selectedRank.setName(ranksBean.getName());
                                return false;
                            }
                        });
                        // cancel entry uses item id -1, ignored by the listener above
                        bottomSheetBuilder.build().getMenu().add(1, -1, 0, com.valletra.R.string.cancel);
                        // Preselects the first rank, so submitting without opening the sheet still
                        // has a rank.
                        if (!ranksBeanList.isEmpty()) {
                            rankMenu.setExtendText(ranksBeanList.get(0).getName());
                            selectedRank = new BaojieParam.ExtrasBeanSon();
                            selectedRank.setCode(ranksBeanList.get(0).getCode());
                            selectedRank.setName(ranksBeanList.get(0).getName());
                        }
                        // Drops the trailing separator; for example, names A and B build "A、B、",
                        // which becomes "A、B". An empty list leaves the hint unchanged.
                        if (hintRanks.length() > 0) {
                            hintTv.setText(getString(R.string.hint_append_rank, hintRanks.substring(0, hintRanks.length() - 1)));
                        }
                    }
                });

    }

    public void onSubmit(View view) {
        if (selectedRank == null) {
            ToastUtil.toast(R.string.warn_pls_choose);
            return;
        }
        // A package is required only when the duty post offers any.
        if (index == -1 && task.getExtras().getDutyPost().getTaskPackageSize() > 0) {
            ToastUtil.toast("请选择任务包");
            return;
        }
        BaojieParam.ExtrasBean extrasBean = task.getExtras();
        extrasBean.setRank(selectedRank);
        // When no package was chosen, the empty TaskPackage created with the field is still set on
        // the extras.
        if (index != -1) {
            taskPackage.setId(task.getExtras().getDutyPost().getTaskPackages().get(index).getId());
            taskPackage.setName(task.getExtras().getDutyPost().getTaskPackages().get(index).getName());
        }
        extrasBean.setTask_package(taskPackage);
        Intent intent = new Intent();
        intent.putExtra("extras", extrasBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onSelect(View view) {
        // If the rank load failed or has not finished, a tap retries the request instead of
        // showing a sheet.
        if (bottomSheetBuilder == null) {
            getRanks();
        } else {
            bottomSheetBuilder.show();
        }
    }

    public void onSelectPackage(View view) {
        if (task.getExtras().getDutyPost().getTaskPackageSize() == 1) {
            return;
        }
        Intent intent = new Intent(this, BaojieTaskPackageSelectActivity.class);
        intent.putExtra("bizTask", task);
        // Request code 10086 matches the check in onActivityResult.
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10086) {
            // The picker returns the chosen position under "index"; a missing value gives -1,
            // which leaves the label unchanged.
            index = data.getIntExtra("index", -1);
            if (index != -1) {
                seleckTaskPackageMenu.setExtendText((task.getExtras().getDutyPost().getTaskPackages().get(index)).getName());
            }
        }
    }
}
