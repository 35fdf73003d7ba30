/*
 * Lists the check points inside one area, given by the caller as a serialized AreaBean under
 * "area", and titles the screen with the area's name. It reuses the inherited list, adapter, data
 * and beans from SelectArea. It overrides init to read the area and to return both the tapped
 * point and the area, and overrides getData to request points for that area.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.baojie.AreaResult;
import com.norronex.retrofit.result.baojie.PointResult;
import com.norronex.retrofit.utils.RxObservableUtils;

/**
 * 选择点位置
 */
public class SelectPoint extends SelectArea {
    public static final String AREA = "area";
    private AreaResult.AreaBean area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        // getData reads area.getId(), so this extra must be set before any data request runs.
        area = (AreaResult.AreaBean) getIntent().getSerializableExtra(AREA);
        getSupportActionBar().setTitle(area.getName());
        // Replaces any item click listener that super.init installed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The result uses the fixed keys "SELECTED_POINT" and "SELECTED_AREA" rather than
                // the constants used by the other pickers.
                intent.putExtra("SELECTED_POINT", beans.get(position));
                intent.putExtra("SELECTED_AREA", area);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void getData() {
        // projectCode, businessType and keyword are inherited from SelectArea and sent with this
        // area's id to fetch its points.
        HttpCall.getApiService().getCheckPoints(projectCode, area.getId(), businessType, keyword)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<PointResult>(this) {
                    @Override
                    public void onSuccess(PointResult model) {
                        data.clear();
                        beans.clear();
                        // Points arrive as AreaBean objects; each goes into beans and its name
                        // into data at the same index, so click positions line up.
                        for (AreaResult.AreaBean bean : model.getPoints()) {
                            beans.add(bean);
                            data.add(bean.getName());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }


}
