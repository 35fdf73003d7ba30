/*
 * Loads bank names from the server into a list, lets the user pick one, and returns the chosen
 * name to the caller with RESULT_OK under SELECTED_BANK_NAME. The caller passes its current choice
 * under the same key, so the matching row is shown checked once the list arrives.
 */
package com.norronex.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.wallet.BankResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 选择银行流程 -> 选择银行
 */
public class BankListActivity extends BaseActivity {

    /**
     * Used both ways: the incoming extra names the current bank, and the result extra carries the
     * picked one.
     */
    public static final String SELECTED_BANK_NAME = "SELECTED_BANK_NAME";

    /**
     * The adapter is built over this same list, so the list is refilled in place rather than
     * replaced.
     */
    private List<String> data = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String selectedBankName;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_bank_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectedBankName = getIntent().getStringExtra(SELECTED_BANK_NAME);

        listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, R.layout.adapter_item_bank, data);
        listView.setAdapter(adapter);

        getBankList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position i indexes data directly because the adapter's rows are exactly the
                // entries of data.
                intent.putExtra(SELECTED_BANK_NAME, data.get(i));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getBankList() {
        HttpCall.getApiService()
                .getBanks()
                .compose(RxObservableUtils.<List<BankResult>>applySchedulers2())
                .compose(this.<List<BankResult>>bindToLifecycle())
                .subscribe(new BaseObserver<List<BankResult>>(this) {
                    @Override
                    public void onSuccess(List<BankResult> bankResults) {
                        // Clearing first keeps a repeated load from appending duplicate names.
                        data.clear();
                        for (BankResult bank : bankResults) {
                            data.add(bank.getName());
                        }
                        adapter.notifyDataSetChanged();
                        // Marks the caller's current bank as checked; indexOf gives -1 when that
                        // name is not among the loaded names.
                        listView.setItemChecked(data.indexOf(selectedBankName), true);
                    }
                });
    }
}
