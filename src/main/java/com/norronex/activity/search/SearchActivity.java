/*
 * A resident search screen built on ResidentSearchActivity. onCreate adds one radio button per
 * search mode from five parallel arrays. Checking a mode sets currentType, the hint texts and the
 * input length limit, and clears earlier results. requestResidents sends the query with
 * currentType through HttpExcutor, and onHttpSuc lets the superclass handle the response. Tapping
 * a result row opens a call dialog.
 */
package com.norronex.activity.search;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norronex.activity.common.resident.ResidentSearchActivity;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetSearchParam;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BuildCallDialogUtils;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SearchActivity extends ResidentSearchActivity implements  RadioGroup.OnCheckedChangeListener {

    /**
     * Indexed by radio button id. Entry i is added in onCreate before button i is checked, so
     * onCheckedChanged always finds it.
     */
    private List<GetSearchParam.SearchType> searchTypes;
    /**
     * Holds the type code sent with each search. It is set only in onCheckedChanged, which first
     * runs when onCreate checks the first button.
     */
    private String currentType;

    /**
     * names, types, hints, topHints and maxLengthes are parallel arrays: index i across all five
     * describes one mode. The loop runs names.length times, so the others must be at least that
     * long and in the same order.
     */
    private String names[] = {"按门牌", "按姓名", "按手机", "按车牌", "按身份证"};
    private String types[] = {"house", "name", "mobile", "license_plate", "identity_id"};
    private String hints[] = {"请输入2位以上门牌号进行搜索", "默认按姓名搜索,请输入2个以上汉字进行搜索", "请输入6位-11位数字进行搜索", "请输入3位以上车牌号进行搜索", "请输入完整15或18位身份证号进行搜索"};
    private String[] topHints = {"例如:3栋 602", "例如:周 伦", "例如:185 6563", "例如:粤B 3Y", "输入完整的身份证号"};
    /**
     * A value of zero or less means no length limit; onCheckedChanged then clears all input
     * filters.
     */
    private int[] maxLengthes = {-1, -1, 11, 7, 18};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        init();
        searchTypes = new ArrayList<>();
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_indicator);
        group.setOnCheckedChangeListener(this);
        //根据字符串数组动态生成 radiobutton
        for (int i = 0; i < names.length; i++) {
            GetSearchParam.SearchType searchType = new GetSearchParam.SearchType();
            searchType.name = names[i];
            searchType.type = types[i];
            searchType.hint = hints[i];
            searchType.topHint = topHints[i];
            searchType.maxLength = maxLengthes[i];
            searchTypes.add(searchType);
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.block_radio_btn, null);
            // The id is the array index, so onCheckedChanged can use checkedId directly as the
            // searchTypes index.
            radioButton.setId(i);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtil.dip2px(this, 100.0F), RadioGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setText(searchType.name);
            group.addView(radioButton);
            // Checking the first button fires onCheckedChanged, which sets the initial mode to
            // "house" with its hints.
            if (i == 0) {
                radioButton.setChecked(true);
            }
        }
    }

    @Override
    protected void requestResidents() {
        dialog.show();
        GetSearchParam getSearchParam = new GetSearchParam();
        // Outer spaces are trimmed and inner spaces become commas; for example, "3栋 602" is sent
        // as "3栋,602".
        getSearchParam.setQuery(searchEt.getText().toString().trim().replaceAll(" ", ","));
        getSearchParam.setType(currentType);
        getSearchParam.setRequestId(HttpApiConfig.GET_SEARCH_ID);
        getSearchParam.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<ResidentsResponse>(this, ResidentsResponse.class);
        HttpExcutor.getInstance().get(this, getSearchParam, handler);
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object obj) {
        super.onHttpSuc(statusCode, requestId, obj);
        // Runs after the superclass has handled the response; if there are no results, the general
        // search hint is shown again.
        if (mDatas.isEmpty()) {
            headerBodyTv.setText(R.string.hint_search); //在没有结果的情况下从新显示提示语
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        GetSearchParam.SearchType searchType = searchTypes.get(checkedId);
        headerTitleTv.setText(R.string.str_search_info);
        headerBodyTv.setText(searchType.hint);
        headerLayout.setVisibility(View.VISIBLE);
        currentType = searchType.type;
        searchEt.setHint(searchType.topHint);
        // Clears the old text, lastSearchStr and the result list so nothing from the previous mode
        // remains.
        searchEt.setText("");
        if (searchType.maxLength > 0) {
            searchEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(searchType.maxLength)});
        } else {
            searchEt.setFilters(new InputFilter[]{});
        }
        lastSearchStr = null;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = view.getTag();
        if (object instanceof SectionViewHolder) {
            return;
        } else if (position == 0) {
            return;
        }
        // For example, a click at position 3 reads mDatas index 2.
        ResidentsResponse.Resident data = mDatas.get(position - 1).data;
        Dialog dialog = BuildCallDialogUtils.buildCallDialog(mContext, data.name, data.mobile, data.avatar);
        // buildCallDialog may return null, and the dialog is shown only when one is built.
        if (dialog != null) {
            dialog.show();
        }
    }


}
