/*
 * Loads the keywords for a project, business type and checkpoint from the server, shows them as a
 * single-choice list with a footer tip, and returns the tapped KeywordResult under SELECTED_BEAN.
 * init builds the list and adapter before getData fills it. data and beans are parallel lists: the
 * label at index i belongs to the bean at index i. init and getData are protected so subclasses
 * can replace either step.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.baojie.KeywordResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectKeyword extends BaseActivity implements IActivityToolbar {

    public static final String SELECTED_BEAN = "SELECTED_BEAN";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String CHECKPOINT_ID = "CHECKPOINT_ID";
    /**
     * Labels shown by the ArrayAdapter, kept index-aligned with beans.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Full results behind the labels; a click position is looked up here.
     */
    protected List<KeywordResult> beans = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_select_baojie_keyword);
        super.onCreate(savedInstanceState);

        // init must run before getData, because the success callback uses adapter.
        init();

        getData(getIntent().getStringExtra(PROJECT_CODE),
                getIntent().getStringExtra(BUSINESS_TYPE),
                getIntent().getStringExtra(CHECKPOINT_ID));
    }

    protected void init() {
        listView = (ListView) findViewById(R.id.list);
        // The footer is added before setAdapter, as older platform versions require. Marking it
        // not selectable keeps footer taps from reaching the listener and indexing past the end of
        // beans.
        listView.addFooterView(getLayoutInflater().inflate(R.layout.block_baojie_keyword_tips, null), null, false);
        adapter = new ArrayAdapter<String>(
                this,
                R.layout.common_adapter_list_item_single_choice,
                data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position maps straight into beans because the footer comes after every data row.
                intent.putExtra(SELECTED_BEAN, beans.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen started for a result from here that returns OK with data is passed back
        // unchanged to this screen's caller, and this screen closes too.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    protected void getData(String projectCode, String businessType, String checkpointId) {
        HttpCall.getApiService().getKeywords(projectCode, businessType, checkpointId)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<List<KeywordResult>>(this) {
                    @Override
                    public void onSuccess(List<KeywordResult> model) {
                        // Both lists are cleared and rebuilt together so they stay the same length
                        // and order; a reload replaces the previous results.
                        data.clear();
                        beans.clear();
                        for (KeywordResult bean : model) {
                            beans.add(bean);
                            data.add(bean.getKeyword());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
