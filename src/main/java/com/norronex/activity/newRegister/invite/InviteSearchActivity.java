/*
 * Searches invite history as the user types. Each edit resets page to 1 and stores the text in
 * searchKey and in the adapter for highlighting. An empty text clears the list; any other text
 * requests page 1 for that text. Responses are grouped into date header rows and detail rows, then
 * merged into mList by disposeData, which advances page only when rows came back. Load more reuses
 * searchKey with that page. Touching the list calls closeInputMethod, the delete view clears the
 * text and the cancel view finishes the screen.
 */
package com.norronex.activity.newRegister.invite;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.newRegister.InviteHistoryBean;
import com.norronex.activity.newRegister.InviteHistorySection;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InviteSearchActivity extends BaseActivity {
    private List<InviteHistorySection> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private InviteSearchAdapter myAdapter;
    /**
     * Next page to request for the current searchKey. It is reset to 1 on every edit.
     */
    private int page = 1;
    private EditText editText;
    /**
     * Last text typed. The load-more listener reads it, so later pages use the same query.
     */
    String searchKey;
    private ImageView delete;
    private TextView cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_invite_search);
        initView();
        toggleInputMethod();
    }

    /**
     * Same merge as on the history screen. Page 1 clears the rows, an empty result ends loading
     * without advancing page, and the empty layout appears only when no rows remain.
     */
    private void disposeData(List<InviteHistorySection> list, int page) {
        if (page == 1) {
            mList.clear();
        }
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            myAdapter.getLoadMoreModule().loadMoreComplete();
            InviteSearchActivity.this.page++;
        } else {
            myAdapter.getLoadMoreModule().loadMoreEnd();
        }
        if (mList.size() > 0) {
            myAdapter.removeEmptyView();
        } else {
            myAdapter.setEmptyView(R.layout.recycler_sport_empty_layout);
        }
        myAdapter.notifyDataSetChanged();
    }

    public void getInviteList(int nowPage, String searchKey) {
        // Year text for the current time in seconds. It is removed from each header, so this
        // year's dates show only month, day and weekday.
        String Year = TimeUtil.get(System.currentTimeMillis() / 1000, "yyyy年");
        HttpCall.getGalaxyApiService().getInviteList(searchKey, nowPage).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ThirdObserver<List<InviteHistoryBean>>() {

            @Override
            public void onSuccess(List<InviteHistoryBean> inviteHistoryBeans) {
                List<InviteHistorySection> list = new ArrayList<>();
                for (InviteHistoryBean inviteHistoryBean : inviteHistoryBeans) {
                    list.add(new InviteHistorySection(1, TimeUtil.get(inviteHistoryBean.getCreateTimeTs(),
                            "yyyy年MM月dd日 EE").replace(Year, ""), null));
                    for (InviteHistoryBean.DataBean dataBeans : inviteHistoryBean.getData()) {
                        list.add(new InviteHistorySection(2, null, dataBeans));
                    }
                }
                // Passes the page field, not nowPage. An edit sets the field to 1 before
                // requesting, so the first response for a new query replaces the old rows.
                disposeData(list, page);
            }
        });
    }


    private void initView() {
        delete = findViewById(R.id.delete);
        cancel = findViewById(R.id.cancel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which clears the list without a
                // request.
                editText.setText("");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = findViewById(R.id.et_keyword);
        // Focus goes straight to the keyword field so typing can start at once.
        editText.requestFocus();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reset before the request so disposeData treats the response as a fresh first
                // page.
                page = 1;
                searchKey = s.toString();
                myAdapter.setKeyWord(searchKey);
                // Empty text clears the rows and hides the empty layout, so a cleared box shows a
                // blank list rather than the no-results view.
                if (TextUtils.isEmpty(searchKey)) {
                    mList.clear();
                    myAdapter.removeEmptyView();
                    myAdapter.notifyDataSetChanged();
                } else {
                    getInviteList(1, searchKey);
                }
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        myAdapter = new InviteSearchAdapter(mList);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                // Returning false leaves the touch unconsumed, so the list still scrolls after
                // closeInputMethod runs.
                return false;
            }
        });
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues the current query from the page disposeData last advanced to.
                getInviteList(page, searchKey);
            }
        });
    }

}
