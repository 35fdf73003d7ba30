/*
 * Single-choice list screen that returns the chosen area to its caller. init reads the project
 * code, the moving label and any earlier choice from the intent and wires the list. getData then
 * asks the API for the areas under that project, partition and label, and fills the names. Tapping
 * a row puts the matching bean in the result under SELECTED_BEAN and finishes. init must run
 * before getData, because the request uses the fields it sets. Subclasses replace both steps to
 * list other items.
 */
package com.norronex.activity.baojie;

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
import com.norronex.retrofit.result.baojie.AreaResult;
import com.norronex.retrofit.result.baojie.MovingLabelResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectArea extends BaseActivity {
    /**
     * Used both as the incoming preselection key and as the key of the returned result.
     */
    public static final String SELECTED_BEAN = "SELECTED_BEAN";
    public static final String PROJECT_CODE = "projectCode";
    public static final String MOVING_LABEL = "movingLabel";

    protected String projectCode;
    protected MovingLabelResult.MovingLabelBean movingLabel;

    /**
     * data holds display names and beans holds the beans, both in the same order, so a list
     * position indexes both.
     */
    protected List<String> data = new ArrayList<>();
    protected List<AreaResult.AreaBean> beans = new ArrayList<>();
    protected AreaResult.AreaBean selectedBean;
    protected ArrayAdapter<String> adapter;
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_baojie_area);
        init();
        getData();
    }

    protected void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("抽查区域");
        // A missing extra leaves this null.
        selectedBean = (AreaResult.AreaBean) getIntent().getSerializableExtra(SELECTED_BEAN);
        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        movingLabel = (MovingLabelResult.MovingLabelBean) getIntent().getSerializableExtra(MOVING_LABEL);
        listView = findViewById(R.id.list);

        adapter = new ArrayAdapter<String>(this,
                R.layout.common_adapter_list_item_single_choice,
                data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local intent shadows the data field.
                Intent data = new Intent();
                // The tapped position indexes beans directly, because the adapter shows data in
                // the same order.
                data.putExtra(SELECTED_BEAN, beans.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * movingLabel must be present and carry a parent partition, because both the partition code
     * and the label code are sent.
     */
    protected void getData() {
        HttpCall.getApiService()
                .getAreas(projectCode, movingLabel.getParentPartition().getCode(), movingLabel.getCode())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<AreaResult>(this) {
                    @Override
                    public void onSuccess(AreaResult result) {
                        // Both lists are cleared first so that a repeated response replaces the
                        // entries and does not append to them.
                        data.clear();
                        beans.clear();
                        for (AreaResult.AreaBean bean : result.getAreas()) {
                            beans.add(bean);
                            data.add(bean.getName());
                        }
                        adapter.notifyDataSetChanged();
                        // The preselected bean is matched against the fresh beans by AreaBean
                        // equality.
                        listView.setItemChecked(beans.indexOf(selectedBean), true);
                    }
                });
    }
}
