/*
 * Lets the user pick one status for a resident in a house from a list loaded from the local common
 * dictionary, pre-checking the entry whose state equals the "code" extra. Save sends the chosen
 * state with a PUT to a path built from the user id and house code, and on success returns that
 * entry's name and state. init is the hook subclasses override to change the title and the status
 * list. Two names open a confirmation dialog before their row stays checked.
 */
package com.norronex.activity.resident;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.CommonRadioAdapter;
import com.norronex.commonview.TextDialog;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.UpdateResidentTypeParam;
import com.norronex.http.response.CommonDictResponse;
import com.norronex.http.response.Response;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ResidentVerifyIdentityActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * id, houseCode and code come from the extras, with -1 for a missing number.
     */
    protected int id;
    protected String houseCode;
    protected int code;
    protected List<CommonDictResponse.VerifyStatus> statusList;
    protected ListView mListView;
    private CommonRadioAdapter mAdapter;
    private List<String> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_verify);
        setRightBtnText(getString(R.string.str_save));
        id = getIntent().getIntExtra("id", -1);
        houseCode = getIntent().getStringExtra("houseCode");
        code = getIntent().getIntExtra("code", -1);

        mListView = (ListView) findViewById(R.id.list);
        // init runs after mListView is found, since it may register listeners on it, and before
        // setDatas, which reads statusList.
        init();
        mDatas = new ArrayList<String>();
        mAdapter = new CommonRadioAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        setDatas();
    }

    protected void init() {
        setTitle(getString(R.string.str_resident_type));
        statusList = dao.getCommonDict().getHouseIdentity();
        mListView.setOnItemClickListener(this);
    }

    private void setDatas() {
        // Row i of mDatas always matches statusList entry i, which updateStatus and onHttpSuc rely
        // on. With code 2 and statusList[1].state == 2, row 1 starts checked.
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).state == code) {
                mListView.setItemChecked(i, true);
            }
            mDatas.add(statusList.get(i).name);
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void updateStatus(int position) {
        dialog.show();
        UpdateResidentTypeParam param = new UpdateResidentTypeParam();
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(970);
        param.setStatus(statusList.get(position).state);
        ActResponseHandler<Response> handler = new ActResponseHandler<Response>(this,
                Response.class);
        // The two placeholders are filled one after the other, so id 7 and house code "H1" give
        // .../customer/7/house/H1/identity.
        String url = UpdateResidentTypeParam.setPathParamValue(UpdateResidentTypeParam
                .setPathParamValue("api/norronex/customer/<user_id>/house/<house_code>/identity",
                        "<user_id>", id + ""), "<house_code>", houseCode);
        HttpExcutor.getInstance().put(this, url, param, handler);
    }

    @Override
    public void onHttpSuc(int flag, int requestId, Object result) {
        super.onHttpSuc(flag, requestId, result);
        // The result is built from the row checked when the reply arrives, which is the one sent
        // unless the selection changed meanwhile.
        CommonDictResponse.VerifyStatus vs = statusList.get(mListView.getCheckedItemPosition());
        Intent data = new Intent();
        data.putExtra("type", vs.name);
        data.putExtra("code", vs.state);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRightBtnClick(View view) {
        int position = mListView.getCheckedItemPosition();
        // With no row checked, only a warning is shown and no request is made.
        if (position == ListView.INVALID_POSITION) {
            ToastUtil.toast(this, getString(R.string.warn_pls_choose));
        } else {
            updateStatus(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        String name = mDatas.get(position);
        // For these two names the tap's check is undone at once, and only the dialog's right
        // button checks the row again, so closing the dialog any other way leaves it unchecked.
        if ("业主".equals(name)) {
            mListView.setItemChecked(position, false);
            // This local dialog hides the inherited dialog field and is final so the button
            // listener can dismiss it.
            final TextDialog dialog = new TextDialog(this);
            dialog.setTitle("设为业主");
            dialog.setMessage("确认将该用户设置为业主？");
            dialog.setOnRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.setItemChecked(position, true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if ("假冒".equals(name)) {
            mListView.setItemChecked(position, false);
            final TextDialog dialog = new TextDialog(this);
            dialog.setTitle("假冒用户");
            dialog.setMessage("假冒用户，将被移除社区");
            dialog.setOnRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.setItemChecked(position, true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
