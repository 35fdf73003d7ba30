/*
 * Lists house transfer records for one status filter in a pull-to-refresh list, and opens a detail
 * screen when a record is tapped. Each refresh or load-more sends the status and a page number to
 * getTransfers. disposeHttpResult then ends the spinner, clears the list on page 1, appends any
 * returned records, advances the page and shows or hides the empty tip. The resultBeen list is
 * handed to TransferListAdapter by reference, so edits made here appear after
 * notifyDataSetChanged. A resume and a tap on the empty tip both start a refresh through
 * springView.callFresh.
 */
package com.norronex.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
     * Intent extra key for the record id; it is public because TransferOKActivity reads the same
     * key.
     */
    public static final String HOUSE_ID = "houseId";
    /**
     * Status filter taken from the fragment arguments and sent unchanged with every request.
     */
    private int status;
    /**
     * Next page to request; it is 0 until the first refresh sets it to 1, and it advances by one
     * only when a response carries records.
     */
    private int page;
    private TransferListAdapter transferListAdapter;
    private RecyclerView mRecyclerView = null;
    private List<TransferResult.DataBean> resultBeen = new ArrayList<>();
    private SpringView springView;
    private TextView mEmptyTipsTxt;

    public TransferFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the status filter in the arguments bundle so it survives fragment re-creation;
     * onCreate reads it back into status.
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
        // Without arguments, status keeps its default of 0.
        if (getArguments() != null) {
            status = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_transfer, container, false);
        viewsInit(rootView);
        return rootView;
    }

    private void viewsInit(View rootView) {
        // The adapter keeps this same list object, so later clear and addAll calls on resultBeen
        // change what it displays.
        transferListAdapter = new TransferListAdapter(getActivity(), resultBeen);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())

                .colorResId(R.color.bg_common)
                .size(4)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin)
                .build());
        mRecyclerView.setAdapter(transferListAdapter);

        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

                // Resetting to page 1 makes disposeHttpResult replace the list rather than append
                // to it.
                page = 1;
                getHttpData(status, page);
            }

            @Override
            public void onLoadmore() {

                // Load-more asks for the current page, which disposeHttpResult has already moved
                // past the last loaded one. After an empty or failed page it stays the same, so
                // the next load-more asks for that page again.
                getHttpData(status, page);
            }
        });
        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the empty tip runs the same refresh as pulling down.
                springView.callFresh();
            }
        });
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setHeader(new DefaultHeader(getActivity()));


        transferListAdapter.setOnItemClickListener(new TransferListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), TransferDetailActivity.class);
                // The id is sent as a string. The position indexes resultBeen directly because the
                // adapter shows that same list.
                intent.putExtra(HOUSE_ID, "" + resultBeen.get(position).getId());
                intent.putExtra("houseNameKey", resultBeen.get(position).getHouse_name());
                startActivity(intent);
            }
        });


    }

    /**
     * The parameters shadow the fields, so the request uses the values passed in from the
     * listeners.
     */
    private void getHttpData(int status, int page) {

        HttpCall.getApiService().getTransfers(status, page)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<TransferResult>(getActivity()) {
                    @Override
                    public void onSuccess(TransferResult transfers) {
                        disposeHttpResult(transfers.getData());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure is handled like an empty result: on page 1 the list is cleared
                        // and the empty tip shown, otherwise the current rows stay and page does
                        // not move.
                        disposeHttpResult(null);
                        // A 404 is shown as a "no more data" toast.
                        if (code == 404) {
                            ToastUtil.toast("没有更多数据");
                        }
                    }
                });


    }


    /**
     * Worked example: refresh sets page to 1, and a reply with 10 records clears the list, adds
     * them and sets page to 2. Load-more then asks for page 2, the list is not cleared because
     * page is above 1, 10 more records are appended and page becomes 3.
     */
    private void disposeHttpResult(List<TransferResult.DataBean> transfers) {
        // Ends both the header and the footer animation, whichever of them started the request.
        springView.onFinishFreshAndLoad();
        if (page <= 1) {
            resultBeen.clear();
        }
        if (transfers != null && transfers.size() > 0) {
            resultBeen.addAll(transfers);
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

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes half a second after every resume, including the first, so data loads without a
        // manual pull and is reloaded after returning from the detail screen.
        new Handler()
                .postDelayed(() -> springView.callFresh(), 500);
    }
}
