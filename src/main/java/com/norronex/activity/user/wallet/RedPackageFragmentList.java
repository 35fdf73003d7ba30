/*
 * Shows a paged list of bonus records from the server, with pull-to-refresh. The SpringView
 * refresh sets page to 1, while load-more reuses the current page; both call getHttpData, which
 * passes a successful result to disposeHttpResult. That method clears the shared resultBeen list
 * on a first-page load, appends any non-empty page, advances page and then notifies the adapter,
 * which holds the same list. Each onResume triggers a refresh after 500 ms.
 */
package com.norronex.activity.user.wallet;

import android.content.Context;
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
import com.norronex.retrofit.result.BonusResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RedPackageFragmentList extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private TextView mEmptyTipsTxt;
    /**
     * Next page to request. It is 0 until the first refresh sets it to 1, and it rises only after
     * a non-empty page arrives.
     */
    private int page;
    private SpringView springView;
    /**
     * Value passed to newInstance, read back from the arguments in onCreate.
     */
    private String mParam1;
    private RecyclerView mRecyclerView = null;
    private RedPackageListAdapter redPakckgeListAdapter;
    /**
     * The same list instance is given to the adapter, so changes show after notifyDataSetChanged;
     * it is changed in place and never replaced.
     */
    private List<BonusResult> resultBeen = new ArrayList<>();

    public RedPackageFragmentList() {
    }

    /**
     * Stores the value in the argument Bundle so it is kept when the system recreates the
     * fragment.
     */
    public static RedPackageFragmentList newInstance(String param1) {
        RedPackageFragmentList fragment = new RedPackageFragmentList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_red_package, container, false);
        viewsInit(rootView);
        return rootView;
    }

    private void viewsInit(View rootView) {
        redPakckgeListAdapter = new RedPackageListAdapter(getActivity(), resultBeen);

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        // Adds 4-pixel dividers in the common background colour, inset by the given left and right
        // margins.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.bg_common).size(4).marginResId(com.valletra.R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin).build());
        mRecyclerView.setAdapter(redPakckgeListAdapter);
        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and disposeHttpResult then drops the old rows
                // because page is at most 1.
                page = 1;
                getHttpData(mParam1, page);
            }

            @Override
            public void onLoadmore() {
                // Load-more asks for the page that the last non-empty result advanced to.
                getHttpData(mParam1, page);
            }
        });
        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty hint starts the same refresh as pulling down.
                springView.callFresh();
            }
        });
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setHeader(new DefaultHeader(getActivity()));

        redPakckgeListAdapter.setOnItemClickListener(new RedPackageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    private void getHttpData(String userName, int pageCount) {
        HttpCall.getApiService().getBonusList(pageCount).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<List<BonusResult>>(getActivity()) {
            @Override
            public void onSuccess(List<BonusResult> leaderBeens) {
                disposeHttpResult(leaderBeens);

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
            }
        });

    }


    private void disposeHttpResult(List<BonusResult> leaderBeens) {
        // Stops the header and footer animations before the data changes.
        springView.onFinishFreshAndLoad();
        // A null result leaves the rows and page unchanged; only the empty hint is checked again.
        if (leaderBeens != null) {
            // Example: a refresh at page 1 that returns 10 items replaces the list with those 10
            // and sets page to 2. A load-more returning 10 more gives 20 rows and page 3. An empty
            // page keeps page at 3, so the next load-more asks for page 3 again.
            if (page <= 1) {
                resultBeen.clear();
            }
            if (leaderBeens.size() > 0) {
                resultBeen.addAll(leaderBeens);
                page++;
            }
            redPakckgeListAdapter.notifyDataSetChanged();
        }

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
        // On every resume, including a return from another screen, the list refreshes from page 1
        // half a second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        }, 500);

    }
}
