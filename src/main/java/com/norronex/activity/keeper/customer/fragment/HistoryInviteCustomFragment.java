/*
 * Lists invite-code records from getInviteCustomRecords, 20 per page, in a RecyclerView inside a
 * SpringView, and opens a record's detail page in WebViewActivity when tapped. onCreateView builds
 * the views and, half a second later, triggers a refresh whose listener loads page 1; pulling up
 * loads mPage + 1. On success the page is stored in mPage before disposeInviteCustomResult uses it
 * to choose between clearing and appending to mData. Both the success and failure paths end the
 * SpringView animation and set the empty view and footer.
 */
package com.norronex.activity.keeper.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.keeper.customer.adapter.CustomInviteHistoryAdapter;
import com.norronex.activity.keeper.customer.model.InviteCustomerRecordResponse;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryInviteCustomFragment extends BaseFragment {

    private RecyclerView mRecyclerView = null;
    private String mHouseCode;
    private String mProjectCode;
    private String mHouseName;
    private String mProjectName;
    /**
     * Mutated in place and followed by notifyDataSetChanged; item clicks look up records here by
     * position.
     */
    private List<InviteCustomerRecordResponse.InviteCodesBean> mData;
    private CustomInviteHistoryAdapter mAdapter;
    /**
     * Last page loaded successfully; a failed load leaves it unchanged, so the next pull-up
     * retries the same page.
     */
    private int mPage = 1;
    private LinearLayout mEmptyViewAll;
    private TextView mEmptyTipsTxt;
    private SpringView springView;

    public static HistoryInviteCustomFragment newInstance(String houseCode, String projectCode, String houseName, String projectName) {
        HistoryInviteCustomFragment fragment = new HistoryInviteCustomFragment();
        Bundle args = new Bundle();
        args.putString("houseCode", houseCode);
        args.putString("projectCode", projectCode);
        args.putString("houseName", houseName);
        args.putString("projectName", projectName);
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryInviteCustomFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHouseCode = getArguments().getString("houseCode");
            mProjectCode = getArguments().getString("projectCode");
            mHouseName = getArguments().getString("houseName");
            mProjectName = getArguments().getString("projectName");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_custom_invite, container, false);

        viewsInit(view);
        // After 500 ms callFresh runs, which goes through the listener's onRefresh to request page
        // 1.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                springView.callFresh();
            }
        }, 500);
        return view;
    }

    private void viewsInit(View rootView) {
        mData = new ArrayList<>();
        mAdapter = new CustomInviteHistoryAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(new CustomInviteHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A record with an empty detailUrl only shows a toast; otherwise the URL opens in
                // WebViewActivity with the titleVisible extra set to false.
                String url = mData.get(position).detailUrl;
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.toast("URL为空");
                } else {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("titleVisible", false);
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(mAdapter);
        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                getInviteCustomRecords(1);
            }

            @Override
            public void onLoadmore() {
                getInviteCustomRecords(mPage + 1);
            }
        });
        mEmptyViewAll = (LinearLayout) rootView.findViewById(R.id.empty_ll);
        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        // Tapping the empty-state tip refreshes again, so an empty or failed first load can be
        // retried.
        mEmptyTipsTxt.setOnClickListener(view -> springView.callFresh());
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
    }

    private void getInviteCustomRecords(final int page) {
        // The page size of 20 matches the full-page test that keeps the footer enabled.
        HttpCall.getFdApiService().getInviteCustomRecords(page, 20)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<InviteCustomerRecordResponse>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<InviteCustomerRecordResponse> t) {
                        // Must come before disposeInviteCustomResult, which clears mData only when
                        // mPage is 1; refreshing after page 3 sets mPage to 1 so the old records
                        // are replaced, not duplicated.
                        mPage = page;
                        disposeInviteCustomResult(t.getData().inviteCodes);
                    }

                    @Override
                    protected void onFail(Throwable t) {
                        springView.onFinishFreshAndLoad();
                        // With nothing shown the empty view appears; with records shown, a failed
                        // later page disables the footer so pull-up stops, while a failed refresh
                        // keeps it.
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyViewAll.setVisibility(View.VISIBLE);
                            mEmptyTipsTxt.setVisibility(View.VISIBLE);
                        } else if (page > 1) {
                            springView.setEnableFooter(false);
                        }
                    }
                });
    }

    private void disposeInviteCustomResult(List<InviteCustomerRecordResponse.InviteCodesBean> inviteCodes) {
        springView.onFinishFreshAndLoad();
        // The empty view shows only when this page is empty and nothing is already listed; an
        // empty page after existing records just disables the footer.
        if ((inviteCodes == null || inviteCodes.size() == 0) && mAdapter.getItemCount() == 0) {
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
            mEmptyViewAll.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyTipsTxt.setVisibility(View.GONE);
        mEmptyViewAll.setVisibility(View.GONE);
        if (inviteCodes == null || inviteCodes.size() <= 0) {
            springView.setEnableFooter(false);
            return;
        }
        if (mPage == 1) {
            mData.clear();
        }

        mData.addAll(inviteCodes);
        mAdapter.notifyDataSetChanged();
        // Only a full page keeps pull-up open: 20 records enable the footer, 13 mean the last page
        // was reached.
        springView.setEnableFooter(inviteCodes.size() == 20);
    }
}
