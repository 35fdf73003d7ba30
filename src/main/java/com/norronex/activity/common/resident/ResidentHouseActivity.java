/*
 * Shows one house's project, unit and room labels and its list of residents, all loaded by one GET
 * keyed on the houseCode extra from the launching Intent. onCreate binds the views, hands mDatas
 * to the adapter and then fires the request. onHttpSuc branches on the request id: the house reply
 * refills mDatas through setDatas and refreshes the adapter, while the sign reply from onSignIn
 * only shows a toast. A row click opens either a call dialog or ResidentDetailActivity, and
 * onInvite passes the house on to ResidentInviteActivity.
 */
package com.norronex.activity.common.resident;

import android.app.Dialog;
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
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BuildCallDialogUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ResidentHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ResidentsResponse.Resident> mDatas;
    private ResidentOfHouseAdapter mAdapter;
    private ListView mListView;
    private TextView projectTv;
    private TextView houseTv;
    private TextView roomTv;
    private String houseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_house);
        // getStringExtra returns null when the extra is absent, and the value is passed on to both
        // requests and the invite screen without a check.
        houseCode = getIntent().getStringExtra("houseCode");
        projectTv = (TextView) findViewById(R.id.tv_project);
        houseTv = (TextView) findViewById(R.id.tv_house);
        roomTv = (TextView) findViewById(R.id.tv_room);
        mListView = (ListView) findViewById(R.id.list);
        mDatas = new ArrayList<>();
        mAdapter = new ResidentOfHouseAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        requestHouseAndResidents();
    }

    private void requestHouseAndResidents() {
        dialog.show();
        GetResidentsOfHouse4KeeperParam param = new GetResidentsOfHouse4KeeperParam();
        param.setHouseCode(houseCode);
        // Request id GET_RESIDENTS_OF_HOUSE_ID must match the case in onHttpSuc; the sign request
        // uses POST_RESIDENT_SIGN_ID through the same callback.
        param.setRequestId(HttpApiConfig.GET_RESIDENTS_OF_HOUSE_ID);
        param.addHeader("Authorization", getHeaderToken());
        // The reply is parsed into ResidentsOfHouseResponse, which is the type onHttpSuc casts
        // content to in the GET_RESIDENTS_OF_HOUSE_ID branch.
        ActResponseHandler handler = new ActResponseHandler<>(this, ResidentsOfHouseResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int rsp, int reqId, Object content) {
        super.onHttpSuc(rsp, reqId, content);
        switch (reqId) {
            case HttpApiConfig.POST_RESIDENT_SIGN_ID:
                ToastUtil.toastSuccess(this, getString(R.string.warn_sign_suc));
                break;
            case HttpApiConfig.GET_RESIDENTS_OF_HOUSE_ID:
                ResidentsOfHouseResponse houseResponse = (ResidentsOfHouseResponse) content;
                setDatas(houseResponse);
                // setDatas only changes the shared list, so the ListView redraws only after this
                // notify.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 发送签到确认请求
     *
     * @param view
     */
    public void onSignIn(View view) {
        // The sign POST sets no body fields here and carries the house only in the path: for
        // example, house code H1 gives api/norronex/customer/H1/sign. On success only a toast is
        // shown, and the resident list is not reloaded.
        BasePostFormParam request = new BasePostFormParam();
        request.setRequestId(HttpApiConfig.POST_RESIDENT_SIGN_ID);
        request.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, Response.class);
        String api = BasePostFormParam.setPathParamValue("api/norronex/customer/<house_code>/sign", "<house_code>", houseCode);
        HttpExcutor.getInstance().post(this, api, request, handler);
    }

    public void onInvite(View view) {
        Intent intent = new Intent(this, ResidentInviteActivity.class);
        intent.putExtra("houseCode", houseCode);
        // The three labels are joined with no separator, so project "A", unit "3" and room "101"
        // give "A3101". Before the house reply arrives, the labels hold whatever text the layout
        // set.
        intent.putExtra("houseName", projectTv.getText().toString()
                + houseTv.getText().toString() + roomTv.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResidentsResponse.Resident resident = mDatas.get(position);
        // A resident whose id is 0 gets a call dialog built from name, mobile and avatar. Any
        // other id opens the detail screen.
        if (resident.id == 0) {
            Dialog dialog = BuildCallDialogUtils.buildCallDialog(mContext, resident.name, resident.mobile, resident.avatar);
            // buildCallDialog can return null, so show is guarded.
            if (dialog != null) {
                dialog.show();
            }
        } else {
            Intent intent = new Intent(this, ResidentDetailActivity.class);
            intent.putExtra("resident", resident);
            intent.putExtra("houseCode", houseCode);
            startActivity(intent);
        }
    }

    /**
     * Clears first so that a repeated reply replaces the rows instead of appending to them. The
     * labels are updated even when customers is null, and in that case the list stays empty.
     * getResult() is read without a null check.
     */
    private void setDatas(ResidentsOfHouseResponse result) {
        mDatas.clear();
        projectTv.setText(result.getResult().project_name);
        houseTv.setText(result.getResult().unit_name);
        roomTv.setText(result.getResult().house_number);
        if (result.getResult().customers != null) {
            for (ResidentsResponse.Resident resident : result.getResult().customers) {
                mDatas.add(resident);
            }
        }
    }

}
