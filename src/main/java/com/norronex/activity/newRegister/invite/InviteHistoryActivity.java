/*
 * Shows the invite history as a paged list grouped by date. onCreate builds the views and asks for
 * page 1. getInviteList fetches a page on the io scheduler. Each returned day becomes one header
 * row followed by its detail rows, and the flat list goes to disposeData on the main thread.
 * disposeData changes mList, the list the adapter was built on, and advances page only when rows
 * arrived, so the load-more listener asks for the next unseen page. The search box acts as a
 * button that opens InviteSearchActivity.
 */
package com.norronex.activity.newRegister.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.animation.AlphaInAnimation;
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

public class InviteHistoryActivity extends BaseActivity {
    /**
     * Handed to InviteHistoryAdapter. It is cleared and appended in place and never reassigned, so
     * notifyDataSetChanged shows each change.
     */
    private List<InviteHistorySection> mList = new ArrayList<>();

    private EditText searchLayout;

    private RecyclerView mRecyclerView;
    private InviteHistoryAdapter myAdapter;
    /**
     * Next page to request. It starts at 1 and goes up by one for each non-empty response.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_histroy);
        initView();
        getInviteList(1);
    }

    /**
     * Page 1 replaces the rows and later pages append. A null or empty list ends loading and
     * leaves page unchanged. For example, after pages 1 and 2 returned rows, page is 3, and an
     * empty page 3 keeps it at 3. The empty layout shows only when no rows are held at all.
     */
    private void disposeData(List<InviteHistorySection> list, int page) {
        if (page == 1) {
            mList.clear();
        }
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            myAdapter.getLoadMoreModule().loadMoreComplete();
            this.page++;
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

    public void getInviteList(int nowPage) {
        // Current year as text, built from seconds since the epoch. It is cut from each header, so
        // dates in this year show only month, day and weekday.
        String Year = TimeUtil.get(System.currentTimeMillis() / 1000, "yyyy年");
        HttpCall.getGalaxyApiService().getInviteList("", nowPage).subscribeOn(Schedulers.io())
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
                // Passes the page field rather than nowPage, so the page==1 reset in disposeData
                // follows the field.
                disposeData(list, page);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        searchLayout = findViewById(R.id.common_search_input);
        // Not focusable, so a tap here opens no keyboard and only starts the search screen.
        searchLayout.setFocusable(false);
        searchLayout.setHint("输入姓名/手机号/岗位搜索");

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InviteSearchActivity.class));
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        myAdapter = new InviteHistoryAdapter(mList);
        mRecyclerView.setAdapter(myAdapter);
        // Starts loading the next page once the list is scrolled to within three items of its end.
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        // Requests the page field, which disposeData advanced after the last non-empty result.
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            getInviteList(page);
        });
    }

}
