/*
 * Collects and submits one of three mentorship forms, chosen by the bar key of the Parcelable
 * passed in the launching intent: a mentor application ("tutor_apply"), a learner exit
 * ("learner_exit") or a mentor change ("tutor_change"). onCreate hides the fields that type does
 * not use and wires a throttled submit button. onViewClicked opens picker screens, and
 * onActivityResult writes their answers into the menu items, the request params and two shared
 * person lists. The "prepare" network calls rebuild the CC list (slot 0 mentor, slot 1 learner,
 * then CC people and a trailing add tile) and the three-slot approver list. Each change rechecks
 * hasEmptyData; submit then sends PostMentorParam for apply and change, or PostExitParam for exit.
 */
package com.norronex.activity.mentor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.norronex.retrofit.result.mentor.ApplyButtonResult;
import com.norronex.retrofit.result.mentor.ApplyPrepareResult;
import com.norronex.retrofit.result.mentor.ChangePrepareResult;
import com.norronex.retrofit.result.mentor.ExitInfo;
import com.norronex.retrofit.result.mentor.MentorProjectResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.ViewUtil;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StartMentorActivity extends BaseActivity implements IActivityToolbar{
    /**
     * Intent extra key for the Parcelable whose bar key selects the form type and whose bar title
     * becomes the action bar title.
     */
    public static final String START_TYPE = "START_TYPE";
    public static final String START_TYPE_CODE = "START_TYPE_CODE";

    /**
     * Holds one of the three keys handled below; it is set in onCreate before any listener can
     * read it.
     */
    private String startTypeCode;
    /**
     * Shared by the apply and change submissions; picker results and prepare callbacks fill it
     * step by step before postCreateMentor sends it.
     */
    private PostMentorParam param = new PostMentorParam();
    /**
     * Used only by the exit form; its tutorManageId is set when a learner is picked, and its
     * reason fields are set in postExit.
     */
    private PostExitParam exitParam = new PostExitParam();

    private QuickAdapter ccAdapter;
    private ApproverAdapter approverAdapter;
    /**
     * After a prepare call this always holds exactly three entries: slot 0 the first approver, and
     * slots 1 and 2 either server approvers or add-icon placeholders.
     */
    private List<HandoverPersonResult> approverList = new ArrayList<>(3);
    /**
     * Index 0 is the mentor and index 1 the learner, followed by CC people and, while there is
     * room, one add tile with a nonzero addIcon. It is an ArrayList so it can be passed as a
     * parcelable list extra.
     */
    private ArrayList<HandoverPersonResult> ccList = new ArrayList<>();
    /**
     * Filled only when the server returns more than one project, and handed to the project picker.
     */
    private ArrayList<MentorProjectResult> mentorProjectData = new ArrayList<>();

    /**
     * Request codes let onActivityResult tell which picker returned.
     */
    private static final int APPROVER_REQUEST_CODE = 101;
    private static final int CC_REQUEST_CODE = 102;
    private static final int PROJECT_REQUEST_CODE = 103;
    private static final int STUDENT_REQUEST_CODE = 104;
    private static final int MENTOR_REQUEST_CODE = 105;

    @BindView(R.id.ccRecyclerView)
    RecyclerView ccRecyclerView;
    @BindView(R.id.menuProject)
    BlockMenuItem menuProject;
    @BindView(R.id.menuStudent)
    BlockMenuItem menuStudent;
    @BindView(R.id.menuMentor)
    BlockMenuItem menuMentor;
    @BindView(R.id.menuNewMentor)
    BlockMenuItem menuNewMentor;
    @BindView(R.id.menuDays)
    BlockMenuItem menuDays;
    @BindView(R.id.menuReason)
    BlockMenuItem menuReason;
    @BindView(R.id.memoEt)
    Textarea memoEt;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.peopleLayout)
    View peopleLayout;
    @BindView(R.id.tvReason)
    TextView tvReason;
    /**
     * Built by initBottomSheet after the apply prepare call succeeds; it stays null before that,
     * so tapping the days item does nothing.
     */
    private BottomSheet bottomSheet;
    /**
     * Set only when a learner is picked in change mode and sent to the mentor picker; otherwise it
     * stays 0.
     */
    private int selectedTutorManageId;


    /**
     * Shown only after the change prepare call succeeds; it is read-only and shows the current
     * mentor.
     */
    @BindView(R.id.menuOldMentor)
    BlockMenuItem menuOldMentor;


    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_mentor_start);
        super.onCreate(savedInstanceState);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
        // A missing extra throws below, so this screen cannot run without a form type.
        ApplyButtonResult.ApplicationProcedureBean.TabbarBottomBean bean = getIntent().getParcelableExtra(START_TYPE);
        if (bean != null) {
            startTypeCode = bean.getBarKey();
            getSupportActionBar().setTitle(bean.getBarTitle());
            switch (startTypeCode) {
                // In apply mode the learner and mentor pickers stay disabled until the prepare
                // call builds CC slots 0 and 1, which their results overwrite.
                case "tutor_apply":
                    menuReason.setVisibility(View.GONE);
                    tvReason.setVisibility(View.GONE);
                    memoEt.setVisibility(View.GONE);
                    menuStudent.setEnabled(false);
                    menuMentor.setEnabled(false);
                    getApplyCreatePrepare(null);
                    getMentorProjects();
                    break;
                // Project, mentor and days reappear read-only once a learner is picked and
                // getExitInfo succeeds.
                case "learner_exit":
                    menuProject.setVisibility(View.GONE);
                    menuMentor.setVisibility(View.GONE);
                    menuDays.setVisibility(View.GONE);
                    tvReason.setText("具体缘由");
                    recyclerView.setVisibility(View.GONE);
                    ccRecyclerView.setVisibility(View.GONE);
                    peopleLayout.setVisibility(View.GONE);
                    break;
                // Almost every field is hidden until a learner is picked. getChangeCreatePrepare
                // then shows them, using menuNewMentor instead of menuMentor.
                case "tutor_change":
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
                default:
                    break;
            }
        } else {
            throw new IllegalArgumentException("type error");
        }

        // The memo is required in change mode, so each edit rechecks the button.
        memoEt.setOnTextChangeListener(new Textarea.OnTextChangeListener() {
            @Override
            public void onChange(String mentorMemoText) {
                checkSubmitBtnEnable();
            }
        });

        // throttleFirst keeps the first tap and drops further taps for 500 ms, so a double tap
        // cannot post twice or open two dialogs. An unknown type matches no case, and submit does
        // nothing.
        RxView.clicks(submitBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    switch (startTypeCode) {
                        case "tutor_apply":
                            postCreateMentor();
                            break;
                        case "learner_exit":
                            // The exit is sent only after the positive button is pressed.
                            AlertDialog exitDialog = new AlertDialog.Builder(this)
                                    .setMessage("若退出，该学员的跟岗学习将被终止，学习记录将被清除")
                                    .setPositiveButton(R.string.btn_confirm, (dialogInterface, i) -> postExit())
                                    .setNegativeButton(R.string.btn_cancel, null)
                                    .show();
                            // The button exists only after show(), so it is tinted here and not on
                            // the builder.
                            exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.red));
                            break;
                        case "tutor_change":
                            // In change mode postCreateMentor picks the change endpoint, because
                            // the type is not "tutor_apply".
                            AlertDialog tutorChangeDialog = new AlertDialog.Builder(this)
                                    .setMessage("确认变更该导师？")
                                    .setPositiveButton(R.string.btn_confirm, (dialogInterface, i) -> postCreateMentor())
                                    .setNegativeButton(R.string.btn_cancel, null)
                                    .show();
                            tutorChangeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.red));
                            break;
                    }
                });
    }


    /**
     * Sets up both lists and their click handlers. The CC list starts with only the add tile until
     * a prepare call rebuilds it.
     */
    private void initViews() {

        // The list is empty here, so this appends one add tile, giving [add].
        checkCCSizeAfterChange();
        ccAdapter = new QuickAdapter(ccList);
        ccRecyclerView.setAdapter(ccAdapter);
        RecyclerViewDivider.with(this).color(Color.TRANSPARENT).size(DensityUtil.dip2px(15f)).build().addTo(ccRecyclerView);

        approverAdapter = new ApproverAdapter(approverList);
        recyclerView.setAdapter(approverAdapter);

        ccAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Slots 0 and 1 hold the mentor and the learner, which are set through their own menu
            // items and not by tapping.
            if(position == 0 || position ==1)
                return ;
            Intent intent = new Intent(this, SelectHandoverPersonActivity.class);
            // POSITION stays -1 when the add tile is tapped, so onActivityResult appends the
            // person. A real person's index means that slot gets replaced.
            int POSITION = -1;
            if (ccList.get(position).getAddIcon() == 0) {
                POSITION = position;
            }
            intent.putExtra("POSITION", POSITION).putParcelableArrayListExtra("EXCLUDE_PEOPLE", ccList);
            startActivityForResult(intent, CC_REQUEST_CODE);
        });

        // delIv is the only child registered in QuickAdapter, so this runs only for deletes. The
        // recheck appends an add tile if the list now ends with a person. Example: 8 people and no
        // tile; deleting one leaves 7, and a tile is appended.
        ccAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            ccList.remove(position);
            checkCCSizeAfterChange();
            ccAdapter.notifyDataSetChanged();
        });

        // Slot 0 is the mentor, which only the mentor picker sets.
        approverAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            if(position == 0)
                return ;
            Intent intent = new Intent(this, SelectHandoverPersonActivity.class);
            intent.putExtra("POSITION", position);
            startActivityForResult(intent, APPROVER_REQUEST_CODE);
        });

        findViewById(R.id.scrollView).setOnTouchListener(this);
    }

    /**
     * Enabled exactly when hasEmptyData finds no empty required field.
     */
    private void checkSubmitBtnEnable() {
        submitBtn.setEnabled(!hasEmptyData());
    }

    /**
     * Every menu item is checked in every mode; the memo counts only in change mode.
     */
    private boolean hasEmptyData() {
        return isEmpty(menuProject) || isEmpty(menuStudent) || isEmpty(menuMentor) || isEmpty(menuNewMentor) || isEmpty(menuDays) || isEmpty(menuReason) || ("tutor_change".equals(startTypeCode) && isEmpty(memoEt));
    }

    private boolean isEmpty(View view) {
        return ViewUtil.isEmpty(view);
    }

    /**
     * Only successful results are handled. POSITION defaults to -1, and SELECTED_PERSON is absent
     * for the project picker, which reads SELECTED_PROJECT instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            int position = data.getIntExtra("POSITION", -1);
            HandoverPersonResult personResult = data.getParcelableExtra("SELECTED_PERSON");
            switch (requestCode) {
                case APPROVER_REQUEST_CODE:
                    // Approver rows always send their index, so -1 here means a broken round trip.
                    if(position == -1) {
                        throw new IllegalArgumentException("传过去的position有问题");
                    }
                    approverList.set(position, personResult);
                    approverAdapter.notifyDataSetChanged();
                    break;
                case CC_REQUEST_CODE:
                    // -1 means the add button was picked: the new person takes its place and the add button is appended again
                    if (position == -1) {
                        ccList.remove(ccList.size() - 1);
                        ccList.add(personResult);
                        // The tile comes back only below 8 entries. Example: [m, l, add] becomes
                        // [m, l, p] and then [m, l, p, add]; with 7 people plus the tile, picking
                        // gives 8 people and no tile.
                        checkCCSizeAfterChange();
                    } else {
                        ccList.set(position, personResult);
                    }
                    ccAdapter.notifyDataSetChanged();
                    break;
                // The chosen code reruns the apply prepare call, which rebuilds the days sheet, CC
                // list and approvers while keeping CC slots 0 and 1.
                case PROJECT_REQUEST_CODE:
                    MentorProjectResult project = data.getParcelableExtra("SELECTED_PROJECT");
                    menuProject.setExtendText(project.getProjectName());
                    param.setProjectCode(project.getProjectCode());
                    getApplyCreatePrepare(project.getProjectCode());
                    break;
                // The learner's id and tutorManageId always go into param; the rest depends on the
                // form type.
                case STUDENT_REQUEST_CODE:
                    menuStudent.setExtendText(personResult.getName());
                    param.setLearnerId(personResult.getStaffId());
                    param.setTutorManageId(personResult.getTutorManageId());
                    if ("learner_exit".equals(startTypeCode)) {
                        getExitInfo(personResult.getTutorManageId());
                        exitParam.setTutorManageId(personResult.getTutorManageId());
                    } else if (("tutor_change").equals(startTypeCode)) {
                        getChangeCreatePrepare(personResult);
                        param.setTutorManageId(personResult.getTutorManageId());
                        selectedTutorManageId = personResult.getTutorManageId();
                    } else if("tutor_apply".equals(startTypeCode)) {
                        // This sets the role label the adapter shows. Slot 1 exists because
                        // menuStudent is enabled only after the prepare call builds it.
                        personResult.setRmJob("学员");
                        ccList.set(1,personResult);
                        ccAdapter.notifyItemChanged(1);
                    }
                    break;
                // The mentor fills both mentor items (only one is visible per type), CC slot 0 and
                // approver slot 0, so the mentor is always the first approver. In change mode this
                // replaces the first approver from the server.
                case MENTOR_REQUEST_CODE:
                    menuMentor.setExtendText(personResult.getName());
                    menuNewMentor.setExtendText(personResult.getName());
                    personResult.setRmJob("导师");
                    ccList.set(0, personResult);
                    approverList.set(0,personResult);
                    ccAdapter.notifyDataSetChanged();
                    approverAdapter.notifyDataSetChanged();
                    param.setTutorId(personResult.getStaffId());
                    break;
                default:
                    break;
            }
            // Every accepted result rechecks the button, because any field may have been filled.
            checkSubmitBtnEnable();
        }
    }


    /**
     * Appends an add tile when the list is empty, or when it has fewer than 8 entries and ends
     * with a real person (addIcon 0). A list already ending in a tile gets no second one, so at
     * most one trailing tile exists and 8 entries is the cap.
     */
    private void checkCCSizeAfterChange() {
        if (ccList.isEmpty() || (ccList.size() < 8 && ccList.get(ccList.size() - 1).getAddIcon() == 0)) {
            HandoverPersonResult lastResult = new HandoverPersonResult();
            lastResult.setAddIcon(R.drawable.ic_add_handover_person);
            ccList.add(lastResult);
        }
    }

    private void getMentorProjects() {
        HttpCall.getApiService().getMentorProjects()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<MentorProjectResult>>(this) {
                    @Override
                    public void onSuccess(List<MentorProjectResult> result) {
                        // With zero or one project there is nothing to choose, so the item stays
                        // read-only and shows the project name from the apply prepare call.
                        if (!result.isEmpty() && result.size() != 1) {
                            mentorProjectData.addAll(result);
                            menuProject.setEditable(true);
                        } else {
                            menuProject.setEditable(false);
                        }
                    }
                });
    }

    /**
     * Runs in exit mode after a learner is picked, and shows that learner's mentor, project and
     * planned days as read-only.
     */
    private void getExitInfo(int tutorManageId) {
        HttpCall.getApiService().getExitInfo(tutorManageId)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ExitInfo>(this) {
                    @Override
                    public void onSuccess(ExitInfo result) {
                        menuMentor.setVisibility(View.VISIBLE);
                        menuProject.setVisibility(View.VISIBLE);
                        menuDays.setVisibility(View.VISIBLE);
                        menuMentor.setEditable(false);
                        menuProject.setEditable(false);
                        menuDays.setEditable(false);
                        menuMentor.setExtendText(result.getTutor());
                        menuProject.setExtendText(result.getProjectName());
                        menuDays.setExtendText(result.getPlanFollowTime());
                    }
                });
    }

    /**
     * projectCode is null on the first call and the picked code after that. On success the learner
     * and mentor pickers are enabled, the project and days sheet are set, and both lists are
     * rebuilt.
     */
    private void getApplyCreatePrepare(String projectCode) {
        HttpCall.getApiService().getApplyCreatePrepare(projectCode)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ApplyPrepareResult<List<String>>>(this) {
                    @Override
                    public void onSuccess(ApplyPrepareResult<List<String>> result) {
                        if (result != null) {
                            menuStudent.setEnabled(true);
                            menuMentor.setEnabled(true);
                            menuProject.setExtendText(result.getProjectName());
                            StartMentorActivity.this.param.setProjectCode(result.getProjectCode());
                            initBottomSheet(result.getPlanFollowTime());
                            HandoverPersonResult first = new HandoverPersonResult();
                            HandoverPersonResult second = new HandoverPersonResult();
                            first.setAddIcon(R.drawable.ic_add_handover_person);
                            second.setAddIcon(R.drawable.ic_add_handover_person);
                            // Keeps the mentor and learner already chosen when a project change
                            // reruns this call. On the first run slot 0 is the add tile from
                            // initViews.
                            if (ccList.size() > 0 && ccList.get(0) != null) {
                                first = ccList.get(0);
                            }
                            if (ccList.size() > 1 && ccList.get(1) != null) {
                                second = ccList.get(1);
                            }
                            ccList.clear();
                            ccList.add(first);
                            ccList.add(second);
                            if (result.getCcPerson() != null)
                                ccList.addAll(result.getCcPerson());
                            checkCCSizeAfterChange();
                            // approver
                            approverList.clear();
                            // Whatever first approver the server sent is replaced by CC slot 0, so
                            // the mentor (or its tile) heads the chain.
                            result.setFirstApprover(first);
                            HandoverPersonResult approver2 = new HandoverPersonResult();
                            HandoverPersonResult approver3 = new HandoverPersonResult();
                            approver2.setAddIcon(R.drawable.ic_add_handover_person);
                            approver3.setAddIcon(R.drawable.ic_add_handover_person);
                            // Missing approvers become add tiles, so the list always has three
                            // rows.
                            if (result.getSecondApprover() == null)
                                result.setSecondApprover(approver2);
                            if (result.getThirdApprover() == null)
                                result.setThirdApprover(approver3);

                            approverList.add(result.getFirstApprover());
                            approverList.add(result.getSecondApprover());
                            approverList.add(result.getThirdApprover());

                            ccAdapter.notifyDataSetChanged();
                            approverAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Runs in change mode after a learner is picked. It shows the read-only project, days and old
     * mentor, the new-mentor picker and both lists.
     */
    private void getChangeCreatePrepare(HandoverPersonResult personResult) {
        HttpCall.getApiService().getChangeCreatePrepare(personResult.getTutorManageId())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ChangePrepareResult<String>>(this) {
                    @Override
                    public void onSuccess(ChangePrepareResult<String> result) {
                        if (result != null) {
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

                            // cc
                            ccList.clear();
                            // The tile in slot 0 waits for the new mentor, and the picked learner
                            // takes slot 1.
                            HandoverPersonResult mentorResult = new HandoverPersonResult();
                            mentorResult.setAddIcon(R.drawable.ic_add_handover_person);
                            ccList.add(mentorResult);
                            personResult.setRmJob("学员");
                            ccList.add(personResult);
                            if (result.getCcPerson() != null)
                                ccList.addAll(result.getCcPerson());
                            checkCCSizeAfterChange();

                            // approver
                            approverList.clear();
                            // Taken from the server as returned; ApproverAdapter skips drawing a
                            // null entry, and picking a new mentor later replaces it.
                            approverList.add(result.getFirstApprover());
                            HandoverPersonResult approver2 = new HandoverPersonResult();
                            HandoverPersonResult approver3 = new HandoverPersonResult();
                            approver2.setAddIcon(R.drawable.ic_add_handover_person);
                            approver3.setAddIcon(R.drawable.ic_add_handover_person);
                            if (result.getSecondApprover() == null)
                                result.setSecondApprover(approver2);
                            if (result.getThirdApprover() == null)
                                result.setThirdApprover(approver3);

                            approverList.add(result.getSecondApprover());
                            approverList.add(result.getThirdApprover());

                            ccAdapter.notifyDataSetChanged();
                            approverAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Placeholder rows have staffId 0 and are skipped, so only real approvers are copied into
     * their slots.
     */
    private void postCreateMentor() {
        if (approverList != null && !approverList.isEmpty()) {
            if (0 != approverList.get(0).getStaffId())
                param.setFirstApprover(approverList.get(0).getStaffId());
            if (approverList.size() > 1 && 0 != approverList.get(1).getStaffId()) {
                param.setSecondApprover(approverList.get(1).getStaffId());
            }
            if (approverList.size() > 2 && 0 != approverList.get(2).getStaffId())
                param.setThirdApprover(approverList.get(2).getStaffId());
        }

        // The reason is sent only when the memo has text.
        if (!isEmpty(memoEt)) {
            param.setReason(memoEt.getText());
        }

        // CC ids are taken in list order, including mentor and learner, and tiles are dropped.
        // Example: ids 12, 0 (tile), 34 become "12,34".
        List<String> ccStaffIds = new ArrayList<>();
        for (HandoverPersonResult person : ccList) {
            if (0 != person.getStaffId()) {
                ccStaffIds.add(person.getStaffId() + "");
            }
        }
        // The joined string is then sent to the create endpoint for "tutor_apply" and to the
        // change endpoint for any other type.
        param.setCcPerson(StringUtils.join(ccStaffIds.toArray(new String[ccStaffIds.size()]), ","));

        ("tutor_apply".equals(startTypeCode) ? HttpCall.getApiService().postCreateMentor(param)
                : HttpCall.getApiService().postChangeMentor(param))
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        // On success the screen closes after a success toast.
                        ToastUtil.toastSuccess(getString(R.string.submit_suc));
                        finish();
                    }
                });
    }

    private void postExit() {
        // The reason is the title picked from the reason sheet, and the detail is the memo text.
        exitParam.setExitReason(menuReason.getExtendText());
        exitParam.setExitReasonDetail(memoEt.getText());
        HttpCall.getApiService().postExitMentor(exitParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        ToastUtil.toastSuccess(getString(R.string.submit_suc));
                        finish();
                    }
                });
    }

    /**
     * Item ids are list indexes and titles get the 天 suffix, so cancel can use id -1. Example:
     * ["30", "90"] gives items 0 "30天" and 1 "90天"; picking item 1 shows "90天" and stores "90"
     * once the suffix is stripped.
     */
    private void initBottomSheet(List<String> followTime) {
        BottomSheet.Builder bottomSheetBuilder = new BottomSheet.Builder(this);

        for (int j = 0; j < followTime.size(); j++) {
            bottomSheetBuilder.sheet(j, null, followTime.get(j) + "天");
        }
        bottomSheetBuilder.listener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() != -1) {
                    menuDays.setExtendText(menuItem.getTitle().toString());
                    param.setPlanFollowTime(menuItem.getTitle().toString().replaceAll("天",""));
                    checkSubmitBtnEnable();
                }
                return false;
            }
        });
        bottomSheet = bottomSheetBuilder.build();
        // The cancel entry has id -1, which the listener above ignores.
        bottomSheet.getMenu().add(1, -1, 0, R.string.cancel);

        //默认90
        if (followTime.contains("90")) {
            menuDays.setExtendText("90天");
            param.setPlanFollowTime("90");
        }


    }


    @OnClick({R.id.menuProject, R.id.menuDays, R.id.menuReason, R.id.menuStudent, R.id.menuMentor, R.id.menuNewMentor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menuProject:
                // The project list is empty unless more than one project was loaded.
                startActivityForResult(new Intent(this, SelectMentorProjectActivity.class).putExtra("PROJECTS", mentorProjectData), PROJECT_REQUEST_CODE);
                break;
            case R.id.menuStudent:
                // The picker gets the form type and the current project code.
                startActivityForResult(new Intent(StartMentorActivity.this, SelectMentorStudentActivity.class)
                        .putExtra("IS_STUDENT", true)
                        .putExtra("START_TYPE_CODE",startTypeCode)
                        .putExtra("PROJECT_CODE",param.getProjectCode()), STUDENT_REQUEST_CODE);
                break;
            case R.id.menuMentor:
            case R.id.menuNewMentor:
                // Both mentor items open the same picker. selectedTutorManageId is 0 except in
                // change mode after a learner is picked.
                startActivityForResult(new Intent(StartMentorActivity.this, SelectMentorStudentActivity.class)
                        .putExtra("TUTOR_MANAGE_ID", selectedTutorManageId)
                        .putExtra("PROJECT_CODE",param.getProjectCode()), MENTOR_REQUEST_CODE);
                break;
            case R.id.menuDays:
                // The sheet exists only after the apply prepare call, so nothing happens before
                // then.
                if (bottomSheet != null) {
                    bottomSheet.show();
                }
                break;
            case R.id.menuReason:
                new BottomSheet.Builder(this).sheet(R.menu.bottom_sheet_mentor).listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Any item whose title matches the cancel string is ignored, and the
                        // others become the reason.
                        if (!getString(R.string.cancel).equals(menuItem.getTitle().toString())) {
                            menuReason.setExtendText(menuItem.getTitle().toString());
                            checkSubmitBtnEnable();
                        }
                        return false;
                    }
                }).show();
                break;
        }
    }

    /**
     * Draws the approver chain. An arrow shows under every row but the last; the image is the
     * avatar URL when addIcon is 0, and the add drawable otherwise.
     */
    public class ApproverAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {

        public ApproverAdapter(List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_handover_person, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverPersonResult item) {
            if (item != null) {
                helper.setText(R.id.roleTv, item.getRmJob())
                        .setText(R.id.nameTv, item.getName());
                Glide.with(getApplicationContext())
                        .load((item.getAddIcon() == 0) ? item.getAvatarUrl() : item.getAddIcon())
                        .asBitmap().error(R.drawable.head_default).placeholder(R.drawable.head_default)
                        .into((ImageView) helper.getView(R.id.headIv));
            }
            // This compares references to the last element, so only that exact object hides the
            // arrow.
            boolean isBottom = item == approverList.get(approverList.size() - 1);
            helper.getView(R.id.arrowIv).setVisibility(isBottom ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Draws CC rows without arrows, with the same avatar or add-icon rule as the approver rows.
     */
    public class QuickAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {
        public QuickAdapter(List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_handover_person, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverPersonResult item) {
            helper.setText(R.id.roleTv, item.getRmJob())
                    .setText(R.id.nameTv, item.getName());
            Glide.with(getApplicationContext())
                    .load((item.getAddIcon() == 0) ? item.getAvatarUrl() : item.getAddIcon())
                    .asBitmap().error(R.drawable.head_default).placeholder(R.drawable.head_default)
                    .into((ImageView) helper.getView(R.id.headIv));

            // Entries at indexes 0 to 5 can never be deleted. Of 8 people, only positions 6 and 7
            // show the delete icon.
            boolean isRequired = ccList.indexOf(item) < 6;
            boolean isBottom = item == ccList.get(ccList.size() - 1);
            helper.getView(R.id.arrowIv).setVisibility(View.GONE);
            // The trailing add tile also hides delete, because removing it would drop the way to
            // add people.
            helper.getView(R.id.delIv).setVisibility(isRequired || (isBottom && item.getAddIcon() != 0) ? View.GONE : View.VISIBLE);
            // Makes delIv a child-click target, which sends taps to the removal handler set in
            // initViews.
            helper.addOnClickListener(R.id.delIv);
        }
    }
}
