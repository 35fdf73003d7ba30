/*
 * Displays one mentor application record, fetched by type and id, and drives its approval actions.
 * getMentorDetail is the single loader. On success it fills the field rows and rebuilds both the
 * timeline and the bottom buttons from the server's lists; on failure it reveals a reload panel.
 * The buttons either post a recall directly or open MentorCommentActivity with request code 100. A
 * recall success or a RESULT_OK returned to onActivityResult triggers the same reload, so each
 * completed action ends with the screen redrawn from fresh server data.
 */
package com.norronex.activity.keeper.mentor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.handover.HandoverType;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.handover.HandoverPersonResult;
import com.norronex.retrofit.result.mentor.MentorDetailResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * 导师制详情
 *
 */
public class MentorDetailActivity extends BaseActivity implements IActivityToolbar{
    /**
     * Intent extra key for the record id. It is required: -1, the default when the extra is
     * absent, aborts onCreate.
     */
    public static final String MENTOR_ID = "MENTOR_ID";
    /**
     * Intent extra key holding the name of a HandoverType constant, passed as a string.
     */
    public static final String MENTOR_TYPE = "MENTOR_TYPE";
    @BindView(R.id.menuNo)
    BlockMenuItem menuNo;
    @BindView(R.id.menuName)
    BlockMenuItem menuName;
    @BindView(R.id.menuStudent)
    BlockMenuItem menuStudent;
    @BindView(R.id.menuMentor)
    BlockMenuItem menuMentor;
    @BindView(R.id.menuProject)
    BlockMenuItem menuProject;
    @BindView(R.id.menuDays)
    BlockMenuItem menuDays;
    @BindView(R.id.reasonAssistTv)
    TextView reasonAssistTv;
    @BindView(R.id.reasonTv)
    TextView reasonTv;
    @BindView(R.id.timelineLayout)
    LinearLayout timelineLayout;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.menuReason)
    BlockMenuItem menuReason;
    @BindView(R.id.exitReasonAssistTv)
    TextView exitReasonAssistTv;
    @BindView(R.id.exitReasonTv)
    TextView exitReasonTv;
    @BindView(R.id.approverAssistTv)
    TextView approverAssistTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ccAssistTv)
    TextView ccAssistTv;
    @BindView(R.id.ccRecyclerView)
    RecyclerView ccRecyclerView;
    @BindView(R.id.menuOldMentor)
    BlockMenuItem menuOldMentor;
    @BindView(R.id.menuNewMentor)
    BlockMenuItem menuNewMentor;
    /**
     * Record id and type taken from the intent. Every reload after a recall, an approval or a
     * retry reuses them.
     */
    int id;
    HandoverType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_mentor_detail);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        String typeStr = getIntent().getStringExtra(MENTOR_TYPE);
        if (!TextUtils.isEmpty(typeStr)) {
            // Enum valueOf throws IllegalArgumentException when the string matches no HandoverType
            // constant name exactly, so a wrong name fails here before the check below.
            type = HandoverType.valueOf(typeStr);
        }
        id = getIntent().getIntExtra(MENTOR_ID, -1);
        // Every request needs both values, so a missing extra stops the activity at creation
        // instead of sending an incomplete query.
        if (id == -1 || type == null)
            throw new IllegalArgumentException("导师制id/type不能为空啊");
        getMentorDetail(type, id);
        // Spaces the CC list items 15dp apart with a transparent divider; the approver list gets
        // no divider here.
        RecyclerViewDivider.with(this)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(15))
                .build()
                .addTo(ccRecyclerView);
    }

    /**
     * Each optional row is hidden when its value is null or empty, so one layout serves the
     * different mentor flows. For example, a record with an old and a new tutor but no tutor shows
     * the two change rows and hides the single tutor row.
     */
    private void displayContent(MentorDetailResult handoverDetailResult) {
        getSupportActionBar().setTitle(handoverDetailResult.getTitle());
        menuNo.setExtendText(handoverDetailResult.getApplyNo());
        menuName.setExtendText(handoverDetailResult.getCreator());
        menuStudent.setExtendText(handoverDetailResult.getLearner());
        menuMentor.setExtendText(handoverDetailResult.getTutor());
        menuProject.setExtendText(handoverDetailResult.getProjectName());
        menuDays.setExtendText(handoverDetailResult.getPlanFollowTime());
        menuMentor.setVisibility(TextUtils.isEmpty(handoverDetailResult.getTutor())?View.GONE:View.VISIBLE);
        menuOldMentor.setExtendText(handoverDetailResult.getOldTutor());
        menuOldMentor.setVisibility(TextUtils.isEmpty(handoverDetailResult.getOldTutor())?View.GONE:View.VISIBLE);
        menuNewMentor.setExtendText(handoverDetailResult.getNewTutor());
        menuNewMentor.setVisibility(TextUtils.isEmpty(handoverDetailResult.getNewTutor())?View.GONE:View.VISIBLE);
        reasonTv.setText(handoverDetailResult.getReasonDetail());
        reasonTv.setVisibility(TextUtils.isEmpty(handoverDetailResult.getReasonDetail())?View.GONE:View.VISIBLE);
        // The caption and its text share the reason-detail test, so a caption never appears
        // without content; the exit-reason pair below follows the same rule.
        reasonAssistTv.setVisibility(TextUtils.isEmpty(handoverDetailResult.getReasonDetail())?View.GONE:View.VISIBLE);
        menuReason.setExtendText(handoverDetailResult.getExitReason());
        menuReason.setVisibility(TextUtils.isEmpty(handoverDetailResult.getExitReason())?View.GONE:View.VISIBLE);
        exitReasonTv.setText(handoverDetailResult.getExitReasonDetail());
        exitReasonTv.setVisibility(TextUtils.isEmpty(handoverDetailResult.getExitReasonDetail())?View.GONE:View.VISIBLE);
        exitReasonAssistTv.setVisibility(TextUtils.isEmpty(handoverDetailResult.getExitReasonDetail())?View.GONE:View.VISIBLE);

        // A null or empty approver list hides both the caption and the list. Otherwise a fresh
        // adapter replaces the previous one on each reload; the CC block below works the same way.
        if (handoverDetailResult.getApprovers()==null||handoverDetailResult.getApprovers().isEmpty()) {
            approverAssistTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            approverAssistTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            ApproverAdapter approverAdapter = new ApproverAdapter(handoverDetailResult.getApprovers());
            recyclerView.setAdapter(approverAdapter);
        }

        if (handoverDetailResult.getCcPerson()==null||handoverDetailResult.getCcPerson().isEmpty()) {
            ccAssistTv.setVisibility(View.GONE);
            ccRecyclerView.setVisibility(View.GONE);
        } else {
            ccAssistTv.setVisibility(View.VISIBLE);
            ccRecyclerView.setVisibility(View.VISIBLE);
            QuickAdapter quickAdapter = new QuickAdapter(handoverDetailResult.getCcPerson());
            ccRecyclerView.setAdapter(quickAdapter);
        }
    }

    private void displayTimeline(MentorDetailResult handoverDetailResult) {
        // Clearing first stops a reload from appending a second copy of the timeline.
        timelineLayout.removeAllViews();
        timelineLayout.setVisibility(handoverDetailResult.getProcess()==null||handoverDetailResult.getProcess().isEmpty()? View.GONE:View.VISIBLE);
        if (handoverDetailResult.getProcess() != null) {
            for (MentorDetailResult.ProcessBean bean : handoverDetailResult.getProcess()) {
                // Each process step gets its own inflated row, added in list order, so the
                // timeline reads top to bottom in the order the server sends.
                View contentView = getLayoutInflater().inflate(R.layout.adapter_item_timeline_handover, null);
                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                ImageView ivClock = (ImageView) contentView.findViewById(R.id.iv_clock);
                TextView tvTime = (TextView) contentView.findViewById(R.id.tv_time);
                TextView tvStatus = (TextView) contentView.findViewById(R.id.tv_status);
                View llContentWrapper = contentView.findViewById(R.id.ll_content_wrapper);
                TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);

                // Steps with no content hide their content box entirely.
                llContentWrapper.setVisibility(TextUtils.isEmpty(bean.getContent())? View.GONE: View.VISIBLE);
                // Pending steps are drawn in grey with the ic_done image behind the clock icon;
                // all other steps keep the colours set in the row layout.
                if ("待审批".equals(bean.getStatus())) {
                    int color = ContextCompat.getColor(this,R.color.assistGray);
                    tvTitle.setTextColor(color);
                    tvStatus.setTextColor(color);
                    tvTime.setTextColor(color);
                    ivClock.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_done));
                }

                tvContent.setText(bean.getContent());
                tvTitle.setText(bean.getTitle());
                tvTime.setText(bean.getTime());
                tvStatus.setText(bean.getStatus());
                timelineLayout.addView(contentView);
            }
        }
    }

    private void displayBottom(MentorDetailResult handoverDetailResult) {
        // The buttons are rebuilt from scratch on each reload, so only the actions offered by the
        // latest response appear; a null list leaves the bar empty.
        bottomLayout.removeAllViews();
        Bundle bundle = new Bundle();
        bundle.putInt(MentorCommentActivity.ID, id);
        // All buttons share one params object with weight 1, so they split the bar's width
        // equally; with two buttons, each takes half.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (handoverDetailResult.getButton() != null) {
            for (MentorDetailResult.ButtonBean bean : handoverDetailResult.getButton()) {
                Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom_handover, null);
                button.setText(bean.getText());
                // An unparseable or null colour string is caught and logged, and the button keeps
                // its layout's default background.
                try {
                    button.setBackgroundColor(Color.parseColor(bean.getColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                button.setLayoutParams(lp);
                button.setOnClickListener(v -> {
                    // Action strings other than callback, reject and pass make the click do
                    // nothing.
                    switch (bean.getAction()) {
                        case "callback":
                            postRecallAction();
                            break;
                        case "reject":
                            // reject opens the comment screen with IS_REJECT set, and pass opens
                            // it without that extra, so one screen handles both verdicts and
                            // reports back through request code 100.
                            startActivityForResult(new Intent(MentorDetailActivity.this,
                                    MentorCommentActivity.class).putExtra(MentorCommentActivity.IS_REJECT, true).putExtra(MentorCommentActivity.ID, id), 100);
                            break;
                        case "pass":
                            startActivityForResult(new Intent(MentorDetailActivity.this,
                                    MentorCommentActivity.class).putExtra(MentorCommentActivity.ID, id), 100);
                            break;
                    }
                });
                bottomLayout.addView(button);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result reloads; a cancelled comment screen leaves the current display
        // as it is. The request code is not checked.
        if (resultCode == RESULT_OK) {
            getMentorDetail(type, id);
        }
    }

    private void postRecallAction() {
        // A recall posts only the id. On success the detail is reloaded, so status, timeline and
        // buttons all update.
        HttpCall.getApiService().postMentorRecallAction(id)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        getMentorDetail(type, id);
                    }
                });
    }

    private void getMentorDetail(HandoverType type, int id) {
        HttpCall.getApiService().getMentorDetail(type,id)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<MentorDetailResult>(this) {
                    @Override
                    public void onSuccess(MentorDetailResult handoverDetailResult) {
                        // Content, timeline and buttons are all redrawn from the same response,
                        // which keeps them consistent with one another.
                        displayContent(handoverDetailResult);
                        displayTimeline(handoverDetailResult);
                        displayBottom(handoverDetailResult);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Reveals the reload panel after the base failure handling; onReload hides
                        // it again before retrying.
                        findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                    }
                });

    }
    public void onReload(View view){
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        getMentorDetail(type,id);
    }

    /**
     * Approver list that draws an arrow after every approver but the last, so the approvers read
     * as a chain.
     */
    public class ApproverAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {
        List<HandoverPersonResult> data;

        ApproverAdapter(List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_handover_person, data);
            this.data = data;
        }


        @Override
        protected void convert(BaseViewHolder helper, HandoverPersonResult item) {
            helper.setText(R.id.roleTv, item.getDescription()).setText(R.id.nameTv, item.getName());
            Glide.with(getApplicationContext()).asBitmap()
                    .load(item.getAvatarUrl())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((ImageView) helper.getView(R.id.headIv));
            // Compares by identity against the last element of the list passed to the constructor.
            // With three approvers, for example, the first two show arrows and the third shows
            // none.
            boolean isLast = (item == data.get(data.size() - 1));
            helper.getView(R.id.delIv).setVisibility(View.GONE);
            helper.getView(R.id.arrowIv).setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * CC list using the same row layout as ApproverAdapter, with the arrow and delete icons always
     * hidden.
     */
    public class QuickAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {

        QuickAdapter(List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_handover_person, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, HandoverPersonResult item) {
            helper.setText(R.id.roleTv, item.getDescription()).setText(R.id.nameTv, item.getName());
            Glide.with(getApplicationContext()).asBitmap()
                    .load(item.getAvatarUrl())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((ImageView) helper.getView(R.id.headIv));
            helper.getView(R.id.arrowIv).setVisibility(View.GONE);
            helper.getView(R.id.delIv).setVisibility(View.GONE);
        }
    }
}
