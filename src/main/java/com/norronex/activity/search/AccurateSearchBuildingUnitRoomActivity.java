/*
 * Exact search by building, unit and room together, typed into eight fields and sent as one
 * string. searchDB cuts that string at fixed offsets, finds houses matching all three values, and
 * appends the customers linked to each house code to the shared result list. Switching between
 * numeric and letter keyboards replaces keyboardView and re-attaches its listeners.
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

public class AccurateSearchBuildingUnitRoomActivity extends AccurateSearchBaseActivity {


    @Override
    public void someViewsInit() {
        getSupportActionBar().setTitle("按房号");
        // keyboardView is created before super.someViewsInit, which shows it and attaches the
        // input listener.
        keyboardView = new LBKeyboardView(this, editTextList, R.xml.numcangoabc);
        setOnChangKBListener();
        // Order is two building fields, two unit fields, then four room fields; searchDB's offsets
        // depend on this order.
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

    public void setOnChangKBListener() {
        keyboardView.setOnChangeKBListener(new LBKeyboardView.OnSwitchListener() {

            @Override
            public void onSwitchNum() {
                // The selected field index survives keyboard replacement, and the new keyboard
                // needs both listeners re-attached.
                int currentIndex = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(AccurateSearchBuildingUnitRoomActivity.this, editTextList, R.xml.numcangoabc);
                editTextList.get(currentIndex).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(currentIndex);
                setOnChangKBListener();
                setKBInputListener();
            }

            @Override
            public void onSwitchABC() {
                int currentIndex = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(AccurateSearchBuildingUnitRoomActivity.this, editTextList, R.xml.abc_cango_num);
                editTextList.get(currentIndex).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(currentIndex);
                setOnChangKBListener();
                setKBInputListener();
            }
        });
    }


    @Override
    public void searchDB(String inputStr) {
        //栋a位、栋b位、单元a位、单元b位、房间01位、房间02位、房间03位、房间04位
        String buildNoStr = inputStr.substring(0, 2);
        // Input must be at least eight characters or substring throws; "12030101" gives building
        // "12", unit "03" and house number "0101".
        String unitNoStr = inputStr.substring(2, 4);
        String houseNoStr = inputStr.substring(4, 8);

        DaoSession mDaoSession = AppInstance.getInstance().getDaoSession();
        // All three conditions must hold, so a house is found only when building, unit and number
        // all match exactly.
        List<HouseResult> houseResults = mDaoSession.getHouseResultDao().queryBuilder()
                .where(HouseResultDao.Properties.Building.eq(buildNoStr),
                        HouseResultDao.Properties.Unit.eq(unitNoStr),
                        HouseResultDao.Properties.House_no.eq(houseNoStr)).list();
        if (houseResults != null && houseResults.size() > 0) {
            for (HouseResult r : houseResults) {
                // Each matching house adds its linked customers to the list the adapter displays.
                customResults.addAll(mDaoSession.getCustomResultDao().queryBuilder().where(CustomResultDao.Properties.House_code.eq(r.getHouse_code())).list());
            }
        }
        if (customResults != null && customResults.size() > 0) {
            // The padding line shows with results; otherwise the tips layout shows.
            findViewById(R.id.result_padding_line).setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.result_padding_line).setVisibility(View.GONE);
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public int layoutInit() {
        return R.layout.activity_building_unit_room_search;
    }


}
