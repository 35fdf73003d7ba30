/*
 * Shows the resident identity options from the local dictionary as a single-choice list,
 * pre-selects the one matching the incoming code, and saves the chosen option. onCreate reads the
 * extras and calls the init hook, which sets the title and statusList. Only after that does it
 * build the adapter and fill the rows, so init must set statusList first. Saving PUTs the chosen
 * state for this resident and house. On success the activity returns the option's name and state
 * as "type" and "code". Two options require confirmation before they can stay selected.
 */
package com.norronex.activity.common.resident;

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
import com.norronex.http.response.CommonDict;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ResidentVerifyIdentityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected ListView mListView;
    private CommonRadioAdapter mAdapter;
    /**
     * Option names in the same order as statusList, so one list position indexes both lists.
     */
    private List<String> mDatas;

    protected List<CommonDict.VerifyStatus> statusList;
    protected int id;
    /**
     * State the resident has now, or -1 if absent. With -1, no row is pre-checked unless some
     * state equals -1.
     */
    protected int code; // 当前code
    protected String houseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_verify);
        setRightBtnText(getString(R.string.str_save));

        id = getIntent().getIntExtra("id", -1);
        houseCode = getIntent().getStringExtra("houseCode");
        code = getIntent().getIntExtra("code", -1);

        mListView = (ListView) findViewById(R.id.list);

        // init must run before setDatas, because setDatas iterates over statusList.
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
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).state == code) {
                // Checks the row whose state equals code, at the same index where its name is
                // added to mDatas.
                mListView.setItemChecked(i, true);
            }
            mDatas.add(statusList.get(i).name);
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 更新居民状态 */
    protected void updateStatus(int pos) {
        dialog.show();
        UpdateResidentTypeParam param = new UpdateResidentTypeParam();
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(HttpApiConfig.PUT_RESIDENT_TYPE_ID);
        // Sends the option's numeric state, not its name.
        param.setStatus(statusList.get(pos).state);

        ActResponseHandler hander = new ActResponseHandler<Response>(this,
                Response.class);
        // Both placeholders are filled in, so user 42 with house "H1" gives
        // "api/norronex/customer/42/house/H1/identity".
        String api = "api/norronex/customer/<user_id>/house/<house_code>/identity";
        api = UpdateResidentTypeParam.setPathParamValue(api, "<user_id>", id + "");
        api = UpdateResidentTypeParam.setPathParamValue(api, "<house_code>", houseCode);
        HttpExcutor.getInstance().put(this, api, param, hander);
    }

    @Override
    public void onHttpSuc(int method, int requestCode, Object bean) {
        super.onHttpSuc(method, requestCode, bean);
        // Reads the row that is checked now to build the result: its name goes in "type" and its
        // state in "code".
        CommonDict.VerifyStatus vs = statusList.get(mListView.getCheckedItemPosition());
        Intent intent = new Intent();
        intent.putExtra("type", vs.name);
        intent.putExtra("code", vs.state);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRightBtnClick(View view) {
        int pos = mListView.getCheckedItemPosition();
        // With no row checked, save shows a toast and sends nothing.
        if (pos == ListView.INVALID_POSITION) {
            ToastUtil.toast(this, getString(R.string.warn_pls_choose));
            return;
        }
        updateStatus(pos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            final int position, long id) {
        String type = mDatas.get(position);
        // For "业主" and "假冒", the tapped row is unchecked at once and re-checked only from the
        // dialog's right button. If the dialog is left any other way, that row stays unchecked and
        // saving shows the choose warning.
        if ("业主".equals(type)) {
            mListView.setItemChecked(position, false);
            // This local dialog hides the activity's own dialog field, which is the progress
            // dialog shown in updateStatus.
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
        } else if ("假冒".equals(type)) {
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
