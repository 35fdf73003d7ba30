/*
 * Searches locally stored customer records by house number, typed on a custom on-screen keyboard.
 * onCreate sets the subclass layout and wires the toolbar, result list and tips view, then calls
 * someViewsInit, where each subclass creates keyboardView and fills editTextList before calling
 * this class's version. A finished keyboard entry clears customResults and passes the string to
 * the subclass's searchDB, which appends matches and refreshes myAdapter. A receiver that lives as
 * long as the activity shows sync progress or errors and shows or hides an offline banner
 * according to network state.
 */
package com.norronex.activity.search;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.login.NewHomeActivity;
import com.norronex.adapter.SearchResultAdapter;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CustomResult;
import com.norronex.searchmore.SearchMoreListActivity;
import com.norronex.service.SyncHouseCustomService;
import com.norronex.util.CopyDBUtils;
import com.norronex.util.keyboard.LBKeyboardView;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSearchActivity extends BaseActivity implements SearchInterface {
	// edit TextView list
	public List<EditText> editTextList = new ArrayList<>();

	public LBKeyboardView keyboardView;
	private ViewStub netStatusViewStub;


	public SearchResultAdapter myAdapter;
	public List<CustomResult> customResults = new ArrayList<>();
	public RecyclerView mRecyclerView = null;
	public LinearLayout tipsLayout;
	public ImageView clearIMg;
	/**
	 * The receiver reads an int extra "code" from broadcasts with this action and matches it
	 * against the SYNC_OFFLINE_DATA constants below.
	 */
	public static String SearchfliterTAG = "MY.intent.action.AbstractSearchActivity.search";
	public SearchBroadReceiver searchBroadReceiver = null;
	private ProgressDialog progressBar;
	public static final int SYNC_OFFLINE_DATA_Complete = 0;
	public static final int SYNC_OFFLINE_DATA_Started = 1;
	public static final int SYNC_OFFLINE_DATA_ERROR = 2;
	public static final int SYNC_OFFLINE_DATA_NONEED = 3;

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which finds every view by id in it.
		setContentView(layoutInit());
		initViews();
		Intent syncHouseCustomService = new Intent(this, SyncHouseCustomService.class);
		// The sync service is started each time the screen is created.
		startService(syncHouseCustomService);
		if (AppInstance.getInstance().isTest()){
			CopyDBUtils.exportDatabase(SharedPreferenceDao.getInstance(this).getSafe("username"), this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(SearchfliterTAG);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		searchBroadReceiver = new SearchBroadReceiver();
		// Registered here and unregistered in onDestroy, so sync results and connectivity changes
		// reach the receiver only while the activity exists.
		registerReceiver(searchBroadReceiver, filter);
		progressBar = new ProgressDialog(this);
		progressBar.setMessage("房屋数据同步中...");
		String account = SharedPreferenceDao.getInstance(this).getSafe("username");

		// The stored flag is keyed by account name plus event name, so each analytics event fires
		// only the first time that account opens a search screen.
		Boolean Fsearch_uc = SPDao.getInstance().getData(account + "search_uc", false, Boolean.class);
		if (!Fsearch_uc) {
			MobclickAgent.onEvent(mContext, "search_uc");
			SPDao.getInstance().saveData(account + "search_uc", true);
		}
		Boolean Frigour_search_uc = SPDao.getInstance().getData(account + "rigour_search_uc", false, Boolean.class);
		if (!Frigour_search_uc) {
			MobclickAgent.onEvent(mContext, "rigour_search_uc");
			SPDao.getInstance().saveData(account + "rigour_search_uc", true);
		}


	}


	@Override
	public void someViewsInit() {
		// Subclasses must fill editTextList and create keyboardView before calling this; with an
		// empty list get(0) throws.
		editTextList.get(0).requestFocus();
		keyboardView.showKeyboard();
		setKBInputListener();
		for (int i = 0; i < editTextList.size(); i++) {
			EditText editTextTemp = editTextList.get(i);
			editTextTemp.setTag(i);
			LBKeyboardView.setSystemInputGone(editTextTemp);
			//输入框点击事件
			editTextTemp.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Hides the system keyboard, shows the custom one and points it at the tapped
					// field; returning false lets the field still take focus and place its cursor.
					closeInputMethod();
					keyboardView.showKeyboard();
					LBKeyboardView.setSelectedEditTextIndex((Integer) editTextTemp.getTag());
					return false;
				}

			});
		}
		//输入其他界面隐藏键盘
		LinearLayout rootView = (LinearLayout) findViewById(R.id.rootView);
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch anywhere else on the root layout hides the custom keyboard; false lets
				// the event keep going.
				keyboardView.hideKeyboard();
				return false;
			}

		});

	}

	/**
	 * 按键抬起键盘输入监听 逻辑
	 */
	public void setKBInputListener() {
		// The listener is set on the current keyboardView instance, so subclasses call this again
		// whenever they replace the keyboard.
		keyboardView.setOnInputCompleteListener(new LBKeyboardView.OnInputCompleteListener() {
			@Override
			public void onComplete(String inputStr) {
				MobclickAgent.onEvent(mContext, "rigour_search");
				// Cleared first because every searchDB appends to customResults; without this,
				// results from earlier searches would pile up.
				customResults.clear();
				searchDB(inputStr);
				keyboardView.hideKeyboard();
			}

			@Override
			public void onDelete() {
				// Deleting input hides both the padding line and the no-result tips and empties
				// the shown list.
				findViewById(R.id.result_padding_line).setVisibility(View.GONE);
				tipsLayout.setVisibility(View.GONE);
				customResults.clear();
				myAdapter.notifyDataSetChanged();
			}
		});
	}


	/**
	 * 初始化views
	 */
	private void initViews() {
		clearIMg = (ImageView) findViewById(R.id.clear_img);
		// Empties every field, puts focus and keyboard selection back on the first field, and
		// clears the results.
		clearIMg.setOnClickListener(view -> {
			for (int i = 0; i < editTextList.size(); i++) {
				EditText editTextTemp = editTextList.get(i);
				editTextTemp.setText("");
				editTextTemp.clearFocus();
			}
			editTextList.get(0).requestFocus();
			keyboardView.showKeyboard();
			LBKeyboardView.setSelectedEditTextIndex(0);
			tipsLayout.setVisibility(View.GONE);
			customResults.clear();
			myAdapter.notifyDataSetChanged();


		});

		tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
		// The adapter is given the customResults list itself, so changing that list in place and
		// calling notifyDataSetChanged redraws it.
		myAdapter = new SearchResultAdapter(this, customResults);

		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mRecyclerView.setAdapter(myAdapter);
		// 自定义分隔线的样式
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
				.colorResId(R.color.bg_common).size(3).build());
		myAdapter.notifyDataSetChanged();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The action bar has to be installed before someViewsInit, where subclasses call
		// getSupportActionBar().setTitle.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setOnMenuItemClickListener(onMenuItemClick);
		netStatusViewStub = (ViewStub) findViewById(R.id.net_status);
		// Runs last so tipsLayout, myAdapter and the toolbar already exist when the subclass sets
		// up fields and keyboard listeners.
		someViewsInit();
	}

	private Toolbar toolbar;

	private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Returns true for every item, whether or not it matched a case.
			switch (item.getItemId()) {
				case R.id.action_other_search:// 菜单点击事件
					Intent intent = new Intent(AbstractSearchActivity.this, SearchMoreListActivity.class);
					startActivity(intent);

					break;
			}
			return true;
		}
	};

	/**
	 * 创建菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.basic_search_menu, menu);
		return true;
	}

	/**
	 * 添加节点选择事件 onPrepareOptionsMenu方法的使用前提：setsupportActionbar() onCreatePOptionsMenu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.action_other_search);
		// The base screen shows the other-search entry; a subclass can override this to hide it.
		menuItem.setVisible(true);
		return true;

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is only unregistered when onCreate got far enough to create it.
		if (searchBroadReceiver != null)
			unregisterReceiver(searchBroadReceiver);
	}


	/**
	 * 标题栏按钮（返回）单击响应函数
	 *
	 * @param view 传入的view
	 */
	@Override
	public void onBack(View view) {

		// Back opens the home screen explicitly and finishes this one, rather than returning to
		// whatever was below it.
		Intent intent = new Intent(this, NewHomeActivity.class);
		startActivity(intent);
		this.finish();

	}

	private class SearchBroadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a code, such as connectivity changes, give -1, match no case and
			// go straight to the network check.
			int code = intent.getIntExtra("code", -1);
			switch (code) {
				case SYNC_OFFLINE_DATA_Complete:
					progressBar.dismiss();
					break;
				case SYNC_OFFLINE_DATA_Started:
					progressBar.show();
					break;
				case SYNC_OFFLINE_DATA_ERROR:
					progressBar.dismiss();
					// The dialog can't be cancelled, so the user has to press OK, which closes the
					// search screen.
					new AlertDialog.Builder(AbstractSearchActivity.this)
							.setTitle("获取服务器数据失败")
							.setCancelable(false)
							.setMessage("获取服务器离线数据失败，请稍后重试")
							.setPositiveButton(
									R.string.btn_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
										                    int which) {
											finish();
										}
									}).show();
					break;
				case SYNC_OFFLINE_DATA_NONEED:
					break;
			}

			// Runs for every broadcast, sync codes included; the banner shows only when neither
			// mobile nor Wi-Fi reports connected.
			ConnectivityManager connectMgr = (ConnectivityManager) AbstractSearchActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); //mobile 3G Data Network
			NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// devices without a mobile or wifi radio return null here
			boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
			boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			if (!mobConnected && !wifiConnected) {
				netStatusViewStub.setVisibility(View.VISIBLE);
			} else {
				netStatusViewStub.setVisibility(View.GONE);
			}
		}
	}


}
