/*
 * Lists messages fetched page by page from the server, with pull-to-refresh, load-more at the
 * bottom, and a multi-select edit mode for marking messages read or deleting them. onCreate wires
 * the views and sends the first page request. Each request carries a request id, 986 for the list
 * and 927 for delete, and onHttpSuc and onHttpFail switch on that id to fill dataList or reload
 * it. dataList is shared by the adapter, the click handlers and the edit actions, and list
 * positions index straight into it. When every row is selected, the edit actions are passed the
 * single position -1 to mean all messages.
 */
package com.norronex.activity.messageCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MessageListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private ListView mListView;
    private SimpleAdapter mAdapter;
    /**
     * One string map per message, holding keys such as "id", "read" ("true"/"false"), "content",
     * "actionType" and "actionId". The adapter shows it directly, so call notifyDataSetChanged
     * after any change.
     */
    private List<HashMap<String, String>> dataList;
    private RefreshLayout mSwipeLayout;
    private Button rightBtn;
    /**
     * 1-based page to request next. onRefresh resets it to 1, onLoad increments it, and setDatas
     * clears the list only when it is 1.
     */
    private int page = 1;
    /**
     * Read by MySimpleAdapter.getView to show or hide the per-row checkboxes, so every change is
     * followed by notifyDataSetChanged.
     */
    private boolean isEditMode;
    private Button readBtn;
    private Button deleteBtn;
    private View llEdit;
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_list);
        setTitle(getString(R.string.title_message));
        setRightBtnText( "编辑");
        rightBtn = (Button) findViewById(R.id.btn_right);
        // Stays disabled until the first list response arrives in onHttpSuc, so edit mode cannot
        // start before there is data.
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
        dataList = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new MySimpleAdapter(this, dataList, R.layout.adapter_item_msg, new String[]{"message", "time"},
                new int[]{R.id.tv_message, R.id.tv_time});
        View header = new View(this);
        // A throwaway header is added before setAdapter and removed after it, so no header row is
        // shown and click positions match dataList indexes.
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter);
        mListView.removeHeaderView(header);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        setRefreshEmptyView(mListView);

        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);

        // Posted so the spinner is shown after the layout is attached; the request sent from
        // onCreate clears it in onHttpSuc or onHttpFail.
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
        // 986 is the id onHttpSuc and onHttpFail switch on to treat the reply as a message page.
        param.setRequestId(986);
        param.addHeader("Authorization", getHeaderToken());
        param.setPage(page);
        ActResponseHandler<MessagesResponse> handler = new ActResponseHandler<>(this, MessagesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Takes dataList positions, or the single value -1 meaning delete all, in which case the id
     * array sent is just {-1}. Each other position is mapped to its message id, for example
     * positions {0, 3} become the ids stored at rows 0 and 3. The result comes back in onHttpSuc
     * as request 927.
     */
    private void deleteMessage(int... pos) {
        dialog.show();
        MarkMessageParam param = new MarkMessageParam();
        param.setRequestId(927);
        param.addHeader("Authorization", getHeaderToken());
        if (pos[0] == -1) {
            long[] ids = {-1};
            param.setIds(ids);
        } else {
            long[] ids = new long[pos.length];
            for (int i = 0; i < pos.length; i++) {
                ids[i] = Long.parseLong(dataList.get(pos[i]).get("id"));
            }
            param.setIds(ids);
        }
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().post(this, "api/norronex/staffs/me/msgs/delete", param, handler);
    }

    /**
     * Updates only the local "read" flags and redraws; no request is sent here. Position -1 marks
     * every loaded row as read.
     */
    private void markRead(int... pos) {
        int ids[] = new int[pos.length];
        if (pos[0] == -1) {
            ids[0] = -1;
            for (Map map : dataList) {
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
        // Taps are ignored in edit mode, where they only toggle the row's checked state.
        if (!isEditMode) {
            HashMap<String, String> map = dataList.get(position);
            if (map.get("read").equals("false")) {
                markRead(position);
            }
            // Messages with content open the detail screen with the whole map. Otherwise
            // PushExtras maps actionType and actionId to a target screen, and nothing opens when
            // it returns null.
            if (!TextUtils.isEmpty(map.get("content"))) {
                Intent intent = new Intent(this, MessageDetailActivity.class);
                intent.putExtra("message", map);
                startActivity(intent);
            } else {
                Intent intent = PushExtras.getJumpAction(this, map.get("actionType"), map.get("actionId"));
                if (intent != null) {
                    intent.putExtra("FROM_TYPE", "message");
                    intent.putExtra("FROM_ID", map.get("id"));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long press enters edit mode, which clears all checks, and then checks the pressed row as
        // the first selection.
        enableEditMode();
        mListView.setItemChecked(position, true);
        return true;
    }

    @Override
    public void onClick(View v) {
        // All rows count as chosen when the checked count equals the number of loaded messages,
        // e.g. 5 of 5.
        boolean isCheckAll = false;
        if (mListView.getCheckedItemCount() == dataList.size()) {
            isCheckAll = true;
        }
        // getCheckedItemPositions can hold positions whose value is false, so only entries with a
        // true value are copied. Their number equals getCheckedItemCount, which sizes this array.
        int[] checkedPositions = new int[mListView.getCheckedItemCount()];
        SparseBooleanArray array = mListView.getCheckedItemPositions();
        List<Integer> checkedPosList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            if (array.valueAt(i)) {
                checkedPosList.add(array.keyAt(i));
            }
        }
        for (int i = 0; i < checkedPosList.size(); i++) {
            checkedPositions[i] = checkedPosList.get(i);
        }
        if (checkedPositions.length == 0) {
            ToastUtil.toast(this, R.string.warn_pls_choose);
        } else {
            switch (v.getId()) {
                case R.id.btn_read:
                    // Sends -1 rather than every position when all rows are checked.
                    if (isCheckAll) {
                        markRead(-1);
                    } else {
                        markRead(checkedPositions);
                    }
                    ToastUtil.toastSuccess(this, getString(R.string.mark_suc));
                    disableEditMode();
                    break;
                case R.id.btn_delete:
                    // Copied into a final local so the dialog listener can read it after onClick
                    // returns.
                    final boolean checkAll = isCheckAll;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setMessage(isCheckAll ? "确认删除所有消息？（不可恢复）" : "确认删除选中的消息？")
                            .setNegativeButton(R.string.btn_cancel, null)
                            .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (checkAll) {
                                        // Runs only after the user confirms. The message wording
                                        // and the choice between -1 and the listed positions both
                                        // follow isCheckAll.
                                        deleteMessage(-1);
                                    } else {
                                        deleteMessage(checkedPositions);
                                    }
                                }
                            });
                    AlertDialog dlg = builder.create();
                    dlg.show();
                    // Button colours can only be set after show(), because the buttons do not
                    // exist before the dialog is shown.
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
                    dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    break;
            }
        }
    }

    private void enableEditMode() {
        setRightBtnText( "全选");
        isEditMode = true;
        mAdapter.notifyDataSetChanged();
        // Pull-to-refresh is turned off while selecting and back on in disableEditMode.
        // clearChoices drops any earlier selection.
        mSwipeLayout.setEnabled(false);
        mListView.clearChoices();
        llEdit.setVisibility(View.VISIBLE);
    }

    private void disableEditMode() {
        setRightBtnText( "编辑");
        isEditMode = false;
        mAdapter.notifyDataSetChanged();
        mSwipeLayout.setEnabled(true);
        llEdit.setVisibility(View.GONE);
    }

    @Override
    public void onBack(View view) {
        // In edit mode the back action leaves edit mode instead of closing the screen.
        if (isEditMode) {
            disableEditMode();
        } else {
            super.onBack(view);
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        if (isEditMode) {
            boolean isAllChosen = false;
            // Toggles select-all: if every row is checked all are unchecked, otherwise all are
            // checked. With 3 of 5 checked a press checks all 5, and a second press unchecks them.
            if (mListView.getCheckedItemCount() == dataList.size()) {
                isAllChosen = true;
            }
            for (int i = 0; i < dataList.size(); i++) {
                mListView.setItemChecked(i, !isAllChosen);
            }
        } else {
            enableEditMode();
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        // Both spinners stop for either request id before the response is handled.
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        switch (what) {
            case 986:
                MessagesResponse response = (MessagesResponse) obj;
                setDatas(response);
                mAdapter.notifyDataSetChanged();
                rightBtn.setEnabled(true);
                break;
            case 927:
                disableEditMode();
                // After a delete the screen leaves edit mode, shows the spinner and reloads from
                // page 1, since onRefresh resets page.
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
    public void onHttpFail(int status, int what, String jstr) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        // When the error body cannot be parsed, nothing further happens here and the base handler
        // is not called.
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            switch (what) {
                case 986:
                    // Error code 2 on a list request means there are no more pages. Load-more is
                    // disabled and the base failure handling is skipped.
                    if (response.getCode() == 2) {
                        mSwipeLayout.setNoMore();
                        return;
                    }
                    break;
            }
            super.onHttpFail(status, what, jstr);
        }
    }

    private void setDatas(MessagesResponse response) {
        if (page <= 1) {
            dataList.clear();
        }
        // A page with fewer than 20 results is treated as the last one, so load-more is turned
        // off.
        if (response.getResult().size() < 20) {
            mSwipeLayout.setNoMore();
        }
        for (MessagesResponse.Message msg : response.getResult()) {
            dataList.add(msg.getMap());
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

        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView msgTv = (TextView) view.findViewById(R.id.tv_message);
            // Unread messages are drawn in black and read ones in gray, using the "read" string
            // flag. The checkbox follows isEditMode, and the row's checked state is kept by the
            // ListView.
            if ("false".equals(dataList.get(position).get("read"))) {
                msgTv.setTextColor(getResources().getColor(R.color.black));
            } else {
                msgTv.setTextColor(getResources().getColor(R.color.common_gray));
            }
            View checkbox = view.findViewById(R.id.iv_checkbox);
            checkbox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
