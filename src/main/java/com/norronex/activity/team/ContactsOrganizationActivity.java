/*
 * Browses the organisation tree one level per screen, starting from the organisation passed under
 * ORGA, and loads that node's children from the server into a list of names. Tapping a child opens
 * another instance of this screen when its next level is "CLASSIFY", or the staff list screen when
 * it is "CONTACTS". The select flag and the excluded cloud ids are passed down the chain. Every
 * screen is started for a result, so a "cloud_ids" result returned from any depth is passed back
 * up through each level until it reaches the first caller.
 */
package com.norronex.activity.team;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ContactsOrganizationAdapter;
import com.norronex.adapter.OnItemClickListener;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ContactsOrganizationResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录组织架构浏览
 */
public class ContactsOrganizationActivity extends BaseActivity {

    /**
     * Extra key for the organisation node. The staff list screen reads the same key.
     */
    public static final String ORGA = "ORGA";
    private static final int SELECT_REQUEST_CODE = 101;

    private RecyclerView mRecyclerView;
    private ContactsOrganizationAdapter mAdapter;
    /**
     * Display names, one per entry of organizationBeans, in the same order, so an adapter position
     * indexes both lists.
     */
    private List<String> dataList = new ArrayList<>();
    private TextView organizationTv;
    private ContactsOrganizationResult.OrganizationBean preOrganization;
    private List<ContactsOrganizationResult.OrganizationBean> organizationBeans = new ArrayList<>();
    private ArrayList<String> cloudIds;
    /**
     * Passed on to every child screen. It also controls whether the close menu item is shown.
     */
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_contacts_orga);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        organizationTv = (TextView) findViewById(R.id.organizationTv);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        preOrganization = (ContactsOrganizationResult.OrganizationBean) getIntent()
                .getSerializableExtra(ORGA);
        if (preOrganization == null) {
            // The node's code is needed to load its children, so the screen refuses to start
            // without it.
            throw new IllegalArgumentException("传入的上一级组织不能为null");
        }
        isSelect = getIntent().getBooleanExtra("is_select", false);
        cloudIds = getIntent().getStringArrayListExtra("cloud_ids");
        organizationTv.setText(preOrganization.getName());
        mAdapter = new ContactsOrganizationAdapter(mRecyclerView, dataList);
        mRecyclerView.setAdapter(mAdapter);
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build();
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // 按下一级的类型跳转
                if ("CLASSIFY".equals(organizationBeans.get(position).getNext())) {
                    Intent intent = new Intent(ContactsOrganizationActivity.this, ContactsOrganizationActivity.class);
                    intent.putExtra(ORGA, (Serializable) organizationBeans.get(position));
                    intent.putExtra("is_select", isSelect);
                    intent.putExtra("cloud_ids", cloudIds);
                    // Both branches start the child for a result so that onActivityResult can pass
                    // the selection up.
                    startActivityForResult(intent, SELECT_REQUEST_CODE);
                } else if ("CONTACTS".equals(organizationBeans.get(position).getNext())) {
                    Intent intent = new Intent(ContactsOrganizationActivity.this, ContactsOfGroupActivity.class);
                    intent.putExtra(ORGA, (Serializable) organizationBeans.get(position));
                    intent.putExtra("is_select", isSelect);
                    intent.putExtra("cloud_ids", cloudIds);
                    startActivityForResult(intent, SELECT_REQUEST_CODE);
                }
            }
        });

        getOrganizations();
    }

    private void getOrganizations() {
        // Loads the children of the current node by its code. On success the server's name
        // replaces the heading, organizationBeans is replaced, and dataList is refilled from the
        // new beans.
        HttpCall.getApiService().getContactsOrganizations(preOrganization.getCode())
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ContactsOrganizationResult>(mContext) {
                    @Override
                    public void onSuccess(ContactsOrganizationResult contactsOrganizationResult) {
                        organizationTv.setText(contactsOrganizationResult.getName());
                        organizationBeans = contactsOrganizationResult.getChildren();
                        dataList.clear();
                        for (ContactsOrganizationResult.OrganizationBean bean : organizationBeans) {
                            dataList.add(bean.getName());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close, menu);
        MenuItem closeButton = menu.findItem(R.id.action_close);
        // The close item is only shown in select mode. It returns to ContactsHomeActivity and
        // clears the browsing screens above it from the stack.
        closeButton.setVisible(isSelect);
        closeButton.setOnMenuItemClickListener(item -> {

            Intent intent = new Intent(this, ContactsHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            return false;
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from a child is passed straight up with the same cloud ids, and this
        // screen finishes, so the chain closes level by level. Results other than RESULT_OK leave
        // this screen open.
        if (resultCode == RESULT_OK) {
            ArrayList<String> checkedCloudIds = data.getStringArrayListExtra("cloud_ids");
            Intent intent = new Intent();
            intent.putExtra("cloud_ids", checkedCloudIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
