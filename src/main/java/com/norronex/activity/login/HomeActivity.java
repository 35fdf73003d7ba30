/*
 * Builds a home screen of menu cells from server-defined module lists, choosing the list by
 * whether the staff member is signed in, and sends taps on those cells to handler methods looked
 * up by reflection. Parallel arrays indexed alike are merged once into CellMenuItem objects.
 * initModules then picks, fills, orders and shows the subset the stored module list names, and
 * runs again after sign-in/out results, badge responses and empty new intents. Badge counts come
 * from an HTTP request made on each resume and on most push notifications. Sign-in goes through a
 * job-selection dialog and sign-out through a confirmation dialog, and each then starts
 * SignActivity for a result; scanned visitor codes are verified by a PATCH request.
 */
package com.norronex.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.activity.message.MessageListActivity;
import com.norronex.activity.resident.ResidentListActivity;
import com.norronex.activity.search.SearchActivity;
import com.norronex.activity.task.TaskGrabActivity;
import com.norronex.activity.task.TaskGridActivity;
import com.norronex.activity.common.task.TaskListActivity;
import com.norronex.activity.task.TaskReportActivity;
import com.norronex.activity.team.TeamActivity;
import com.norronex.activity.user.SettingsActivity;
import com.norronex.adapter.SignInJobAdapter;
import com.norronex.commonview.CellLinearLayout;
import com.norronex.commonview.CellMenuItem;
import com.norronex.commonview.NorronexAdapter;
import com.norronex.commonview.TextDialog;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.VerifyQrCodeParam;
import com.norronex.http.response.BadgesResponse;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.JPushExtras;
import com.norronex.http.response.QrCodeResponse;
import com.norronex.http.response.QueryModuleListResponse;
import com.norronex.http.response.StaffJobsResponse;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.zxing.activity.ZxingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.aldemex.wyguide.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each must
	 * stay distinct.
	 */
	public static final int SIGN_IN_REQUEST_CODE = 100;
	public static final int SIGN_OUT_REQUEST_CODE = 200;
	public static final int ZXING_REQUEST_CODE = 300;
	/**
	 * Alpha values for the foreground of dimLayout: 0 leaves the screen clear, and 150 out of 255
	 * darkens it while the task-type popup is open.
	 */
	private static final int RESTORE = 0;
	private static final int DIM = 150;
	/**
	 * 选择上报任务类型的popupwindow
	 */
	private PopupWindow popupWindow;

	/**
	 * 遮罩层
	 */
	private FrameLayout dimLayout;
	/**
	 * Null until the first successful badge request; updateMenusData only writes dot counts when
	 * this and its result map are non-null.
	 */
	private BadgesResponse badgesResponse;

	/**
	 * 所有菜单模块的id
	 */
	private final String[] iconIds = new String[] { "LBMD10012",
			"LBMD10010", "LBMD10006",
			"LBMD10015", "LBMD10004", "LBMD10005",
			"LBMD10003", "LBMD10001",
			"LBMD10002", "LBMD10011",
			"LBMD10009", "LBMD10008",
			"LBMD10013", "LBMD10014"
	};
	private final int[] iconResIds = new int[] { R.drawable.menu_visit_in, R.drawable.menu_search,
			R.drawable.menu_create_event, R.drawable.menu_grid, R.drawable.menu_grab_work,
			R.drawable.menu_task, R.drawable.menu_message, R.drawable.menu_learn_center,
			R.drawable.menu_team, R.drawable.menu_ask, R.drawable.menu_customers, R.drawable.menu_resource,
			R.drawable.menu_fm, R.drawable.menu_statistics
	};

	private final int[] disableResIds = new int[] { R.drawable.menu_visit_in_disable,
			R.drawable.menu_search_disable, R.drawable.menu_create_event_disable, R.drawable.menu_grid_disable,
			R.drawable.menu_grab_work_disable, R.drawable.menu_task_disable, R.drawable.menu_message_disable,
			R.drawable.menu_learn_center_disable, R.drawable.menu_team_disable, R.drawable.menu_ask_disable,
			R.drawable.menu_customers_disable, R.drawable.menu_resource_disable, R.drawable.menu_fm_disable,
			R.drawable.menu_statistics_disable
	};

	/**
	 * 所有菜单的小圆点背景
	 */
	private final int[] iconDotResIds = new int[] { R.drawable.bg_number_green, R.drawable.bg_number_green,
			R.drawable.bg_number_red, R.drawable.bg_number_green, R.drawable.bg_number_red,
			R.drawable.bg_number_green, R.drawable.bg_number_green, R.drawable.bg_number_green,
			R.drawable.bg_number_green, R.drawable.bg_number_green, R.drawable.bg_number_green,
			R.drawable.bg_number_green, R.drawable.bg_number_green, R.drawable.bg_number_green
	};

	/**
	 * 所有小按钮的对应的回调方法名字
	 */
	private final String[] callBacks = new String[] { "goVisitor", "goCustomerSearch", "goTaskReport",
			"goGrid", "goSnatchList", "goTask", "goMessage", "goLearnCenter", "goTeam", "goAsk",
			"goResident", "goResource", "goFmOrder", "goStatistics"
	};
	/**
	 * Positions in this list match the rows of the sign-in dialog, because that dialog's adapter
	 * is built from it; the confirm handler relies on this to map checked rows to jobs.
	 */
	private List<StaffJobsResponse.Result> staffJobs;
	private LayoutInflater mInflater;
	private Dialog signInDialog; // 签到时选择职务的对话框
	private TextDialog textDialog; // 签退时的确认对话框
	private ListView lvJobs;
	private CellLinearLayout mBody;
	/**
	 * The same list instance is handed to mMenuAdapter, so updateMenusData clears and refills it
	 * in place rather than replacing it.
	 */
	private List<CellMenuItem> mMenuDatas;
	/**
	 * Maps a module id to its item; it is built once, so items are reused across refreshes and
	 * each refresh overwrites their text, state, order and url.
	 */
	private Map<String, CellMenuItem> mIconMap;
	private NorronexAdapter mMenuAdapter;
	private View mSignInAndOut; // 签到/签退button所在layout
	private TextView mSignInAndOutTv; // 签到,签退文本
	private TextView mLocationTv;
	private TextView mUserNameTv;
	private ImageView mHeadView;
	private DisplayImageOptions options; // 设置头像显示为圆形
	/**
	 * Filled by the sign-in dialog's confirm button and cleared when that dialog is dismissed.
	 */
	private ArrayList<Integer> checkedJobIds; // 手动签到时选中的岗位id
	/**
	 * Becomes true when any checked job has a non-empty QR code; it is sent as the "zxing" extra
	 * and reset when the sign-in dialog closes.
	 */
	private boolean isQrSign = false; // 是否扫码签到

	/**
	 * Shared listener that fades the head image in only on the first successful load of each URL.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * popupWindow的关闭按钮
	 */
	public void onDismiss(View view) {
		// The popup's own dismiss listener restores the dim alpha, so closing here also undims the
		// screen.
		popupWindow.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initModules below, because updateMenusData looks items up in mIconMap.
		initAllItems();
		setContentView(R.layout.act_home);
		IntentFilter intentFilter = new IntentFilter();
		// Listens only for push-notification-received broadcasts carrying this app's package as
		// category; onDestroy unregisters it.
		intentFilter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		intentFilter.addCategory(getPackageName());
		registerReceiver(broadcastReceiver, intentFilter);
		dao.put("KEY_LAST_LAUNCH", System.currentTimeMillis());
		mInflater = LayoutInflater.from(this);
		// Needs the content view, for bg_dim, and mInflater, for the type buttons, so it must stay
		// after both.
		initPopupWindow();

		mBody = (CellLinearLayout) findViewById(R.id.ll_body);
		// Inflated once; updateBodyView appends it again after the menu cells on every rebuild.
		mSignInAndOut = mInflater.inflate(R.layout.block_btn_home_sign_in_out, null);
		mSignInAndOutTv = (TextView) mSignInAndOut.findViewById(R.id.text);

		mUserNameTv = (TextView) findViewById(R.id.tv_user_name);
		mLocationTv = (TextView) findViewById(R.id.tv_position);

		mHeadView = (ImageView) findViewById(R.id.iv_head_img);
		mMenuDatas = new ArrayList<>();
		mMenuAdapter = new NorronexAdapter(this, mMenuDatas);
		// The rounding radius is half the head view's layout width, so a fixed square view becomes
		// a circle; for a 120 px view the radius is 60.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_default)
				.displayer(new RoundedBitmapDisplayer(mHeadView.getLayoutParams().width / 2)).cacheOnDisk(true)
				.considerExifParams(true).build();

		// Depends on mBody, mSignInAndOut and mMenuAdapter, all assigned above.
		initModules();

		textDialog = new TextDialog(this);

		// initDialog, which runs lazily on the first sign-in tap, builds its list from these jobs.
		staffJobs = dao.getStaffJobs();
		checkedJobIds = new ArrayList<>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestBadges();
		// Marks the home screen as present in mCache; onDestroy sets the flag back to false.
		mCache.put("KEY_IS_HOME_EXIST", true);
		reportInfo();
		updateHeadImg();
	}

	private void requestBadges() {
		BaseGetParam param = new BaseGetParam() {
			@Override
			public void onInitApi() {
				// The anonymous subclass supplies the badge endpoint path through onInitApi.
				api = "api/norronex/staffs/me/badges";
			}
		};
		param.addHeadher("Authorization", getHeaderToken());
		// onHttpSuc and onHttpFail recognise the badge response by this request id.
		param.setReqeustId(956);
		ActResponseHandler<BadgesResponse> handler = new ActResponseHandler<>(this, BadgesResponse.class);
		HttpExcutor.getInstance().get(this, param, handler);
	}

	private void initAllItems() {
		mIconMap = new HashMap<>();

		// The loop length comes from iconIds, so each of the other four arrays needs at least as
		// many entries.
		for (int i = 0; i < iconIds.length; i++) {
			CellMenuItem iconItem = new CellMenuItem();
			iconItem.setId(iconIds[i]);
			iconItem.setCallBack(callBacks[i]);
			iconItem.setDotRes(iconDotResIds[i]);
			iconItem.setRes(iconResIds[i]);
			iconItem.setDisableRes(disableResIds[i]);
			mIconMap.put(iconItem.getId(), iconItem);
		}
	}

	private void initPopupWindow() {
		dimLayout = (FrameLayout) findViewById(R.id.bg_dim);
		// The screen starts undimmed; goTaskReport raises the alpha and the popup's dismiss
		// listener lowers it again.
		dimLayout.getForeground().setAlpha(RESTORE);
		View contentView = getLayoutInflater().inflate(R.layout.block_popupwindow_select_task_type, null);
		LinearLayout itemsLayout = (LinearLayout) contentView.findViewById(R.id.items_layout);
		// 拿到上报任务所有业务类型
		List<BusinessTypesResponse.Data> firstTypes = dao.getBusinessTypes();

		// 一级分类
		for (BusinessTypesResponse.Data firstType : firstTypes) {
			// One button per first-level business type, with the type object stored as the tag and
			// read back on click; an empty list leaves the popup with no buttons.
			Button button = (Button) mInflater.inflate(R.layout.adapter_item_task_popup, null);
			button.setText(firstType.name);
			button.setTag(firstType);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					BusinessTypesResponse.Data type = (BusinessTypesResponse.Data) v.getTag();
					// The type with code "BUCRFM" opens its url in a web view, and every other
					// type opens the report screen with its code and name.
					if ("BUCRFM".equals(type.code)) {
						Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
						intent.putExtra("url", type.url);
						startActivity(intent);
					} else {
						Intent intent = new Intent(HomeActivity.this, TaskReportActivity.class);
						intent.putExtra("firstType", type.code);
						// isPublic is false only when related_address_type is 1; for example 1
						// gives false, while 0 or 2 gives true.
						intent.putExtra("isPublic", (type.related_address_type == 1 ? false : true));
						intent.putExtra("title", type.name);
						startActivity(intent);
					}
				}
			});
			itemsLayout.addView(button);
		}
		// Created as focusable, so the popup takes key events such as back while it is shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dimLayout.getForeground().setAlpha(RESTORE);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCache.put("KEY_IS_HOME_EXIST", false);
		// Pairs with the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results change nothing, so a cancelled sign-in leaves the menu as it
		// was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case SIGN_IN_REQUEST_CODE:
			case SIGN_OUT_REQUEST_CODE:
				// Re-reads the sign status from dao and rebuilds the menu and the sign button.
				initModules();
				break;
			case ZXING_REQUEST_CODE:
				// The scanned text comes back in the "input" extra.
				String code = data.getStringExtra("input");
				verifyQrCode(code);
			default:
				break;
		}
	}

	private void verifyQrCode(String code) {
		// Shows the inherited dialog before the request is sent.
		dialog.show();
		VerifyQrCodeParam param = new VerifyQrCodeParam();
		param.addHeadher("Authorization", getHeaderToken());
		param.setReqeustId(960);
		param.setCode(code);
		ActResponseHandler<QrCodeResponse> handler = new ActResponseHandler<>(this, QrCodeResponse.class);
		// Sent with request id 960, whose success and failure both report through textDialog.
		HttpExcutor.getInstance().patch(this, "api/norronex/visit/verify", param, handler);
	}

	@Override
	public void onHttpFail(int status, int what, String jstr) {
		// The error body is parsed up front, but only the 960 branch uses it.
		ErrorResponse errorResponse = parsErrorResponse(jstr);
		switch (what) {
			case 956:
				// Badge failures use the base class handling; failures for other ids are ignored.
				super.onHttpFail(status, what, jstr);
				break;
			case 960:
				textDialog.setTitle(getString(R.string.str_verify_code_invalid));
				if (errorResponse != null) {
					// The server's error text is shown only when the body parsed.
					textDialog.setMessage(errorResponse.getError());
				}
				textDialog.setLeftBtnText("");
				// The right button only dismisses; the left button text is cleared.
				textDialog.setOnRightBtnListener(dialogDismissListener);
				textDialog.show();
				break;
		}
	}

	@Override
	public void onHttpSuc(int status, int what, Object obj) {
		switch (what) {
			case 956:
				badgesResponse = (BadgesResponse) obj;
				// A null result map makes dao.cleanSignIn() run before initModules, so the rebuild
				// reads the sign state that call leaves behind.
				if (badgesResponse.getResult() == null) {
					dao.cleanSignIn();
				}
				initModules();
			case 959:
				mCache.put("KEY_IS_INFO_UPLOADED", true);
				break;
			case 960:
				textDialog.setTitle(getString(R.string.str_verify_code_suc));
				textDialog.setMessage(getString(R.string.warn_verify_code_suc));
				textDialog.setLeftBtnText("");
				textDialog.setOnRightBtnListener(dialogDismissListener);
				textDialog.show();
				break;

		}
	}

	private void initModules() {
		List<QueryModuleListResponse.Module> moduleList;
		// The "1" value for signstatus selects the signed-in module list; equals is called on the
		// stored value, so dao.get must not return null for this key.
		if (dao.get("signstatus").equals("1")) { // 已签到
			moduleList = dao.getSignInModules();
		} else { // 未签到
			moduleList = dao.getModules();
		}
		updateMenusData(moduleList);
		updateBodyView();
	}

	private void updateMenusData(List<QueryModuleListResponse.Module> moduleList) {
		mMenuDatas.clear();
		// Modules whose id is not among iconIds are skipped, so only those ids can appear on the
		// screen.
		for (QueryModuleListResponse.Module module : moduleList) {
			String id = module.getId();
			CellMenuItem item = mIconMap.get(id);
			if (item != null) {
				item.setText(module.getName());
				item.setCheckoutState(module.getCheckOutStatus());
				item.setOrder(module.getOrderId());
				item.setUrl(module.getUrl());
				if (badgesResponse != null && badgesResponse.getResult() != null) {
					// Counts are cast from the result map; for example, 3 stored for a module
					// gives a dot of 3, and an absent id gives 0.
					Integer dotCount = (Integer) badgesResponse.getResult().get(module.getId());
					item.setDotCount(dotCount == null ? 0 : dotCount);
				}
				mMenuDatas.add(item);
			}
		}
		// Sorts ascending by order id, so orders 5, 2, 9 show as 2, 5, 9.
		Collections.sort(mMenuDatas, new Comparator<CellMenuItem>() {
			@Override
			public int compare(CellMenuItem lhs, CellMenuItem rhs) {
				return lhs.getOrder() > rhs.getOrder() ? 1 : -1;
			}
		});
	}

	private void updateBodyView() {
		// Clears old children first, then sets the adapter and appends the sign block, so the
		// block always follows the cells.
		mBody.removeAllViews();
		mMenuAdapter.setOnItemClickListener(this);
		mBody.setAdapter(mMenuAdapter);
		mBody.addView(mSignInAndOut);
		updateCheckState();
	}

	private void updateCheckState() {
		if (dao.get("signstatus").equals("1")) { // 已签到
			mSignInAndOutTv.setText(R.string.block_sign_out);
			mSignInAndOutTv.setTextColor(getResources().getColor(R.color.red));
			mMenuAdapter.checkint();
		} else { // 未签到
			mSignInAndOutTv.setText(R.string.block_sign_in);
			mSignInAndOutTv.setTextColor(getResources().getColor(R.color.common_green));
			mMenuAdapter.checkout();
		}
		// Also refreshes the name, location and head image.
		updateTopInfo();
	}

	/**
	 * 更新头像
	 */
	private void updateHeadImg() {
		// Requests an image only for a non-empty URL; a null staff from dao would throw here.
		String headUrl = dao.getStaff().getAvatarUrl();
		if (!TextUtils.isEmpty(headUrl)) { // 头像不为空时才访问网络
			ImageLoader.getInstance().displayImage(headUrl, mHeadView, options,
				animateFirstListener);
		}
	}

	private void updateTopInfo() {
		String userName = dao.getStaff().getFullname();
		// The stored job text is shown as the location only when it is non-empty and the user is
		// signed in; otherwise the view is hidden.
		String location = dao.get("KEY_SIGN_IN_JOBS");

		mUserNameTv.setText(userName);
		updateHeadImg();
		if (!TextUtils.isEmpty(location) && dao.get("signstatus")
				.equals("1")) {
			mLocationTv.setText(location);
			mLocationTv.setVisibility(View.VISIBLE);
		} else {
			mLocationTv.setVisibility(View.GONE);
		}
	}

	public void goSignInAndOut(View v) {
		if (dao.get("signstatus").equals("1")) { // 已签到，去签出
			goSignOut(false);
		} else { // 未签到，去签入
			goSignIn(false);
		}
	}

	/**
	 * Called with false, it opens the job dialog; called with true, it starts SignActivity with
	 * type "1", the QR flag and the checked job ids.
	 */
	public void goSignIn(boolean confrim) {
		if (!confrim) {
			// The dialog is built on first use and reused afterwards.
			if (signInDialog == null) {
				initDialog();
			}
			signInDialog.show();
		} else {
			Intent intent = new Intent(this, SignActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("zxing", isQrSign);
			intent.putIntegerArrayListExtra("checkedIds", checkedJobIds);
			startActivityForResult(intent, SIGN_IN_REQUEST_CODE);
		}
	}

	private void initDialog() {
		signInDialog = new Dialog(this, R.style.dialog_untran);
		signInDialog.setContentView(R.layout.dialog_start_work);
		lvJobs = (ListView) signInDialog.findViewById(R.id.list);
		lvJobs.setAdapter(new SignInJobAdapter(this, staffJobs));
		signInDialog.findViewById(R.id.tv_right_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			boolean checkedFlag = false;
			// The returned array can hold entries whose value is false, so its size alone does not
			// prove a selection, and the loop below looks for a true value.
			SparseBooleanArray array = lvJobs.getCheckedItemPositions();
				for (int i = 0; i < array.size(); i++) {
					if (array.valueAt(i)) {
						checkedFlag = true;
					}
				}

				if (array.size() == 0 || !checkedFlag) {
					ToastUtil.toast(HomeActivity.this, getString(R.string.pls_select_jobs));
				} else {
					for (int i = 0; i < staffJobs.size(); i++) {
						// List positions equal staffJobs indices. If rows 0 and 2 are checked,
						// both job ids are added, and isQrSign turns true if either job has a QR
						// code.
						if (array.get(i)) {
							StaffJobsResponse.Result rst = staffJobs.get(i);
							checkedJobIds.add(rst.getJobId()); // 选中的岗位id
							if (!TextUtils.isEmpty(rst.getQrCode())) {
								isQrSign = true;
							}
						}
					}

					// Must run before the dismiss below, because the dismiss listener clears
					// checkedJobIds and isQrSign.
					goSignIn(true);
					if (signInDialog.isShowing()) {
						signInDialog.dismiss();
					}
				}
			}
		});
		signInDialog.findViewById(R.id.tv_left_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signInDialog.dismiss();
			}
		});
		signInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on both cancel and confirm, so each opening of the dialog starts with no
				// selection.
				checkedJobIds.clear(); // 选中的岗位id
				isQrSign = false;
				lvJobs.clearChoices();
			}
		});
	}

	public void goSignOut(boolean confirm) {
		if (!confirm) {
			// textDialog is shared with the QR-result messages, so every use sets the title,
			// buttons, message and right listener it needs.
			textDialog.setTitle(getString(R.string.end_work));
			textDialog.setLeftBtnText(R.string.btn_cancel);
			textDialog.setMessage(getString(R.string.sign_out_message));
			textDialog.setOnRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (textDialog.isShowing()) {
						textDialog.dismiss();
					}
					// The confirm button closes the dialog and then calls again with true to start
					// SignActivity with type "2".
					goSignOut(true);
				}
			});
			textDialog.show();
		} else {
			Intent intent = new Intent(this, SignActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("zxing", isQrSign);
			startActivityForResult(intent, SIGN_OUT_REQUEST_CODE);
		}
	}

	public void toSettings(View v) {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * These go* methods are reached only by reflection from onClick, using the names in callBacks;
	 * a rename must be matched there, or the tap is silently ignored.
	 */
	@SuppressWarnings("unused")
	public void goLearnCenter(View view) {
		ToastUtil.toast(this, "goLearnCenter");
	}

	@SuppressWarnings("unused")
	public void goTeam(View view) {
		Intent intent = new Intent(this, TeamActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	public void goMessage(View view) {
		Intent intent = new Intent(this, MessageListActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	public void goSnatchList(View view) {
		Intent intent = new Intent(this, TaskGrabActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	public void goTask(View view) {
		Intent intent = new Intent(this, TaskListActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	public void goTaskReport(View view) {
		// Shows the type popup at the bottom and darkens the screen behind it.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		dimLayout.getForeground().setAlpha(DIM);
	}

	@SuppressWarnings("unused")
	public void goVisitor(View view) {
		Intent intent = new Intent(this, ZxingActivity.class);
		// The scan result returns through onActivityResult with ZXING_REQUEST_CODE and is then
		// verified.
		startActivityForResult(intent, ZXING_REQUEST_CODE);
	}

	@SuppressWarnings("unused")
	public void goCustomerSearch(View view) {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	public void goResident(View view) {
		Intent intent = new Intent(this, ResidentListActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	public void goGrid(View view) {
		Intent intent = new Intent(this, TaskGridActivity.class);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	public void goAsk(View view) {
		ToastUtil.toast(this, "goAsk");
	}

	@SuppressWarnings("unused")
	public void goResource(View view) {
		ToastUtil.toast(this, "goResource");
	}

	@SuppressWarnings("unused")
	public void goStatistics(View view) {
		ToastUtil.toast(this, "goStatistics");
	}

	@SuppressWarnings("unused")
	public void goFmOrder(View view) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// Reads the URL from the tapped view's tag stored under KEY_TAG_URL.
		intent.putExtra("url", (String) view.getTag(R.id.KEY_TAG_URL));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		// updateBodyView registers this activity as the item listener; a cell's tag holds its
		// callback name.
		Object tag = v.getTag();
		LogUtil.d(getClass().getName(), "onClick" + tag);
		if (tag != null) {
			// tag为回调方法名，通过反射调用
			String methodName = (String) tag;
			try {
				// getMethod finds only public methods that take a View, so every callback must
				// stay public with that signature; lookup or invoke errors are caught and only
				// printed.
				Method m = this.getClass().getMethod(methodName, View.class);
				m.invoke(this, v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 没有tag时弹出签到对话框
			goSignIn(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The "goActivity" extra names a class to open; an empty or missing value just rebuilds
		// the menu.
		String activity = intent.getStringExtra("goActivity");
		if (TextUtils.isEmpty(activity)) {
			initModules();
		} else {
			try {
				// Resolved by full class name; an unknown name is printed and nothing opens.
				Intent toActivityIntent = new Intent(this, Class.forName(activity));
				startActivity(toActivityIntent);
				// Opening the login screen also finishes this activity.
				if (LoginActivity.class.getName().equals(activity)) {
					// 跳转到登录页时结束当前Home
					finish();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { // 收到通知
				String extraStr = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
				// The notification's extra JSON is parsed into JPushExtras; the action types
				// "login" and "identity_changed" skip the badge refresh, and every other type
				// triggers it.
				JPushExtras extras = JsonUtil.parse(extraStr, JPushExtras.class);
				if(!"login".equals(extras.action_type) && !"identity_changed".equals(extras.action_type)){
					requestBadges();
				}
			}
		}
	};

	/**
	 * Shared right-button listener for the QR verification result dialogs.
	 */
	private View.OnClickListener dialogDismissListener = new DialogDismissListener();

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized: URLs already faded in stay recorded for the life of the
		 * process, so later loads of the same URL in any instance show without the fade.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade runs for 500 ms, and the URL is recorded right after so it never
					// fades again.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private class DialogDismissListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			textDialog.dismiss();
		}
	}
}
