/*
 * Builds the contacts home screen: menu entries for important groups, residents and staff, the
 * current organization's name, a list of service lines, and a search bar that opens a separate
 * search screen. Two requests feed it. requestContacts fills the menus and staff data, either from
 * MemCache or from the getContacts call, and stores the staff rows in the local database.
 * requestNewContacts loads the service lines of the organization saved under current_orga.
 * recordsBeans is the one list shared by the adapter, the item click handler and the search bar,
 * and the activity-scoped OrgaDataViewModel triggers a reload and a name refresh whenever its data
 * changes.
 */
package com.norronex.activity.mainPage.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.resident.view.ResidentListActivity2;
import com.norronex.activity.common.team.ContactsVIPGroupActivity;
import com.norronex.activity.contacts.ContactsSearchNewActivity;
import com.norronex.activity.contacts.SelectContactsAct;
import com.norronex.activity.mainPage.OrgaDataViewModel;
import com.norronex.adapter.ContactsHomeAdapter;
import com.norronex.cache.MemCache;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.StaffsOrganization;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.http.response.ContactsResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ContactsOrganizationResult;
import com.norronex.retrofit.result.OrgaResult;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ContactFragment extends BaseFragment {

    private RecyclerView mRecyclerView = null;
    /**
     * Built in init around recordsBeans itself, so displayNew only has to refill that list and
     * notify the adapter.
     */
    private ContactsHomeAdapter mAdapter;

    /**
     * Staff groups from the contacts result; display refills it, and requestContacts then writes
     * each group's staff data to the local database.
     */
    private List<StaffsOrganization> dataList = new ArrayList<>();
    private List<ContactsOrganizationResult.OrganizationBean> organizationBeans = new ArrayList<>();

    /**
     * Read for current_orga_name, the header text, and for current_orga, the id sent with the
     * service-line request.
     */
    private SharedPreferenceDao dao = SharedPreferenceDao.getInstance(getContext());

    private BlockMenuItem menuResident;
    private BlockMenuItem menuStaff;
    private BlockMenuItem menuGroup;
    private TextView orgaName;

    /**
     * Must stay the same instance: the adapter holds it and clicks index into it by adapter
     * position, so it is only cleared and refilled, never replaced.
     */
    private List<ServiceLine.RecordsBean> recordsBeans = new ArrayList<>();

    /**
     * Taken from requireActivity(), so this is the instance scoped to the host activity, not to
     * this fragment.
     */
    OrgaDataViewModel orgaDataViewModel;

    /**
     * Once requestContacts has stored a response here, later calls display it and skip the network
     * request.
     */
    protected MemCache mCache = MemCache.getInstance();


    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        menuResident = view.findViewById(R.id.menu_resident_contacts);
        menuStaff = view.findViewById(R.id.menu_staff_contacts);
        menuGroup = view.findViewById(R.id.keyGroupMenu);

        //重要群组
        menuGroup.setOnClickListener(v -> {
            // All taps here log the same address_click event, and the map key tells them apart:
            // first_module for menus and search, second_module with the service line name for list
            // items.
            HashMap<String, String> map = new HashMap<>();
            map.put("first_module", "重要群组");
            MobclickAgent.onEvent(getActivity(), "address_click", map);
            Intent intent = new Intent(getActivity(), ContactsVIPGroupActivity.class);
            startActivity(intent);
        });
        menuResident.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ResidentListActivity2.class);
            startActivity(intent);
        });

        orgaName = view.findViewById(R.id.serviceLineName);
        orgaName.setText(dao.getSafe("current_orga_name"));

        mRecyclerView = view.findViewById(R.id.recyclerView);

        // 分割线和对应的样式
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.bg_common)
                .size(DensityUtil.dip2px(getActivity(), 1))
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());

        mAdapter = new ContactsHomeAdapter(getActivity(), recordsBeans);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new ContactsHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> map = new HashMap<>();
                // The position maps straight into recordsBeans, which matches the adapter's list
                // because both are the same object.
                map.put("second_module", recordsBeans.get(position).getName());
                MobclickAgent.onEvent(getActivity(), "address_click", map);

                Intent intent = new Intent(getActivity(), SelectContactsAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("service_line_code", recordsBeans.get(position).getCode());
                bundle.putString("service_line_name", recordsBeans.get(position).getName());
                // The next screen gets a department-code stack holding just "0", plus the code and
                // name of the tapped service line.
                Stack<String> stack = new Stack<>();
                stack.push("0");
                bundle.putSerializable("department_code_list", stack);
                bundle.putBoolean("is_add_person", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // Runs before the observer is registered and fills the menus and staff data; the
        // service-line list is filled only by requestNewContacts.
        requestContacts();
        initSearchBar(view);

        orgaDataViewModel = new ViewModelProvider(requireActivity()).get(OrgaDataViewModel.class);
        // LiveData calls onChanged with its current value once the view lifecycle is started, so a
        // value the activity has already set loads the service lines without a new emission.
        orgaDataViewModel.getOragData().observe(getViewLifecycleOwner(), new Observer<OrgaResult>() {
            @Override
            public void onChanged(OrgaResult orgaResult) {
                requestNewContacts();
                orgaName.setText(dao.getSafe("current_orga_name"));
            }
        });
    }

    private void initSearchBar(final View view) {
        EditText editText = view.findViewById(R.id.common_search_input);
        editText.setHint("输入姓名/手机号搜索");
        // Made non-focusable, so a tap does not open the keyboard; it reaches the click listener,
        // which opens the search screen instead.
        editText.setFocusable(false);
        editText.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("first_module", "搜索");
            MobclickAgent.onEvent(getActivity(), "address_click", map);

            Intent intent = new Intent(getActivity(), ContactsSearchNewActivity.class);
            intent.putExtra("is_add_person", false);
            Bundle bundle = new Bundle();
            StringBuffer stringBuffer = new StringBuffer();
            // Joins every service line code with commas and no trailing comma: codes A, B, C give
            // "A,B,C", and an empty list sends an empty string.
            if (recordsBeans != null && recordsBeans.size() > 0) {
                for (int i = 0; i < recordsBeans.size(); i++) {
                    if (i == recordsBeans.size() - 1) {
                        stringBuffer.append(recordsBeans.get(i).getCode());
                    } else {
                        stringBuffer.append(recordsBeans.get(i).getCode());
                        stringBuffer.append(",");
                    }
                }
            }
            bundle.putString("service_line_code", stringBuffer.toString());
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    private void requestNewContacts() {
        String orgId = dao.getSafe("current_orga");
        // Without a saved organization id no request is made, and the current list stays on
        // screen.
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        HttpCall.getGalaxyApiService().getV2ServiceLine(-1, -1, orgId)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<ServiceLine>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<ServiceLine> s) {
                        displayNew(s.getData());
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }


    private void requestContacts() {
        // A cached response is shown at once and is neither fetched again nor saved to the
        // database again.
        if (mCache.getContacts() != null) {
            display(mCache.getContacts());
        } else {
            HttpCall.getGalaxyApiService().getContacts().compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            ContactsResponse contactsResponse = new ContactsResponse();
                            // The body arrives untyped, so it is serialized back to JSON and
                            // parsed as ContactsResponse.ResultBean.
                            ContactsResponse.ResultBean resultBean = new Gson().fromJson(new Gson().toJson(data), ContactsResponse.ResultBean.class);
                            contactsResponse.setResult(resultBean);
                            display(contactsResponse);
                            mCache.putContacts(contactsResponse);
                            //数据缓存到本地
                            StaffInfoDao staffInfoDao = AppInstance.getInstance().getDaoSession().getStaffInfoDao();
                            if (staffInfoDao != null) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    staffInfoDao.insertOrReplaceInTx(dataList.get(i).getData());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        }
    }


    private void displayNew(ServiceLine data) {
        recordsBeans.clear();
        recordsBeans.addAll(data.getRecords());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the two inner lists only when they are non-null, but expects the result and its
     * organizations, users and groups objects to be present.
     */
    private void display(ContactsResponse data) {

        dataList.clear();
        if (data.getResult().getStaffsOrganizations() != null)
            dataList.addAll(data.getResult().getStaffsOrganizations());

        organizationBeans.clear();
        if (data.getResult().getOrganizations().getOrganizations() != null)
            organizationBeans.addAll(data.getResult().getOrganizations().getOrganizations());

        // The resident menu is only made visible here and never hidden, while the staff and group
        // menus are shown on every call.
        if (data.getResult().getUsers().isHas()) {
            menuResident.setVisibility(View.VISIBLE);
        }
        menuStaff.setVisibility(View.VISIBLE);

        menuGroup.setText(data.getResult().getGroups().getName());
        menuGroup.setVisibility(View.VISIBLE);

    }

}
