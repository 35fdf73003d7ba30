/*
 * Lists the check areas of a project for the user to pick, then opens SelectPoint to pick a point
 * inside the chosen area and passes that result straight back to its own caller. The project code,
 * business type and keyword arrive as extras and are sent unchanged both with the area request and
 * on to SelectPoint. Area names fill the ArrayAdapter through data, while beans keeps the matching
 * area objects in the same order.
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
import com.norronex.retrofit.result.baojie.AreaResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectArea extends BaseActivity implements IActivityToolbar {

    /**
     * Extra keys shared with SelectPoint; this screen reads PROJECT_CODE, BUSINESS_TYPE and
     * KEYWORD_POST_TYPE_ID and forwards them.
     */
    public static final String PROJECT_CODE = "projectCode";
    public static final String KEYWORD_POST_TYPE_ID = "KEYWORD_POST_TYPE_ID";
    public static final String SELECTED_AREA = "SELECTED_AREA";
    public static final String SELECTED_POINT = "SELECTED_POINT";
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE";

    protected ArrayAdapter<String> adapter;
    protected List<String> data = new ArrayList<>();
    protected List<AreaResult.AreaBean> beans = new ArrayList<>();
    protected ListView listView;
    protected String projectCode;
    protected String businessType;
    protected String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already sees this
        // content view.
        setContentView(R.layout.act_select_baojie_area);
        super.onCreate(savedInstanceState);
        // init runs first because it creates the adapter that getData's success callback notifies.
        // The extras are read before getData because the request is built from them, while the
        // click listener reads them only at click time.
        init();
        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        businessType = getIntent().getStringExtra(BUSINESS_TYPE);
        keyword = getIntent().getStringExtra(KEYWORD_POST_TYPE_ID);
        getData();
    }

    protected void init() {
        getSupportActionBar().setTitle("抽查地点");
        listView = findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, R.layout.common_adapter_list_item_single_choice, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectArea.this, SelectPoint.class);
                intent.putExtra("area", beans.get(position));
                intent.putExtra(PROJECT_CODE, projectCode);
                intent.putExtra(BUSINESS_TYPE, businessType);
                intent.putExtra(KEYWORD_POST_TYPE_ID,keyword);
                startActivityForResult(intent, 666);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data is passed on unchanged, whatever its request code, and
        // this screen finishes so the caller gets the point in one step. A cancelled point pick
        // leaves the area list open.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    protected void getData() {
        HttpCall.getApiService()
                .getCheckAreas(projectCode, keyword, businessType)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<AreaResult>(this) {
                    @Override
                    public void onSuccess(AreaResult result) {
                        // Both lists are cleared and refilled together so they stay aligned, and
                        // the adapter is notified once after the loop.
                        data.clear();
                        beans.clear();
                        for (AreaResult.AreaBean areaBean : result.getAreas()) {
                            beans.add(areaBean);
                            data.add(areaBean.getName());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
