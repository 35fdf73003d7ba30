/*
 * Search screen for one area and building that were passed in the launching intent, so the user
 * types only a four-field room number. The keyboard fills the fields, the base class hands the
 * finished string to searchDB, and searchDB matches houses by area, normalized building and room,
 * then collects each house's customer records into the shared result list.
 */
package com.norronex.activity.search;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class SearchAreaBuildingActivity extends AbstractSearchActivity {
	/**
	 * Read from intent extras in someViewsInit; both are part of every query.
	 */
	private String area = null;
	private String building = null;

	public static final String AREA = "AREA";
	public static final String BUILDING = "BUILDING";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int layoutInit() {
		return R.layout.activity_area_building_search;
	}

	@Override
	public void someViewsInit() {
		area = getIntent().getStringExtra(AREA);
		building = getIntent().getStringExtra(BUILDING);
		getSupportActionBar().setTitle(area + " " + building);
		// The keyboard is built on the same editTextList instance before the fields are added, and
		// starts with the numeric layout.
		keyboardView = new LBKeyboardView(this, editTextList, R.xml.numcangoabc);
		setOnChangKBListener();
		// Four room fields, list indices 0 to 3.
		editTextList.add((EditText) findViewById(R.id.room01));
		editTextList.add((EditText) findViewById(R.id.room02));
		editTextList.add((EditText) findViewById(R.id.room03));
		editTextList.add((EditText) findViewById(R.id.room04));
		super.someViewsInit();
	}

	/**
	 * Each switch builds a new keyboard, restores the selected field index and registers both
	 * listeners again, because the old listeners stay on the old keyboard instance.
	 */
	public void setOnChangKBListener() {
		keyboardView.setOnChangeKBListener(new LBKeyboardView.OnSwitchListener() {
			@Override
			public void onSwitchNum() {
				int index = keyboardView.getSelectedEditTextIndex();
				keyboardView = new LBKeyboardView(SearchAreaBuildingActivity.this, editTextList, R.xml.numcangoabc);
				editTextList.get(index).requestFocus();
				LBKeyboardView.setSelectedEditTextIndex(index);
				setOnChangKBListener();
				setKBInputListener();
			}

			@Override
			public void onSwitchABC() {
				int index = keyboardView.getSelectedEditTextIndex();
				keyboardView = new LBKeyboardView(SearchAreaBuildingActivity.this, editTextList, R.xml.abc_cango_num);
				editTextList.get(index).requestFocus();
				LBKeyboardView.setSelectedEditTextIndex(index);
				setOnChangKBListener();
				setKBInputListener();
			}
		});

	}


	/**
	 * 添加节点选择事件 onPrepareOptionsMenu方法的使用前提：setsupportActionbar() onCreatePOptionsMenu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.action_other_search);
		// Hides the other-search entry that the base class makes visible.
		menuItem.setVisible(false);
		return true;

	}

	@Override
	public void searchDB(String room) {
		DaoSession daoSession = AppInstance.getInstance().getDaoSession();
		// The whole input string is matched as house_no.
		List<HouseResult> houseAddresses = daoSession.getHouseResultDao().queryBuilder()
				.where(HouseResultDao.Properties.Area.eq(area), HouseResultDao.Properties.Building.eq(transformers(building)), HouseResultDao.Properties.House_no.eq(room))
				.list();
		if (houseAddresses != null && houseAddresses.size() > 0) {
			// One customer query per matching house code, appended to customResults, which the
			// base listener cleared before this call.
			for (HouseResult houseResult : houseAddresses) {
				customResults.addAll(daoSession.getCustomResultDao().queryBuilder().where(
						CustomResultDao.Properties.House_code.eq(houseResult.getHouse_code())).list());
			}
		}
		if (customResults != null && customResults.size() > 0) {
			findViewById(R.id.result_padding_line).setVisibility(View.VISIBLE);
			tipsLayout.setVisibility(View.GONE);
		} else {
			tipsLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.result_padding_line).setVisibility(View.GONE);
		}
		myAdapter.notifyDataSetChanged();
	}

	private String transformers(String building) {
		// Keeps only ASCII letters, digits and parentheses, then pads a single character with a
		// leading zero: "3栋" becomes "3" and then "03", while "12栋" stays "12".
		String numberAndLetter = building.replaceAll("[^(a-zA-Z0-9)]", "");
		if (numberAndLetter.length() == 1) {
			numberAndLetter = "0" + numberAndLetter;
		}
		LogUtil.d(TAG, numberAndLetter);
		return numberAndLetter;
	}


}
