/*
 * Shows one contact's name, phone, avatar and a list of their jobs, grouped by service line and
 * department. Launch data comes either from a serialized StaffInfo under "staff" or from separate
 * extras. getProfile fetches the profile for the cloud id, decides whether the connect section is
 * shown, and only then calls getData. Because getData runs after the profile request ends in
 * either outcome, the id it uses is already final. The job list is shared by reference with
 * ContactDetailAdapter, and each job row nests a TagAdapter.
 */
package com.norronex.activity.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norronex.activity.BaseActivity;
import com.norronex.entity.StaffInfo;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ContactDetail;
import com.norronex.retrofit.result.UserProfileResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.BitMapUtil;
import com.norronex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsDetailNewActivity extends BaseActivity {

    /**
     * Keys for the separate extras read when no StaffInfo is passed; STAFF_ID is read as a long
     * and the rest as strings.
     */
    public static final String STAFF_ID = "staff_id";
    public static final String STAFF_NAME = "staff_name";
    public static final String STAFF_PHONE = "staff_phone";
    public static final String STAFF_URL = "staff_url";
    public static final String ClOUND_ID = "clound_id";

    /**
     * Id of the signed-in staff member from dao.getStaffMe(). It stays 0 when there is no record
     * and is compared with the profile id to tell whether this is the user's own contact page.
     */
    private int staffId;

    private Button chatBtn;
    private TextView nameTv;
    private TextView phoneTv;
    private ImageView headIv;
    private RecyclerView recyclerView;
    private LinearLayout connect;


    /**
     * Staff id used to load jobs; it defaults to 0 when the extra is missing.
     */
    private long id;
    private String name;
    private String phone;
    private String url;
    /**
     * Cloud id, used both to fetch the profile and as the private conversation target.
     */
    private String targetID;
    private StaffInfo data;
    private List<ContactDetail> contactDetailList = new ArrayList<>();
    private ContactDetailAdapter contactDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_detail_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When the "staff" extra is present, its fields are used and the separate extras are
        // ignored.
        data = (StaffInfo) getIntent().getSerializableExtra("staff");
        if (data == null) {
            id = getIntent().getLongExtra(STAFF_ID, 0);
            name = getIntent().getStringExtra(STAFF_NAME);
            phone = getIntent().getStringExtra(STAFF_PHONE);
            url = getIntent().getStringExtra(STAFF_URL);
            targetID = getIntent().getStringExtra(ClOUND_ID);
        } else {
            id = data.getId();
            name = data.getFullname();
            phone = data.getMobile();
            url = data.getAvatar();
            targetID = data.getCloudId();
        }

        chatBtn = findViewById(R.id.btn_chat);
        nameTv = findViewById(R.id.tv_name);
        phoneTv = findViewById(R.id.tv_phone);
        headIv = findViewById(R.id.iv_head_img);
        recyclerView = findViewById(R.id.myList);
        connect = findViewById(R.id.connect);

        nameTv.setText(name);
        phoneTv.setText(phone);
        MeResult meResult = dao.getStaffMe();
        if (meResult != null) {
            staffId = meResult.getId();
        }
        // With no avatar URL, a text bitmap drawn from the name is shown; otherwise Glide loads
        // the URL with def_icon as a placeholder.
        if (TextUtils.isEmpty(url)) {
            headIv.setImageBitmap(BitMapUtil.drawTextBitmap('c', name));
        } else {

            Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.def_icon)
                    .into(headIv);
        }
        contactDetailAdapter = new ContactDetailAdapter(contactDetailList);
        recyclerView.setAdapter(contactDetailAdapter);

        // Starts the request chain; getData is called only from its callbacks.
        getProfile();
    }

    private void getProfile() {
        HttpCall.getGalaxyApiService().getUserProfile(targetID)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<UserProfileResult>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<UserProfileResult> my) {
                        if (my != null && my.getData() != null) {
                            // Hides the connect section when the profile belongs to the signed-in
                            // user, and shows it for anyone else.
                            if (staffId == my.getData().getId()) {
                                connect.setVisibility(View.GONE);
                            } else {
                                connect.setVisibility(View.VISIBLE);
                            }
                        }
                        // Only a StaffInfo launch has id replaced by the profile's id; a launch
                        // with separate extras keeps the passed id.
                        if (data != null && my != null && my.getData() != null) {
                            id = my.getData().getId();
                        }
                        getData();
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // On failure, the connect section stays hidden but jobs are still loaded
                        // with the launch id.
                        connect.setVisibility(View.GONE);
                        getData();
                    }
                });
    }

    private void getData() {
        HttpCall.getGalaxyApiService()
                .getStaffJobs(id, dao.getSafe("current_orga"))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<ContactDetail>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<ContactDetail>> result) {
                        // Appends rather than replaces, so the list holds the results of each
                        // completed load.
                        contactDetailList.addAll(result.getData());
                        contactDetailAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });

    }


    /**
     * The View parameter fits a layout click handler. It logs an analytics event and opens the
     * dialer with the phone number filled in; ACTION_DIAL does not place the call.
     */
    public void onCall(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_module", "打电话");
        MobclickAgent.onEvent(this, "address_click", map);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onChat(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_module", "发消息");
        MobclickAgent.onEvent(this, "address_click", map);
        // With no cloud id, only a toast is shown; otherwise it opens a private conversation
        // titled with the contact's name.
        if (TextUtils.isEmpty(targetID)) {
            ToastUtil.toast("TargetID is null");
        } else {
            Bundle extras = new Bundle();
            extras.putString("title", name);
            RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.PRIVATE, targetID, extras);
        }

    }

    /**
     * Each row shows a service line and department name above a nested list of that entry's job
     * tags.
     */
    public class ContactDetailAdapter extends BaseQuickAdapter<ContactDetail, BaseViewHolder> {

        public ContactDetailAdapter(List<ContactDetail> data) {
            super(R.layout.contact_detail_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ContactDetail listBean) {
            baseViewHolder.setText(R.id.serviceLineName, listBean.getServicelineName());
            baseViewHolder.setText(R.id.DeptName, listBean.getDeptName());

            RecyclerView recyclerView = baseViewHolder.getView(R.id.tag_recyclerView);
            // A new flexbox layout manager is created on each bind. It lays tags out left to
            // right, wraps them onto new lines and centres them vertically.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setFlexWrap(FlexWrap.WRAP);

            layoutManager.setFlexDirection(FlexDirection.ROW);

            layoutManager.setAlignItems(AlignItems.CENTER);

            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            recyclerView.setAdapter(new TagAdapter(listBean.getJobList()));
            recyclerView.setLayoutManager(layoutManager);


        }
    }

    /**
     * Shows one text tag per job name.
     */
    public class TagAdapter extends BaseQuickAdapter<ContactDetail.JobListBean, BaseViewHolder> {

        public TagAdapter(List<ContactDetail.JobListBean> data) {
            super(R.layout.adapter_contact_detail_item_tag, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactDetail.JobListBean jobListBean) {
            holder.setText(R.id.tagTv, jobListBean.getName());
        }
    }
}
