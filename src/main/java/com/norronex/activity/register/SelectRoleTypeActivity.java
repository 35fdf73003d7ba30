/*
 * Lists the role types for an organization, passes the tapped type on to the roles screen and
 * returns that screen's result to its own caller. The organization comes from the ORGANIZATION
 * extra, and its level code drives the request. The IS_EDIT flag and roleIds list pass through to
 * the next screen unchanged.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.entity.register.Organization;
import com.norronex.entity.register.RoleType;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectRoleTypeActivity extends BaseActivity {

    /**
     * The only request code this screen waits for; other results are ignored.
     */
    private static final int REQUEST_ROLE_CODE = 111;
    public static final String ROLE_TYPE = "ROLE_TYPE";
    private List<String> datas = new ArrayList<>();
    /**
     * Parallel to datas by index, so a tapped row maps to roleTypes[position].
     */
    private List<RoleType> roleTypes = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView navTv;
    /**
     * Handed to the roles screen as is; null when the caller gave none.
     */
    private ArrayList<String> roleIds;
    private Organization.DataBean parentOrganization;
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_role_type);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navTv = (TextView) findViewById(R.id.navTv);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<String>(this, R.layout.adapter_item_organization, datas);
        listView.setAdapter(adapter);

        isEdit = getIntent().getBooleanExtra("IS_EDIT", false);
        roleIds = getIntent().getStringArrayListExtra("roleIds");
        parentOrganization = (Organization.DataBean) getIntent().getSerializableExtra("ORGANIZATION");
        // The title and the request both need the organization, so a missing extra fails here.
        if (parentOrganization == null) {
            throw new IllegalArgumentException("传入的parentOrganization不能为空！");
        }
        navTv.setText(parentOrganization.getName());
        getRoleTypes();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectRoleTypeActivity.this, SelectRolesActivity.class);
                // The cast selects the Serializable overload of putExtra for the role type.
                intent.putExtra(ROLE_TYPE, (Serializable) roleTypes.get(position));
                intent.putExtra("IS_EDIT", isEdit);
                intent.putExtra("ORGANIZATION", parentOrganization);
                intent.putStringArrayListExtra("roleIds", roleIds);
                startActivityForResult(intent, REQUEST_ROLE_CODE);
            }
        });

    }

    private void getRoleTypes() {
        HttpCall.getApiService().getRoleTypes(parentOrganization.getLevelCode())
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<RoleType>>(this) {

                    @Override
                    public void onSuccess(List<RoleType> result) {
                        // Both lists are cleared and refilled together so their indexes stay in
                        // step.
                        roleTypes.clear();
                        datas.clear();
                        roleTypes.addAll(result);
                        for (RoleType org : roleTypes) {
                            datas.add(org.getRoleTypeName());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled roles screen leaves this list open so another type can be picked; an OK
        // result is forwarded unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ROLE_CODE) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
