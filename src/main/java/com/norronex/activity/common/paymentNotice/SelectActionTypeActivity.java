/*
 * Lets the user pick one string from a list passed in the starting intent and returns it to the
 * caller. The list comes in under LISTS and the action bar title under TITLE. The list is shown
 * without the search box, the entry equal to selectedName is pre-checked, and a tap finishes the
 * activity with the picked string under CHOSEN and RESULT_OK.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.activity.common.skill.AbstractFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectActionTypeActivity extends AbstractFilterActivity {


    private List<String> chooseList = new ArrayList<>();
    public static final String LISTS = "LISTS";
    public static final String TITLE = "TITLE";
    public static final String CHOSEN = "CHOSEN";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so chooseList is already filled if the base setup calls
        // getData.
        chooseList = getIntent().getStringArrayListExtra(LISTS);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra(TITLE));
        searchEt.setVisibility(View.GONE);
    }

    @Override
    protected void getData() {

        mData.addAll(chooseList);
        mShownData.addAll(mData);
        mAdapter.notifyDataSetChanged();
        // Checks the row whose text equals selectedName, located by its position in mShownData.
        listView.setItemChecked(mShownData.indexOf(selectedName), true);

    }


    @Override
    protected void onItemClick1(AdapterView<?> parent, View view, int position, long id) {
        // Matches the tapped row's text against chooseList, and the first equal entry wins; for
        // example, with ["A","B"] a tap on "B" gives index 1 and returns "B".
        String chosenstr = ((TextView)view).getText().toString();
        int index = -1;
        for(int i=0; i<chooseList.size(); i++){
            if(chooseList.get(i).equals(chosenstr)){
                index = i;
                break;
            }
        }
        Intent i = new Intent();
        i.putExtra(CHOSEN, chooseList.get(index));
        setResult(RESULT_OK,i);
        finish();
    }


}
