/*
 * Lets the user pick a rank for a task passed in by intent, then returns the task's extras with
 * that rank as the activity result. Ranks are fetched on creation. On success the list fills a
 * bottom sheet and a hint naming every rank, and the first rank becomes the default selection.
 * Picking a sheet item replaces the selection, and submitting copies it into the extras before
 * finishing.
 */
package com.norronex.activity.baojie;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.result.baojie.BaojieRankResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class AppendRankActivity extends BaseActivity {

    private TextView hintTv;
    private BlockMenuItem rankMenu;
    /**
     * The task comes from the "bizTask" intent extra; its extras object is updated and returned on
     * submit.
     */
    private BaojieBean task;
    /**
     * The current choice stays null until ranks load with at least one entry, and while it is null
     * submit is refused.
     */
    private BaojieParam.ExtrasBeanSon selectedRank;
    /**
     * This stays null until a rank fetch succeeds; onSelect checks it to choose between fetching
     * again and showing the sheet.
     */
    private BottomSheet.Builder bottomSheetBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_baojie_rank);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        task = (BaojieBean) getIntent().getSerializableExtra("bizTask");
        rankMenu = (BlockMenuItem) findViewById(R.id.rankMenu);
        hintTv = (TextView) findViewById(R.id.hintTv);

        getRanks();
    }

    private void getRanks(){
        // The request runs on the schedulers set by the helper, and the subscription is tied to
        // this activity's lifecycle.
        HttpCall.getApiService().getRank()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<BaojieRankResult>(this) {
                    @Override
                    public void onSuccess(BaojieRankResult baojieRankResult) {
                        List<BaojieRankResult.RanksBean> ranksBeanList = baojieRankResult.getRanks();
                        StringBuilder sb = new StringBuilder();
                        bottomSheetBuilder = new BottomSheet.Builder(AppendRankActivity.this);
                        for(int i = 0; i < ranksBeanList.size(); i++){
                            sb.append(ranksBeanList.get(i).getName());
                            sb.append("、");
                            // Each sheet item's id is its list index, which the click listener
                            // uses to look the rank back up.
                            bottomSheetBuilder.sheet(i, null, ranksBeanList.get(i).getName());
                        }

                        bottomSheetBuilder.listener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The cancel entry is added with id -1, so tapping it leaves the
                                // current selection unchanged.
                                if (item.getItemId() != -1) {
                                    BaojieRankResult.RanksBean rank = ranksBeanList.get(item.getItemId());
                                    rankMenu.setExtendText(rank.getName());
                                    selectedRank = new BaojieParam.ExtrasBeanSon();
                                    selectedRank.setCode(rank.getCode());
                                    selectedRank.setName(rank.getName());
                                }
                                return false;
                            }
                        });


                        BottomSheet sheet = bottomSheetBuilder.build();
                        sheet.getMenu().add(1, -1, 0, R.string.cancel);

                        // The first rank is preselected so that submit works without opening the
                        // sheet.
                        if(!ranksBeanList.isEmpty()){
                            rankMenu.setExtendText(ranksBeanList.get(0).getName());
                            selectedRank = new BaojieParam.ExtrasBeanSon();
                            selectedRank.setCode(ranksBeanList.get(0).getCode());
                            selectedRank.setName(ranksBeanList.get(0).getName());
                        }
                        // Names are joined with a trailing separator that is cut off here; for
                        // example, ranks A and B give "A、B、" and then "A、B". The length check
                        // skips an empty list, where substring(0, -1) would throw.
                        if (sb.length() > 0) {
                            hintTv.setText(
                                    getString(R.string.hint_append_rank, sb.substring(0, sb.length() -1)));
                        }
                    }
                });

    }

    public void onSubmit(View v) {
        if (selectedRank == null) {
            ToastUtil.toast(R.string.warn_pls_choose);
        } else {
            // The rank is set on the task's own extras object, which is then returned under
            // "extras".
            BaojieParam.ExtrasBean extras = task.getExtras();
            extras.setRank(selectedRank);
            Intent intent = new Intent();
            intent.putExtra("extras", extras);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void onSelect(View v) {
        // Until a fetch succeeds the builder is null, so a tap starts the fetch again instead of
        // showing a sheet.
        if(bottomSheetBuilder == null){
            getRanks();
        }else{
            bottomSheetBuilder.show();
        }



    }
}
