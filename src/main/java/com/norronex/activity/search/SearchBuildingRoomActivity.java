/*
 * Search by building or unit plus room: the intent's "type" picks the label and the column that
 * the first two characters are matched against. searchDB splits the keyboard string by position,
 * finds the matching houses and collects their customer records into the shared result list, and
 * the base class shows that list or the tips.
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

public class SearchBuildingRoomActivity extends AbstractSearchActivity {

	/**
	 * 1 means building and 4 means unit; any other value leaves the label unchanged and makes
	 * searchDB look nothing up.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int layoutInit() {
		return R.layout.activity_building_room_search;
	}

	@Override
	public void someViewsInit() {
		getSupportActionBar().setTitle("按房号");
		typeTextView = (TextView) findViewById(R.id.type_name);
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			typeTextView.setText("栋");
		} else if (type == 4) {
			typeTextView.setText("单元");
		}
		// The keyboard is given the list before the fields are added and starts with the numeric
		// layout.
		keyboardView = new LBKeyboardView(this, editTextList, R.xml.numcangoabc);
		setOnChangKBListener();
		// Two building or unit fields (indices 0 and 1), then four room fields (2 to 5).
		editTextList.add((EditText) findViewById(R.id.build01));
		editTextList.add((EditText) findViewById(R.id.build02));
		editTextList.add((EditText) findViewById(R.id.room01));
		editTextList.add((EditText) findViewById(R.id.room02));
		editTextList.add((EditText) findViewById(R.id.room03));
		editTextList.add((EditText) findViewById(R.id.room04));
		super.someViewsInit();
	}

	private TextView typeTextView;

	/**
	 * Each switch builds a new keyboard, restores the selected field index and registers both
	 * listeners again, since they stay on the keyboard that was replaced.
	 */
	public void setOnChangKBListener() {

		keyboardView.setOnChangeKBListener(new LBKeyboardView.OnSwitchListener() {
			@Override
			public void onSwitchNum() {
				int index = keyboardView.getSelectedEditTextIndex();
				keyboardView = new LBKeyboardView(SearchBuildingRoomActivity.this, editTextList, R.xml.numcangoabc);
				editTextList.get(index).requestFocus();
				LBKeyboardView.setSelectedEditTextIndex(index);
				setOnChangKBListener();
				setKBInputListener();
			}

			@Override
			public void onSwitchABC() {
				int index = keyboardView.getSelectedEditTextIndex();
				keyboardView = new LBKeyboardView(SearchBuildingRoomActivity.this, editTextList, R.xml.abc_cango_num);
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
		// The input needs at least six characters or substring throws; "011201" gives build "01"
		// and room "1201".
		String room = inputStr.substring(2, 6);
		DaoSession daoSession = AppInstance.getInstance().getDaoSession();
		List<HouseResult> houseAddresses = new ArrayList<>();
		// With type 1, "01" is matched against Building; with type 4, it is matched against Unit.
		if (type == 1) {
			houseAddresses.addAll(daoSession.getHouseResultDao().queryBuilder()
					.where(HouseResultDao.Properties.Building.eq(build), HouseResultDao.Properties.House_no.eq(room)).list());
		} else if (type == 4) {
			houseAddresses.addAll(daoSession.getHouseResultDao().queryBuilder()
					.where(HouseResultDao.Properties.Unit.eq(build), HouseResultDao.Properties.House_no.eq(room)).list());
		}
		if (houseAddresses != null && houseAddresses.size() > 0) {
			for (HouseResult houseResult : houseAddresses) {
				// Each matching house adds its customer records to customResults.
				customResults.addAll(daoSession.getCustomResultDao().queryBuilder().where(CustomResultDao.Properties.House_code.eq(houseResult.getHouse_code())).list());
			}
		}
		// With no matches, or a type that ran no query, the tips show and the padding line hides.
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
