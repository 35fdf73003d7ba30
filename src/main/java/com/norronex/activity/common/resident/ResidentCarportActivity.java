/*
 * Edits the list of carport names for one resident's house and posts it to the server. onCreate
 * reads the user id, house code and existing names from the launching intent, then builds one
 * editable row per name through onAppend. On the save button, onRightBtnClick gathers the rows'
 * trimmed, non-empty text back into carList and postCar sends it. A successful response ends the
 * screen with RESULT_OK.
 */
package com.norronex.activity.common.resident;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.UpdateCarParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ResidentCarportActivity extends BaseActivity {

    protected BlockMenuItem appendMenu;
    private LinearLayout carLayout;
    /**
     * Serves as both input and output: it holds the names passed in until onCreate has built the
     * rows, then is rewritten from the rows on save and sent as the request body.
     */
    protected List<String> carList;
    protected String houseCode;
    /**
     * Stays -1 when the intent carries no "id" extra, and that -1 then ends up in the request
     * path.
     */
    protected int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_append_car);
        setRightBtnText(getString(R.string.str_save));

        id = getIntent().getIntExtra("id", -1);
        houseCode = getIntent().getStringExtra("houseCode");
        carList = getIntent().getStringArrayListExtra("car");
        // A missing "car" extra is treated as an empty list, so no rows are built and only the
        // append entry is shown.
        if (carList == null) {
            carList = new ArrayList<>();
        }

        carLayout = (LinearLayout) findViewById(R.id.car_layout);
        appendMenu = (BlockMenuItem) findViewById(R.id.menu_append);

        // Runs after both views are found, because init writes appendMenu's text.
        init();

        // Adds one row per stored name. The loop variable itself is unused: onAppend(null)
        // prefills each row by its index, so ["A1","B2"] gives rows 0 and 1 showing "A1" and "B2".
        for(String car: carList) {
            onAppend(null);
        }
    }

    /**
     * A protected hook that sets the title and the append label; a subclass can override it to
     * change the texts.
     */
    protected void init() {
        setTitle(getString(R.string.title_append_carport));
        appendMenu.setText(getString(R.string.str_append_carport));
    }

    protected void postCar() {
        LogUtil.d(JsonUtil.format(carList));

        UpdateCarParam param = new UpdateCarParam();
        param.setRequestId(HttpApiConfig.POST_CAR_PORT_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setRequest(carList);

        @SuppressWarnings("unchecked")
        ActResponseHandler<Response> handler = new ActResponseHandler(this, Response.class);

        // Fills both path placeholders; for example, id 12 and house code "H1" give
        // "api/norronex/customer/12/house/H1/parking".
        String url = UpdateCarParam.setPathParamValue("api/norronex/customer/<user_id>/house/<house_code>/parking", "<user_id>", (id+""));
        url = UpdateCarParam.setPathParamValue(url, "<house_code>", houseCode);
        HttpExcutor.getInstance().post(this, url, param, handler);
    }

    @Override
    public void onHttpSuc(int flag, int eventId, Object obj) {
        super.onHttpSuc(flag, eventId, obj);
        Intent intent = new Intent();
        // RESULT_OK tells the launching screen that the list changed.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        closeInputMethod();
        // Rebuilt from scratch in row order, and rows left blank are dropped. If every row is
        // blank, an empty list is posted.
        carList.clear();
        for (int i = 0; i < carLayout.getChildCount(); i ++) {
            View view = carLayout.getChildAt(i);
            EditText carEt = (EditText) view.findViewById(R.id.et_car);
            String car = carEt.getText().toString().trim();
            if (! TextUtils.isEmpty(car)) {
                carList.add(car);
            }
        }
        postCar();
    }

    public void onAppend(View v) {
        // The new row's index. Only the rows built in onCreate (v == null) are prefilled from
        // carList; a row the user appends starts empty.
        int position = carLayout.getChildCount();
        View view = getLayoutInflater().inflate(R.layout.adapter_item_car, null);
        EditText carEt = (EditText) view.findViewById(R.id.et_car);
        carEt.requestFocus();
        if (v == null && carList != null && carList.size() > position) {
            carEt.setText(carList.get(position));
            carEt.setSelection(carEt.getText().length());
        }
        view.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remove icon sits two levels below the row root in adapter_item_car, so the
                // row is removed through the parent's parent; changing that nesting breaks
                // removal.
                carLayout.removeView((View)v.getParent().getParent());
            }
        });
        carLayout.addView(view);
    }
}
