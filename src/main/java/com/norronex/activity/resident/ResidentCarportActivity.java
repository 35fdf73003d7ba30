/*
 * Lets the user edit the list of carports for one resident's house and save it. The starting list
 * comes from the intent and is shown as one editable row per entry. Save rebuilds `carList` from
 * the rows' text and posts it to a path filled in with the user id and house code. A successful
 * post returns `RESULT_OK` to the caller and closes the screen.
 */
package com.norronex.activity.resident;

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

    /**
     * Starts as the entries passed in the intent. `onAppend` reads it by row position to prefill
     * rows. On save it is cleared and refilled with the edited values.
     */
    protected List<String> carList;
    protected String houseCode;
    /**
     * Defaults to -1 when the caller sends no "id" extra. It is used as the user id in the request
     * path.
     */
    protected int id;
    protected BlockMenuItem appendMenu;
    private LinearLayout carLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_append_car);
        setRightBtnText(getString(R.string.str_save));
        id = getIntent().getIntExtra("id", -1);
        houseCode = getIntent().getStringExtra("houseCode");
        carList = getIntent().getStringArrayListExtra("car");
        // A missing "car" extra becomes an empty list, so the screen opens with no rows.
        if (carList == null) {
            carList = new ArrayList<>();
        }
        carLayout = (LinearLayout) findViewById(R.id.car_layout);
        appendMenu = (BlockMenuItem) findViewById(R.id.menu_append);
        // `init` is protected, so the title and the append label can be changed by overriding it.
        // It runs before the rows are built.
        init();
        // The loop variable is not used. Each call adds one row, and `onAppend` prefills it from
        // `carList` at the current child count. For ["A1","B2"], the first call fills "A1" at
        // index 0 and the second fills "B2" at index 1.
        for (String car : carList) {
            onAppend(null);
        }
    }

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
        ActResponseHandler<Response> handler = new ActResponseHandler<Response>(this, Response.class);
        // The placeholders are replaced one after the other. With id 15 and house code "H1", the
        // path becomes "api/norronex/customer/15/house/H1/parking".
        String api = UpdateCarParam.setPathParamValue("api/norronex/customer/<user_id>/house/<house_code>/parking",
                "<user_id>", id + "");
        api = UpdateCarParam.setPathParamValue(api, "<house_code>", houseCode);
        HttpExcutor.getInstance().post(this, api, param, handler);
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object object) {
        super.onHttpSuc(statusCode, requestId, object);
        Intent data = new Intent();
        this.setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRightBtnClick(View view) {
        closeInputMethod();
        // The list is rebuilt from the rows still in the layout. Removed rows, and rows whose
        // trimmed text is empty, are not sent.
        carList.clear();
        for (int i = 0; i < carLayout.getChildCount(); i++) {
            EditText carEt = (EditText) carLayout.getChildAt(i).findViewById(R.id.et_car);
            String car = carEt.getText().toString().trim();
            if (!TextUtils.isEmpty(car)) {
                carList.add(car);
            }
        }
        postCar();
    }

    /**
     * The view argument is not read. `onCreate` calls this with null.
     */
    public void onAppend(View view) {
        int index = carLayout.getChildCount();
        View item = getLayoutInflater().inflate(R.layout.adapter_item_car, null);
        EditText carEt = (EditText) item.findViewById(R.id.et_car);
        carEt.requestFocus();
        // Rows added beyond the number of initial entries stay blank.
        if (carList != null && carList.size() > index) {
            String car = carList.get(index);
            carEt.setText(car);
            carEt.setSelection(carEt.getText().length());
        }
        item.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removes the view two levels above the remove icon, which the code treats as the
                // row added to `carLayout`.
                carLayout.removeView((View) view.getParent().getParent());
            }

        });
        carLayout.addView(item);
    }
}
