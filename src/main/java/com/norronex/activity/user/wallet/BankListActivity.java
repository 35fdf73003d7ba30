/*
 * Shows the banks returned by the server in a list and hands the tapped name back to the caller.
 * onCreate reads the current choice from the intent, attaches an adapter to the shared data list
 * and starts the request. The request callback refills that list and checks the row that matches
 * the current choice. Tapping a row returns RESULT_OK with that name under SELECT_BANK_NAME and
 * closes the screen.
 */
package com.norronex.activity.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.wallet.BankResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends BaseActivity {

    /**
     * Extra key used both ways: the caller's current choice comes in under it, and the tapped name
     * goes back under it.
     */
    public static final String SELECTED_BANK_NAME = "SELECTED_BANK_NAME";
    private ArrayAdapter<String> adapter;
    /**
     * Backing list of the adapter; it is only changed in place, never reassigned, so the adapter
     * keeps seeing the same object.
     */
    private List<String> data = new ArrayList<>();
    private ListView listView;
    private String selectedBankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_bank_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectedBankName = getIntent().getStringExtra(SELECTED_BANK_NAME);
        listView = findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, R.layout.adapter_item_bank, data);
        listView.setAdapter(adapter);
        getBankList();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // The row position indexes straight into data, so rows match the last loaded bank list
            // one to one.
            intent.putExtra(SELECTED_BANK_NAME, data.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void getBankList() {
        HttpCall.getApiService().getBanks()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<BankResult>>(this) {
                    @Override
                    public void onSuccess(List<BankResult> bankResults) {
                        // Clearing first makes a repeated load replace the rows instead of
                        // appending to them, and notifyDataSetChanged must follow the edits for
                        // the list to redraw.
                        data.clear();
                        for (BankResult bankResult : bankResults) {
                            data.add(bankResult.getName());
                        }
                        adapter.notifyDataSetChanged();
                        // Runs after the rows are filled, so the index refers to the new list.
                        listView.setItemChecked(data.indexOf(selectedBankName), true);
                    }
                });
    }
}
