/*
 * Base screen that lists names, filters them as the user types, and lets the user pick one name or
 * several. A subclass fills mData and mShownData in getData, then handles taps in onItemClick1 and
 * the confirm button in onConfirm. mData keeps every name in fetched order, while mShownData is
 * the filtered subset backing the ArrayAdapter. checkedItemNameSet records choices by name, so
 * checks can be put back after refiltering moves positions. The intent extras SELECTED_NAME,
 * SELECTED_NAMES and IS_MULTI_SELECT set the starting mode and selection.
 */
package com.norronex.activity.skill;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractFilterActivity extends BaseActivity {
    public static final String SELECTED_NAME = "SELECTED_NAME";

    /**
     * 单选时使用
     */
    protected String selectedName;
    /**
     * 多选时使用
     */
    public static final String SELECTED_NAMES = "SELECTED_NAMES";
    protected List<String> selectedNames;

    /**
     * 只在多选时使用
     */
    public static final String IS_MULTI_SELECT = "IS_MULTI_SELECT";
    protected boolean isMultiSelect;
    //只在多选时使用
    protected List<Integer> checkedPosList;

    @BindView(R.id.searchEt)
    public EditText searchEt;
    @BindView(R.id.listView)
    public ListView listView;
    /**
     * Backed by mShownData, so changes to that list show only after notifyDataSetChanged.
     */
    protected ArrayAdapter<String> mAdapter;
    /**
     * 用以显示的数据
     */
    protected List<String> mShownData = new ArrayList<>();

    /**
     * 用以接受服务器返回值的list
     */
    protected List<String> mData = new ArrayList<>();

    protected static final String IS_ALL_SELECTED = "IS_ALL_SELECTED";


    @BindView(R.id.btn_right)
    Button rightBtn;

    @BindView(R.id.confirmBtn)
    Button confirmBtn;

    /**
     * Keyed by name rather than position, because search reorders and filters rows.
     */
    protected Set<String> checkedItemNameSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certificate_common_search_list);

        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectedName = getIntent().getStringExtra(SELECTED_NAME);
        selectedNames = getIntent().getStringArrayListExtra(SELECTED_NAMES);
        // Without the extra, the screen runs in single-select mode.
        isMultiSelect = getIntent().getBooleanExtra(IS_MULTI_SELECT, false);

        // Multi-select switches the list to multiple choice and shows the select-all/cancel button
        // and the confirm button.
        if (isMultiSelect) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // 支持多选时必定要有全选、取消
            rightBtn.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);
        }


        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnTouchListener(this);

        mAdapter = new ArrayAdapter<>(this, isMultiSelect ?
                R.layout.adapter_item_certificate_search_multi : R.layout.adapter_item_certificate_search, mShownData);
        listView.setAdapter(mAdapter);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit reruns the filter at once.
                search(editable.toString());
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 改变按钮文字，全选时文字为取消，取消时文字为全选
                rightBtn.setText(listView.getCheckedItemCount() == mAdapter.getCount() ? R.string.btn_cancel_all_check : R.string.btn_all_check);

                // 将selected保存到set中
                checkedItemNameSet.clear();
                SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
                for (int j = 0; j < mShownData.size(); j++) {
                    if (sparseBooleanArray.get(j)) {
                        checkedItemNameSet.add(mShownData.get(j));
                    }
                }

                LogUtil.d(TAG, JsonUtil.format(checkedItemNameSet));

                onItemClick1(adapterView, view, i, l);
            }
        });

        getData();

    }


    protected abstract void onItemClick1(AdapterView<?> adapterView, View view, int i, long l);

    /**
     * Checks are cleared because rows shift position, then put back by name in setChecked. An
     * empty keyword restores all of mData; otherwise names are kept by case-insensitive substring
     * match.
     */
    protected void search(String keyword) {
        // 搜索时先清空
        mShownData.clear();
        listView.clearChoices();

        if (keyword.length() == 0) {
            mShownData.addAll(mData);
            mAdapter.notifyDataSetChanged();
            setChecked();
        } else {
            for (String data : mData) {
                if (data.toLowerCase().contains(keyword.toLowerCase())) {
                    mShownData.add(data);
                }
            }
            // 搜索结果中把当前已选中的项放置到最下方，其余顺序不变
            if (isMultiSelect) {
                // Checked names move to the end in mData order. With mData [A, B, C], all
                // matching, and A and B checked, the rows become C, A, B. Because add runs even
                // when remove found nothing, checked names that do not match the keyword are still
                // appended.
                for (String data : mData) {
                    if (checkedItemNameSet.contains(data)) {
                        mShownData.remove(data);
                        mShownData.add(data);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            setChecked();
        }
    }

    /**
     * 因为每次刷新adapter都要重置checked，所以抽象出来一个方法
     */
    private void setChecked() {
        for (int i = 0; i < mShownData.size(); i++) {
            listView.setItemChecked(i, checkedItemNameSet.contains(mShownData.get(i)));
        }

        rightBtn.setText(listView.getCheckedItemCount() == mAdapter.getCount() ? R.string.btn_cancel_all_check : R.string.btn_all_check);
    }

    protected abstract void getData();

    @Override
    public void onRightBtnClick(View view) {
        // 根据当前状态处理是全选还是取消
        boolean isCheckAll = listView.getCheckedItemCount() == mAdapter.getCount();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            listView.setItemChecked(i, !isCheckAll);
        }
        // 根据处理结果，重置文案
        rightBtn.setText(isCheckAll ? R.string.btn_all_check : R.string.btn_cancel_all_check);

        // 将selected保存到set中
        checkedItemNameSet.clear();
        SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
        for (int j = 0; j < mShownData.size(); j++) {
            if (sparseBooleanArray.get(j)) {
                checkedItemNameSet.add(mShownData.get(j));
            }
        }

    }

    /**
     * Turns the checked shown positions into indices in mData, which subclasses use to index their
     * result lists.
     */
    public void onConfirm(View view) {

        SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();

        checkedPosList = new ArrayList<>();

        // The sparse array can hold false entries for rows that were checked and then unchecked,
        // so valueAt filters them out.
        for (int j = 0; j < sparseBooleanArray.size(); j++) {
            // 显示顺序可能与原始数据不同，这里换算为在mData中的位置
            if (sparseBooleanArray.valueAt(j)) {
                // For example, with rows C, A, B and only A checked, keyAt gives 1 and mShownData
                // gives A; indexOf then finds A at mData index 0. Duplicate names all map to the
                // first index.
                checkedPosList.add(mData.indexOf(mShownData.get(sparseBooleanArray.keyAt(j))));
            }
        }

    }
}
