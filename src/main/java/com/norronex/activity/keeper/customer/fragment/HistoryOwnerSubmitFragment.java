/*
 * Shows owner submission records in a pull-to-refresh list that loads 20 records per page from the
 * remote service. onCreate reads the arguments set by newInstance. onCreateView builds the views
 * and, half a second later, starts a refresh that asks for page 1. Refresh, footer load-more and
 * the list's scroll listener all call getOwnerSubmitRecords. On success, disposeOwnerSubmitResult
 * replaces or extends the shared mData list behind the adapter. Tapping a row opens either the
 * invitation route or the record screen.
 */
package com.norronex.activity.keeper.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.recyclerview.XRecyclerViewOnScrollListener;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.keeper.customer.activity.AddOwnerStateAct;
import com.norronex.activity.keeper.customer.adapter.OwnerSubmitRecordAdapter;
import com.norronex.activity.keeper.customer.model.OwnerSubmitRecordListResponse;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryOwnerSubmitFragment extends BaseFragment {
    private RecyclerView mRecyclerView = null;
    private SpringView springView;
    private String mHouseCode;
    private String mProjectCode;
    private String mHouseName;
    private String mProjectName;

    private OwnerSubmitRecordAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is changed in place, so the adapter sees new rows only
     * after notifyDataSetChanged.
     */
    private List<OwnerSubmitRecordListResponse> mData;
    /**
     * Last page that loaded successfully. It is 0 until the first success and is set only in
     * onSuccess, so a failed load-more asks for the same next page again.
     */
    private int mPage;
    private LinearLayout mEmptyViewAll;
    private TextView mEmptyTipsTxt;

    /**
     * Packs the four values into the arguments bundle under fixed keys, which onCreate reads back
     * under the same keys.
     */
    public static HistoryOwnerSubmitFragment newInstance(String mHouseCode, String mProjectCode, String mHouseName, String mProjectName) {
        HistoryOwnerSubmitFragment f = new HistoryOwnerSubmitFragment();
        Bundle bd = new Bundle();
        bd.putString("houseCode", mHouseCode);
        bd.putString("projectCode", mProjectCode);
        bd.putString("houseName", mHouseName);
        bd.putString("projectName", mProjectName);
        f.setArguments(bd);
        return f;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_owner_submit, container, false);
        viewsInit(view);
        // The first load is started 500 ms later through springView's own header. callFresh ends
        // in onRefresh, which requests page 1.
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
        mAdapter = new OwnerSubmitRecordAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(new OwnerSubmitRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mData != null) {
                    // status 4 opens the invitation QR page
                    if (mData.get(position).status == 4) {
                        gotoQRPage(mData.get(position));
                    } else {
                        // Any other status opens the record screen, passing the row as a
                        // Serializable extra together with this fragment's project code.
                        Intent intent = new Intent(getActivity(), AddOwnerStateAct.class);
                        intent.putExtra("data", (Serializable) mData.get(position));
                        intent.putExtra("projectCode", mProjectCode);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Reaching the end of the list while scrolling requests the page after mPage, the same
        // request onLoadmore makes from the footer.
        mRecyclerView.addOnScrollListener(new XRecyclerViewOnScrollListener(getActivity()) {
            @Override
            public void onLoadNextPage(View view, int xRecyclerViewState) {
                super.onLoadNextPage(view, xRecyclerViewState);
                getOwnerSubmitRecords(mHouseCode, mPage + 1);
            }
        });

        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);

        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1, so disposeOwnerSubmitResult sees mPage == 1 and
                // clears mData before adding the new rows.
                getOwnerSubmitRecords(mHouseCode, 1);
            }

            @Override
            public void onLoadmore() {
                getOwnerSubmitRecords(mHouseCode, mPage + 1);
            }
        });

        mEmptyViewAll = (LinearLayout) rootView.findViewById(R.id.empty_ll);
        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        // Tapping the empty-state tip retries by starting a new refresh.
        mEmptyTipsTxt.setOnClickListener(view -> springView.callFresh());

        DefaultHeader defaultHeader = new DefaultHeader(getActivity());
        springView.setHeader(defaultHeader);

        DefaultFooter defaultFooter = new DefaultFooter(getActivity());
        springView.setFooter(defaultFooter);
    }

    private void gotoQRPage(OwnerSubmitRecordListResponse data) {
        if (data != null) {
            // The route extras combine the row's own mobile, code URL, house and record id with
            // this fragment's project code and name. The relationship is fixed at code 1.
            Router.getInstance()
                    .build("/keeper/customer/community/customer_ordinary_invitation")
                    .withBoolean("is_owner", true)
                    .withString("mobile", data.mobile)
                    .withString("code_url", data.codeUrl)
                    .withString("project_code", mProjectCode)
                    .withString("project_name", mProjectName)
                    .withString("house_code", data.houseCode)
                    .withString("house_name", data.houseName)
                    .withInt("relationship_code", 1)
                    .withString("relationship_name", "产权人")
                    .withInt("record_id", data.recordId)
                    .start();
        } else {
            // A null record only shows a toast and opens nothing.
            ToastUtil.toast("数据为空");
        }
    }

    private void getOwnerSubmitRecords(final String houseCode, final int page) {
        HttpCall.getRmApiService().getOwnerSubmitRecords(null, page, 20)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<OwnerSubmitRecordListResponse>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<OwnerSubmitRecordListResponse>> xYResultEntityHttpResultNew) {
                        // mPage is set before the result is handled because
                        // disposeOwnerSubmitResult chooses between replacing and appending by
                        // checking mPage == 1.
                        mPage = page;
                        disposeOwnerSubmitResult(xYResultEntityHttpResultNew.getData());
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // On failure the spinner stops. An empty list then shows the empty state,
                        // while a failed later page turns the footer off so no more load-more is
                        // offered.
                        springView.onFinishFreshAndLoad();
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyViewAll.setVisibility(View.VISIBLE);
                            mEmptyTipsTxt.setVisibility(View.VISIBLE);
                        } else if (page > 1) {
                            springView.setEnableFooter(false);
                        }
                    }
                });
    }

    private void disposeOwnerSubmitResult(List<OwnerSubmitRecordListResponse> datas) {
        // The header or footer animation is ended first, whatever the result.
        springView.onFinishFreshAndLoad();
        // The empty state shows only when the server returned no rows and nothing is on screen.
        // Returning here leaves the footer as it was.
        if ((datas == null || datas.size() == 0)
                && mAdapter.getItemCount() == 0) {
            mEmptyViewAll.setVisibility(View.VISIBLE);
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
            return;
        } else {
            mEmptyViewAll.setVisibility(View.GONE);
            mEmptyTipsTxt.setVisibility(View.GONE);
        }
        if (datas != null && datas.size() > 0) {
            if (mPage == 1) mData.clear();
            mData.addAll(datas);
            mAdapter.notifyDataSetChanged();
            // A full page of 20 keeps the footer on. For example, page 1 with 20 rows keeps it on;
            // page 2 with 7 rows then appends them and turns it off.
            springView.setEnableFooter(datas.size() == 20);
        } else {
            springView.setEnableFooter(false);
        }

    }
}
