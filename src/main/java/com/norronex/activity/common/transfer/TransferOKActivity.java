/*
 * Lets the user confirm a house transfer by ticking checklist items and submitting them for the
 * house whose id arrives in the intent under TransferFragment.HOUSE_ID. onCreate starts two
 * requests. One loads the checklist into TransferOKAdapter and builds selectList, with one Boolean
 * flag per item. The other asks whether confirmation was already posted; if so, the screen returns
 * RESULT_OK and closes. Otherwise the hidden submit button appears, and submitting sends the
 * indices of the ticked items and closes with RESULT_OK on success.
 */
package com.norronex.activity.common.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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

    private RecyclerView mRecyclerView;
    private TransferOKAdapter transferOKAdapter;
    Toolbar toolbar;
    String houseID;
    /**
     * One flag per checklist row, in row order, flipped by the adapter's click callback; null
     * until items load.
     */
    List<Boolean> selectList;
    TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_ok);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.transfer_activity_ok_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        houseID = getIntent().getStringExtra(TransferFragment.HOUSE_ID);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submit = (TextView) findViewById(R.id.submit1);
        submit.setOnClickListener(view -> {
            postSuccess();
        });
        // Stays hidden until isPostOK learns that confirmation has not been posted yet.
        submit.setVisibility(View.INVISIBLE);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.bg_common)
                .size(4)
                .marginResId(R.dimen.orga_divider_rightmargin, R.dimen.orga_divider_rightmargin)
                .build());
        mRecyclerView.setNestedScrollingEnabled(false);
        getTransferOKItems();

        isPostOK();
    }

    private void isPostOK() {
        HttpCall.getApiService().isPostServiceOK(houseID).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<PostOKStatus>(this) {
                    @Override
                    public void onSuccess(PostOKStatus entity) {
                        // A missing body and a false status both leave the user on the screen with
                        // the submit button shown.
                        if (entity != null && entity.isStatus()) {
                            Intent data = new Intent();
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            submit.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void postSuccess() {
        TransferOKParam transferOKParam = new TransferOKParam();
        List<Integer> confirm_list_id = new ArrayList<>();
        // Row indices are sent, not item ids: if rows 0 and 2 of three are ticked, confirm_list_id
        // is [0, 2]; if the items never loaded, the list is empty.
        if (selectList != null) {
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i)) {
                    confirm_list_id.add(i);
                }
            }
        }
        transferOKParam.setConfirm_list_id(confirm_list_id);
        HttpCall.getApiService().PostServiceOKId(houseID, transferOKParam).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult entity) {
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
    }

    /**
     * Body of the already-posted check; its status flag decides whether the screen closes at once.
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

    private void getTransferOKItems() {
        HttpCall.getApiService().getTransfersOKItems().compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<TransferOKResult>>(this) {
                    @Override
                    public void onSuccess(List<TransferOKResult> response) {
                        // An empty or null list sets no adapter and leaves selectList null.
                        if (response != null && response.size() > 0) {
                            // The flags are built before the adapter is set, so a click always
                            // finds an entry for its position.
                            selectList = new ArrayList<>();
                            for (int i = 0; i < response.size(); i++) {
                                selectList.add(false);
                            }
                            transferOKAdapter = new TransferOKAdapter(TransferOKActivity.this, response);
                            mRecyclerView.setAdapter(transferOKAdapter);
                            transferOKAdapter.setOnItemClickListener(new TransferOKAdapter.OnItemClickListener() {
                                @Override
                                public void onCheckBoxClick(View view, int position) {
                                    // Flips the flag at the clicked row in step with the checkbox,
                                    // since the adapter calls back once per toggle.
                                    selectList.set(position, !selectList.get(position));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }
}
