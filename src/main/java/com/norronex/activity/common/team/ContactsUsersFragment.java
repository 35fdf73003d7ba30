/*
 * Loads one house's user list from the server and shows it in a RecyclerView inside a
 * pull-to-refresh SpringView. A refresh, whether the delayed automatic one, a pull or a tap on the
 * empty tip, runs getHttpData. The reply arrives in onHttpSuc or onHttpFail, and both end in
 * disposeHttpResult, which refills resultBeen and sets the empty tip's visibility. resultBeen is
 * the list the adapter was built on, so row positions in the click listener index it directly.
 * There is no paging: load-more closes the footer straight away.
 */
package com.norronex.activity.common.team;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.resident.ResidentDetailActivity;
import com.norronex.adapter.ContactsUsersAdapter;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ContactsUsersResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BuildCallDialogUtils;
import com.norronex.util.DensityUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one house's users. listType picks the endpoint and the click action: REGISTERED or anything
 * else, which means CRM.
 */
public class ContactsUsersFragment extends BaseFragment{
    private static final String ARG_LIST_TYPE = "param1";
    private static final String ARG_HOUSE_CODE = "param2";
    private RecyclerView            mRecyclerView = null;
    private ContactsUsersAdapter mAdapter;
    private String listType;
    private String houseCode;
    private SpringView springView;

    private TextView                            mEmptyTipsTxt;
    /**
     * Created once and then only cleared and refilled in place, since the adapter holds this same
     * instance.
     */
    private List<ContactsUsersResponse.ResultBean.CustomersBean> resultBeen = new ArrayList<>();

    /**
     * listType is compared against ContactsUsersActivity.REGISTERED.
     */
    public static ContactsUsersFragment newInstance(String listType,String houseCode) {
        ContactsUsersFragment fragment = new ContactsUsersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LIST_TYPE, listType);
        args.putString(ARG_HOUSE_CODE, houseCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, listType and houseCode stay null. The request path then falls to the
        // CRM branch with a null house code.
        if (getArguments() != null) {
            listType = getArguments().getString(ARG_LIST_TYPE);
            houseCode = getArguments().getString(ARG_HOUSE_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.common_fragment_recyclerview, container, false);
        viewsInit(rootView);

        // Trigger the first refresh after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Runnable is posted to the handler of the thread running onCreateView and
                // fires 500 ms later.
                springView.callFresh();
            }
        }, 500);
        return rootView;
    }

    private void viewsInit(View rootView) {
        mAdapter = new ContactsUsersAdapter(getActivity(), resultBeen);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(mAdapter);
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getContext(), 1))
                .build();
        mRecyclerView.addItemDecoration(divider);


        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Passes the field listType, which getHttpData reads under the same name.
                getHttpData(listType);
            }

            @Override
            public void onLoadmore() {
                springView.onFinishFreshAndLoad();
            }
        });

        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty tip retries through the same refresh path as a pull.
                springView.callFresh();
            }
        });

        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));

        mAdapter.setOnItemClickListener(new ContactsUsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // REGISTERED rows open resident details with id, name, avatar and mobile plus this
                // fragment's house code; any other list type, CRM included, offers a call dialog
                // instead.
                if (ContactsUsersActivity.REGISTERED.equals(listType)) {
                    Intent intent = new Intent(getActivity(), ResidentDetailActivity.class);
                    ResidentsResponse.Resident resident = new ResidentsResponse.Resident();
                    resident.id = resultBeen.get(position).getId();
                    resident.name = resultBeen.get(position).getName();
                    resident.avatar = resultBeen.get(position).getAvatar();
                    resident.mobile = resultBeen.get(position).getMobile();

                    intent.putExtra("resident", resident);
                    intent.putExtra("houseCode", houseCode);
                    startActivity(intent);
                }else {
                    Dialog callDialog = BuildCallDialogUtils.buildCallDialog(getContext(), resultBeen.get(position).getName(), resultBeen.get(position).getMobile(), resultBeen.get(position).getAvatar());
                    // buildCallDialog can return null, in which case the tap does nothing.
                    if (callDialog != null) {
                        callDialog.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    private void getHttpData(String listType) {
        // The endpoint is chosen when onInitApi runs, from the listType parameter captured by this
        // anonymous class: REGISTERED gets the users path and anything else the crm/users path,
        // with the placeholder replaced by houseCode.
        BaseGetParam baseGetParam = new BaseGetParam() {
            @Override
            public void onInitApi() {
                if (ContactsUsersActivity.REGISTERED.equals(listType)){
                    // houseCode must be non-null, since String.replace throws NullPointerException
                    // for a null replacement.
                    this.api = "api/norronex/customer/houses/<house_code>/users".replace("<house_code>", houseCode);
                } else {
                    this.api = "api/norronex/customer/houses/<house_code>/crm/users".replace("<house_code>", houseCode);
                }
            }
        };

        // GET_CONTACTS_USERS_ID is the flag that onHttpSuc checks.
        baseGetParam.setRequestId(HttpApiConfig.GET_CONTACTS_USERS_ID);
        baseGetParam.addHeader("Authorization", getHeaderToken());

        // The handler is given this fragment and the ContactsUsersResponse type that onHttpSuc
        // casts the result to.
        FragmentResponseHandler handler = new FragmentResponseHandler<>(this, ContactsUsersResponse.class);
        HttpExcutor.getInstance().get(getActivity(), baseGetParam, handler);
    }

    private void disposeHttpResult(ContactsUsersResponse aResponse) {
        // The refresh indicator is stopped first, on success and on failure alike.
        springView.onFinishFreshAndLoad();

        // A null response, as sent by onHttpFail, leaves the previous rows in place and only
        // updates the empty tip.
        if (aResponse != null) {
            resultBeen.clear();

            // A missing result or an empty customer list still clears the rows, so the list
            // becomes empty and the tip shows below.
            if (aResponse.getResult() == null || aResponse.getResult().getCustomers().size() == 0) {
                Toast.makeText(AppInstance.getInstance(), "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                resultBeen.addAll(aResponse.getResult().getCustomers());
            }
            mAdapter.notifyDataSetChanged();
        }

        // Runs after every reply: a failure with nothing loaded before shows the tip, while a
        // failure after a good load keeps the rows and hides it.
        if (resultBeen == null || resultBeen.size() == 0) {
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mEmptyTipsTxt.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHttpSuc(int responseCode, int flag, Object result) {
        super.onHttpSuc(responseCode,flag,result);
        if (flag == HttpApiConfig.GET_CONTACTS_USERS_ID){
            ContactsUsersResponse aResponse = (ContactsUsersResponse) result;
            disposeHttpResult(aResponse);
        }
    }

    @Override
    public void onHttpFail(int responseCode, int flag, String json) {
        // Stops the refresh and sets the empty tip before the error is examined, so every return
        // path below has done that.
        disposeHttpResult(null);
        ErrorResponse errorResponse = parsErrorResponse(json);
        // An error body that does not parse ends handling here, with no message and no base
        // handling.
        if (errorResponse == null) {
            return;
        }
        // Code 2 is shown as no more data and kept from the base failure handling; every other
        // code goes on to it.
        if (errorResponse.getCode() == 2) {
            Toast.makeText(getActivity(), "没有更多的数据", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onHttpFail(responseCode,flag, json);
    }
}
