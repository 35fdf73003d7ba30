/*
 * Shows a paged list of transfers, filtered by a status passed in at creation, with
 * pull-to-refresh and load-more through a SpringView. Both gestures call getHttpData, and its
 * result, success or failure, goes to disposeHttpResult. That method resets or appends to
 * resultBeen, which the adapter shares, advances the page counter and toggles the empty-tips text.
 * Tapping a row opens TransferDetailActivity for that transfer, and every resume starts a fresh
 * load after a short delay.
 */
package com.norronex.activity.common.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseFragment;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.TransferResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Next page to request; a refresh resets it to 1 and each non-empty result advances it by one.
     */
    private int page;
    /**
     * Status filter read from the arguments bundle and sent with every request.
     */
    private int status;

    private RecyclerView mRecyclerView = null;
    private SpringView springView;
    private TextView mEmptyTipsTxt;

    /**
     * Shared with transferListAdapter by reference, so changes here show up after
     * notifyDataSetChanged.
     */
    private List<TransferResult.DataBean> resultBeen = new ArrayList<>();
    private TransferListAdapter transferListAdapter;
    /**
     * Intent extra key for the transfer id, also read by TransferOKActivity.
     */
    public static final String HOUSE_ID = "houseId";

    /**
     * Stores the status under ARG_PARAM1 so that onCreate can read it back from the arguments.
     */
    public static TransferFragment newInstance(int param1) {
        TransferFragment fragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer, container, false);
        viewsInit(view);
        return view;
    }

    private void viewsInit(final View rootView) {
        transferListAdapter = new TransferListAdapter(getActivity(), resultBeen);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.bg_common)
                .size(4)
                .marginResId(com.valletra.R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin)
                .build());
        mRecyclerView.setAdapter(transferListAdapter);
        springView = rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getHttpData(status, page);
            }

            @Override
            public void onLoadmore() {
                // Load-more asks for the current page, which already points one past the last page
                // that returned data.
                getHttpData(status, page);
            }
        });
        mEmptyTipsTxt = rootView.findViewById(R.id.tips_txt);
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty tip starts a refresh, which runs onRefresh and reloads page 1.
                springView.callFresh();
            }
        });
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setHeader(new DefaultHeader(getActivity()));

        transferListAdapter.setOnItemClickListener(new TransferListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), TransferDetailActivity.class);
                // The id becomes a string by concatenation with an empty string; the position
                // indexes resultBeen, the same list the adapter shows.
                intent.putExtra(HOUSE_ID, "" + resultBeen.get(position).getId());
                intent.putExtra("houseNameKey", resultBeen.get(position).getHouse_name());
                startActivity(intent);
            }
        });
    }

    /**
     * The page parameter shadows the field; disposeHttpResult works on the field, which only it
     * and onRefresh change.
     */
    private void getHttpData(int headStatus, int page) {
        HttpCall.getApiService().getTransfers(headStatus, page).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<TransferResult>(getActivity()) {
                    @Override
                    public void onSuccess(TransferResult response) {
                        disposeHttpResult(response.getData());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure is handled as an empty result, so the spinner still stops and,
                        // on the first page, the list is cleared and the empty tip shows; a 404
                        // also shows a no-more-data toast.
                        disposeHttpResult(null);
                        if (code == 404) {
                            ToastUtil.toast("没有更多数据");
                        }
                    }
                });
    }

    /**
     * Trace: after a refresh page is 1, so the list is cleared, ten results are appended and page
     * becomes 2; a load-more then requests page 2, appends without clearing and moves page to 3.
     * An empty or null result leaves page unchanged, so the next load-more asks for the same page
     * again.
     */
    private void disposeHttpResult(List<TransferResult.DataBean> resultData) {
        // Stops the header and footer animations, whichever gesture started the request.
        springView.onFinishFreshAndLoad();
        if (page <= 1) {
            resultBeen.clear();
        }
        if (resultData != null && resultData.size() > 0) {
            resultBeen.addAll(resultData);
            page++;
        }
        transferListAdapter.notifyDataSetChanged();
        if (resultBeen == null || resultBeen.size() == 0) {
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mEmptyTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 返回页面时延迟刷新列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // callFresh runs the refresh listener, so returning to the screen reloads from page 1.
        new Handler().postDelayed(() -> springView.callFresh(), 500);
    }
}
