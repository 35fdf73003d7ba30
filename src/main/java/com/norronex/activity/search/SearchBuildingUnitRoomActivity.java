/*
 * Search by building, unit and room entered in eight keyboard fields. searchDB slices the string
 * by position, matches houses on all three columns, and collects each house's customer records
 * into the shared result list for the base class to display.
 */
package com.norronex.activity.search;

import android.view.View;
import android.widget.EditText;

import com.norronex.AppInstance;
import com.norronex.entity.HouseResult;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.HouseResultDao;
import com.norronex.util.keyboard.LBKeyboardView;
import com.aldemex.wyguide.R;

import java.util.List;

public class SearchBuildingUnitRoomActivity extends AbstractSearchActivity {


    @Override
    public int layoutInit() {
        return R.layout.activity_building_unit_room_search;
    }

    @Override
    public void someViewsInit() {
        getSupportActionBar().setTitle("按房号");

        // The keyboard is given the list before the fields are added and starts with the numeric
        // layout.
        keyboardView = new LBKeyboardView(this, editTextList, R.xml.numcangoabc);
        setOnChangKBListener();
        // The order sets the indices: building 0 and 1, unit 2 and 3, room 4 to 7.
        editTextList.add((EditText) findViewById(R.id.build01));
        editTextList.add((EditText) findViewById(R.id.build02));
        editTextList.add((EditText) findViewById(R.id.unit01));
        editTextList.add((EditText) findViewById(R.id.unit02));
        editTextList.add((EditText) findViewById(R.id.room01));
        editTextList.add((EditText) findViewById(R.id.room02));
        editTextList.add((EditText) findViewById(R.id.room03));
        editTextList.add((EditText) findViewById(R.id.room04));
        super.someViewsInit();
    }

    /**
     * Each switch builds a new keyboard, restores the selected field index and registers both
     * listeners again, since they stay on the keyboard that was replaced.
     */
    public void setOnChangKBListener() {
        keyboardView.setOnChangeKBListener(new LBKeyboardView.OnSwitchListener() {
            @Override
            public void onSwitchNum() {
                int index = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(SearchBuildingUnitRoomActivity.this, editTextList, R.xml.numcangoabc);
                editTextList.get(index).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(index);
                setOnChangKBListener();
                setKBInputListener();
            }

            @Override
            public void onSwitchABC() {
                int index = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(SearchBuildingUnitRoomActivity.this, editTextList, R.xml.abc_cango_num);
                editTextList.get(index).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(index);
                setOnChangKBListener();
                setKBInputListener();
            }
        });

    }


    @Override
    public void searchDB(String inputStr) {
        /**
         * 输入搜索数据处理
         */
        String build = inputStr.substring(0, 2);
        String unit = inputStr.substring(2, 4);
        // The input needs at least eight characters or substring throws; "01021201" gives build
        // "01", unit "02" and room "1201".
        String room = inputStr.substring(4, 8);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // All three conditions must match.
        List<HouseResult> houseAddresses = daoSession.getHouseResultDao().queryBuilder()
                .where(HouseResultDao.Properties.Building.eq(build), HouseResultDao.Properties.Unit.eq(unit),
                        HouseResultDao.Properties.House_no.eq(room)).list();
        if (houseAddresses != null && houseAddresses.size() > 0) {
            for (HouseResult houseResult : houseAddresses) {
                // Each matching house adds its customer records to customResults, which the base
                // listener cleared before calling this.
                customResults.addAll(daoSession.getCustomResultDao().queryBuilder().where(
                        CustomResultDao.Properties.House_code.eq(houseResult.getHouse_code())).list());
            }
        }
        // Shows the padding line when there are results; otherwise shows the tips.
        if (customResults != null && customResults.size() > 0) {
            findViewById(R.id.result_padding_line).setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.result_padding_line).setVisibility(View.GONE);
        }
        myAdapter.notifyDataSetChanged();
    }
}
