/*
 * Searches residents by the text in the search field and shows the results in a pinned-section
 * list, with each house as a header row above its residents. Tapping a resident opens its detail
 * screen. init sets up the list, a header row for the "no result" hint, and an Enter-key handler
 * that hides the keyboard and calls onRightBtnClick. That method filters out empty and repeated
 * queries and calls requestResidents. The success callback onHttpSuc records the query, rebuilds
 * mDatas through setDatas and shows or hides the hint. When the instance is a SearchActivity,
 * onCreate skips both the layout and init.
 */
package com.norronex.activity.common.resident;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.search.SearchActivity;
import com.norronex.adapter.ResidentAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ResidentSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected PinnedSectionListView mListView;
    protected EditText searchEt;
    protected ResidentAdapter mAdapter;
    /**
     * Flat list that backs the adapter. The adapter holds this same object, so it is cleared and
     * refilled in place and never replaced.
     */
    protected List<SectionListItem<ResidentsResponse.Resident>> mDatas;
    /**
     * Query of the last successful search. It is set only in onHttpSuc, so after a failed request
     * the same text can be searched again.
     */
    protected String lastSearchStr;

    // 搜索结果
    protected View headerLayout;
    protected TextView headerTitleTv;
    protected TextView headerBodyTv;
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SearchActivity instances return here without this layout or init.
        if (this instanceof SearchActivity)
            return;

        setContentView(R.layout.act_resident_search);

        init();
    }

    protected void init() {
        searchEt = (EditText) findViewById(R.id.et_search);
        mDatas = new ArrayList<SectionListItem<ResidentsResponse.Resident>>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mAdapter = new ResidentAdapter(this, mDatas);

        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(this);

        headerView = getLayoutInflater().inflate(R.layout.block_search_result_hint, null);
        headerLayout = headerView.findViewById(R.id.search_result_layout);
        headerTitleTv = (TextView) headerLayout.findViewById(R.id.tv_result_title);
        headerBodyTv = (TextView) headerLayout.findViewById(R.id.tv_result_body);
        // The header takes list position 0, so every adapter row sits one position lower, which
        // onItemClick corrects for. It is added before setAdapter, which older Android versions
        // require for addHeaderView.
        mListView.addHeaderView(headerView, null, false);
        mListView.setAdapter(mAdapter);

        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press starts one search. Every other
                // key or action returns false and is processed normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // 搜索，发送请求
                            InputMethodManager imm = (InputMethodManager) v
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(
                                        v.getApplicationWindowToken(), 0);
                            }
                            onRightBtnClick(v);
                            // Returning true consumes the Enter key, so the field does not also
                            // handle it.
                            return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        // The trimmed text picks the branch. Empty text shows a toast. Text equal to lastSearchStr
        // only closes the keyboard and keeps the shown results. Anything else sends a request. For
        // example, "  Li " after a successful "Li" trims to "Li" and sends nothing.
        String searchStr = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)) {
            ToastUtil.toast(getString(R.string.warn_input_search_empty));
        } else if (searchStr.equals(lastSearchStr)) {
            // 显示之前搜索出来的结果
            closeInputMethod();
        } else {
            closeInputMethod();
            requestResidents();
        }
    }

    protected void requestResidents() {
        dialog.show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/customer/customers";
            }
        };
        // Each single space becomes a comma, so "Li 3" is sent as "Li,3". Each space is replaced
        // on its own, so "Li  3" with two spaces becomes "Li,,3".
        String query = searchEt.getText().toString().trim().replaceAll(" ", ",");
        param.setQuery(query);
        param.setRequestId(HttpApiConfig.GET_SEARCH_RESIDENTS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler =
                new ActResponseHandler<ResidentsResponse>(this, ResidentsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int method, int requestCode, Object bean) {
        super.onHttpSuc(method, requestCode, bean);

        // Stores the field's current trimmed text, which onRightBtnClick later compares against to
        // skip repeats.
        lastSearchStr = searchEt.getText().toString().trim();

        setDatas((ResidentsResponse) bean);
        mAdapter.notifyDataSetChanged();

        // mDatas is also empty when the response had a null result, so that case shows the
        // no-result hint too.
        if (mDatas.isEmpty()) {
            headerTitleTv.setText(R.string.str_no_search_result);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds mDatas as a section item of type 1 for each house, followed by a type 0 item for
     * each of its customers. For example, two houses with 2 and 1 customers give five items:
     * section, resident, resident, section, resident. A null result leaves the list empty, because
     * it is cleared first.
     */
    private void setDatas(ResidentsResponse response) {
        mDatas.clear();
        if (response.getResult() == null) {
            return;
        }
        for (ResidentsResponse.Result result : response.getResult()) {
            SectionListItem<ResidentsResponse.Resident> section =
                    new SectionListItem<ResidentsResponse.Resident>(1, result.house);
            mDatas.add(section);
            for (ResidentsResponse.Resident resident : result.customers) {
                SectionListItem<ResidentsResponse.Resident> residentItem =
                        new SectionListItem<ResidentsResponse.Resident>(0, resident.name);
                residentItem.data = resident;
                // residentItem.data is the response's own Resident object, so the group's
                // house_code is written onto it. onItemClick later sends that value as
                // "houseCode".
                residentItem.data.house_code = result.house_code;
                mDatas.add(residentItem);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Section rows are recognised by their SectionViewHolder tag, and position 0 is the
        // header. Neither opens a detail screen.
        if (view.getTag() instanceof SectionViewHolder || position == 0) {
            return;
        }
        // Subtracts one for the header. For example, tapping position 2 reads mDatas.get(1), which
        // is the first resident under the first house.
        ResidentsResponse.Resident resident = mDatas.get(position - 1).data;
        Intent detailIntent = new Intent(this, ResidentDetailActivity.class);
        detailIntent.putExtra("houseCode", resident.house_code);
        // The whole Resident object goes into the intent as an extra, so its type must be
        // Serializable or Parcelable.
        detailIntent.putExtra("resident", resident);
        startActivity(detailIntent);
    }
}
