/*
 * Lets the user pick one or more roles under an organization passed in the intent, then submits
 * them as jobs. onCreate binds the views, reads the intent extras, and wires up the list and the
 * letter side bar. getRoles fetches the roles and tags each with the pinyin of its name's first
 * character, then hands them to showRoles, which builds letter headers and role rows into
 * rolesData for the section adapter. Tapping a row toggles its checked flag; the right toolbar
 * button gathers the checked roles into postJobs and either posts them at once or first opens a
 * name screen, posting after onActivityResult returns a name.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.JSectionEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.promeg.pinyinhelper.Pinyin;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.commonview.sidebar.WaveSideBarView;
import com.norronex.entity.register.Organization;
import com.norronex.entity.register.Role;
import com.norronex.http.param.SetJobsParam;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class SelectRolesActivity extends BaseActivity implements IActivityToolbar{

    /**
     * Intent key for the role codes the caller already holds; in edit mode, roles with these codes
     * are left out of the list.
     */
    public static final String SELECTED_ROLE_IDS = "roleIds";

    /**
     * Set from the intent in onCreate; true hides the first two tabs and filters out roles whose
     * codes are already in roleIds.
     */
    private boolean isEdit;
    private ArrayList<String> roleIds = new ArrayList<>();
    /**
     * Both lists are refilled with the same roles on each getRoles response; showRoles reads
     * roles, while MyAdapter reads shownRoles.
     */
    private List<Role> shownRoles = new ArrayList<>();
    private List<Role> roles = new ArrayList<>();
    private Organization.DataBean parentOrganization;
    private SelectRoleAdapter selectRoleAdapter;
    /**
     * Built by onRightBtnClick and kept here so onActivityResult can post the same jobs once the
     * name screen returns.
     */
    private List<SetJobsParam.Job> postJobs = new ArrayList<>();

    /**
     * Request code for the name screen; onActivityResult only acts on this code together with
     * RESULT_OK.
     */
    private final static int RESULT_FOR_NICKNAME = 1003;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Backing list of the section adapter, holding letter headers and role rows sorted together;
     * each row's checked flag lives here, so rebuilding it in showRoles clears any selection.
     */
    private List<MySection> rolesData = new ArrayList<>();
    @BindView(R.id.tabItem1)
    TextView tabItem1;
    @BindView(R.id.tabItem2)
    TextView tabItem2;
    @BindView(R.id.tabItem3)
    TextView tabItem3;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.crumbsTv)
    TextView crumbsTv;
    @BindView(R.id.sideView)
    WaveSideBarView mSideBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_select_roles);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        selectRoleAdapter = new SelectRoleAdapter(rolesData);
        mRecyclerView.setAdapter(selectRoleAdapter);
        // A 1 dp divider in the common background color, inset by the horizontal margin on the
        // left and a divider margin on the right.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .marginResId(com.valletra.R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin)
                .color(ContextCompat.getColor(mContext, R.color.bg_common))
                .size(DensityUtil.dip2px(mContext,1))
                .build());

        // Edit mode hides tabs 1 and 2 and switches the tab 3 title to its edit-mode text.
        isEdit = getIntent().getBooleanExtra("MySkillActivity.IS_EDIT", false);
        tabItem1.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tabItem2.setVisibility(isEdit ? View.GONE : View.VISIBLE);

        tabItem3.setText(isEdit ? "添加岗位" : "项目和岗位");
        // A missing extra becomes an empty list, so later contains checks need no null test.
        roleIds = getIntent().getStringArrayListExtra(SELECTED_ROLE_IDS);
        if (roleIds == null) {
            roleIds = new ArrayList<>();
        }
        parentOrganization = (Organization.DataBean) getIntent().getSerializableExtra("ORGANIZATION");
        // The organization is required because both the role request and the project code of every
        // job come from it, so the screen fails at once without it.
        if (parentOrganization == null) {
            throw new IllegalArgumentException("传入的parentOrganization不能为空！");
        }
        getRoles();
        crumbsTv.setText(getIntent().getStringExtra("PRE_CRUMBS"));

        selectRoleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Header rows carry no role and cannot be checked.
                if (rolesData.get(position).isHeader) {
                    return;
                }
                // Only the flag is toggled and that one row redrawn; the selection is read back
                // from rolesData when the right button is pressed.
                rolesData.get(position).setChecked(!rolesData.get(position).isChecked());
                selectRoleAdapter.notifyItemChanged(position);
            }
        });

        mSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                int index = selectRoleAdapter.getLetterPosition(letter);
                // -1 means there is no header for that letter, because no shown role starts with
                // it, so the list stays where it is.
                if(index != -1) {
                    mRecyclerView.scrollToPosition(index);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // An offset of 0 puts the header at the top edge, which plain scrollToPosition
                    // does not do when the item is already on screen.
                    mLayoutManager.scrollToPositionWithOffset(index,0);
                }
            }
        });
    }

    /**
     * Requests the roles by the organization's level code and its organization code, falling back
     * to its plain code when the organization code is null; the result arrives later in onSuccess
     * on the schedulers set by applySchedulers2.
     */
    private void getRoles() {
        HttpCall.getApiService()
                .getRoles(parentOrganization.getLevelCode(),
                        parentOrganization.getOrganizationCode() == null ?
                                parentOrganization.getCode() :
                                parentOrganization.getOrganizationCode()
                )
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<Role>>(this) {
                    @Override
                    public void onSuccess(List<Role> result) {
                        shownRoles.clear();
                        roles.clear();

                        // In edit mode every role gets a pinyin tag, but only roles whose code is
                        // not in roleIds are shown; otherwise all roles are shown and tagged.
                        if (isEdit) {
                            for (int i = 0; i < result.size(); i++) {
                                if (result.get(i).getName() != null && result.get(i).getName().length() > 0) {
                                    // Only the first character is converted, because only the
                                    // initial is used for headers; roles with a null or empty name
                                    // keep no pinyin.
                                    result.get(i).setPinyin(Pinyin.toPinyin(result.get(i).getName().charAt(0)));
                                }
                                if (!roleIds.contains(result.get(i).getCode()))
                                    shownRoles.add(result.get(i));
                            }
                        } else {
                            shownRoles.addAll(result);

                            if (roleIds != null) {
                                for (int i = 0; i < shownRoles.size(); i++) {
                                    if (shownRoles.get(i).getName() != null && shownRoles.get(i).getName().length() > 0) {
                                        shownRoles.get(i).setPinyin(Pinyin.toPinyin(shownRoles.get(i).getName().charAt(0)));
                                    }
                                }
                            }
                        }

                        roles.addAll(shownRoles);

                        showRoles(roles);
                    }
                });
    }

    /**
     * Rebuilds rolesData from scratch: one header per initial that also appears in the side bar
     * letter array, in that array's order, plus one row per role; the whole list is then sorted
     * with ComparatorRoleLetter and redrawn.
     */
    public void showRoles(List<Role> shownroles) {
        rolesData.clear();
        String[] stringArray = mContext.getResources().getStringArray(R.array.waveSideBarLetters);
        List<String> letterList = Arrays.asList(stringArray);
        List<String> testList = new ArrayList<>(letterList);
        Set<String> Initials = new HashSet<>();
        List<MySection> contentList = new ArrayList<>();
        String pinyin;
        for (Role role : shownroles) {
            if (!TextUtils.isEmpty(role.getPinyin())) {
                // The initial is the upper-cased first pinyin letter, and anything outside A to Z
                // becomes "#"; for example, pinyin "li" gives "L", while pinyin starting with "3"
                // gives "#".
                pinyin = role.getPinyin().substring(0, 1).toUpperCase();
                if (pinyin.charAt(0) < 'A' || pinyin.charAt(0) > 'Z') {
                    pinyin = "#";
                }
                Initials.add(pinyin);
            }
            // Roles without pinyin still get a row; they just add no header letter.
            MySection mySection = new MySection(role);
            contentList.add(mySection);
        }
        // retainAll keeps only the letters some role starts with, so headers exist only for used
        // letters; an initial that is absent from the array gets no header.
        testList.retainAll(Initials);
        for (String s : testList) {
            MySection mySection = new MySection(true, s);
            rolesData.add(mySection);
        }
        rolesData.addAll(contentList);
        Collections.sort(rolesData, new ComparatorRoleLetter());
        selectRoleAdapter.notifyDataSetChanged();
        LogUtil.d(TAG + " size", rolesData.size() + "");
    }

    @Override
    public void onRightBtnClick(View view) {
        // A press with nothing checked is rejected with a toast; headers are never checked, so
        // only role rows count.
        boolean isAnyRoleSelected = false;
        for (int i = 0; i < rolesData.size(); i++) {
            if (rolesData.get(i).isChecked()) {
                isAnyRoleSelected = true;
                break;
            }
        }
        if (rolesData.size() == 0 || !isAnyRoleSelected) {
            ToastUtil.toastFail(R.string.warn_pls_choose);
            return;
        }
        List<Role> chooseRoles = new ArrayList<>();
        for (int i = 0; i < rolesData.size(); i++) {
            if (rolesData.get(i).isChecked()){
                chooseRoles.add(rolesData.get(i).getRole());
            }
        }
        // Each checked role adds its code to roleCodes and its next value to nexts, and the role
        // names are joined with commas in newRoleNames.
        StringBuilder newRoleNames = new StringBuilder();
        String[] roleCodes = new String[chooseRoles.size()];
        Set<Integer> nexts = new HashSet<>();
        for (int j = 0; j < chooseRoles.size(); j++) {
            Role role = chooseRoles.get(j);
            roleCodes[j] = role.getCode();
            if (j != 0) {
                newRoleNames.append(",");
            }
            newRoleNames.append(role.getName());
            nexts.add(role.getNext());
        }
        postJobs.clear();
        // One job is made per chosen role, all with the same project code: the organization's
        // code, or its organization code when code is null, which is the reverse of the priority
        // in getRoles.
        for (String code : roleCodes) {
            SetJobsParam.Job job = new SetJobsParam.Job();
            job.setProjectCode(parentOrganization.getCode() == null ? parentOrganization.getOrganizationCode() : parentOrganization.getCode());
            job.setRoleCode(code);
            postJobs.add(job);
        }
        // The smallest next value among the chosen roles decides the path, and nexts cannot be
        // empty because at least one role is checked. For example, 50 and 70 give 50 and open
        // SetPlantNameActivity, 40 and 70 open InputPlantNameActivity, and 60 and 70 post right
        // away with no nickname.
        int nextPosition = Collections.min(nexts);
        if (nextPosition < 60) {
            Intent intent;
            if (nextPosition == 50) {
                intent = new Intent(this, SetPlantNameActivity.class);
            } else {
                intent = new Intent(this, InputPlantNameActivity.class);
            }
            intent.putExtra("PROJECT_CODES", parentOrganization.getCode() == null ? parentOrganization.getOrganizationCode() : parentOrganization.getCode());
            // The jobs wait in postJobs until this screen returns; if it does not return
            // RESULT_OK, nothing is posted.
            startActivityForResult(intent, RESULT_FOR_NICKNAME);
        } else {
            postJobs(postJobs, null);
        }
    }

    /**
     * Sends all jobs with an optional nickname in one SetJobsParam; null is passed when no name
     * screen was shown.
     */
    private void postJobs(List<SetJobsParam.Job> jobs, String nickName) {
        SetJobsParam param = new SetJobsParam();
        param.setJobs(jobs);
        param.setNickname(nickName);
        HttpCall.getApiService()
                .postJobs(param)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult result) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_FOR_NICKNAME:
                    // The name screen returns the entered name under the "plant" key, which is
                    // sent as the nickname with the jobs saved earlier.
                    String plantName = data.getStringExtra("plant");
                    postJobs(postJobs,plantName);
                    break;
            }
        }
    }

    /**
     * Row view cache for MyAdapter, stored as the row view's tag so a recycled row skips its
     * findViewById calls.
     */
    class ViewHolder {
        TextView roleTv;
        TextView typeTv;
    }

    @Deprecated
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownRoles.size();
        }

        @Override
        public Role getItem(int i) {
            return shownRoles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.adapter_item_role, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.roleTv = (TextView) view.findViewById(R.id.roleTv);
                viewHolder.typeTv = (TextView) view.findViewById(R.id.typeTv);

                view.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.roleTv.setText(shownRoles.get(i).getName());
            viewHolder.roleTv.setTextColor(shownRoles.get(i).isEnable() ? 0xFF4A4A4A : 0xFFA8A8A9);
            viewHolder.typeTv.setText(shownRoles.get(i).getType() == 0 ? "标准" : "外包");
            viewHolder.typeTv.setTextColor(ContextCompat.getColor(SelectRolesActivity.this, shownRoles.get(i).getType() == 0 ? com.valletra.R.color.colorPrimary : R.color.yellow));
            viewHolder.typeTv.setBackgroundResource(shownRoles.get(i).getType() == 0 ? R.drawable.shape_location_green_frame : R.drawable.shape_location_yellow_frame);

            view.setTag(viewHolder);
            return view;
        }
    }

    /**
     * One list entry: either a letter header, whose pinyin holds the letter and whose role is
     * null, or a role row, whose pinyin is copied from the role and whose checked flag starts
     * false.
     */
    class MySection extends JSectionEntity {
        Role role;
        boolean isHeader;
        String pinyin;
        boolean isChecked = false;

        public MySection(Role role) {
            this.pinyin = role.getPinyin();
            this.role = role;
        }

        public MySection(boolean isHeader, String letter) {
            this.isHeader = isHeader;
            pinyin = letter;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        Role getRole() {
            return role;
        }

        @Override
        public boolean isHeader() {
            return isHeader;
        }
    }

    /**
     * Section adapter that draws headers with convertHeader from the letter layout and role rows
     * with convert from the role layout.
     */
    class SelectRoleAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
        SelectRoleAdapter(List<MySection> data) {
            super(R.layout.adapter_item_resident_letter, R.layout.adapter_item_role, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MySection item) {
            // convert is only called for role rows, so role is set here; the check mark's
            // visibility follows the section's checked flag.
            Role role = item.getRole();
            helper.setText(R.id.roleTv, role.getName())
                    .setText(R.id.typeTv, role.getType() == 0 ? "标准" : "外包")
                    .setTextColor(R.id.roleTv, role.isEnable() ? 0xFF4A4A4A : 0xFFA8A8A9)
                    .setTextColor(R.id.typeTv, ContextCompat.getColor(SelectRolesActivity.this, role.getType() == 0 ? com.valletra.R.color.colorPrimary : R.color.yellow))
                    .setVisible(R.id.checkedImg, item.isChecked());
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, MySection item) {
            helper.setText(butterknife.R.id.text, item.pinyin);
        }

        /**
         * Linear search over the adapter's data for the header whose letter equals the side bar
         * letter, returning its index or -1.
         */
        public int getLetterPosition(String letter) {
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).isHeader && getData().get(i).pinyin.equals(letter)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
