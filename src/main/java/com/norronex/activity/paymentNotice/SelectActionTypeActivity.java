/*
 * Single-choice picker built on AbstractFilterActivity: the options come from the LISTS extra and
 * the title from TITLE, and the search box is hidden. Tapping a row returns that option's text
 * under CHOSEN with RESULT_OK and closes the screen.
 */
package com.norronex.activity.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.activity.skill.AbstractFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectActionTypeActivity extends AbstractFilterActivity {
    public static final String TITLE = "TITLE";
    public static final String CHOSEN = "CHOSEN";
    public static final String LISTS = "LISTS";
    private List<String> chooseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the list is already there if the base class's
        // onCreate leads to getData.
        chooseList = getIntent().getStringArrayListExtra(LISTS);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra(TITLE));
        searchEt.setVisibility(View.GONE);
    }

    @Override
    protected void getData() {
        // All options are shown unfiltered: the same items go into mData and mShownData before the
        // adapter is refreshed.
        mData.addAll(chooseList);
        mShownData.addAll(mData);
        mAdapter.notifyDataSetChanged();

        // Pre-checks the row whose text equals selectedName, by its position in the shown list.
        listView.setItemChecked(mShownData.indexOf(selectedName), true);
    }

    @Override
    protected void onItemClick1(AdapterView<?> adapterView, View view, int position, long id) {
        TextView t = (TextView) view;
        String checked = t.getText().toString();
        int checkedPosition = -1;
        // Matches the tapped row's text against chooseList and keeps the first equal entry, so a
        // duplicate option returns the same string.
        for (int i = 0; i < chooseList.size(); i++) {
            if (chooseList.get(i).equals(checked)) {
                checkedPosition = i;
                break;
            }
        }
        Intent intent = new Intent();
        intent.putExtra(CHOSEN, chooseList.get(checkedPosition));
        setResult(RESULT_OK, intent);
        finish();
    }
}
