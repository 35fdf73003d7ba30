/*
 * Finds residents by area, building and room number using the local greenDAO database, through
 * hooks overridden from AccurateSearchBaseActivity. Area and building come from intent extras and
 * make up the toolbar title, and the room number is typed into four fields through a custom
 * LBKeyboardView. The keyboard can switch between two layouts, and each switch rebuilds it and
 * restores focus. searchDB matches HouseResult rows on area, zero-padded building and room number.
 * It then appends the CustomResult rows of each matched house code to the inherited customResults
 * list and shows either the result divider or the tips layout.
 */
package com.norronex.activity.search;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.norronex.AppInstance;
import com.norronex.entity.HouseResult;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.HouseResultDao;
import com.norronex.util.LogUtil;
import com.norronex.util.keyboard.LBKeyboardView;
import com.aldemex.wyguide.R;

import java.util.List;

public class AccurateSearchAreaBuildingActivity extends AccurateSearchBaseActivity {

    /**
     * Intent extra keys read in someViewsInit for the area and building being searched.
     */
    public static final String AREA = "AREA";
    public static final String BUILDING = "BUILDING";

    private String area;
    private String building;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void someViewsInit() {

        area = getIntent().getStringExtra(AccurateSearchAreaBuildingActivity.AREA);
        building = getIntent().getStringExtra(AccurateSearchAreaBuildingActivity.BUILDING);
        getSupportActionBar().setTitle(area + " " + building);

        // Starts with the numeric layout; the list passed in is the same editTextList that the
        // four room fields are added to just below.
        keyboardView = new LBKeyboardView(this, editTextList, R.xml.numcangoabc);

        setOnChangKBListener();
        editTextList.add((EditText) findViewById(R.id.room01));
        editTextList.add((EditText) findViewById(R.id.room02));
        editTextList.add((EditText) findViewById(R.id.room03));
        editTextList.add((EditText) findViewById(R.id.room04));

        // The base implementation is called last, after editTextList holds all four fields.
        super.someViewsInit();
    }

    public void setOnChangKBListener() {
        keyboardView.setOnChangeKBListener(new LBKeyboardView.OnSwitchListener() {
            @Override
            public void onSwitchNum() {
                // A switch builds a fresh keyboard with the other XML layout while keeping the
                // selected field index, so focus returns to the same field. Both listeners are
                // registered again because the new instance does not have them.
                int selectedEditTextIndex = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(AccurateSearchAreaBuildingActivity.this, editTextList, R.xml.numcangoabc);
                editTextList.get(selectedEditTextIndex).requestFocus();//切换键盘时，重新设置输框入的选中状态。
                LBKeyboardView.setSelectedEditTextIndex(selectedEditTextIndex);
                setOnChangKBListener();
                setKBInputListener();
            }

            @Override
            public void onSwitchABC() {
                int selectedEditTextIndex = keyboardView.getSelectedEditTextIndex();
                keyboardView = new LBKeyboardView(AccurateSearchAreaBuildingActivity.this, editTextList, R.xml.abc_cango_num);
                editTextList.get(selectedEditTextIndex).requestFocus();//切换键盘时，重新设置输框入的选中状态。
                LBKeyboardView.setSelectedEditTextIndex(selectedEditTextIndex);
                setOnChangKBListener();
                setKBInputListener();

            }
        });
    }

    @Override
    public int layoutInit() {
        return R.layout.activity_area_building_search;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The other-search menu action is hidden on this screen.
        menu.findItem(R.id.action_other_search).setVisible(false);
        return true;
    }

    @Override
    public void searchDB(String roomNo) {
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        List<HouseResult> houseResultList = daoSession
                .getHouseResultDao()
                .queryBuilder()
                .where(
                        HouseResultDao.Properties.Area.eq(area),
                        HouseResultDao.Properties.Building.eq(transformers(building)),//数据库中存的楼栋是补零的两位楼幢号
                        HouseResultDao.Properties.House_no.eq(roomNo)
                ).list();
        // Each matched house adds its residents to customResults, so several matches add up in one
        // list.
        if (houseResultList != null && houseResultList.size() > 0) {
            for (HouseResult houseResult : houseResultList) {
                customResults.addAll(daoSession.getCustomResultDao()
                        .queryBuilder().where(CustomResultDao.Properties.House_code.eq(houseResult.getHouse_code()))
                        .list());
            }
        }
        // An empty result shows the tips layout and hides the divider; otherwise the reverse. The
        // adapter is refreshed either way.
        if (customResults != null && customResults.size() > 0) {//找到了符合条件的住户
            findViewById(R.id.result_padding_line).setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.result_padding_line).setVisibility(View.GONE);
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every character outside letters, digits and parentheses, then left-pads a single
     * remaining character with "0". For example, "3栋" becomes "3" and then "03", "12" stays "12",
     * and "A" becomes "0A".
     */
    private String transformers(String building) {
        String build = building.replaceAll("[^(a-zA-Z0-9)]", "");
        if (build.length() == 1) {
            build = "0" + build;
        }
        LogUtil.d(TAG, build);
        return build;
    }
}
