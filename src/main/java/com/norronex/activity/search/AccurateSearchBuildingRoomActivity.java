/*
 * Exact search by two characters of building or unit plus a four-character room number, typed into
 * six fields. The "type" intent extra chooses the column: 1 matches the building, 4 matches the
 * unit. searchDB splits the keyboard's input string by fixed offsets, finds matching houses and
 * appends the customers linked to each house code to the shared result list. Switching between the
 * numeric and letter keyboards replaces keyboardView and re-attaches its listeners.
 */
package com.norronex.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.entity.HouseResult;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.HouseResultDao;
import com.norronex.util.keyboard.LBKeyboardView;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class AccurateSearchBuildingRoomActivity extends AccurateSearchBaseActivity {

    private TextView typeTextView;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void someViewsInit() {
        getSupportActionBar().setTitle("按房号");
        typeTextView = (TextView) findViewById(R.id.type_name);
        // Default 0 when the extra is absent; with any value other than 1 or 4 the label stays
        // unchanged and searchDB queries nothing, so the tips are always shown.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1)
            typeTextView.setText("栋");
        else if (type == 4)
            typeTextView.setText("单元");

        // keyboardView must exist before super.someViewsInit shows it; fields are then added two
        // building or unit fields first, then four room fields, matching the offsets in searchDB.
        keyboardView = new LBKeyboardView(this, editTextList, R.xml.numcangoabc);
        setOnChangKBListener();
        editTextList.add((EditText) findViewById(R.id.build01));
        editTextList.add((EditText) findViewById(R.id.build02));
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
                // The selected field index is read before replacing the keyboard and restored
                // afterwards, so switching layouts keeps the cursor in the same field.
                int currentIndex = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(AccurateSearchBuildingRoomActivity.this, editTextList, R.xml.numcangoabc);
                editTextList.get(currentIndex).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(currentIndex);
                // A new keyboard has no listeners, so both the switch and the input listeners are
                // bound again.
                setOnChangKBListener();
                setKBInputListener();
            }

            @Override
            public void onSwitchABC() {
                int currentIndex = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(AccurateSearchBuildingRoomActivity.this, editTextList, R.xml.abc_cango_num);
                editTextList.get(currentIndex).requestFocus();
                LBKeyboardView.setSelectedEditTextIndex(currentIndex);
                setOnChangKBListener();
                setKBInputListener();
            }
        });
    }

    /**
     * 按栋和按单元搜索，都是搜索六位。
     */
    @Override
    public void searchDB(String inputStr) {
        //栋a位、栋b位、房间01位、房间02位、房间03位、房间04位
        String buildNoStr = inputStr.substring(0, 2);
        // Input must be at least six characters or substring throws; for "120301", buildNoStr is
        // "12" and no is "0301".
        String no = inputStr.substring(2, 6);
        DaoSession mDaoSession = AppInstance.getInstance().getDaoSession();
        List<HouseResult> houseResults = new ArrayList<>();
        if (type == 1) {
            // Both conditions must hold: the building equals the first two characters and the
            // house number equals the last four.
            houseResults.addAll(mDaoSession.getHouseResultDao().queryBuilder().where(HouseResultDao.Properties.Building.eq(buildNoStr), HouseResultDao.Properties.House_no.eq(no)).list());
        } else if (type == 4) {
            houseResults.addAll(mDaoSession.getHouseResultDao().queryBuilder().where(HouseResultDao.Properties.Unit.eq(buildNoStr), HouseResultDao.Properties.House_no.eq(no)).list());
        }

        if (houseResults.size() > 0) {
            for (HouseResult r : houseResults) {
                // Customers are collected per matching house code and appended to the list the
                // adapter displays.
                customResults.addAll(mDaoSession.getCustomResultDao().queryBuilder().where(CustomResultDao.Properties.House_code.eq(r.getHouse_code())).list());
            }
        }

        if (customResults != null && customResults.size() > 0) {
            // With results, the padding line is shown and the tips hidden; with none, the tips
            // show instead.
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
        return R.layout.activity_building_room_search;
    }
}
