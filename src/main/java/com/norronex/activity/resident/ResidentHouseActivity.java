/*
 * Shows one house and its residents for the house code passed in the starting intent. onCreate
 * binds the views and an adapter over mDatas, then fetches the house with request id 987, and
 * onHttpSuc refills the header texts and list from that reply. From here the user can sign for the
 * house (request id 962, answered only with a toast), start the invite flow with the house code
 * and a name built from the header texts, or tap a resident to call them or open their details.
 */
package com.norronex.activity.resident;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ResidentOfHouseAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BasePostFormParam;
import com.norronex.http.param.GetResidentsOfHouse4KeeperParam;
import com.norronex.http.response.ResidentsOfHouseResponse;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.http.response.Response;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 住户 房屋详情界面
 */
public class ResidentHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView projectTv;
    private TextView houseTv;
    private TextView roomTv;
    private ListView mListView;
    /**
     * Filled only by setDatas, which clears it first; the adapter is told to redraw afterwards in
     * onHttpSuc.
     */
    private List<ResidentsResponse.Resident> mDatas;
    private ResidentOfHouseAdapter mAdapter;
    private String houseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_house);

        // Null if the caller gave no extra; the same value goes to the fetch, the sign path and
        // both screens started from here.
        houseCode = getIntent().getStringExtra("houseCode");
        projectTv = (TextView) findViewById(R.id.tv_project);
        houseTv = (TextView) findViewById(R.id.tv_house);
        roomTv = (TextView) findViewById(R.id.tv_room);

        mListView = (ListView) findViewById(R.id.list);
        mDatas = new ArrayList<ResidentsResponse.Resident>();
        mAdapter = new ResidentOfHouseAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        requestHouseAndResidents();
    }

    private void requestHouseAndResidents() {
        dialog.show();
        GetResidentsOfHouse4KeeperParam param = new GetResidentsOfHouse4KeeperParam();
        param.setHouseCode(houseCode);
        // The id 987 is how onHttpSuc recognises this reply, so it must stay equal to the matching
        // case.
        param.setRequestId(987);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentsOfHouseResponse> handler = new ActResponseHandler<>(this, ResidentsOfHouseResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);

    }

    @Override
    public void onHttpSuc(int code, int action, Object result) {
        super.onHttpSuc(code, action, result);
        switch (action) {
            case 987:
                // setDatas has to run before notifyDataSetChanged so the list redraws from the
                // refilled data.
                ResidentsOfHouseResponse response = (ResidentsOfHouseResponse) result;
                setDatas(response);
                mAdapter.notifyDataSetChanged();
                break;

            case 962:
                ToastUtil.toastSuccess(this, getString(R.string.warn_sign_suc));
                break;
            default:
                break;
        }
    }

    public void onSignIn(View v) {
        BasePostFormParam param = new BasePostFormParam();
        param.setRequestId(962);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // The <house_code> placeholder is replaced in the path, e.g. code H1 gives
        // api/norronex/customer/H1/sign.
        HttpExcutor.getInstance().post(this,
                BasePostFormParam.setPathParamValue("api/norronex/customer/<house_code>/sign", "<house_code>", houseCode),
                param, handler);
    }

    public void onInvite(View v) {
        Intent intent = new Intent(this, ResidentInviteActivity.class);
        intent.putExtra("houseCode", houseCode);
        // The three header texts are joined with no separator, e.g. "Park", "B2" and "301" give
        // "ParkB2301"; before the fetch returns they hold whatever the layout shows.
        intent.putExtra("houseName", projectTv.getText().toString() + houseTv.getText() + roomTv.getText());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ResidentsResponse.Resident user = mDatas.get(i);
        // An id of 0 opens a call dialog built from name, mobile and avatar; any other id opens
        // the detail screen with the whole resident object.
        if (user.id == 0) {
            buildCallDialog(user.name, user.mobile, user.avatar).show();
        } else {
            Intent intent = new Intent(this, ResidentDetailActivity.class);
            intent.putExtra("resident", user);
            intent.putExtra("houseCode", houseCode);
            startActivity(intent);
        }
    }

    private void setDatas(ResidentsOfHouseResponse response) {
        mDatas.clear();
        projectTv.setText(response.getResult().project_name);
        houseTv.setText(response.getResult().unit_name);
        roomTv.setText(response.getResult().house_number);
        // When customers is null the list stays empty after the clear above, but the three header
        // texts are still updated.
        if (response.getResult().customers != null) {
            for (ResidentsResponse.Resident d : response.getResult().customers) {
                mDatas.add(d);
            }
        }

    }
}
