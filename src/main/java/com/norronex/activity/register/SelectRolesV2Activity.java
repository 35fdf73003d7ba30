/*
 * Lists the roles of an organization passed in the intent, lets the user tick some, and submits
 * them as jobs. onCreate reads the extras and calls getRoles, whose response fills roles and
 * shownRoles. The tabs then rebuild shownRoles from roles by type. shownRoles is the adapter's
 * data, and its indices are the list's checked positions, so both must change together.
 * onRightBtnClick turns the checked rows into postJobs and either posts them at once or first
 * opens a name screen for a result. onActivityResult then posts the same postJobs, so they must be
 * built before that screen returns.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.entity.register.Organization;
import com.norronex.entity.register.Role;
import com.norronex.http.param.SetJobsParam;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 根据组织选择岗位
 */
@Deprecated
public class SelectRolesV2Activity extends BaseActivity implements IActivityToolbar {
    /**
     * Intent extra key for an ArrayList of role codes the caller already holds.
     */
    public static final String SELECTED_ROLE_IDS = "roleIds";
    private static final int RESULT_FOR_NICKNAME = 1003;

    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tabItem1)
    TextView tabItem1;
    @BindView(R.id.tabItem2)
    TextView tabItem2;
    @BindView(R.id.tabItem3)
    TextView tabItem3;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.crumbsTv)
    TextView crumbsTv;

    /**
     * In edit mode these codes are hidden from the list; otherwise the matching rows start
     * checked.
     */
    private ArrayList<String> roleIds = new ArrayList<>();


    private List<Role> shownRoles = new ArrayList<>();//目前显示在列表中的岗位
    /**
     * Every role kept after loading; the tab filters always rebuild shownRoles from this list.
     */
    private List<Role> roles = new ArrayList<>();
    /**
     * Filled in onRightBtnClick and held until onActivityResult posts it with the returned name.
     */
    private List<SetJobsParam.Job> postJobs = new ArrayList<>();

    private MyAdapter adapter;
    private Organization.DataBean parentOrganization;
    private boolean isEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set and the views bound before BaseActivity's onCreate runs.
        setContentView(R.layout.act_select_roles_v2);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("MySkillActivity.IS_EDIT", false);
        // In edit mode only the third tab label is shown, and its text changes.
        tabItem1.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tabItem2.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tabItem3.setText(isEdit ? "添加岗位" : "项目和岗位");


        roleIds = getIntent().getStringArrayListExtra(SELECTED_ROLE_IDS);
        if (roleIds == null)
            roleIds = new ArrayList<>();
        parentOrganization = (Organization.DataBean) getIntent().getSerializableExtra("ORGANIZATION");
        // getRoles, the job builder and the name screen all read this organization, so a missing
        // extra stops the activity here.
        if (parentOrganization == null)
            throw new IllegalArgumentException("传入的parentOrganization不能为空！");
        getRoles();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on a disabled role unchecks it again and toasts the role's own message, so
                // disabled rows never stay checked after a tap.
                if (!shownRoles.get(i).isEnable()) {
                    listView.setItemChecked(i, false);
                    ToastUtil.toast(shownRoles.get(i).getMessage());
                }
            }
        });
        crumbsTv.setText(getIntent().getStringExtra("PRE_CRUMBS"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Checked positions refer to shownRoles indices, so they are cleared before
                // refilling. With roles [A type 0, B type 1, C type 0], tab 1 shows [A, C], and a
                // stale check at position 1 would move from B to C.
                listView.clearChoices();
                shownRoles.clear();
                // Tab 0 shows all roles, tab 1 shows type 0 and tab 2 shows type 1; roles of any
                // other type appear only in tab 0.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        shownRoles.addAll(roles);
                        break;
                    case 1://标准
                        for (Role role : roles) {
                            if (role.getType() == 0)
                                shownRoles.add(role);
                        }
                        break;
                    case 2:
                        for (Role role : roles) {
                            if (role.getType() == 1)
                                shownRoles.add(role);
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getRoles() {
        // The level code goes with the organization code, falling back to getCode() when
        // getOrganizationCode() is null.
        HttpCall.getApiService().getRoles(parentOrganization.getLevelCode(), parentOrganization.getOrganizationCode() == null ? parentOrganization.getCode() : parentOrganization.getOrganizationCode())
                .compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<List<Role>>(this) {
            @Override
            public void onSuccess(List<Role> respondRoleData) {
                shownRoles.clear();
                roles.clear();
                // Edit mode drops roles whose code is already in roleIds and checks nothing.
                // Otherwise all roles are shown and the ones in roleIds are checked by their
                // shownRoles index after the adapter is notified.
                if (isEdit) {
                    for (int i = 0; i < respondRoleData.size(); i++) {
                        if (!roleIds.contains(respondRoleData.get(i).getCode())) {
                            shownRoles.add(respondRoleData.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    shownRoles.addAll(respondRoleData);
                    adapter.notifyDataSetChanged();
                    if (roleIds != null) {
                        for (int i = 0; i < shownRoles.size(); i++) {
                            if (roleIds.contains(shownRoles.get(i).getCode())) {
                                listView.setItemChecked(i, true);
                            }
                        }
                    }
                }
                // roles is copied from the final shownRoles, so in edit mode the tab filters also
                // never bring back the excluded codes.
                roles.addAll(shownRoles);
            }
        });
    }


    @Override
    public void onRightBtnClick(View v) {
        // The array can keep entries whose value is false for rows that were unchecked, so a
        // non-empty array alone does not mean a selection exists.
        SparseBooleanArray array = listView.getCheckedItemPositions();
        int index = 0;
        boolean isCheck = false;
        for (; index < array.size(); index++) {
            if (array.valueAt(index)) {
                isCheck = true;
                break;
            }
        }
        if (array.size() == 0 || !isCheck) {
            ToastUtil.toastFail(R.string.warn_pls_choose);
            return;
        }
        List<Role> selectedRoles = new ArrayList<>();
        // get(position) is false for positions with no entry, so only the checked rows of the
        // current shownRoles are collected.
        for (int position = 0; position < shownRoles.size(); position++) {
            if (array.get(position))
                selectedRoles.add(shownRoles.get(position));
        }
        Intent intent = new Intent();
        StringBuilder role_names = new StringBuilder();
        String[] codes = new String[selectedRoles.size()];
        // Collects each selected role's getNext(); since at least one row is checked the set is
        // never empty, and the smallest value picks the next step.
        Set<Integer> levels = new HashSet<>();
        for (int roleIndex = 0; roleIndex < selectedRoles.size(); roleIndex++) {
            Role role = selectedRoles.get(roleIndex);
            codes[roleIndex] = role.getCode();
            if (roleIndex != 0)
                role_names.append(",");
            role_names.append(role.getName());
            levels.add(role.getNext());
        }
        postJobs.clear();
        for (String code : codes) {
            SetJobsParam.Job job = new SetJobsParam.Job();
            // The project code prefers getCode() and falls back to getOrganizationCode(), the
            // reverse of the order used in getRoles.
            job.setProjectCode(parentOrganization.getCode() == null ? parentOrganization.getOrganizationCode() : parentOrganization.getCode());
            job.setRoleCode(code);

            postJobs.add(job);
        }
        int findLevel = Collections.min(levels);
        // With selected next values {50, 70} the minimum is 50, which opens SetPlantNameActivity;
        // a minimum of 40 opens InputPlantNameActivity; 60 or more posts at once with a null
        // nickname.
        if (findLevel < 60) {
            Intent setPlant = new Intent(this, findLevel == 50 ? SetPlantNameActivity.class : InputPlantNameActivity.class);
            setPlant.putExtra("PROJECT_CODES", parentOrganization.getCode() == null ? parentOrganization.getOrganizationCode() : parentOrganization.getCode());
            startActivityForResult(setPlant, RESULT_FOR_NICKNAME);
        } else {
            postJobs(postJobs, null);
        }
    }

    /**
     * Sends the jobs together with the nickname, which is null when no name screen was needed.
     */
    private void postJobs(List<SetJobsParam.Job> postJobs, String plantName) {

        SetJobsParam postParam = new SetJobsParam();
        postParam.setJobs(postJobs);
        postParam.setNickname(plantName);

        HttpCall.getApiService().postJobs(postParam)

                .compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<EasyResult>(this) {
            @Override
            public void onSuccess(EasyResult object) {
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request posts the jobs, using the "plant" extra as the
        // nickname.
        if (resultCode == RESULT_OK && requestCode == RESULT_FOR_NICKNAME) {
            String menuText = data.getStringExtra("plant");
            postJobs(postJobs, menuText);
        }
    }


    /**
     * Caches the two text views of a row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView roleTv;
        TextView typeTv;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownRoles.size();
        }

        @Override
        public Role getItem(int position) {
            return shownRoles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position in shownRoles.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_item_role, null);
                ViewHolder holder = new ViewHolder();
                holder.roleTv = (TextView) convertView.findViewById(R.id.roleTv);
                holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.roleTv.setText(shownRoles.get(position).getName());
            // Enabled roles get dark text and disabled roles light grey text.
            holder.roleTv.setTextColor(shownRoles.get(position).isEnable() ? 0xFF4A4A4A : 0xFFA8A8A9);
            // Type 0 gets the green style; every other type gets the yellow style.
            holder.typeTv.setText(shownRoles.get(position).getType() == 0 ? "标准" : "外包");
            holder.typeTv.setTextColor(ContextCompat.getColor(SelectRolesV2Activity.this, shownRoles.get(position).getType() == 0 ? com.valletra.R.color.colorPrimary : R.color.yellow));
            holder.typeTv.setBackgroundResource(shownRoles.get(position).getType() == 0 ? R.drawable.shape_location_green_frame : R.drawable.shape_location_yellow_frame);
            convertView.setTag(holder);
            return convertView;
        }
    }


}
