/*
 * Base screen for choosing one or many names from a searchable list. onCreate reads the
 * preselection and mode extras, binds an adapter over mShownData and hooks the search box to
 * search(). It then calls getData(), which subclasses use to fill mData. mData is the full list
 * and mShownData the filtered view. Because ListView check state is positional, checkedItemNameSet
 * keeps checks by name so they survive filtering. onConfirm maps checked shown positions back to
 * mData indexes in checkedPosList, which subclasses read after calling super.
 */
package com.norronex.activity.common.skill;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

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

//筛选页面（机构、项目、证书）
public abstract class AbstractFilterActivity extends BaseActivity {
    /**
     * Intent extra keys the caller uses to pass the selection mode and the preselected name or
     * names.
     */
    public static final String IS_MULTI_SELECT = "IS_MULTI_SELECT";
    public static final String SELECTED_NAME = "SELECTED_NAME";
    public static final String SELECTED_NAMES = "SELECTED_NAMES";

    /**
     * Result extra key that subclasses set to say whether every item was chosen.
     */
    protected static final String IS_ALL_SELECTED = "IS_ALL_SELECTED";

    protected String selectedName;
    protected List<String> selectedNames;

    protected List<String> mData = new ArrayList<>();//mData和mShownData是为了实现搜索功能而分开设计的两个list
    protected List<String> mShownData = new ArrayList<>();
    protected ArrayAdapter<String> mAdapter;

    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.searchEt)
    public EditText searchEt;
    @BindView(R.id.btn_right)
    Button rightBtn;
    @BindView(R.id.confirmBtn)
    Button confirmBtn;

    protected boolean isMultiSelect;

    /**
     * Indexes into mData, filled only by onConfirm, so subclasses must read it after
     * super.onConfirm.
     */
    protected List<Integer> checkedPosList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certificate_common_search_list);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Missing extras leave selectedName and selectedNames null and isMultiSelect false,
        // meaning single choice.
        selectedName = getIntent().getStringExtra(SELECTED_NAME);
        selectedNames = getIntent().getStringArrayListExtra(SELECTED_NAMES);
        isMultiSelect = getIntent().getBooleanExtra(IS_MULTI_SELECT, false);
        // Multi mode is the only place the ListView is set to multiple choice and the select-all
        // and confirm buttons are made visible.
        if (isMultiSelect) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            rightBtn.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);
        }
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnTouchListener(this);
        // The adapter wraps mShownData itself, so changing that list and calling
        // notifyDataSetChanged is how the view is refreshed.
        mAdapter = new ArrayAdapter<>(this, isMultiSelect ? R.layout.adapter_item_certificate_search_multi : R.layout.adapter_item_certificate_search, mShownData);
        listView.setAdapter(mAdapter);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters on every edit of the search box.
                search(s.toString());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label switches to cancel-all once every shown row is checked. The name set
                // is then rebuilt from the checked positions of the shown rows.
                rightBtn.setText(listView.getCheckedItemCount() == mAdapter.getCount() ? R.string.btn_cancel_all_check : R.string.btn_all_check);
                checkedItemNameSet.clear();
                SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
                for (int i = 0; i < mShownData.size(); i++) {
                    if (checkedItems.get(i)) {
                        checkedItemNameSet.add(mShownData.get(i));
                    }
                }
                LogUtil.d(TAG, JsonUtil.format(checkedItemNameSet));
                onItemClick1(parent, view, position, id);
            }
        });

        // Called last because subclass callbacks write to mAdapter, listView and
        // checkedItemNameSet, which must already exist.
        getData();
    }

    protected abstract void getData();

    protected void search(String s) {
        mShownData.clear();
        // Positions shift when the list is rebuilt, so old positional checks would land on the
        // wrong names. They are cleared here and re-applied from the name set by setChecked.
        listView.clearChoices();
        // An empty query restores the full list in mData order.
        if (s.length() == 0) {
            mShownData.addAll(mData);
            mAdapter.notifyDataSetChanged();
            setChecked();
        } else {
            for (String str : mData) {
                // Case-insensitive substring match. Example: mData [Alpha, Beta, Gamma] with query
                // "al" keeps only Alpha.
                if (str.toLowerCase().contains(s.toLowerCase())) {
                    mShownData.add(str);
                }
            }
            // In multi mode every checked name is kept visible and moved to the end, even if it
            // does not match. Continuing the example with Gamma checked, the shown list becomes
            // [Alpha, Gamma]. This lets later rebuilds from shown positions still see all checks.
            if (isMultiSelect) {
                for (String str : mData) {
                    if (checkedItemNameSet.contains(str)) {
                        mShownData.remove(str);
                        mShownData.add(str);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            setChecked();
        }
    }

    private void setChecked() {
        // Re-derives positional checks from the name set for the current shown list.
        for (int i = 0; i < mShownData.size(); i++) {
            listView.setItemChecked(i, checkedItemNameSet.contains(mShownData.get(i)));
        }
        // With zero shown rows, 0 equals 0, so the label reads cancel-all.
        rightBtn.setText(listView.getCheckedItemCount() == mAdapter.getCount() ? R.string.btn_cancel_all_check : R.string.btn_all_check);
    }


    @Override
    public void onRightBtnClick(View view) {
        // Toggles only the shown rows: if all of them are checked they are all unchecked,
        // otherwise all are checked. The name set is then rebuilt from the new positions.
        boolean everyChecked = listView.getCheckedItemCount() == mAdapter.getCount();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            listView.setItemChecked(i, !everyChecked);
        }
        rightBtn.setText(everyChecked ? R.string.btn_all_check : R.string.btn_cancel_all_check);
        checkedItemNameSet.clear();
        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
        for (int i = 0; i < mShownData.size(); i++) {
            if (checkedItems.get(i)) {
                checkedItemNameSet.add(mShownData.get(i));
            }
        }
    }

    //单选或多选 "项目名"的点击事件
    protected abstract void onItemClick1(AdapterView<?> parent, View view, int position, long id);

    /**
     * The name set is the source of truth for checks across filtering, and is re-read after every
     * search.
     */
    protected Set<String> checkedItemNameSet = new HashSet<>();

    //把被勾选项在mShownData中的位置换算为在mData中的位置
    public void onConfirm(View view) {
        SparseBooleanArray checkedItemNameArr = listView.getCheckedItemPositions();
        checkedPosList = new ArrayList<>();
        // The sparse array can hold false entries for unchecked rows, so valueAt is tested.
        // Example: shown [Alpha, Gamma] with row 1 checked gives Gamma, which is mData index 2.
        // indexOf maps a duplicate name to its first occurrence.
        for (int i = 0; i < checkedItemNameArr.size(); i++) {
            if (checkedItemNameArr.valueAt(i)) {
                checkedPosList.add(mData.indexOf(mShownData.get(checkedItemNameArr.keyAt(i))));
            }
        }
    }

}
