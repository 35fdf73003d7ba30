/*
 * Lets the user change only the colour of one existing calendar. The calendar arrives as a
 * parcelable extra, whose name and colour fill the screen. Picking a colour updates the swatch and
 * selectColor. Update sends the ViewModel's staff id and organization code together with the
 * calendar id and colour. When the ViewModel reports the update done, the screen returns RESULT_OK
 * and closes.
 */
package com.norronex.programme.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.programme.entitiy.AddCanlenderBean;
import com.norronex.programme.entitiy.CalenderDetailCountBean;
import com.norronex.programme.factory.EditMyCalenderFactory;
import com.norronex.programme.viewmodel.EditMyCalenderViewModel;
import com.norronex.programme.widget.CustomBottomSheetDialogForCalender;
import com.norronex.statusbar.StatusBarUtil;
import com.aldemex.wyguide.R;

public class EditMyCalenderActivity extends BaseActivity {

	private TextView tvName;
	private EditMyCalenderViewModel mViewModel;
	private String selectColor = "#31CD7C";
	private TextView mColor;
	private CalenderDetailCountBean calenderDetailCountBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_my_calender);
		StatusBarUtil.setRootViewFitsSystemWindows(this, true);
		// initView must run first, because initData writes to tvName and tints the swatch.
		initView();
		initData();

		initViewModel();
	}

	private void initViewModel() {
		mViewModel = ViewModelProviders.of(this, EditMyCalenderFactory.getInstance(AppInstance.getInstance())).get(EditMyCalenderViewModel.class);
		mViewModel.getUpdateLiveData().observe(this, new Observer<Void>() {
			@Override
			public void onChanged(Void aVoid) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			calenderDetailCountBean = extras.getParcelable("CalenderDetailCountBean");
		}
		// Without the extra, the name is blank and the colour falls back to the default.
		tvName.setText(calenderDetailCountBean == null ? "" : calenderDetailCountBean.name);
		selectColor = calenderDetailCountBean == null || TextUtils.isEmpty(calenderDetailCountBean.colour) ? "#31CD7C" : calenderDetailCountBean.colour;
		changeColor(selectColor);
	}

	private void initView() {
		findViewById(io.rong.imkit.R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tvName = findViewById(R.id.tvName);
		mColor = findViewById(R.id.color);
	}

	public void selectColor(View view) {
		CustomBottomSheetDialogForCalender customBottomSheetDialogForCalender = new CustomBottomSheetDialogForCalender(this, selectColor);
		customBottomSheetDialogForCalender.setOnSelectColorListner(new CustomBottomSheetDialogForCalender.OnSelectColorListner() {
			@Override
			public void onSelectColor(String color) {
				changeColor(color);
				selectColor = color;
			}
		}).show();
	}

	/**
	 * The name is shown but never sent, so only the colour changes. Without a calendar extra,
	 * calendarId goes out as 0.
	 */
	public void Update(View view) {
		AddCanlenderBean addCanlenderBean = new AddCanlenderBean();
		addCanlenderBean.staffId = mViewModel.staffId;
		addCanlenderBean.enterpriseCode = mViewModel.enterpriseCode;
		addCanlenderBean.calendarId = calenderDetailCountBean == null ? 0 : calenderDetailCountBean.id;
		addCanlenderBean.colour = selectColor;
		mViewModel.update(addCanlenderBean);
	}

	/**
	 * Failures, such as an unparsable colour string, are swallowed and leave the swatch unchanged.
	 */
	private void changeColor(String colorValue) {
		try {
			GradientDrawable bgShape = (GradientDrawable) mColor.getBackground();
			bgShape.setColor(Color.parseColor(colorValue));
		} catch (Exception e) {
		}
	}
}
