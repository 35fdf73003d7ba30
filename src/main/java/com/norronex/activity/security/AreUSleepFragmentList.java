/*
 * Shows a paged list of entries of the type passed as the fragment argument, with pull-to-refresh
 * and load-more. A refresh resets page to 1 and requests it, while load-more requests the current
 * page. disposeHttpResult clears the list on the first page, appends any rows, and moves page
 * forward only when rows arrived. It then shows or hides the empty tip. Failures go through the
 * same path with null, leaving the list unchanged. onResume triggers a refresh after 500 ms, and
 * tapping an entry opens QuestionDetailActivity for it.
 */
package com.norronex.activity.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.BaseFragment;
import com.norronex.adapter.AreUSleepListAdapter;
import com.norronex.http.ConstantErrors;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetAreUSleepListParams;
import com.norronex.http.response.AreUSleepListResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AreUSleepFragmentList#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AreUSleepFragmentList extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Type sent with every list request; stays null when the fragment has no arguments.
     */
    private String mParam1;

    private RecyclerView mRecyclerView = null;
    private AreUSleepListAdapter areUSleepListAdapter;
    /**
     * This instance is shared with the adapter, which is why results are changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<AreUSleepListResponse.ResultBean> resultBeen = new ArrayList<>();
    /**
     * Next page to request: set to 1 by a refresh and raised by one after each page that returns
     * rows.
     */
    private int page;
    private TextView mEmptyTipsTxt;

    private SpringView springView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment AreUSleepFragmentList.
     */
    public static AreUSleepFragmentList newInstance(String param1) {
        // The type is kept in the arguments Bundle, which Android restores when it recreates the
        // fragment, so onCreate can read it back.
        AreUSleepFragmentList fragment = new AreUSleepFragmentList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public AreUSleepFragmentList() {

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
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_are_usleep, container, false);
        viewsInit(rootView);
        return rootView;
    }

    private void viewsInit(View rootView) {
        areUSleepListAdapter = new AreUSleepListAdapter(getActivity(), resultBeen);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(areUSleepListAdapter);

        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getHttpData(mParam1, page);
            }

            @Override
            public void onLoadmore() {
                // page already points past the last loaded page, so no increment is needed here.
                getHttpData(mParam1, page);
            }
        });
        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        // Tapping the empty tip starts the same refresh as a pull-down.
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                springView.callFresh();
            }
        });
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setHeader(new DefaultHeader(getActivity()));

        areUSleepListAdapter.setOnItemClickListener(new AreUSleepListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                // The id is sent both as the question id and as FROM_ID, with FROM_TYPE
                // "night_school", so the detail screen can log where it was opened from.
                intent.putExtra("id", resultBeen.get(position).getId());
                intent.putExtra("FROM_TYPE", "night_school");
                intent.putExtra("FROM_ID", resultBeen.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    private void getHttpData(String type, int page) {
        GetAreUSleepListParams param = new GetAreUSleepListParams();
        param.setRequestId(HttpApiConfig.GET_ARE_U_SLEEP_LIST_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setType(type);
        param.setPage(page);
        FragmentResponseHandler<AreUSleepListResponse> responseHandler = new FragmentResponseHandler<>(this, AreUSleepListResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, responseHandler);
    }


    private void disposeHttpResult(AreUSleepListResponse areUSleepListResponse) {
        // Stops the header and footer animations first, on success and failure alike.
        springView.onFinishFreshAndLoad();
        if (areUSleepListResponse != null) {
            // page <= 1 means a refresh, so old rows are replaced. Example: a refresh with 20 rows
            // leaves 20 rows and page 2; a later empty page 2 adds nothing and page stays 2.
            if (page <= 1)
                resultBeen.clear();
            if (areUSleepListResponse.getResult() != null && areUSleepListResponse.getResult().size() != 0) {
                resultBeen.addAll(areUSleepListResponse.getResult());
                page++;
            }
            areUSleepListAdapter.notifyDataSetChanged();
        }
        if (resultBeen == null || resultBeen.size() == 0) {
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mEmptyTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object o) {
        super.onHttpSuc(statusCode, requestId, o);
        switch (requestId) {
            case HttpApiConfig.GET_ARE_U_SLEEP_LIST_ID:
                disposeHttpResult((AreUSleepListResponse) o);
                break;
        }
    }

    @Override
    public void onHttpFail(int statusCode, int requestId, String jstr) {
        // Passing null stops the loading animation and keeps the current rows; the empty tip
        // appears only if there are none.
        disposeHttpResult(null);

        ErrorResponse errorResponse = parsErrorResponse(jstr);
        if (errorResponse != null) {
            // Not-found means there are no more pages and gives a short toast; other errors go to
            // the base handler, and an error that cannot be parsed gets no further handling.
            if (errorResponse.getCode() == ConstantErrors.CODE_NOT_FOUND) {
                Toast.makeText(getActivity(), "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(statusCode, requestId, jstr);
            }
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
        // Runs on every resume, so coming back from a detail screen reloads from page 1.
        new Handler().postDelayed(() -> springView.callFresh(), 500);// Invoke callback
    }
}
