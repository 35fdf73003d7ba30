/*
 * Reuses SelectArea's list, preselection and result handling to pick a point inside an area. It
 * also reads an area extra, retitles the screen, and requests points for the project, partition,
 * label and area instead of areas. Points arrive as AreaBean objects, so the parallel lists and
 * the SELECTED_BEAN result work unchanged.
 */
package com.norronex.activity.baojie;

import android.os.Bundle;

import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.baojie.AreaResult;
import com.norronex.retrofit.result.baojie.PointResult;
import com.norronex.retrofit.utils.RxObservableUtils;

public class SelectPoint extends SelectArea {
    public static final String AREA = "area";

    /**
     * Set during init, which runs before getData, so the request can use the area's code.
     */
    private AreaResult.AreaBean area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        // Read after super.init, so the common extras and list wiring are already in place; a
        // missing area extra would leave this null.
        area = (AreaResult.AreaBean) getIntent().getSerializableExtra(AREA);
        getSupportActionBar().setTitle("抽查地点");
    }

    @Override
    protected void getData() {
        HttpCall.getApiService().getPoints(projectCode, movingLabel.getParentPartition().getCode(), movingLabel.getCode(), area.getCode())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<PointResult>(this) {
                    @Override
                    public void onSuccess(PointResult result) {
                        data.clear();
                        beans.clear();
                        // Points share the AreaBean type, so they fill beans directly, and the
                        // chosen point is returned under SELECTED_BEAN.
                        for (AreaResult.AreaBean bean : result.getPoints()) {
                            beans.add(bean);
                            data.add(bean.getName());
                        }
                        adapter.notifyDataSetChanged();
                        listView.setItemChecked(beans.indexOf(selectedBean), true);
                    }
                });

    }
}
