/*
 * Runs one of three mentoring workflows, chosen by the bar key of the parcelable passed under
 * START_TYPE: applying for a mentor ("tutor_apply"), changing a student's mentor ("tutor_change"),
 * or removing a learner ("learner_exit"). initLayout hides or shows form rows per workflow, and
 * pickers started through startActivityForResult return people, projects or students to
 * onActivityResult. onActivityResult fills the shared request objects, the approver list and the
 * CC list. Server "prepare" calls rebuild both lists, and the submit button stays disabled until
 * hasEmptyData reports every required field filled. The submit handler then posts either the
 * mentor request or the exit request and closes the screen on success.
 */
package com.norronex.activity.keeper.mentor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cocosw.bottomsheet.BottomSheet;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.jakewharton.rxbinding2.view.RxView;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.handover.SelectHandoverPersonActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.mentor.PostExitParam;
import com.norronex.retrofit.param.mentor.PostMentorParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.handover.HandoverPersonResult;
import com.norronex.retrofit.result.handover.HandoverStudentNewResult;
import com.norronex.retrofit.result.mentor.ApplyButtonResult;
import com.norronex.retrofit.result.mentor.ApplyPrepareResult;
import com.norronex.retrofit.result.mentor.ChangePrepareResult;
import com.norronex.retrofit.result.mentor.ExitInfo;
import com.norronex.retrofit.result.mentor.MentorProjectResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.ViewUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Both adapters read the approver and CC lists that the pickers and prepare callbacks change.
 * Every change to those lists must be followed by a notify call on the matching adapter.
 */
public class StartMentorActivity extends BaseActivity implements IActivityToolbar {
    /**
     * Intent extra key; the same literal is written by hand when the student pickers are started.
     */
    public final static String START_TYPE_CODE = "START_TYPE_CODE";
    /**
     * Required intent extra; onCreate throws if it is absent.
     */
    public final static String START_TYPE = "START_TYPE";
    @BindView(R.id.menuProject)
    BlockMenuItem menuProject;
    @BindView(R.id.menuStudent)
    BlockMenuItem menuStudent;
    @BindView(R.id.menuMentor)
    BlockMenuItem menuMentor;
    @BindView(R.id.menuNewMentor)
    BlockMenuItem menuNewMentor;
    @BindView(R.id.menuOldMentor)
    BlockMenuItem menuOldMentor;
    @BindView(R.id.menuDays)
    BlockMenuItem menuDays;
    @BindView(R.id.menuReason)
    BlockMenuItem menuReason;
    @BindView(R.id.memoEt)
    Textarea memoEt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ccRecyclerView)
    RecyclerView ccRecyclerView;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.peopleLayout)
    View peopleLayout;

    /**
     * Request for both the apply and change workflows; which endpoint receives it depends on
     * startTypeCode in postCreateMentor.
     */
    private PostMentorParam param = new PostMentorParam();
    /**
     * Request for the exit workflow only; it gets its tutorManageId when a student is picked and
     * its reasons at submit time.
     */
    private PostExitParam exitParam = new PostExitParam();
    private QuickAdapter ccAdapter;
    private ApproverAdapter approverAdapter;

    private BottomSheet bottomSheet;
    /**
     * Always rebuilt with exactly three entries by the prepare callbacks: first, second and third
     * approver. Missing ones are replaced by "add" placeholders.
     */
    private List<HandoverPersonResult> approverList = new ArrayList<>(3);
    /**
     * Index 0 holds the mentor slot and index 1 the student slot. Further entries are CC people,
     * and a trailing "add" placeholder (non-zero add icon, staff id 0) is kept while the list is
     * shorter than 8.
     */
    private ArrayList<HandoverPersonResult> ccList = new ArrayList<>();
    /**
     * Filled only when the server returns two or more projects; it is handed to the project
     * picker.
     */
    private ArrayList<MentorProjectResult> mentorProjectData = new ArrayList<>();
    /**
     * Distinct request codes let onActivityResult tell which picker returned.
     */
    private static final int APPROVER_REQUEST_CODE = 0x65;
    private static final int CC_REQUEST_CODE = 0x66;
    private static final int PROJECT_REQUEST_CODE = 0x67;
    private static final int STUDENT_REQUEST_CODE = 0x68;
    private static final int MENTOR_REQUEST_CODE = 0x69;
    private static final int STUDENT_REQUEST_CODE_NEW = 0x6A;
    /**
     * Bar key of the started workflow; it drives layout, validation, picker choice and the submit
     * endpoint.
     */
    private String startTypeCode;
    /**
     * Set only when a student is picked in the change workflow. It stays 0 otherwise and is passed
     * to the mentor picker.
     */
    private int selectedTutorManageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_mentor_start);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initViews();

        // A missing START_TYPE extra is a programming error, so the screen fails fast instead of
        // running with no workflow.
        ApplyButtonResult.ApplicationProcedureBean.TabbarBottomBean type = getIntent().getParcelableExtra(START_TYPE);
        if (type == null) {
            throw new IllegalArgumentException("type error");
        }

        initLayout(type);
    }


    /**
     * Configures rows for the chosen workflow and wires the memo and submit listeners. An
     * unrecognized bar key leaves every row visible, and its submit clicks do nothing.
     */
    private void initLayout(ApplyButtonResult.ApplicationProcedureBean.TabbarBottomBean startType) {
        startTypeCode = startType.getBarKey();
        getSupportActionBar().setTitle(startType.getBarTitle());
        switch (startTypeCode) {
            // Student and mentor stay disabled until getApplyCreatePrepare succeeds. The call with
            // a null project code asks the server for the default project, and the project list
            // decides whether the user may pick another.
            case "tutor_apply": {
                menuReason.setVisibility(View.GONE);
                tvReason.setVisibility(View.GONE);
                memoEt.setVisibility(View.GONE);
                menuStudent.setEnabled(false);
                menuMentor.setEnabled(false);
                getApplyCreatePrepare(null);
                getMentorProjects();
                break;
            }
            // The change form starts nearly empty: project, days, mentors and people lists are
            // revealed by getChangeCreatePrepare once a student is chosen.
            case "tutor_change": {
                menuMentor.setText("新导师");
                menuMentor.setVisibility(View.GONE);
                menuProject.setVisibility(View.GONE);
                menuDays.setVisibility(View.GONE);
                menuReason.setVisibility(View.GONE);
                tvReason.setText("变更原因");
                recyclerView.setVisibility(View.GONE);
                ccRecyclerView.setVisibility(View.GONE);
                peopleLayout.setVisibility(View.GONE);
                break;

            }
            // Mentor, project and days stay hidden until getExitInfo shows them read-only for the
            // chosen student.
            case "learner_exit": {
                menuProject.setVisibility(View.GONE);
                menuMentor.setVisibility(View.GONE);
                menuDays.setVisibility(View.GONE);
                tvReason.setText("具体缘由");
                recyclerView.setVisibility(View.GONE);
                ccRecyclerView.setVisibility(View.GONE);
                peopleLayout.setVisibility(View.GONE);
                break;
            }

        }
        // Memo edits re-run validation because the memo is required in the change workflow.
        memoEt.setOnTextChangeListener(new Textarea.OnTextChangeListener() {
            @Override
            public void onChange(String character) {
                checkSubmitBtnEnable();
            }
        });
        // throttleFirst drops further taps within 500 ms of a handled tap, so a double tap cannot
        // send the request twice.
        RxView.clicks(submitBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((o) -> {
                    switch (startTypeCode) {
                        case "tutor_apply": {
                            postCreateMentor();
                            break;
                        }
                        // Change and exit ask for confirmation first; only the positive button
                        // submits, and the negative button just closes the dialog.
                        case "tutor_change": {
                            new CommonDialog(this).setMessage("确认变更该导师？")
                                    .setNegtive("取消").setPositive("确定")
                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            postCreateMentor();
                                        }

                                        @Override
                                        public void onNegtiveClick() {

                                        }
                                    }).show();
                            break;
                        }
                        case "learner_exit": {
                            new CommonDialog(this).setMessage("若退出，该学员的跟岗学习将被终止，学习记录将被清除")
                                    .setNegtive("取消").setPositive("确定")
                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            postExit();
                                        }

                                        @Override
                                        public void onNegtiveClick() {

                                        }
                                    }).show();
                            break;
                        }
                    }

                });
    }

    /**
     * Called before initLayout, so the adapters and listeners exist before any prepare callback
     * fills the lists.
     */
    private void initViews() {
        // On the empty list this adds the "add" placeholder, so the CC row starts with one entry.
        checkCCSizeAfterChange();
        ccAdapter = new QuickAdapter(ccList);
        ccRecyclerView.setAdapter(ccAdapter);
        RecyclerViewDivider.with(this).color(Color.TRANSPARENT).size(DensityUtil.dip2px(15))
                .build()
                .addTo(ccRecyclerView);
        approverAdapter = new ApproverAdapter(approverList);
        recyclerView.setAdapter(approverAdapter);
        // Positions 0 and 1 are the mentor and student slots, filled by their own pickers, so taps
        // there are ignored. A tap on the placeholder sends POSITION -1 (append); a tap on a
        // person sends their index (replace). The current list goes along as EXCLUDE_PEOPLE.
        ccAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0 || position == 1) {
                return;
            }
            Intent intent = new Intent(this, SelectHandoverPersonActivity.class);
            intent.putExtra("POSITION", ccList.get(position).getAddIcon() != 0 ? -1 : position);
            intent.putParcelableArrayListExtra("EXCLUDE_PEOPLE", ccList);
            startActivityForResult(intent, CC_REQUEST_CODE);
        });

        ccAdapter.addChildClickViewIds(R.id.delIv);
        // Only the delete icon is registered, and the adapter hides it on the first six entries.
        // After a removal the placeholder is re-added if the list now allows one.
        ccAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ccList.remove(position);
            checkCCSizeAfterChange();
            ccAdapter.notifyDataSetChanged();
        });
        // Slot 0 is the mentor as first approver; it is set by the mentor picker, so tapping it
        // does nothing.
        approverAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                return;
            }
            Intent intent = new Intent(this, SelectHandoverPersonActivity.class);
            intent.putExtra("POSITION", position);
            startActivityForResult(intent, APPROVER_REQUEST_CODE);
        });
        findViewById(com.valletra.R.id.scrollView).setOnTouchListener(this);
    }

    /**
     * Re-evaluated after every picker result, memo edit, reason pick and days pick.
     */
    private void checkSubmitBtnEnable() {
        submitBtn.setEnabled(!hasEmptyData());
    }

    /**
     * Any empty menu row blocks submission; the memo counts only in the change workflow.
     */
    private boolean hasEmptyData() {
        return isEmpty(menuProject) || isEmpty(menuStudent) || isEmpty(menuMentor)
                || isEmpty(menuNewMentor) || isEmpty(menuDays) || isEmpty(menuReason)
                ||
                ("tutor_change".equals(startTypeCode) && isEmpty(memoEt));
    }

    private boolean isEmpty(View view) {
        return ViewUtil.isEmpty(view);
    }

    /**
     * Cancelled pickers return early, so each branch below can rely on data being present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        int position = data.getIntExtra("POSITION", -1);
        HandoverStudentNewResult selectedStudentNew = data.getParcelableExtra("SELECTED_PERSON_NEW");
        HandoverPersonResult selectedPerson = data.getParcelableExtra("SELECTED_PERSON");

        switch (requestCode) {
            case APPROVER_REQUEST_CODE: {//选择审批人
                // Approver picks always send a real index, so -1 here means the extras were not
                // passed back.
                if (position == -1) {
                    throw new IllegalArgumentException("传过去的position有问题");
                }
                approverList.set(position, selectedPerson);
                approverAdapter.notifyDataSetChanged();
                break;
            }
            case CC_REQUEST_CODE: {//选择抄送人
                // -1 means the placeholder was tapped. Example: [mentor, student, add] drops
                // "add", appends the person to make [mentor, student, P], then
                // checkCCSizeAfterChange appends a new "add" because size 3 < 8.
                if (position == -1) {
                    ccList.remove(ccList.size() - 1);
                    ccList.add(selectedPerson);
                    checkCCSizeAfterChange();
                } else {
                    ccList.set(position, selectedPerson);
                }
                ccAdapter.notifyDataSetChanged();
                break;
            }
            // A new project changes the server defaults, so the prepare data is fetched again for
            // it.
            case PROJECT_REQUEST_CODE: {//选择项目名称
                MentorProjectResult project = data.getParcelableExtra("SELECTED_PROJECT");
                menuProject.setExtendText(project.getProjectName());
                param.setProjectCode(project.getProjectCode());
                getApplyCreatePrepare(project.getProjectCode());
                break;
            }
            case STUDENT_REQUEST_CODE: {
                menuStudent.setExtendText(selectedPerson.getName());
                param.setLearnerId(selectedPerson.getStaffId());
                param.setTutorManageId(selectedPerson.getTutorManageId());
                // Each workflow needs different follow-up. Exit loads the read-only mentor,
                // project and days. Change loads the change form and keeps the tutorManageId for
                // the mentor picker. Apply puts the student into CC slot 1 with the student role
                // label.
                if ("learner_exit".equals(startTypeCode)) {
                    getExitInfo(selectedPerson.getTutorManageId());
                    exitParam.setTutorManageId(selectedPerson.getTutorManageId());
                } else if ("tutor_change".equals(startTypeCode)) {
                    getChangeCreatePrepare(selectedPerson);
                    param.setTutorManageId(selectedPerson.getTutorManageId());
                    selectedTutorManageId = selectedPerson.getTutorManageId();
                } else if ("tutor_apply".equals(startTypeCode)) {
                    selectedPerson.setRmJob("学员");
                    ccList.set(1, selectedPerson);
                    ccAdapter.notifyItemChanged(1);
                }
                break;
            }
            // The chosen mentor is written to both mentor rows, because only one of them is
            // visible in a given workflow. The same object becomes CC slot 0 and first approver,
            // so the role label set here shows in both lists.
            case MENTOR_REQUEST_CODE: {
                menuMentor.setExtendText(selectedPerson.getName());
                menuNewMentor.setExtendText(selectedPerson.getName());
                selectedPerson.setRmJob("导师");
                ccList.set(0, selectedPerson);
                approverList.set(0, selectedPerson);
                ccAdapter.notifyDataSetChanged();
                approverAdapter.notifyDataSetChanged();
                param.setTutorId(selectedPerson.getStaffId());
                break;
            }
            // The newer student picker returns a different result type. It is converted to
            // HandoverPersonResult so it can sit in CC slot 1 like other people.
            case STUDENT_REQUEST_CODE_NEW: {
                menuStudent.setExtendText(selectedStudentNew.getFullname());
                param.setLearnerId(selectedStudentNew.getStaff_id());
                if ("tutor_apply".equals(startTypeCode)) {
                    HandoverPersonResult handoverPersonResultNew = new HandoverPersonResult(selectedStudentNew.getMobile(),
                            selectedStudentNew.getNickname(),
                            selectedStudentNew.getFullname(),
                            selectedStudentNew.getStaff_id(),
                            selectedStudentNew.getAvatar_url());
                    handoverPersonResultNew.setRmJob("学员");
                    ccList.set(1, handoverPersonResultNew);
                    ccAdapter.notifyItemChanged(1);
                }
                break;
            }
            default: {
                break;
            }
        }
        checkSubmitBtnEnable();
    }

    /**
     * Renders CC entries, including the "add" placeholder, whose image is its drawable id instead
     * of an avatar URL.
     */
    public class QuickAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {
        public QuickAdapter(@Nullable List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_handover_person, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverPersonResult item) {
            helper.setText(R.id.roleTv, item.getRmJob())
                    .setText(R.id.nameTv, item.getName());
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(item.getAddIcon() == 0 ? item.getAvatarUrl() : item.getAddIcon())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((ImageView) helper.getView(R.id.headIv));
            // Entries at index 0–5 never show a delete icon, and neither does the trailing
            // placeholder. With eight entries, only indexes 6 and 7 can be deleted.
            boolean isFront = ccList.indexOf(item) < 6;
            boolean lastVisible = item == ccList.get(ccList.size() - 1);
            helper.getView(R.id.arrowIv)
                    .setVisibility(View.GONE);
            helper.getView(R.id.delIv)
                    .setVisibility((isFront || (lastVisible && item.getAddIcon() != 0)) ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Appends an "add" placeholder when the list is empty, or when it has fewer than 8 entries and
     * the last is a real person. A full list of 8 real people gets none, which caps the CC row at
     * 8 entries.
     */
    private void checkCCSizeAfterChange() {
        if (ccList.isEmpty() || (ccList.size() < 8 && ccList.get(ccList.size() - 1).getAddIcon() == 0)) {
            HandoverPersonResult result = new HandoverPersonResult();
            result.setAddIcon(R.drawable.ic_add_handover_person);
            ccList.add(result);
        }
    }

    /**
     * Renders the three approver slots; a null entry, which getChangeCreatePrepare can insert,
     * keeps its default views.
     */
    public class ApproverAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {
        public ApproverAdapter(@Nullable List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_handover_person, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverPersonResult item) {
            if (item != null) {
                helper.setText(R.id.roleTv, item.getRmJob())
                        .setText(R.id.nameTv, item.getName());
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(item.getAddIcon() == 0 ? item.getAvatarUrl() : item.getAddIcon())
                        .error(R.drawable.head_default)
                        .placeholder(R.drawable.head_default)
                        .into((ImageView) helper.getView(R.id.headIv));
            }
            // The arrow links each approver to the next, so it is hidden on the last of the three.
            boolean lastVisible = item == approverList.get(approverList.size() - 1);
            helper.getView(R.id.arrowIv)
                    .setVisibility(lastVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With zero or one project there is nothing to choose, so the row is locked and the list is
     * not cached. Otherwise the list is cached for the picker and the row is enabled.
     */
    private void getMentorProjects() {
        HttpCall.getApiService()
                .getMentorProjects()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<MentorProjectResult>>(this) {
                    @Override
                    public void onSuccess(List<MentorProjectResult> results) {
                        if (results.isEmpty() || results.size() == 1) {
                            menuProject.setEditable(false);
                            return;
                        }
                        mentorProjectData.addAll(results);
                        menuProject.setEnabled(true);
                    }
                });
    }

    /**
     * The server supplies the learner's current mentor, project and planned days, shown read-only
     * for confirmation.
     */
    private void getExitInfo(int tutorManageId) {
        HttpCall.getApiService()
                .getExitInfo(tutorManageId)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ExitInfo>(this) {
                    @Override
                    public void onSuccess(ExitInfo exitInfo) {
                        menuMentor.setVisibility(View.VISIBLE);
                        menuProject.setVisibility(View.VISIBLE);
                        menuDays.setVisibility(View.VISIBLE);
                        menuMentor.setEditable(false);
                        menuProject.setEditable(false);
                        menuDays.setEditable(false);
                        menuMentor.setExtendText(exitInfo.getTutor());
                        menuProject.setExtendText(exitInfo.getProjectName());
                        menuDays.setExtendText(exitInfo.getPlanFollowTime());
                    }
                });
    }

    /**
     * A null project code asks for defaults, and a real one refreshes them after a project pick.
     * The callback enables the student and mentor rows and builds the days sheet. It then rebuilds
     * the CC and approver lists.
     */
    private void getApplyCreatePrepare(String projectCode) {

        HttpCall.getApiService()
                .getApplyCreatePrepare(projectCode)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ApplyPrepareResult<List<String>>>(this) {
                    @Override
                    public void onSuccess(ApplyPrepareResult<List<String>> result) {
                        if (result == null) {
                            return;
                        }
                        menuStudent.setEnabled(true);
                        menuMentor.setEnabled(true);
                        menuProject.setExtendText(result.getProjectName());
                        param.setProjectCode(result.getProjectCode());

                        initBottomSheet(result.getPlanFollowTime());

                        HandoverPersonResult def = new HandoverPersonResult();
                        HandoverPersonResult def2 = new HandoverPersonResult();
                        def.setAddIcon(R.drawable.ic_add_handover_person);
                        def2.setAddIcon(R.drawable.ic_add_handover_person);

                        // Mentor and student already chosen keep slots 0 and 1 across refreshes;
                        // missing slots become placeholders. Example: [M, S, add] plus server CC
                        // [A, B] becomes [M, S, A, B], then a trailing placeholder is appended.
                        HandoverPersonResult cc1 = ccList.size() > 0 && ccList.get(0) != null ? ccList.get(0) : def;
                        HandoverPersonResult cc2 = ccList.size() > 1 && ccList.get(1) != null ? ccList.get(1) : def2;
                        ccList.clear();
                        ccList.add(cc1);
                        ccList.add(cc2);
                        if (result.getCcPerson() != null) {
                            ccList.addAll(result.getCcPerson());
                        }
                        checkCCSizeAfterChange();

                        approverList.clear();
                        // The first approver is always the mentor slot, whether a real mentor or
                        // the placeholder. Missing second and third approvers become placeholders,
                        // so the list always has three entries.
                        result.setFirstApprover(cc1);
                        HandoverPersonResult def3 = new HandoverPersonResult();
                        HandoverPersonResult def4 = new HandoverPersonResult();
                        def3.setAddIcon(R.drawable.ic_add_handover_person);
                        def4.setAddIcon(R.drawable.ic_add_handover_person);
                        if (result.getSecondApprover() == null) {
                            result.setSecondApprover(def3);
                        }
                        if (result.getThirdApprover() == null) {
                            result.setThirdApprover(def4);
                        }

                        approverList.add(result.getFirstApprover());
                        approverList.add(result.getSecondApprover());
                        approverList.add(result.getThirdApprover());

                        ccAdapter.notifyDataSetChanged();
                        approverAdapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * Runs after a student is picked in the change workflow. It reveals the read-only project,
     * days and old-mentor rows plus the new-mentor row and both people lists.
     */
    private void getChangeCreatePrepare(HandoverPersonResult selectedPerson) {
        HttpCall.getApiService()
                .getChangeCreatePrepare(selectedPerson.getTutorManageId())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ChangePrepareResult<String>>(StartMentorActivity.this) {
                    @Override
                    public void onSuccess(ChangePrepareResult<String> result) {
                        if (result == null) {
                            return;
                        }
                        menuProject.setEditable(false);
                        menuDays.setEditable(false);
                        menuOldMentor.setEditable(false);
                        menuProject.setVisibility(View.VISIBLE);
                        menuDays.setVisibility(View.VISIBLE);
                        menuMentor.setVisibility(View.GONE);
                        menuOldMentor.setVisibility(View.VISIBLE);
                        menuNewMentor.setVisibility(View.VISIBLE);
                        menuProject.setExtendText(result.getProjectName());
                        menuOldMentor.setExtendText(result.getOldTutor());
                        menuDays.setExtendText(result.getPlanFollowTime());
                        recyclerView.setVisibility(View.VISIBLE);
                        ccRecyclerView.setVisibility(View.VISIBLE);
                        peopleLayout.setVisibility(View.VISIBLE);
                        // CC slot 0 becomes a placeholder awaiting the new mentor, and slot 1 is
                        // the chosen student. Server CC people follow.
                        ccList.clear();
                        HandoverPersonResult def2 = new HandoverPersonResult();
                        def2.setAddIcon(R.drawable.ic_add_handover_person);
                        ccList.add(def2);
                        selectedPerson.setRmJob("学员");
                        ccList.add(selectedPerson);
                        if (result.getCcPerson() != null) {
                            ccList.addAll(result.getCcPerson());
                        }
                        checkCCSizeAfterChange();

                        approverList.clear();
                        // Unlike the apply flow, the first approver comes from the server here;
                        // the mentor picker may later overwrite slot 0.
                        approverList.add(result.getFirstApprover());
                        HandoverPersonResult def3 = new HandoverPersonResult();
                        HandoverPersonResult def4 = new HandoverPersonResult();
                        def3.setAddIcon(R.drawable.ic_add_handover_person);
                        def4.setAddIcon(R.drawable.ic_add_handover_person);
                        if (result.getSecondApprover() == null) {
                            result.setSecondApprover(def3);
                        }
                        if (result.getThirdApprover() == null) {
                            result.setThirdApprover(def4);
                        }

                        approverList.add(result.getSecondApprover());
                        approverList.add(result.getThirdApprover());
                        ccAdapter.notifyDataSetChanged();
                        approverAdapter.notifyDataSetChanged();
                    }

                });
    }

    /**
     * Placeholders carry staff id 0 and are skipped for approvers and CC alike. The apply workflow
     * posts a create request and every other caller posts a change request.
     */
    final void postCreateMentor() {
        if (approverList != null && !approverList.isEmpty()) {
            if (approverList.get(0).getStaffId() != 0) {
                param.setFirstApprover(approverList.get(0).getStaffId());
            }
            if (approverList.size() > 1 && approverList.get(1).getStaffId() != 0) {
                param.setSecondApprover(approverList.get(1).getStaffId());
            }
            if (approverList.size() > 2 && approverList.get(2).getStaffId() != 0) {
                param.setThirdApprover(approverList.get(2).getStaffId());
            }
        }

        // The reason is sent only when the memo has text; otherwise the request keeps its existing
        // value.
        if (!isEmpty(memoEt)) {
            param.setReason(memoEt.getText());
        }
        // CC ids include the mentor and student slots when they hold real people. Example: staff
        // ids 12, 34 and a placeholder 0 give "12,34".
        List<String> ccPerson = new ArrayList<>();
        for (HandoverPersonResult l : ccList) {
            if (l.getStaffId() != 0) {
                ccPerson.add("" + l.getStaffId());
            }
        }
        param.setCcPerson(StringUtils.join(ccPerson.toArray(new String[ccPerson.size()]), ","));
        ("tutor_apply".equals(startTypeCode)
                ? HttpCall.getApiService().postCreateMentor(param)
                : HttpCall.getApiService().postChangeMentor(param))
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess(getString(R.string.submit_suc));
                        finish();
                    }
                });
    }

    /**
     * Reads the reason row and memo at submit time, after the confirmation dialog, so the latest
     * text is sent.
     */
    private void postExit() {
        exitParam.setExitReason(menuReason.getExtendText());
        exitParam.setExitReasonDetail(memoEt.getText());
        HttpCall.getApiService()
                .postExitMentor(exitParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess(getString(R.string.submit_suc));
                        finish();
                    }
                });
    }

    /**
     * Builds the days sheet from the server's list and keeps it for the days row. Item ids are
     * list indexes, and the cancel entry uses id -1, which the listener ignores.
     */
    private void initBottomSheet(List<String> days) {
        BottomSheet.Builder builder = new BottomSheet.Builder(this);
        for (int i = 0; i < days.size(); i++) {
            builder.sheet(i, null, days.get(i) + "天");
        }
        builder.listener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == -1) {
                    return false;
                }
                menuDays.setExtendText(item.getTitle().toString());
                // The sheet shows values with a "天" suffix, and the request stores the bare
                // number. Example: "60" is shown as "60天" and stored as "60".
                param.setPlanFollowTime(item.getTitle().toString().replaceAll("天", ""));
                checkSubmitBtnEnable();
                return false;
            }
        });
        bottomSheet = builder.build();
        bottomSheet.getMenu().add(Menu.FIRST, -1, Menu.NONE, com.valletra.R.string.cancel);
        // "90" is preselected when the server offers it.
        if (days.contains("90")) {
            menuDays.setExtendText("90天");
            param.setPlanFollowTime("90");
        }
    }

    /**
     * Handles taps on the form rows; each picker reports back through onActivityResult under its
     * own request code.
     */
    @OnClick({R.id.menuProject, R.id.menuMentor, R.id.menuNewMentor, R.id.menuStudent, R.id.menuReason, R.id.menuDays})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menuProject: {
                // The cached list is empty when the server returned fewer than two projects.
                startActivityForResult(new Intent(this, SelectMentorProjectActivity.class)
                        .putExtra("PROJECTS", mentorProjectData), PROJECT_REQUEST_CODE);
                break;
            }
            //选择学员
            case R.id.menuStudent: {
                // The apply workflow uses the newer student picker and its separate request code.
                // The others use the mentor/student picker, which returns a HandoverPersonResult
                // with a tutorManageId.
                if (startTypeCode.equals("tutor_apply")) {
                    startActivityForResult(new Intent(this, SelectStudentNewActivity.class)
                            .putExtra("IS_STUDENT", true)
                            .putExtra("START_TYPE_CODE", startTypeCode)
                            .putExtra("PROJECT_CODE",param.getProjectCode()), STUDENT_REQUEST_CODE_NEW);
                } else {
                    startActivityForResult(new Intent(this, SelectMentorStudentActivity.class)
                            .putExtra("IS_STUDENT", true)
                            .putExtra("START_TYPE_CODE", startTypeCode)
                            .putExtra("PROJECT_CODE",param.getProjectCode()), STUDENT_REQUEST_CODE);//选择学员
                }
                break;
            }
            case R.id.menuMentor:
            // Both mentor rows open the same picker. selectedTutorManageId is 0 unless a student
            // was picked in the change workflow.
            case R.id.menuNewMentor: {
                startActivityForResult(new Intent(this, SelectMentorStudentActivity.class)
                        .putExtra("TUTOR_MANAGE_ID", selectedTutorManageId)
                        .putExtra("PROJECT_CODE", param.getProjectCode()), MENTOR_REQUEST_CODE);//选择导师
                break;
            }
            case R.id.menuReason: {
                new BottomSheet.Builder(this)
                        .sheet(R.menu.bottom_sheet_mentor)
                        .listener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The cancel entry is recognized by its title, since the menu
                                // resource's ids are not checked here.
                                if (getString(com.valletra.R.string.cancel).equals(item.getTitle().toString())) {
                                    return false;
                                }
                                menuReason.setExtendText(item.getTitle().toString());
                                checkSubmitBtnEnable();
                                return false;
                            }
                        }).show();
                break;
            }
            case R.id.menuDays: {
                // The sheet exists only after getApplyCreatePrepare has succeeded, so earlier taps
                // do nothing.
                if (bottomSheet != null) {
                    bottomSheet.show();
                }
                break;
            }
        }
    }
}
