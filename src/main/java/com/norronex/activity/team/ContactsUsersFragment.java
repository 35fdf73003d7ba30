/*
 * Shows the users of one house in a pull-to-refresh list, fetching either the registered users or
 * the CRM users depending on the mode string passed to newInstance. Creation stores the mode and
 * house code in the arguments, and onCreate reads them back. The view then starts a refresh 500 ms
 * after inflation. Each refresh sends request 917, and both the success and the failure callback
 * pass through disposeHttpResult, which stops the spinner and switches the empty-state text.
 * Tapping a row opens the resident detail screen in "REGISTERED" mode; in any other mode it opens
 * a call dialog.
 */
package com.norronex.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.resident.ResidentDetailActivity;
import com.norronex.adapter.ContactsUsersAdapter;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ContactsUsersResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.util.DensityUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人用户列表 公用Fragment
 */
public class ContactsUsersFragment extends BaseFragment {
    /**
     * The argument keys under which newInstance stores the mode and the house code.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ContactsUsersAdapter mAdapter;
    /**
     * The mode string. Only the exact value "REGISTERED" selects the registered-users endpoint and
     * the resident-detail tap; any other value, including null, selects the CRM endpoint and the
     * call dialog.
     */
    private String mParam1;
    private String houseCode;
    private RecyclerView mRecyclerView = null;
    /**
     * Shared by reference with the adapter, so it is refilled in place and never replaced.
     */
    private List<ContactsUsersResponse.ResultBean.CustomersBean> resultBeen = new ArrayList<>();
    private SpringView springView;
    private TextView mEmptyTipsTxt;

    public static ContactsUsersFragment newInstance(String param1, String houseCode) {
        ContactsUsersFragment fragment = new ContactsUsersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, houseCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            houseCode = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_fragment_recyclerview, container, false);
        viewsInit(rootView);
        // The refresh is posted on a Handler bound to the thread that runs onCreateView, and it
        // fires only after the delay. By then viewsInit has set springView and its listener, and
        // callFresh goes through onRefresh to getHttpData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        },500);

        return rootView;
    }

    private void viewsInit(View rootView) {
        mAdapter = new ContactsUsersAdapter(getActivity(), resultBeen);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getContext(), 1.0F))
                .build());
        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

                getHttpData(mParam1);
            }

            @Override
            public void onLoadmore() {
                // There is no paging, so load-more only stops the footer animation.
                springView.onFinishFreshAndLoad();
            }
        });

        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state text retries the same request through the refresh
                // listener.
                springView.callFresh();
            }
        });

        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        mAdapter.setOnItemClickListener(new ContactsUsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("REGISTERED".equals(mParam1)) {
                    Intent intent = new Intent(getActivity(), ResidentDetailActivity.class);
                    ResidentsResponse.Resident resident = new ResidentsResponse.Resident();
                    // The position indexes resultBeen, which is the list the adapter draws from.
                    resident.id = resultBeen.get(position).getId();
                    resident.name = resultBeen.get(position).getName();
                    resident.avatar = resultBeen.get(position).getAvatar();
                    resident.mobile = resultBeen.get(position).getMobile();
                    intent.putExtra("resident", resident);
                    intent.putExtra("houseCode", houseCode);
                    startActivity(intent);
                } else {
                    ((BaseActivity) getActivity()).buildCallDialog(resultBeen.get(position).getName(),
                            resultBeen.get(position).getMobile(),
                            resultBeen.get(position).getAvatar())
                            .show();
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    private void getHttpData(String mParam1) {
        // The endpoint is chosen in onInitApi from the method argument, not the field. The house
        // code replaces the placeholder, so houseCode must be non-null, because String.replace
        // throws on a null replacement.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                this.api = "REGISTERED".equals(mParam1) ? "api/norronex/customer/houses/<house_code>/users".replace("<house_code>", houseCode) : "api/norronex/customer/houses/<house_code>/crm/users".replace("<house_code>", houseCode);
            }

        };
        // The id 917 is matched in onHttpSuc to route the reply to disposeHttpResult.
        param.setRequestId(917);
        param.addHeader("Authorization", getHeaderToken());
        FragmentResponseHandler<ContactsUsersResponse> handler = new FragmentResponseHandler<>(ContactsUsersFragment.this, ContactsUsersResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, handler);
    }

    private void disposeHttpResult(ContactsUsersResponse usersResponse) {
        // Runs first on every outcome, so the refresh spinner stops even when the response is
        // null.
        springView.onFinishFreshAndLoad();
        // A null response comes from onHttpFail, and in that case the current rows are kept. A
        // non-null response always replaces them, and an empty result leaves the list empty with a
        // toast.
        if (usersResponse != null) {
            resultBeen.clear();
            if (usersResponse.getResult() == null || usersResponse.getResult().getCustomers().size() == 0) {
                Toast.makeText(AppInstance.getInstance(), "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                resultBeen.addAll(usersResponse.getResult().getCustomers());
            }
            mAdapter.notifyDataSetChanged();
        }
        // The empty-state text follows the list as it now stands. After a failure it therefore
        // stays hidden if earlier rows are still shown.
        if (resultBeen == null || resultBeen.size() == 0) {
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mEmptyTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case 917:
                disposeHttpResult((ContactsUsersResponse) obj);
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // Stops the spinner and updates the empty-state text before the error is examined.
        disposeHttpResult(null);
        ErrorResponse errorResponse = parsErrorResponse(jstr);
        if (errorResponse != null) {
            // Error code 2 is shown as a "no more data" toast. Other parsed errors go to the base
            // handler, and when parsing returns null nothing more is shown.
            if (errorResponse.getCode() == 2) {
                Toast.makeText(getActivity(), "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }


}
