/*
 * Lets the user tick confirmation items for one house and submit them; the house id arrives under
 * TransferFragment.HOUSE_ID. onCreate starts two requests. One loads the items into a checkbox
 * list and builds selectList with one false per item. The other asks whether this house is already
 * confirmed and, if so, closes with RESULT_OK, otherwise it reveals the submit button. Each
 * checkbox tap flips the matching selectList entry, and submit posts the positions of the true
 * entries, finishing with RESULT_OK on success.
 */
package com.norronex.activity.transfer;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.TransferOKResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TransferOKActivity extends BaseActivity {
    Toolbar toolbar;
    private RecyclerView mRecyclerView;
    TextView submit;
    /**
     * One flag per loaded item, in the same order and size as the adapter data, so index i belongs
     * to row i.
     */
    List<Boolean> selectList;
    private TransferOKAdapter transferOKAdapter;
    String houseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_ok);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.transfer_activity_ok_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        houseID = getIntent().getStringExtra(TransferFragment.HOUSE_ID);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submit = findViewById(R.id.submit1);
        submit.setOnClickListener(v -> postSuccess());
        // Kept hidden until isPostOK reports that the house is not yet confirmed.
        submit.setVisibility(View.INVISIBLE);

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(4)
                .marginResId(R.dimen.orga_divider_rightmargin, R.dimen.orga_divider_rightmargin)
                .build());

         mRecyclerView.setNestedScrollingEnabled(false);

        // Both requests run at once, so the status check may finish the screen before the items
        // arrive.
        getTransferOKItems();
        isPostOK();
    }

    private void isPostOK() {
        HttpCall.getApiService().isPostServiceOK(houseID)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.<PostOKStatus>bindToLifecycle())
                .subscribe(new BaseObserver<PostOKStatus>(this) {
                    @Override
                    public void onSuccess(PostOKStatus postOKStatus) {
                        // A null body or a false status counts as not yet confirmed and shows
                        // submit.
                        if (postOKStatus != null && postOKStatus.isStatus()) {
                            Intent data = new Intent();
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            submit.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Response body of the status check; only its status flag is read.
     */
    public class PostOKStatus {
        boolean status;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    private void postSuccess() {

        TransferOKParam transferOKParam = new TransferOKParam();
        List<Integer> confirm_list_id = new ArrayList<>();
        // Example: with three items where the second and third are ticked, selectList is [false,
        // true, true] and confirm_list_id becomes [1, 2]. Row positions are sent, not item fields.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i)) {
                confirm_list_id.add(i);
            }
        }
        transferOKParam.setConfirm_list_id(confirm_list_id);
        HttpCall.getApiService().PostServiceOKId(houseID, transferOKParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.<EasyResult>bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // The empty result intent only signals success to the caller.
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
    }


    private void getTransferOKItems() {
        HttpCall.getApiService().getTransfersOKItems()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<TransferOKResult>>(this) {
                    @Override
                    public void onSuccess(List<TransferOKResult> transfers) {
                        // With a null or empty list, no adapter or flags are set up and the list
                        // stays blank.
                        if (transfers != null && transfers.size() > 0) {
                            selectList = new ArrayList<>();
                            for (int i = 0; i < transfers.size(); i++) {
                                selectList.add(false);
                            }
                            transferOKAdapter = new TransferOKAdapter(TransferOKActivity.this, transfers);

                            mRecyclerView.setAdapter(transferOKAdapter);

                            transferOKAdapter.setOnItemClickListener(new TransferOKAdapter.OnItemClickListener() {
                                @Override
                                public void onCheckBoxClick(View view, int i) {
                                    // Flipping the flag rather than setting it to true keeps it in
                                    // step with the checkbox, which the adapter also toggles on
                                    // each tap; two taps return it to false.
                                    selectList.set(i, !selectList.get(i));
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }
}
