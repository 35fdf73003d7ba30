/*
 * One page of the complaint list inside ComplainListActivity. Each page has a fixed status, and
 * its rank and order sort values are read from the host's selectedRank and selectedOrder. It loads
 * the first time it becomes visible, and reloads when the host's sort has changed, after returning
 * from a detail screen, or through onFilterChanged. Paging works as in ComplainFilterListActivity:
 * the cursor `after` is reset on refresh and advanced on each non-empty page. Every request also
 * calls the host's getOverview.
 */
package com.norronex.activity.complain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norronex.activity.BaseFragment;
import com.norronex.adapter.ComplainAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.GetComplainTasksParam;
import com.norronex.retrofit.result.complain.ComplainBean;
import com.norronex.retrofit.result.complain.ComplainResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComplainFragment extends BaseFragment {

    /**
     * These keys store the constructor values in the fragment's arguments Bundle, which Android
     * restores when it recreates the fragment.
     */
    private static final String ARG_STATUS = "param1";
    private static final String ARG_RANK = "param2";
    private static final String ARG_ORDER = "param3";

    /**
     * status stays fixed for this page, while rank and order are replaced by the host's current
     * selection whenever the page becomes visible.
     */
    private String status;
    private String rank;
    private String order;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.springview)
    SpringView springView;
    /**
     * Kept so that onDestroyView can release the view bindings made in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.tips_txt)
    TextView mEmptyTipsTxt;

    private ComplainAdapter mAdapter;

    // 是否第一次显示
    private boolean isFirstVisible = true;

    private List<ComplainBean> resultBeen = new ArrayList<>();

    private String after;

    /**
     * Any of the three values may be null; onCreate then reads them back as null, and they are
     * sent that way.
     */
    public static ComplainFragment newInstance(String status, String rank, String order) {
        ComplainFragment fragment = new ComplainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        args.putString(ARG_RANK, rank);
        args.putString(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, so requests go out with no status, rank or
        // order.
        if (getArguments() != null) {
            status = getArguments().getString(ARG_STATUS);
            rank = getArguments().getString(ARG_RANK);
            order = getArguments().getString(ARG_ORDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.common_fragment_recyclerview, container, false);
        // Views are bound before viewsInit, because viewsInit uses the bound RecyclerView,
        // SpringView and tip view straight away.
        unbinder = ButterKnife.bind(this, rootView);
        viewsInit(rootView);
        return rootView;
    }

    private void viewsInit(View rootView) {
        // The adapter is given resultBeen itself, so the list is changed in place and then
        // followed by notifyDataSetChanged.
        mAdapter = new ComplainAdapter(getActivity(), resultBeen);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin)
                .color(ContextCompat.getColor(getContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getContext(), 1))
                .build());

        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                after = null;
                springView.setEnableFooter(true);
                getHttpData();
            }

            @Override
            public void onLoadmore() {
                getHttpData();
            }
        });

        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                springView.callFresh();
            }
        });

        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));

        mAdapter.setOnItemClickListener(new ComplainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ComplainDetailActivity.class);
                intent.putExtra("bizTaskNo", resultBeen.get(position).getBizTaskNo());
                intent.putExtra("bizTask", ((Serializable) resultBeen.get((position))));
                // Request code 100 is not checked when the screen returns; onActivityResult
                // refreshes for any code or result.
                startActivityForResult(intent, 100);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void getHttpData() {

        // The host must be a ComplainListActivity, or the cast throws; the overview is refreshed
        // on every request, load-more included.
        if (getActivity() != null) {
            ((ComplainListActivity) getActivity()).getOverview();

        }
        // Only status, rank, order and the cursor are sent here, with no project or date-range
        // fields.
        GetComplainTasksParam param = new GetComplainTasksParam();
        param.setStatus(status);
        param.setRank(rank);
        param.setOrder(order);

        param.setAfter(after);

        HttpCall.getApiService().getComplains(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ComplainResult>(null) {
                    @Override
                    public void onSuccess(ComplainResult complainResult) {
                        springView.onFinishFreshAndLoad();
                        // An empty cursor at response time means a first page, so the response
                        // replaces the list instead of being added to it.
                        if (TextUtils.isEmpty(after)) {
                            resultBeen.clear();
                        }

                        // An empty page keeps the list and the cursor as they were and shows the
                        // toast; a first page with no items ends with the empty tip shown.
                        if (complainResult != null && complainResult.getData().size() != 0) {
                            resultBeen.addAll(complainResult.getData());
                            after = complainResult.getAfter();
                        } else {
                            Toast.makeText(getContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        }

                        mAdapter.notifyDataSetChanged();

                        // A null next means this was the last page, so load-more is switched off
                        // until onRefresh turns it back on.
                        if (complainResult != null && complainResult.getNext() == null) {
                            springView.setEnableFooter(false);
                        }

                        if (resultBeen == null || resultBeen.size() == 0) {
                            mEmptyTipsTxt.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyTipsTxt.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Stores the new sort and starts a refresh; onRefresh clears the cursor as well, so the list
     * is reloaded from its first page.
     */
    public void onFilterChanged(String rank, String order) {
        after = null;
        this.rank = rank;
        this.order = order;
        springView.callFresh();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh starts 100 ms after returning, for any request code or result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        }, 100);
    }

    @Override
    public void onResume() {
        // Because onResume reports the page as visible, every resume runs the check below, so
        // coming back to the page reloads it if the host's sort changed meanwhile.
        super.onResume();
        // The pager (TabCommonAdapter) resumes only the page shown and gives no visibility hint:
        // being resumed is being shown.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Being hidden changes nothing; only becoming visible can load data.
        if (!isVisibleToUser) {
            return;
        }
        // On the first showing, the flag is cleared at once, and 100 ms later the host's sort is
        // read and a refresh starts; later showings take the other branch.
        if (isFirstVisible) {
            // 延迟读取数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rank = ((ComplainListActivity) getActivity()).selectedRank;
                    order = ((ComplainListActivity) getActivity()).selectedOrder;
                    springView.callFresh();
                }
            }, 100);
            isFirstVisible = false;
        } else {
            if (getActivity() != null) {
                String selectedRank = ((ComplainListActivity) getActivity()).selectedRank;
                String selectedOrder = ((ComplainListActivity) getActivity()).selectedOrder;

                // rank is compared in a null-safe way, so two nulls count as equal. order is
                // compared by calling selectedOrder.equals, so selectedOrder must not be null. For
                // example, rank "A"→"A" with order "asc"→"desc" gives true and a refresh;
                // identical values only sync the fields.
                boolean hasChanged = !(rank != null ? rank.equals(selectedRank) : rank == selectedRank) || !selectedOrder.equals(order);
                rank = selectedRank;
                order = selectedOrder;
                if (hasChanged) {
                    springView.callFresh();
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; calling unbind a second time would throw.
        unbinder.unbind();
    }

}
