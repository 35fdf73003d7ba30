/*
 * Lets the user create a public calendar or edit an existing one, depending on whether the
 * launching intent carries a calendar id. onCreate binds views, reads the staff id, organization
 * code and calendar id, then wires the ViewModel observers and listeners. In create mode it asks
 * the ViewModel for the auto-subscribe setting; in edit mode it loads the calendar and fills the
 * form. Three lists hold the co-editors, the subscribable scope and the auto-subscribe scope. They
 * are filled from the loaded calendar or from picker results, shown as text or in the adapter, and
 * packed into one request by save. A successful create, update or delete returns RESULT_OK and
 * closes the screen.
 */
package com.norronex.programme.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.adapter.CreateCalenderAdapter;
import com.norronex.programme.entitiy.AddCanlenderBean;
import com.norronex.programme.entitiy.UpdateCanlenderBean;
import com.norronex.programme.factory.CreateCalenderFactory;
import com.norronex.programme.select.SelectHomeActivity;
import com.norronex.programme.viewmodel.CreateCalenderViewModel;
import com.norronex.programme.widget.CustomBottomSheetDialogForCalender;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateCalenderActivity extends BaseActivity {


	private static final int SEARCH_TYPE_FLAG = 1;
	private CreateCalenderViewModel mViewModel;
	/**
	 * Subscribable scope entries are departments, with the department name in fullname and the
	 * service line code carried in the avatarUrl field, which save reads back from there. This
	 * list must hold at least one entry before save sends anything.
	 */
	private ArrayList<ContactStaffBean> selectedPersons1 = new ArrayList<>();
	/**
	 * Auto-subscribe scope entries, stored the same way as selectedPersons1. This list may be
	 * empty when saving.
	 */
	private ArrayList<ContactStaffBean> selectedPersons2 = new ArrayList<>();
	/**
	 * Co-editors, identified by staff id; this is the list the adapter shows and the one onDelete
	 * removes from.
	 */
	private ArrayList<ContactStaffBean> selectedPersons = new ArrayList<>();
	private CreateCalenderAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private int staffId;
	private String enterpriseCode;
	/**
	 * Colour as a string that Color.parseColor can read, sent unchanged by save. It is reset to
	 * this default when the auto-subscribe setting arrives or when a loaded calendar has no
	 * colour.
	 */
	private String selectColor = "#31CD7C";
	private TextView mColor;
	private TextView tvName;
	private TextView tvDes;
	private Button save;
	private TextView delete;
	/**
	 * -1 means create mode; any other value means edit mode and is sent as calendarId on save.
	 */
	private int calenderId = -1;
	private TextView tvTitle;
	private TextView tvCanSubcribe;
	private TextView tvAotuSubcribe;
	private LinearLayout llAutoSubscribe;
	/**
	 * Set to true only when the server value is 1, matching whether llAutoSubscribe is shown.
	 */
	private boolean showAotuSubcribe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_calender);
		StatusBarUtil.setRootViewFitsSystemWindows(this, true);
		// Views must be bound before initViewModel and initLisner use them. initData must run
		// before initViewModel because the create/edit branch there reads calenderId.
		initView();
		initData();

		initViewModel();
		initLisner();
	}

	private void initData() {
		getStaffId();
		// The same preference key supplies the ORGA_CODE passed to both scope pickers.
		enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga");
		calenderId = getIntent().getIntExtra("CALENDERID", -1);
	}

	private void getStaffId() {
		MeResult me = SharedPreferenceDao.getInstance(this).getStaffMe();
		// Without a stored profile, staffId stays 0 and is still sent by save.
		if (me != null) {
			staffId = me.getId();
		}
	}

	private void initViewModel() {
		mViewModel = ViewModelProviders.of(this, CreateCalenderFactory.getInstance(AppInstance.getInstance())).get(CreateCalenderViewModel.class);
		mViewModel.getInsertCalenderLiveDataLiveData().observe(this, new Observer<Void>() {
			@Override
			public void onChanged(Void aVoid) {
				Toast.makeText(mContext, "创建成功", Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
		// Answers the autoSubscribe() request made in create mode. A value of 1 shows the
		// auto-subscribe row and anything else hides it; the colour swatch is also reset to the
		// default.
		mViewModel.getAutoSubscribeLiveDataLiveData().observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(Integer autoSubcribe) {
				llAutoSubscribe.setVisibility(autoSubcribe == 1 ? View.VISIBLE : View.GONE);
				showAotuSubcribe = autoSubcribe == 1;
				selectColor = "#31CD7C";
				changeColor(selectColor);
			}
		});
		// In edit mode, fills the form from the loaded calendar and rebuilds all three lists. Each
		// list is cleared first, so a repeated load doesn't append duplicates.
		mViewModel.getNotepadInfoLiveData().observe(this, new Observer<UpdateCanlenderBean>() {
			@Override
			public void onChanged(UpdateCanlenderBean updateCanlenderBean) {
				// The server's calendar id replaces the one from the intent and is what later
				// update and delete calls use.
				calenderId = updateCanlenderBean.calendarId;
				tvName.setText(updateCanlenderBean.name);
				tvDes.setText(updateCanlenderBean.description);
				selectColor = TextUtils.isEmpty(updateCanlenderBean.colour) ? "#31CD7C" : updateCanlenderBean.colour;
				llAutoSubscribe.setVisibility(updateCanlenderBean.canAutoSubscriber == 1 ? View.VISIBLE : View.GONE);
				showAotuSubcribe = updateCanlenderBean.canAutoSubscriber == 1;
				changeColor(selectColor);
				//可订阅范围
				ArrayList<UpdateCanlenderBean.SubscriptionScope> subscriptionScope = updateCanlenderBean.subscriptionScope;
				selectedPersons1.clear();
				if (subscriptionScope != null) {
					for (int i = 0; i < subscriptionScope.size(); i++) {
						ContactStaffBean contactStaffBean = new ContactStaffBean();
						contactStaffBean.setDeptCode(subscriptionScope.get(i).deptCode);
						contactStaffBean.setFullname(subscriptionScope.get(i).deptName);
						// The service line code is kept in avatarUrl so save can send it back as
						// serviceLineCode.
						contactStaffBean.setAvatarUrl(subscriptionScope.get(i).serviceLineCode);
						selectedPersons1.add(contactStaffBean);
					}
				}
				changeCanSubcribeUI(selectedPersons1);

				//自动订阅范围
				ArrayList<UpdateCanlenderBean.AutoSubscriber> autoSubscriber = updateCanlenderBean.autoSubscriber;
				selectedPersons2.clear();
				if (autoSubscriber != null) {
					for (int i = 0; i < autoSubscriber.size(); i++) {
						ContactStaffBean contactStaffBean = new ContactStaffBean();
						contactStaffBean.setDeptCode(autoSubscriber.get(i).deptCode);
						contactStaffBean.setFullname(autoSubscriber.get(i).deptName);
						contactStaffBean.setAvatarUrl(autoSubscriber.get(i).serviceLineCode);
						selectedPersons2.add(contactStaffBean);
					}
				}
				changeAotuSubcribeUI(selectedPersons2);

				//编辑人
				ArrayList<UpdateCanlenderBean.Editor> editor = updateCanlenderBean.editor;
				selectedPersons.clear();
				if (editor != null) {
					for (int i = 0; i < editor.size(); i++) {
						ContactStaffBean contactStaffBean = new ContactStaffBean();
						contactStaffBean.setId(editor.get(i).staffId);
						contactStaffBean.setFullname(editor.get(i).fullname);
						contactStaffBean.setAvatarUrl(editor.get(i).avatarUrl);
						selectedPersons.add(contactStaffBean);
					}
				}
				// The adapter receives the same list instance that onDelete later edits in place.
				mAdapter.setNewData(selectedPersons);
			}
		});
		mViewModel.getUpdateCalenderLiveData().observe(this, new Observer<Void>() {
			@Override
			public void onChanged(Void aVoid) {
				Toast.makeText(mContext, "更改成功", Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				setResult(Activity.RESULT_OK, data);
				finish();

			}
		});
		mViewModel.getDeleteCalenderLiveData().observe(this, new Observer<Void>() {
			@Override
			public void onChanged(Void aVoid) {
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
		// calenderId still holds the intent value here, because the edit-mode load has not
		// answered yet.
		if (calenderId == -1) {
			tvTitle.setText("创建公共日历");
			delete.setVisibility(View.GONE);
			mViewModel.autoSubscribe();
		} else {
			tvTitle.setText("编辑公共日历");
			delete.setVisibility(View.VISIBLE);
			mViewModel.getNotepadInfo(calenderId);
		}

	}

	private void initLisner() {
		tvName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Save stays enabled only while the name is non-empty. A name of only spaces still
				// counts as non-empty, because TextUtils.isEmpty checks only the length.
				if (editable == null || TextUtils.isEmpty(editable.toString())) {
					save.setEnabled(false);
				} else {
					save.setEnabled(true);
				}
			}
		});
		mAdapter.setOnDeleteListner(new CreateCalenderAdapter.OnDeleteListner() {
			@Override
			public void onDelete(ContactStaffBean contactStaffBean) {
				if (selectedPersons == null) {
					return;
				}
				for (int i = 0; i < selectedPersons.size(); i++) {
					// Removes only the first co-editor whose staff id matches, then refreshes the
					// adapter and stops.
					if (selectedPersons.get(i).getId() == contactStaffBean.getId()) {
						selectedPersons.remove(i);
						mAdapter.setNewData(selectedPersons);
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDeleteDialog();
			}
		});
	}


	private void initView() {
		mColor = findViewById(R.id.color);
		mRecyclerView = findViewById(R.id.recyclerView);
		mAdapter = new CreateCalenderAdapter();
		mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 0));
		mRecyclerView.setAdapter(mAdapter);
		tvName = findViewById(R.id.tvName);
		tvDes = findViewById(R.id.tvDes);
		save = findViewById(R.id.save);
		delete = findViewById(R.id.delete);
		tvTitle = findViewById(com.aldemex.baseui.R.id.tvTitle);
		tvCanSubcribe = findViewById(R.id.tvCanSubcribe);
		tvAotuSubcribe = findViewById(R.id.tvAotuSubcribe);
		llAutoSubscribe = findViewById(R.id.llAutoSubscribe);
		// The toolbar back arrow goes through the same discard confirmation as the hardware back
		// key.
		findViewById(io.rong.imkit.R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showContinuDialog();
			}
		});
	}

	/**
	 * Builds one request from the form and the three lists, using the same bean for create and
	 * update, with calendarId set only in edit mode. For example, with two scope departments, one
	 * auto-subscribe department and one editor, the request carries two subscriptionScope entries,
	 * one subscriber and one editor id.
	 */
	public void save(View view) {
		// Nothing is sent without at least one subscribable scope entry; a toast asks the user to
		// pick one.
		if (selectedPersons1 == null || selectedPersons1.size() == 0) {
			Toast.makeText(mContext, "请选择可订阅范围", Toast.LENGTH_SHORT).show();
			return;
		}
		AddCanlenderBean addCanlenderBean = new AddCanlenderBean();
		addCanlenderBean.name = tvName.getText().toString();
		addCanlenderBean.colour = selectColor;
		addCanlenderBean.description = tvDes.getText().toString();
		addCanlenderBean.staffId = staffId;
		addCanlenderBean.calendarType = 2;
		addCanlenderBean.enterpriseCode = enterpriseCode;

		for (int i = 0; i < selectedPersons.size(); i++) {
			addCanlenderBean.editor.add(selectedPersons.get(i).getId());
		}

		for (int i = 0; i < selectedPersons1.size(); i++) {
			AddCanlenderBean.SubscriptionScope subscriptionScope = new AddCanlenderBean.SubscriptionScope();
			subscriptionScope.deptCode = selectedPersons1.get(i).getDeptCode();
			subscriptionScope.scopeType = 2;
			subscriptionScope.serviceLineCode = selectedPersons1.get(i).getAvatarUrl();
			addCanlenderBean.subscriptionScope.add(subscriptionScope);
		}

		for (int i = 0; i < selectedPersons2.size(); i++) {
			AddCanlenderBean.Subscriber subscriber = new AddCanlenderBean.Subscriber();
			subscriber.deptCode = selectedPersons2.get(i).getDeptCode();
			subscriber.scopeType = 2;
			subscriber.serviceLineCode = selectedPersons2.get(i).getAvatarUrl();
			addCanlenderBean.subscriber.add(subscriber);
		}
		// Only create logs an analytics event; update sends the bean with the current calendar id
		// instead.
		if (calenderId == -1) {
			HashMap<String, String> map = new HashMap<>();
			map.put("first_module", "保存");
			MobclickAgent.onEvent(this, "add_common_calendar_click", map);
			mViewModel.insertCalender(addCanlenderBean);
		} else {
			addCanlenderBean.calendarId = calenderId;
			mViewModel.update(addCanlenderBean);
		}
	}

	/**
	 * Tints the swatch's background. Any failure, such as a string Color.parseColor rejects or a
	 * background that is not a GradientDrawable, is swallowed, leaving the swatch as it was.
	 */
	private void changeColor(String colorValue) {
		try {
			GradientDrawable bgShape = (GradientDrawable) mColor.getBackground();
			bgShape.setColor(Color.parseColor(colorValue));
		} catch (Exception e) {
		}

	}

	/**
	 * Opens the picker in editor mode (select type 0), passing along the current co-editors; the
	 * result comes back under request code 10086.
	 */
	public void selectPerson(View view) {
		HashMap<String, String> map = new HashMap<>();
		map.put("first_module", "添加共同编辑人");
		MobclickAgent.onEvent(this, "add_common_calendar_click", map);
		Intent intent = new Intent(this, SelectHomeActivity.class);
		intent.putExtra("calender_select_type", 0);
		intent.putExtra("selected_person", selectedPersons);
		startActivityForResult(intent, 10086);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("wft ", " onActivityResult requestCode :" + requestCode + " resultCode " + resultCode);
		// A cancelled picker leaves every list untouched. Otherwise each request code replaces its
		// whole list with the returned one: 10086 for co-editors, 10000 for the subscribable scope
		// and 10002 for the auto-subscribe scope.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 10086:
					selectedPersons = (ArrayList<ContactStaffBean>) data.getSerializableExtra("selected_person");
					LogUtil.e("wft ", " selectedPersons :" + selectedPersons.toString());
					mAdapter.setNewData(selectedPersons);
					break;
				case 10000:
					selectedPersons1 = (ArrayList<ContactStaffBean>) data.getSerializableExtra("selected_person");
					LogUtil.e("wft ", " selectedPersons1 :" + selectedPersons1.toString());
					changeCanSubcribeUI(selectedPersons1);
					break;
				case 10002:
					selectedPersons2 = (ArrayList<ContactStaffBean>) data.getSerializableExtra("selected_person");
					LogUtil.e("wft ", " selectedPersons2 :" + selectedPersons2.toString());
					changeAotuSubcribeUI(selectedPersons2);
					break;
			}
		}
	}

	/**
	 * Joins the entries' full names with 、 between them. For example, Sales, Design and Ops become
	 * "Sales、Design、Ops", and an empty list clears the text.
	 */
	private void changeAotuSubcribeUI(ArrayList<ContactStaffBean> selectedPersons2) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < selectedPersons2.size(); i++) {
			if (i == selectedPersons2.size() - 1) {
				stringBuffer.append(selectedPersons2.get(i).getFullname());
			} else {
				stringBuffer.append(selectedPersons2.get(i).getFullname());
				stringBuffer.append("、");
			}
		}
		tvAotuSubcribe.setText(stringBuffer.toString());
	}

	/**
	 * Uses the same joining rule as changeAotuSubcribeUI, but writes to the subscribable-scope
	 * text.
	 */
	private void changeCanSubcribeUI(ArrayList<ContactStaffBean> selectedPersons1) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < selectedPersons1.size(); i++) {
			if (i == selectedPersons1.size() - 1) {
				stringBuffer.append(selectedPersons1.get(i).getFullname());
			} else {
				stringBuffer.append(selectedPersons1.get(i).getFullname());
				stringBuffer.append("、");
			}
		}
		tvCanSubcribe.setText(stringBuffer.toString());
	}

	/**
	 * Opens the department picker (select type 1) for the auto-subscribe scope, passing the
	 * current selection and the organization code; the result comes back under 10002.
	 */
	public void autoSubscribe(View view) {
		HashMap<String, String> map = new HashMap<>();
		map.put("first_module", "自动订阅范围");
		MobclickAgent.onEvent(this, "add_common_calendar_click", map);
		Intent intent = new Intent(this, SelectHomeActivity.class);
		Bundle extras = new Bundle();
		extras.putBoolean("is_add_role", true);
		intent.putExtra("calender_select_type", 1);
		intent.putExtra("selected_person", selectedPersons2);
		extras.putString("ORGA_CODE", SharedPreferenceDao.getInstance().getSafe("current_orga"));
		intent.putExtras(extras);
		startActivityForResult(intent, 10002);
	}

	/**
	 * The bottom sheet opens on the current colour. A pick updates both the swatch and the value
	 * that save sends.
	 */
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
	 * Works like autoSubscribe, but for the subscribable scope, with the result under 10000.
	 */
	public void canSubcribe(View view) {
		HashMap<String, String> map = new HashMap<>();
		map.put("first_module", "可订阅范围");
		MobclickAgent.onEvent(this, "add_common_calendar_click", map);
		Intent intent = new Intent(this, SelectHomeActivity.class);
		Bundle extras = new Bundle();
		extras.putBoolean("is_add_role", true);
		intent.putExtra("calender_select_type", 1);
		intent.putExtra("selected_person", selectedPersons1);
		extras.putString("ORGA_CODE", SharedPreferenceDao.getInstance().getSafe("current_orga"));
		intent.putExtras(extras);
		startActivityForResult(intent, 10000);
	}

	/**
	 * Confirms discarding unsaved edits: only the exit button closes the screen, while the other
	 * leaves the user editing.
	 */
	private void showContinuDialog() {
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.setMessage("日历信息将不会保存")
				.setNegtive("退出")
				.setPositive("继续编辑")
				.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
					}

					@Override
					public void onNegtiveClick() {
						finish();
					}
				}).show();
	}

	/**
	 * Deletion runs only after the user confirms. It passes calenderId as it stands at that
	 * moment, which in edit mode is the loaded calendar's id.
	 */
	private void showDeleteDialog() {
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.setMessage("删除后，将无法恢复日历数据")
				.setNegtive("取消")
				.setPositive("删除")
				.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						mViewModel.deleteCalender(calenderId);
					}

					@Override
					public void onNegtiveClick() {
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted and never reaches super, so the screen closes only through the
		// dialog's exit choice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showContinuDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
