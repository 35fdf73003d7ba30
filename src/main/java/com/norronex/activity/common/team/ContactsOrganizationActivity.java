/*
 * Walks one level of the organization tree: it takes the parent organization from the ORGA extra,
 * fetches its children and lists their names. Tapping a "CLASSIFY" child opens another instance of
 * this screen one level down, and tapping a "CONTACTS" child opens ContactsOfGroupActivity. Both
 * are started for a result, with is_select and cloud_ids passed down unchanged. When any child
 * screen returns RESULT_OK, its cloud_ids are passed up and this screen finishes, so a selection
 * unwinds back through every level to the first caller.
 */
package com.norronex.activity.common.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ContactsOrganizationAdapter;
import com.norronex.adapter.OnItemClickListener;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ContactsOrganizationResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ContactsOrganizationActivity extends BaseActivity {

    /**
     * Request code used for both kinds of child screen; onActivityResult does not check it.
     */
    private static final int SELECT_REQUEST_CODE = 101;
    public static final String ORGA = "ORGA";
    private TextView organizationTv;
    private RecyclerView mRecyclerView;
    private ContactsOrganizationAdapter mAdapter;
    /**
     * Names shown by the adapter, built in the same order as organizationBeans, so a clicked
     * position indexes both lists.
     */
    private List<String> dataList = new ArrayList<>();
    private ContactsOrganizationResult.OrganizationBean preOrganization;
    private List<ContactsOrganizationResult.OrganizationBean> organizationBeans = new ArrayList<>();
    private boolean isSelect;//是否用于选择成员
    private ArrayList<String> cloudIds;

    /**
     * The close item is shown only in select mode, and it jumps back to ContactsHomeActivity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close, menu);
        MenuItem closeItem = menu.findItem(R.id.action_close);
        closeItem.setVisible(isSelect);
        closeItem.setOnMenuItemClickListener(item -> {
            Intent intent = new Intent(this, ContactsHomeActivity.class);
            // CLEAR_TOP finishes the screens above an existing ContactsHomeActivity in the task,
            // leaving the whole drill-down in one step.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Returning false lets the menu click go on to the activity's normal item handling.
            return false;
        });
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_orga);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        organizationTv = (TextView) findViewById(R.id.organizationTv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        preOrganization = (ContactsOrganizationResult.OrganizationBean) getIntent().getSerializableExtra(ORGA);

        if (preOrganization == null) {
            throw new IllegalArgumentException("传入的上一级组织不能为null");
        }

        isSelect = getIntent().getBooleanExtra("is_select", false);
        // May be null when the caller passed none; it is forwarded as is, and
        // ContactsOfGroupActivity treats null as empty.
        cloudIds = getIntent().getStringArrayListExtra("cloud_ids");
        organizationTv.setText(preOrganization.getName());
        mAdapter = new ContactsOrganizationAdapter(mRecyclerView, dataList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {

                // A child whose next value is neither "CLASSIFY" nor "CONTACTS" does nothing when
                // tapped.
                if ("CLASSIFY".equals(organizationBeans.get(itemPosition).getNext())) {
                    Intent intent = new Intent(ContactsOrganizationActivity.this, ContactsOrganizationActivity.class);
                    intent.putExtra(ORGA, organizationBeans.get(itemPosition));
                    intent.putExtra("is_select", isSelect);
                    intent.putExtra("cloud_ids", cloudIds);
                    startActivityForResult(intent, SELECT_REQUEST_CODE);
                } else if ("CONTACTS".equals(organizationBeans.get(itemPosition).getNext())) {
                    Intent intent = new Intent(ContactsOrganizationActivity.this, ContactsOfGroupActivity.class);
                    intent.putExtra(ORGA, organizationBeans.get(itemPosition));
                    intent.putExtra("is_select", isSelect);
                    intent.putExtra("cloud_ids", cloudIds);
                    startActivityForResult(intent, SELECT_REQUEST_CODE);
                }
            }
        });
        getOrganizations();
    }

    /**
     * Only RESULT_OK is relayed, and the child's cloud_ids are copied into this screen's own
     * result before it finishes; a cancelled child leaves this level open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ArrayList<String> cloudIds = data.getStringArrayListExtra("cloud_ids");
            Intent intent = new Intent();
            intent.putExtra("cloud_ids", cloudIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void getOrganizations() {
        HttpCall.getApiService()
                .getContactsOrganizations(preOrganization.getCode())
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ContactsOrganizationResult>(mContext) {
                    @Override
                    public void onSuccess(ContactsOrganizationResult contactsOrganizationResult) {
                        organizationTv.setText(contactsOrganizationResult.getName());
                        // The children replace the previous list, and dataList is rebuilt from
                        // them so the positions stay aligned.
                        organizationBeans = contactsOrganizationResult.getChildren();
                        dataList.clear();
                        for (ContactsOrganizationResult.OrganizationBean data : organizationBeans) {
                            dataList.add(data.getName());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
