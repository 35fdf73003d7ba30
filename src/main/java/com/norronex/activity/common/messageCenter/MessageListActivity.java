/*
 * Shows the signed-in staff member's messages in a paged, pull-to-refresh list that can also be
 * mark-read and deleted. onCreate builds the views and asks for page 1; onRefresh and onLoad reset
 * or advance page and ask again. Each reply comes back through onHttpSuc or onHttpFail, where the
 * request id picks the branch. A long press or the right button enters edit mode, where checked
 * rows feed the read and delete buttons. dataList is shared with the adapter, so every change to
 * it is followed by notifyDataSetChanged.
 */
package com.norronex.activity.common.messageCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.RefreshLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.MarkMessageParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.MessagesResponse;
import com.norronex.http.response.PushExtras;
import com.norronex.http.response.Response;
import com.norronex.router.RouterDispatcher;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MessageListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
	private ListView mListView;
	private RefreshLayout mSwipeLayout;
	private Button readBtn, deleteBtn;
	/**
	 * Page number of the next list request; onRefresh sets it to 1, onLoad raises it by one, and a
	 * failed list request lowers it again while it is above 1.
	 */
	private int page = 1;
	private View llEdit;
	/**
	 * Read by the adapter to show checkboxes and by onItemClick to stop opening messages while
	 * rows are being selected.
	 */
	private boolean isEditMode;
	private SimpleAdapter mAdapter;
	/**
	 * Backing list of the adapter, one map per message; list positions index it directly because
	 * the list keeps no header.
	 */
	private List<HashMap<String, String>> dataList;
	private Button rightBtn;
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_message_list);
		setTitle(getString(R.string.title_message));
		setRightBtnText("编辑");
		rightBtn = (Button) findViewById(R.id.btn_right);
		// Stays disabled until the first list reply arrives, so edit mode cannot start on an empty
		// list.
		rightBtn.setEnabled(false);
		llEdit = findViewById(R.id.ll_edit);
		readBtn = (Button) findViewById(R.id.btn_read);
		deleteBtn = (Button) findViewById(R.id.btn_delete);
		readBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		initListView();
		requestMessage();
	}

	private void initListView() {
		dataList = new ArrayList<HashMap<String, String>>();
		mListView = (ListView) findViewById(R.id.list);
		mAdapter = new MySimpleAdapter(this, dataList, R.layout.adapter_item_msg,
				new String[]{"message", "time"}, new int[]{R.id.tv_message, R.id.tv_time});
		// Adding a throwaway header before setAdapter and removing it right after leaves no header
		// row, so click positions match dataList indexes.
		View view = new View(this);
		mListView.addHeaderView(view);
		mListView.setAdapter(mAdapter);
		mListView.removeHeaderView(view);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		setRefreshEmptyView(mListView);
		mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		// Posting defers setRefreshing until the layout is attached, so the spinner shows during
		// the first request.
		mSwipeLayout.post(new Runnable() {

			@Override
			public void run() {
				mSwipeLayout.setRefreshing(true);
			}
		});
	}

	private void requestMessage() {
		BaseGetParam param = new BaseGetParam() {
			@Override
			public void onInitApi() {
				api = "api/norronex/staffs/me/msgs";
			}
		};
		// The request id routes the reply to case GET_MESSAGES_ID in onHttpSuc and onHttpFail.
		// Delete uses POST_MESSAGES_DELETE_ID.
		param.setRequestId(HttpApiConfig.GET_MESSAGES_ID);
		param.addHeader("Authorization", getHeaderToken());
		param.setPage(page);
		ActResponseHandler handler = new ActResponseHandler<>(this, MessagesResponse.class);
		HttpExcutor.getInstance().get(this, param, handler);
	}

	/**
	 * An argument of -1 sends the single id -1 for all messages; otherwise each position is turned
	 * into that row's id, e.g. positions [0,2] become the ids stored at rows 0 and 2.
	 */
	private void deleteMessage(int... pos) {
		dialog.show();
		MarkMessageParam param = new MarkMessageParam();
		param.setRequestId(HttpApiConfig.POST_MESSAGES_DELETE_ID);
		param.addHeader("Authorization", getHeaderToken());
		if (pos[0] == -1) {
			param.setIds(new long[]{-1l});
		} else {
			long[] ids = new long[pos.length];
			for (int i = 0; i < pos.length; i++) {
				ids[i] = Long.parseLong(dataList.get(pos[i]).get("id"));
			}
			param.setIds(ids);
		}

		ActResponseHandler handler = new ActResponseHandler<>(this, Response.class);
		HttpExcutor.getInstance().post(this, "api/norronex/staffs/me/msgs/delete", param, handler);
	}

	/**
	 * Only the local read flags change, all of them for -1 or the given rows otherwise, and the
	 * redraw greys the text.
	 */
	private void markRead(int... pos) {
		int ids[] = new int[pos.length];
		if (pos[0] == -1) {
			ids[0] = -1;
			for (HashMap<String, String> map : dataList) {
				map.put("read", "true");
			}
		} else {
			for (int i = 0; i < pos.length; i++) {
				dataList.get(pos[i]).put("read", "true");
				ids[i] = Integer.parseInt(dataList.get(pos[i]).get("id"));
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isEditMode) {
			return;
		}
		HashMap<String, String> map = dataList.get(position);
		// Unread rows are marked before leaving, so the list is grey on return.
		if (map.get("read").equals("false")) {
			markRead(position);
		}
		String content = map.get("content");
		// A message with content opens the detail screen with its whole map; one without content
		// is routed from its actionType and actionId.
		if (!TextUtils.isEmpty(content)) {
			Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
			intent.putExtra("message", map);
			startActivity(intent);
			return;
		}
		RouterDispatcher.INSTANCE.openRoute(this, PushExtras.getRouterString(map.get("actionType"), map.get("actionId")));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// enableEditMode clears earlier choices, so the pressed row must be checked after it, not
		// before.
		enableEditMode();
		mListView.setItemChecked(position, true);
		return true;
	}

	@Override
	public void onClick(View v) {
		boolean isCheckAll = false;
		// Checking every row switches to the -1 "all" form for both read and delete.
		if (mListView.getCheckedItemCount() == dataList.size()) {
			isCheckAll = true;
		}
		int[] checked = new int[mListView.getCheckedItemCount()];
		SparseBooleanArray positions = mListView.getCheckedItemPositions();
		List<Integer> checkedList = new ArrayList<>();
		// Only positions whose value is true are kept, since unchecked rows can stay in the array
		// as false; e.g. {0:true, 1:false, 2:true} gives checked [0,2].
		for (int i = 0; i < positions.size(); i++) {
			if (positions.valueAt(i)) {
				checkedList.add(positions.keyAt(i));
			}
		}
		for (int i = 0; i < checkedList.size(); i++) {
			checked[i] = checkedList.get(i);
		}
		if (checked.length == 0) {
			ToastUtil.toast(this, R.string.warn_pls_choose);
			return;
		}
		switch (v.getId()) {
			case R.id.btn_read:
				if (isCheckAll) {
					markRead(-1);
				} else {
					markRead(checked);
				}
				ToastUtil.toastSuccess(this, getString(R.string.mark_suc));
				disableEditMode();
				break;
			case R.id.btn_delete:
				final CommonDialog dialog = new CommonDialog(this);
				final boolean finalIsCheckAll = isCheckAll;
				dialog.setMessage(isCheckAll ? "确认删除所有消息？（不可恢复）" : "确认删除选中的消息？")
						.setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						if (finalIsCheckAll) {
							deleteMessage(-1);
						} else {
							deleteMessage(checked);
						}
					}

					@Override
					public void onNegtiveClick() {

					}
				}).show();
				break;
		}
	}

	private void enableEditMode() {
		setRightBtnText("全选");
		isEditMode = true;
		mAdapter.notifyDataSetChanged();
		// Pull-to-refresh is turned off so a reload cannot replace the rows while they are being
		// selected.
		mSwipeLayout.setEnabled(false);
		mListView.clearChoices();
		llEdit.setVisibility(View.VISIBLE);
	}

	private void disableEditMode() {
		setRightBtnText("编辑");
		isEditMode = false;
		mAdapter.notifyDataSetChanged();
		mSwipeLayout.setEnabled(true);
		llEdit.setVisibility(View.GONE);
	}

	@Override
	public void onBack(View v) {
		if (isEditMode) {
			disableEditMode();
		} else {
			super.onBack(v);
		}
	}

	@Override
	public void onRightBtnClick(View view) {
		if (isEditMode) {
			// Toggles selection: when all rows are checked it unchecks all, otherwise it checks
			// all.
			boolean isChecked = (mListView.getCheckedItemCount() == dataList.size());
			for (int i = 0; i < dataList.size(); i++) {
				mListView.setItemChecked(i, !isChecked);
			}
		} else {
			enableEditMode();
		}
	}

	@Override
	public void onHttpSuc(int method, int requestId, Object result) {
		super.onHttpSuc(method, requestId, result);
		// Both spinners stop first, whichever request replied.
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
		switch (requestId) {
			case HttpApiConfig.GET_MESSAGES_ID:
				MessagesResponse response = (MessagesResponse) result;
				setDatas(response);
				mAdapter.notifyDataSetChanged();
				rightBtn.setEnabled(true);
				break;
			case HttpApiConfig.POST_MESSAGES_DELETE_ID:
				disableEditMode();
				// After a delete the list is reloaded from page 1 with the spinner shown, since
				// the deleted rows' positions no longer hold.
				mSwipeLayout.post(new Runnable() {

					@Override
					public void run() {
						mSwipeLayout.setRefreshing(true);
					}
				});
				onRefresh();
				ToastUtil.toastSuccess(this, "删除成功");
				break;
		}
	}

	@Override
	public void onHttpFail(int method, int requestId, String jstr) {
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
		// Undoes the onLoad increment, so the next load asks for the same page again; page never
		// drops below 1.
		if (requestId == HttpApiConfig.GET_MESSAGES_ID && page > 1) {
			page--;
		}
		ErrorResponse response = parsErrorResponse(jstr);
		// An unparsable error only stops the spinners and any page rollback.
		if (response == null) {
			return;
		}
		switch (requestId) {
			case HttpApiConfig.GET_MESSAGES_ID:
				// Code 2 on a list request is treated as the end of the data rather than shown as
				// an error.
				if (response.getCode() == 2) {
					mSwipeLayout.setNoMore();
				} else {
					super.onHttpFail(method, requestId, jstr);
				}
				break;
			default:
				super.onHttpFail(method, requestId, jstr);
		}
	}

	private void setDatas(MessagesResponse response) {
		// Page 1 replaces the list; later pages append.
		if (page <= 1) {
			// page=1 is equal to refresh, need clear data list
			dataList.clear();
		}
		// A page of fewer than 20 items is taken as the last one, e.g. 13 results stop further
		// loading.
		if (response.getResult().size() < 20) {
			mSwipeLayout.setNoMore();
		}
		for (MessagesResponse.Message message : response.getResult()) {
			dataList.add(message.getMap());
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestMessage();
	}

	@Override
	public void onLoad() {
		page++;
		requestMessage();
	}

	class MySimpleAdapter extends SimpleAdapter {

		public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView message = (TextView) view.findViewById(R.id.tv_message);
			// Unread rows are drawn black and all others grey; the checkbox follows edit mode,
			// which is why entering and leaving it redraws the list.
			if ("false".equals(dataList.get(position).get("read"))) {
				message.setTextColor(getResources().getColor(R.color.black));
			} else {
				message.setTextColor(getResources().getColor(R.color.common_gray));
			}
			view.findViewById(R.id.iv_checkbox).setVisibility(isEditMode ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
