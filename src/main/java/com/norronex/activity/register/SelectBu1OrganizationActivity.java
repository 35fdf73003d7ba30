/*
 * Lets the user walk down an organization tree one level per screen. Each instance receives an
 * organization in the ORGANIZATION extra, shows its name and a breadcrumb trail, and asks the API
 * for that organization's children. When the response carries a parent, a clickable header for it
 * is added above the list. Tapping a child or that header goes to performItemClickAction, which
 * opens either another instance of this screen for the next level or, at the bottom of the tree,
 * SelectRolesActivity. The MySkillActivity.IS_EDIT flag and the breadcrumb text are carried along
 * from screen to screen.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.entity.register.Organization;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectBu1OrganizationActivity extends BaseActivity implements IActivityToolbar {
    /**
     * Key of the extra that carries the breadcrumb text built so far; other screens in this
     * package use it to hand a trail to the next screen.
     */
    public static final String PRE_CRUMBS="PRE_CRUMBS";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.currentTv)
    TextView currentTv;
    @BindView(R.id.crumbsTv)
    TextView crumbsTv;

    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place, so
     * the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<Organization.DataBean> datas = new ArrayList<>();
    private Organization.DataBean organization;
    private Bu1Adapter adapter;
    private boolean isEdit;

    private String preCrumbs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_select_bu1_organizations);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The edit flag is not used on this screen except to be forwarded to whichever screen is
        // opened next.
        isEdit = getIntent().getBooleanExtra("MySkillActivity.IS_EDIT", false);

        adapter = new Bu1Adapter(datas);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(1)
                .build());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                Organization.DataBean organization = datas.get(position);
                performItemClickAction(organization);
            }
        });

        // The ORGANIZATION extra is required: its name fills both text views, and its grade and
        // codes form the request.
        Organization.DataBean organization = (Organization.DataBean) getIntent().getSerializableExtra("ORGANIZATION");
        this.organization = organization;
        currentTv.setText(organization.getName());

        // Breadcrumb example: PRE_CRUMBS "A / B" and organization "C" show "A / B / C"; with no
        // trail only "C" is shown.
        String preCrumbs=getIntent().getStringExtra(PRE_CRUMBS);
        if (TextUtils.isEmpty(preCrumbs)){
            crumbsTv.setText(organization.getName());
        }else{
            crumbsTv.setText(preCrumbs+" / "+organization.getName());
        }

        getBu1Organizations();
    }



    private void getBu1Organizations() {

        // Requests the current organization's children by child grade, organization code and level
        // code; the result is handled in onSuccess on the scheduler chosen by applySchedulers2.
        HttpCall.getApiService().getBu1Organizations(organization.getChildGrade(), organization.getOrganizationCode(),organization.getLevelCode())
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Organization>(this) {
                    @Override
                    public void onSuccess(final Organization organization) {
                        // A header is added only when the response names a parent with an
                        // organization code; tapping it navigates as if that parent were a list
                        // row.
                        if (organization.getParent()!=null&&organization.getParent().getOrganizationCode()!=null){
                            View header=getLayoutInflater().inflate(R.layout.adapter_item_bu1_organization_header,null);
                            TextView tv=header.findViewById(R.id.nameTv);
                            tv.setText(organization.getParent().getName());
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    performItemClickAction(organization.getParent());
                                }
                            });
                            adapter.addHeaderView(header);
                        }

                        datas.clear();
                        datas.addAll(organization.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void performItemClickAction(Organization.DataBean organization) {
        // An item counts as the bottom of the tree when it has no child grade or its next value is
        // 40; such an item leads to role selection instead of another level.
        boolean isDeepTier = TextUtils.isEmpty(organization.getChildGrade()) || organization.getNext()==40;
        Intent intent = new Intent(this, isDeepTier ? SelectRolesActivity.class : SelectBu1OrganizationActivity.class);
        intent.putExtra("ORGANIZATION", organization);
        intent.putExtra("MySkillActivity.IS_EDIT", isEdit);

        // Example with trail "A / B" and item "C": a bottom-level item sends "A / B / C" to role
        // selection. Any other item sends "A / B", and the next instance appends "C" itself, so
        // the name is added only once.
        intent.putExtra(PRE_CRUMBS, isDeepTier?crumbsTv.getText().toString()+" / "+organization.getName():crumbsTv.getText().toString());
        startActivity(intent);
    }


    /**
     * Renders each organization row by putting its name into nameTv of the row layout.
     */
    class Bu1Adapter extends BaseQuickAdapter<Organization.DataBean, BaseViewHolder> {

        Bu1Adapter(List<Organization.DataBean> data) {
            super(R.layout.adapter_item_bu1_organization, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Organization.DataBean item) {
            helper.setText(R.id.nameTv, item.getName());
        }
    }


}
