/*
 * Builds a two-tab screen for commerce messages. One fragment lists items still waiting to be
 * handled and the other lists handled items. Each fragment is paired by position with its tab
 * title, and both lists go into a TabCommonAdapter that a TabLayoutComponent binds to the tab
 * strip and view pager in act_commerce.
 */
package com.norronex.activity.keeper.commerce;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CommerceActivity extends BaseActivity {

    private List<Fragment> list_fragment;
    private List<String> list_title;
    private TabCommonAdapter fAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commerce);
        setTitle(getString(R.string.commerce_activity_title));
        initControls();
    }

    private void initControls() {
        Fragment waitFragment = new CommerceWaitFragment();
        Fragment doneFragment = new CommerceDoneFragment();

        list_fragment = new ArrayList<>();           //将fragment装入列表中
        list_fragment.add(waitFragment);
        list_fragment.add(doneFragment);

        // Titles are matched to fragments by index, so both lists must keep the same order and
        // length: the pending title first, then the handled one.
        list_title = new ArrayList<>();
        list_title.add("待处理");
        list_title.add("处理过");

        //初始化View适配器
        fAdapter = new TabCommonAdapter(getSupportFragmentManager(), list_fragment, list_title);

        // The component is created only for its effect on R.id.layout_tab and R.id.vp_message, and
        // no reference to it is kept.
        new TabLayoutComponent(this, R.id.layout_tab, R.id.vp_message, fAdapter);
    }

}
