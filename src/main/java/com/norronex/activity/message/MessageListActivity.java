/*
 * Lists the user's messages page by page, with pull-to-refresh and load-more, and marks them read
 * one at a time on tap or all at once through the title's right button. dataList is the one
 * backing list shared by the adapter, the click handler and the response handlers; each row is a
 * string map with keys such as "id", "read", "content", "message" and "time". Responses are routed
 * by what: 986 is the message list and 957 is treated as a mark-read result. After any success the
 * right button is enabled only while some row still has read "false". The page field decides
 * whether a list response replaces or appends rows.
 */
package com.norronex.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.MessagesResponse;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知
 */
public class MessageListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {
    private List<HashMap<String, String>> dataList;
    private ListView mListView;
    private SimpleAdapter mAdapter;
    /**
     * One-based page number: onRefresh resets it to 1 and onLoad increments it before requesting.
     */
    private int page = 1;
    private RefreshLayout mSwipeLayout;
    /**
     * Row index of the last mark-read request, or -1 for "mark all"; the 957 handler reads it to
     * know which rows to flip.
     */
    private int pos;
    private Button rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_list);
        setTitle(getString(R.string.title_message));
        setRightBtnText(getString(R.string.btn_mark_all_read));
        rightBtn = (Button) findViewById(R.id.btn_right);
        // Stays disabled until a response shows at least one unread row.
        rightBtn.setEnabled(false);
        initListView();
        requestMessage();
    }

    private void initListView() {
        dataList = new ArrayList<HashMap<String, String>>();

        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new MySimpleAdapter(this, dataList,
                R.layout.adapter_item_message, new String[]{"message", "time"},
                new int[]{R.id.tv_message, R.id.tv_time});

        // The throwaway header is added before setAdapter and removed right after, so the list
        // ends with no header and onItemClick positions index dataList directly.
        View header = new View(this);
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter);
        mListView.removeHeaderView(header);
        mListView.setOnItemClickListener(this);

        setRefreshEmptyView(mListView);

        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);

        // Posted to the view's queue so the spinner turns on after onCreate returns, while the
        // first request is in flight.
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
        param.setReqeustId(986);
        param.addHeadher("Authorization", getHeaderToken());
        param.setPage(page);
        ActResponseHandler<MessagesResponse> handler = new ActResponseHandler<MessagesResponse>(
                this, MessagesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Position -1 means every message, and only that case shows the dialog. The id must parse as
     * an int; the right button passes "-1".
     */
    private void markRead(String id, int position) {
        this.pos = position;
        if (pos == -1) {
            dialog.show();
        }
        requestMarkMsgRead(Integer.parseInt(id));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        HashMap<String, String> map = dataList.get(position);
        // Only rows whose read flag is exactly "false" send a mark-read request; the navigation
        // below happens either way.
        if (map.get("read").equals("false")) {
            markRead(map.get("id"), position);
        }
        // A row with content opens the detail screen with the whole row map, so that screen needs
        // no request; other rows go straight to jumpAction.
        if (!TextUtils.isEmpty(map.get("content"))) {
            Intent intent = new Intent(this, MessageDetailActivity.class);
            intent.putExtra("message", map);
            startActivity(intent);
        } else {
            jumpAction(map);
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // With no rows, the button does nothing.
        if (!dataList.isEmpty()) {
            markRead("-1", -1);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        // Both spinners stop for either kind of response.
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        switch (what) {
            case 986:
                MessagesResponse response = (MessagesResponse) obj;
                setDatas(response);
                break;
            case 957:
                // For pos -1 every row is flipped to read; otherwise only the row at pos is
                // flipped.
                if (pos == -1) {
                    rightBtn.setEnabled(false);
                    ToastUtil.toastSuccess(MessageListActivity.this,
                            getString(R.string.mark_suc));
                    for (Map map : dataList) {
                        map.put("read", "true");
                    }
                } else {
                    dataList.get(pos).put("read", "true");
                }
                break;
        }
        // Recomputed after every success: one remaining "false" row is enough to keep the button
        // enabled.
        boolean isAble = false;
        for (Map map : dataList) {
            if ("false".equals(map.get("read"))) {
                isAble = true;
                break;
            }
        }
        rightBtn.setEnabled(isAble);
        // Triggers getView again, so the text colors follow the new read flags.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            switch (what) {
                case 986:
                    // Code 2 on the list request means no more pages: loading is stopped and the
                    // base error handling is skipped. Other codes and other requests fall through
                    // to super. An unparseable error does nothing further.
                    if (response.getCode() == 2) {// 没有更多数据
                        mSwipeLayout.setNoMore();
                        return;
                    }
                    break;
            }
            super.onHttpFail(status, what, jstr);
        }
    }

    private void setDatas(MessagesResponse response) {
        // Page 1 replaces the list; later pages append to it.
        if (page <= 1) {
            dataList.clear();
        }
        // A page shorter than 20 is taken as the last one. For example, 13 rows on page 3 stop
        // further loads.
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
        // If the request fails, page is not decremented, so the next load asks for the page after
        // it.
        page++;
        requestMessage();
    }

    /**
     * Adds read/unread coloring on top of SimpleAdapter's binding of "message" and "time" into
     * their text views.
     */
    class MySimpleAdapter extends SimpleAdapter {

        public MySimpleAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource, String[] from,
                               int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView msgTv = (TextView) view.findViewById(R.id.tv_message);
            // Reads dataList, the same list the adapter was built on, so position matches the
            // adapter row; unread is black and anything else is gray.
            if ("false".equals(dataList.get(position).get("read"))) {
                msgTv.setTextColor(getResources().getColor(R.color.black));
            } else {
                msgTv.setTextColor(getResources().getColor(R.color.common_gray));
            }
            return view;
        }
    }
}
