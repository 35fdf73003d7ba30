/*
 * Hosts two tabbed history lists for one house, the owner submission records and the resident
 * invitation records, in a single screen. Both fragments are built from the same four intent
 * extras, and the two titles pair with them by index in TabCommonAdapter. Extras missing from the
 * launching intent come through as null and are passed on unchanged.
 */
package com.norronex.activity.keeper.customer.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.keeper.customer.fragment.HistoryInviteCustomFragment;
import com.norronex.activity.keeper.customer.fragment.HistoryOwnerSubmitFragment;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class AddCustomHistoryAct extends BaseActivity {

    private List<Fragment> listFragment;
    private List<String>   listTitle;
    private TabCommonAdapter fAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_history);
        initViews();
    }

    private void initViews() {
        setTitle("新增客户历史记录");

        String houseCode = getIntent().getStringExtra("houseCode");
        String projectCode = getIntent().getStringExtra("projectCode");
        String houseName = getIntent().getStringExtra("houseName");
        String projectName = getIntent().getStringExtra("projectName");

        listFragment = new ArrayList<>();
        // Order matters: the fragment at each index takes the title at the same index in
        // listTitle.
        listFragment.add(HistoryOwnerSubmitFragment.newInstance(houseCode, projectCode,houseName,projectName));
        listFragment.add(HistoryInviteCustomFragment.newInstance(houseCode, projectCode,houseName,projectName));

        listTitle = new ArrayList<>();
        listTitle.add("产权人提交记录");
        listTitle.add("住户邀请记录");

        fAdapter = new TabCommonAdapter(getSupportFragmentManager(), listFragment, listTitle);
        TabLayoutComponent proposerConTab = new TabLayoutComponent(this, R.id.layout_tab, R.id.viewpager, fAdapter);

        // Setting the limit to the fragment count (2) keeps both pages alive, so switching tabs
        // does not rebuild either list.
        proposerConTab.setOffscreenPageLimit(listFragment.size());
    }

}
