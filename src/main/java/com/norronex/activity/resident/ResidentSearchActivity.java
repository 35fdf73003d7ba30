/*
 * Runs a resident search: the trimmed query text is sent to the customers endpoint, and the
 * grouped reply is flattened into one section row per house followed by one row per resident,
 * shown in a pinned-section list under a hint header that cannot be selected. The Enter key and
 * the right button both start a search through onRightBtnClick. lastSearchStr is updated only when
 * a reply arrives, so repeating that query sends no new request. Tapping a resident row opens
 * ResidentDetailActivity with the resident and its house code.
 */
package com.norronex.activity.resident;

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
import com.norronex.http.response.ResidentsResponse.Resident;
import com.norronex.http.response.ResidentsResponse.Result;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ResidentSearchActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    protected EditText searchEt;
    protected PinnedSectionListView mListView;
    protected ResidentAdapter mAdapter;
    protected List<SectionListItem<Resident>> mDatas;
    protected String lastSearchStr;
    private View headerView;

    protected View headerLayout;

    protected TextView headerTitleTv;
    protected TextView headerBodyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this instance is a SearchActivity, the layout and init are both skipped, so that
        // code must set its own content view and call init before any field here is used.
        if (!(this instanceof SearchActivity)) {
            setContentView(R.layout.act_resident_search);
            init();
        }
    }

    protected void init() {

        searchEt = (EditText) findViewById(R.id.et_search);
        mDatas = new ArrayList<SectionListItem<Resident>>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mAdapter = new ResidentAdapter(this, mDatas);

        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(this);

        // The header is inflated without a parent and added as not selectable, so list position 0
        // is always this header and data rows start at position 1.
        headerView = getLayoutInflater().inflate(R.layout.block_search_result_hint,
                null);
        headerLayout = headerView.findViewById(R.id.search_result_layout);
        headerTitleTv = (TextView) headerLayout.findViewById(R.id.tv_result_title);
        headerBodyTv = (TextView) headerLayout.findViewById(R.id.tv_result_body);
        // The header is added before setAdapter, because older ListView versions accept header
        // views only before an adapter is set.
        mListView.addHeaderView(headerView, null, false);
        mListView.setAdapter(mAdapter);

        searchEt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handle = false;
                // Only the down event of Enter is handled, so the matching up event does not start
                // a second search; returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Enter goes through the same checks as the right button, including the
                    // empty-input and same-query cases.
                    onRightBtnClick(v);
                    handle = true;
                }
                return handle;
            }
        });

    }

    @Override
    public void onRightBtnClick(View v) {
        String input = searchEt.getText().toString().trim();
        // An empty query only shows a warning. A query equal to the last successful one only hides
        // the keyboard, so searching "a b" twice sends a single request.
        if (TextUtils.isEmpty(input)) {
            ToastUtil.toast(getString(R.string.warn_input_search_empty));
        } else if (input.equals(lastSearchStr)) {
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
        // Spaces become commas after trimming, so "Li Wang" is sent as "Li,Wang" and "Li  Wang" as
        // "Li,,Wang".
        param.setQuery(searchEt.getText().toString().trim().replaceAll(" ", ","));
        param.setRequestId(988);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentsResponse> handler = new ActResponseHandler<ResidentsResponse>(
                this, ResidentsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int returnCode, int what, Object resObj) {
        super.onHttpSuc(returnCode, what, resObj);
        // The stored query is read from the field when the reply arrives, not copied from the
        // request that was sent.
        lastSearchStr = searchEt.getText().toString().trim();
        ResidentsResponse response = (ResidentsResponse) resObj;
        setDatas(response);
        mAdapter.notifyDataSetChanged();
        // An empty list shows the no-result text in the header, and any non-empty list hides it
        // again.
        if (mDatas.isEmpty()) {
            headerTitleTv.setText(R.string.str_no_search_result);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    private void setDatas(ResidentsResponse response) {
        // The list is cleared first, so a reply with a null result leaves it empty and the
        // no-result hint appears.
        mDatas.clear();
        if (response.getResult() == null)
            return;

        // Each house group adds a section row of type 1 and then a type 0 row for each customer.
        // Two houses with 2 and 1 residents give 5 rows.
        for (Result data : response.getResult()) {

            // 1 marks a section header row, 0 a resident row
            SectionListItem<Resident> section = new SectionListItem<Resident>(
                    1, data.house);
            mDatas.add(section);
            for (Resident resident : data.customers) {
                SectionListItem<Resident> item = new SectionListItem<Resident>(
                        0,
                        resident.name);
                item.data = resident;
                // The group's house code is written onto each resident object so the detail screen
                // receives it with the resident.
                item.data.house_code = data.house_code;
                mDatas.add(item);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Section rows, recognised by their SectionViewHolder tag, and the header at position 0
        // are ignored.
        if (view.getTag() instanceof SectionViewHolder || position == 0) {
            return;
        }

        // The header shifts every index by one, so position 3 maps to mDatas.get(2).
        Resident resident = mDatas.get(position - 1).data;
        Intent intent = new Intent(this, ResidentDetailActivity.class);
        intent.putExtra("houseCode", resident.house_code);
        intent.putExtra("resident", resident);
        startActivity(intent);
    }
}
