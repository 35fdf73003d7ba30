/*
 * Lets the user pick a house in one project and returns its code and a display name to the caller.
 * onCreate builds the list and adapter first, then reads projectCode and projectName from the
 * intent and starts the fetch; onSuccess fills the shared lists and notifies the adapter.
 * mNewNameBeanList holds every bean, mNameList every display name in the same order, and mShowData
 * is the adapter's backing list, which the search box refills in place. A tap maps the shown row
 * back to its bean through findRealPosition before setResult and finish.
 */
package com.norronex.activity.common.charge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.receipt.ReceiptHouseResult;
import com.norronex.adapter.SingleStringAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.util.StringUtils;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChargeSelectHouseActivity extends BaseActivity {

    private static final int HOUSE_REQUEST_CODE = 0x2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_charge_building_house_select);
        mRecyclerView = findViewById(R.id.news_list);
        mSearchViewET = (EditText)findViewById(R.id.search_view_et);
        mCancelText = (TextView)findViewById(R.id.cancel_text);
        // Dividers are drawn between rows, inset by the left and right margin dimensions.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(R.color.common_border)
                        .sizeResId(R.dimen.common_divider_height_new)
                        .marginResId(R.dimen.orga_divider_leftmargin, R.dimen.orga_divider_rightmargin)
                        .build());
        // The adapter keeps a reference to mShowData, so every later change must mutate that same
        // list rather than assign a new one.
        mAdapter = new SingleStringAdapter(this, mShowData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SingleStringAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent data = new Intent();

                // The clicked position refers to mShowData, which may be filtered, so it is
                // converted to an index into mNewNameBeanList before the bean is read.
                int i = findRealPosition(position);
                ReceiptHouseResult.HousesBean housesBean = mNewNameBeanList.get(i);
                data.putExtra("code", housesBean.getCode());

                // The returned name is selectedBuilding followed by the result of
                // StringUtils.removeRepeatLinkStr, given projectName plus selectedBuilding and the
                // bean's already combined name.
                String removeRepeatLinkStr = StringUtils.removeRepeatLinkStr(projectName + selectedBuilding, housesBean.getName());
                data.putExtra("name", selectedBuilding + removeRepeatLinkStr);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        projectCode = getIntent().getStringExtra("projectCode");
        projectName = getIntent().getStringExtra("projectName");
        // getHttpData must run after mAdapter exists, because its success callback calls
        // notifyDataSetChanged on it.
        getHttpData(projectCode);
        newSearch();
    }

    /**
     * Equal list sizes mean no filter is active, because searchData keeps the full list's order,
     * so the position is used as is. Otherwise the shown name is searched across all beans.
     * Example: beans "1栋101", "1栋102", "2栋101" filtered by "2栋" show only "2栋101"; position 0
     * resolves to index 2. With duplicate names the last match wins, and with no match the result
     * is 0.
     */
    private int findRealPosition(int position) {
        int i;
        if (mShowData.size() != mNewNameBeanList.size()) {
            String name = mShowData.get(position);
            i = 0;
            for (int j = 0; j < mNewNameBeanList.size(); j++) {
                if (name.equals(mNewNameBeanList.get(j).getName())) {
                    i = j;
                }
            }

        } else {
            i = position;
        }
        return i;
    }

    /**
     * mNewNameBeanList and mNameList only grow in onSuccess, while mShowData is cleared and
     * refilled by searchData.
     */
    private SingleStringAdapter mAdapter;
    private RecyclerView mRecyclerView = null;
    private List<String> mShowData = new ArrayList<>();
    private List<ReceiptHouseResult.HousesBean> mNewNameBeanList = new ArrayList<>();
    private List<String> mNameList = new ArrayList<>();

    /**
     * selectedBuilding is put in front of the returned name and used in the removeRepeatLinkStr
     * call; this class never assigns it.
     */
    private String selectedBuilding = "";
    private String projectCode = "";
    private String projectName = "";

    private EditText mSearchViewET;
    private TextView mCancelText;
    /**
     * Searching runs after every edit, and the cancel text clears the box, which fires
     * afterTextChanged and restores the full list.
     */
    private void newSearch(){
        mSearchViewET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchData(s.toString());
            }
        });
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchViewET.setText("");
            }
        });

    }

    /**
     * The query is trimmed, so blank input counts as empty. Otherwise matching is a case-sensitive
     * substring test on the combined building-plus-house names. For example, "101" matches both
     * "1栋101" and "2栋101". Matches keep their order in mNewNameBeanList.
     */
    private void searchData(String queryStr) {
        String key = queryStr.trim();
        List<String> showList = new ArrayList<>();
        if (key.length() == 0) {// 如果搜索框没输入内容，则显示全部数据
            mShowData.clear();
            mShowData.addAll(mNameList);
        } else {
            List<ReceiptHouseResult.HousesBean> matchList = new ArrayList<>();
            for (ReceiptHouseResult.HousesBean housesBean : mNewNameBeanList) {
                if (housesBean.getName().contains(key)) {
                    matchList.add(housesBean);//构建匹配房屋名称的集合
                }
            }
            //构建匹配房屋的名称集合
            for (ReceiptHouseResult.HousesBean b : matchList) {
                showList.add(b.getName());
            }
            mShowData.clear();
            mShowData.addAll(showList);//最终更新显示列表
        }
        // Both branches refill mShowData in place, so one full refresh covers either case.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for HOUSE_REQUEST_CODE is passed through unchanged to this
        // screen's caller, and this screen closes with it. Any other result leaves the screen
        // open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HOUSE_REQUEST_CODE:
                    setResult(RESULT_OK, data);
                    finish();
                    break;

            }
        }
    }

    /**
     * The request runs on the IO scheduler and delivers on the main thread, so onSuccess may touch
     * the adapter directly.
     */
    private void getHttpData(String code) {
        HttpCall.getApiService()
                .getHouseList(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ReceiptHouseResult>>(ChargeSelectHouseActivity.this) {

                    @Override
                    public void onSuccess(List<ReceiptHouseResult> result) {
                        // Results are appended rather than replacing the lists, so one call per
                        // screen keeps each house listed once.
                        for (ReceiptHouseResult item : result) {
                            // The project name is cut from the front of the building label unless
                            // the two are equal. For example, project "A" and building "A1栋" give
                            // "1栋". projectName is matched as literal text.
                            String building = projectName.equals(item.getBuilding()) ? projectName : item.getBuilding().replaceFirst(Pattern.quote(projectName), "");
                            for (ReceiptHouseResult.HousesBean housesBean : item.getHouses()) {
                                // setName changes the bean itself, so clicks, searching and the
                                // returned name all see the combined name. For example, building
                                // "1栋" plus house "101" gives "1栋101".
                                String temp = building+housesBean.getName();
                                housesBean.setName(temp);
                                mNewNameBeanList.add(housesBean);
                                mNameList.add(temp);
                            }
                        }
                        // The full list is shown once all projects' houses have been collected.
                        mShowData.addAll(mNameList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // Failure handling is left to BaseObserver.
                        super.onFailure(code, errorMsg);
                    }
                });
    }
}
