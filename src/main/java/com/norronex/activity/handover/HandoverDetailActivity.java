/*
 * Shows one handover request named by its type and id and offers the actions the server allows.
 * onCreate checks both extras and loads the detail; on success the content, the timeline and the
 * bottom buttons are filled in that order. Pass, reject and termination open a child screen with
 * ACTION_REQUEST_CODE, and an OK result there reloads the detail; recall posts at once and reloads
 * on success. A new keeper picked through NEW_KEEPER_REQUEST_CODE is stored in newKeeperId, which
 * pass requires whenever the loaded detail asks for one.
 */
package com.norronex.activity.handover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.handover.HandoverDetailResult;
import com.norronex.retrofit.result.handover.HandoverPersonResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * 管家交接详情. The bottom buttons come from the server: pass and callback in green, reject and
 * termination in red. Passing may first need the new keeper to be chosen.
 */
public class HandoverDetailActivity extends BaseActivity {
    /**
     * An int extra; a missing one reads as -1 and stops onCreate.
     */
    public static final String HANDOVER_ID = "HANDOVER_ID";
    /**
     * The name of a HandoverType constant.
     */
    public static final String HANDOVER_TYPE = "HANDOVER_TYPE";
    /**
     * Tells the action screens' results apart from the keeper picker's in onActivityResult.
     */
    private static final int ACTION_REQUEST_CODE = 100;
    private static final int NEW_KEEPER_REQUEST_CODE = 101;

    @BindView(R.id.menuNo)
    BlockMenuItem menuNo;
    @BindView(R.id.menuName)
    BlockMenuItem menuName;
    @BindView(R.id.menuGrid)
    BlockMenuItem menuGrid;
    @BindView(R.id.menuHandoverDate)
    BlockMenuItem menuHandoverDate;
    @BindView(R.id.menuHandoverReason)
    BlockMenuItem menuHandoverReason;
    @BindView(R.id.reasonTv)
    TextView reasonTv;
    @BindView(R.id.menuNewKeeper)
    BlockMenuItem menuNewKeeper;
    @BindView(R.id.menuHandoverOnlineData)
    BlockMenuItem menuHandoverOnlineData;
    @BindView(R.id.onlineDataTv)
    TextView onlineDataTv;
    @BindView(R.id.menuMemo)
    BlockMenuItem menuMemo;
    @BindView(R.id.memoTv)
    TextView memoTv;
    @BindView(R.id.showPicLayout)
    ShowPicLayout showPicLayout;
    @BindView(R.id.menuChoseKeeper)
    BlockMenuItem menuChoseKeeper;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.timelineLayout)
    LinearLayout timelineLayout;
    @BindView(R.id.redBtn)
    Button redBtn;
    @BindView(R.id.greenBtn)
    Button greenBtn;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    /**
     * Set once in onCreate and sent with every request this screen makes.
     */
    int id;
    HandoverType type;
    /**
     * Copied from the latest detail in displayContent; it decides whether pass needs a keeper
     * first.
     */
    private boolean chooseNewKeeper;
    /**
     * -1 until a keeper is picked; the pass screen receives it as it is when the detail asks for
     * no keeper.
     */
    private int newKeeperId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_handover_detail);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // valueOf throws IllegalArgumentException for a name that is no HandoverType constant; a
        // missing or empty extra leaves type null instead.
        String typeStr = getIntent().getStringExtra(HANDOVER_TYPE);
        if (!TextUtils.isEmpty(typeStr)) {
            type = HandoverType.valueOf(typeStr);
        }
        id = getIntent().getIntExtra(HANDOVER_ID, -1);
        // Both values are needed by every request, so the screen stops here rather than load
        // nothing.
        if (id == -1 || type == null) {
            throw new IllegalArgumentException("交接id/type不能为空");
        }
        // Opens the picker without search and in new-keeper mode; the choice returns under
        // NEW_KEEPER_REQUEST_CODE.
        menuChoseKeeper.setOnClickListener(v -> startActivityForResult(
                new Intent(this, SelectHandoverPersonActivity.class)
                        .putExtra(SelectHandoverPersonActivity.IS_HIDE_SEARCH, true)
                        .putExtra(SelectHandoverPersonActivity.IS_NEW_KEEPER, true), NEW_KEEPER_REQUEST_CODE));
        getHandoverDetail();
    }

    private void getHandoverDetail() {
        // The same call serves the first load and every reload after an action, and it is composed
        // with the activity's lifecycle.
        HttpCall.getApiService().getHandoverDetail(type, id)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<HandoverDetailResult>(this) {
                    @Override
                    public void onSuccess(HandoverDetailResult result) {
                        // displayContent runs first, so chooseNewKeeper is current before the
                        // buttons that read it are shown.
                        displayContent(result);
                        displayTimeline(result);
                        displayBottom(result);
                    }
                });
    }

    /**
     * Optional rows hide when their value is empty.
     */
    private void displayContent(HandoverDetailResult result) {
        getSupportActionBar().setTitle(result.getTitle());
        menuNo.setExtendText(result.getApplyNo());
        menuName.setExtendText(result.getOldKeeper());
        menuGrid.setExtendText(result.getGridNames());
        menuHandoverDate.setExtendText(result.getHandoverTime());
        menuHandoverReason.setExtendText(result.getReason());
        showText(reasonTv, result.getReasonDetail());
        menuNewKeeper.setExtendText(result.getNewKeeper());
        // The new keeper row shows only when the server names one.
        menuNewKeeper.setVisibility(TextUtils.isEmpty(result.getNewKeeper()) ? View.GONE : View.VISIBLE);
        showText(onlineDataTv, result.getOnlineData());
        // The row header copies the visibility showText just gave the text under it, so both show
        // or hide together.
        menuHandoverOnlineData.setVisibility(onlineDataTv.getVisibility());
        showText(memoTv, result.getHandoverDescription());
        menuMemo.setVisibility(memoTv.getVisibility());

        // A null and an empty picture list both hide the picture strip.
        if (result.getHandoverDescriptionPic() == null || result.getHandoverDescriptionPic().isEmpty()) {
            showPicLayout.setVisibility(View.GONE);
        } else {
            showPicLayout.setVisibility(View.VISIBLE);
            showPicLayout.setPaths(result.getHandoverDescriptionPic());
            showPicLayout.setOnPreviewListener(new OnPreviewListener() {
                @Override
                public void onPreview(int pos, boolean isDeletable) {
                    Intent intent = new Intent(HandoverDetailActivity.this, ViewImageActivity.class);
                    intent.putExtra("current_item", pos);
                    // The viewer gets every picture and opens at the tapped index.
                    intent.putExtra("photos", result.getHandoverDescriptionPic());
                    startActivity(intent);
                }

                @Override
                public void onPick() {
                }
            });
        }

        chooseNewKeeper = result.isChooseNewKeeper();
        // The picker row shows only when the server asks for a new keeper; its text is filled
        // after a pick in onActivityResult.
        menuChoseKeeper.setVisibility(chooseNewKeeper ? View.VISIBLE : View.GONE);

        if (result.getApprovers() == null || result.getApprovers().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter on each reload, built on the server's list; its size decides which row
            // is last.
            recyclerView.setAdapter(new ApproverAdapter(result.getApprovers()));
        }
    }

    private void showText(TextView textView, String text) {
        textView.setText(text);
        // TextUtils.isEmpty is true for null too, so a missing value hides the view as well.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void displayTimeline(HandoverDetailResult result) {
        // Rebuilt on every reload.
        timelineLayout.removeAllViews();
        // Hidden for a null or empty process; the loop below needs only the null guard, since an
        // empty list adds no rows.
        timelineLayout.setVisibility(result.getProcess() == null || result.getProcess().isEmpty() ? View.GONE : View.VISIBLE);
        if (result.getProcess() != null) {
            for (HandoverDetailResult.ProcessBean bean : result.getProcess()) {
                // Inflated with no parent, so the root's layout params from XML are not applied
                // and the LinearLayout's defaults are used.
                View contentView = getLayoutInflater().inflate(R.layout.adapter_item_timeline_handover, null);
                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                ImageView ivClock = (ImageView) contentView.findViewById(R.id.iv_clock);
                TextView tvTime = (TextView) contentView.findViewById(R.id.tv_time);
                TextView tvStatus = (TextView) contentView.findViewById(R.id.tv_status);
                View llContentWrapper = contentView.findViewById(R.id.ll_content_wrapper);
                TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);

                // The content block hides for steps without content text.
                llContentWrapper.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
                // Only steps whose status is exactly "待审批" get the grey text and the other icon;
                // all others keep the layout's colours.
                if ("待审批".equals(bean.getStatus())) {
                    int color = ContextCompat.getColor(this, R.color.assistGray);
                    tvTitle.setTextColor(color);
                    tvStatus.setTextColor(color);
                    tvTime.setTextColor(color);
                    ivClock.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_done));
                }

                tvContent.setText(bean.getContent());
                tvTitle.setText(bean.getTitle());
                tvTime.setText(bean.getTime());
                tvStatus.setText(bean.getStatus());
                timelineLayout.addView(contentView);
            }
        }
    }

    private void displayBottom(HandoverDetailResult result) {
        // Both buttons are hidden first, so a reload that returns fewer buttons does not leave an
        // old one visible.
        redBtn.setVisibility(View.GONE);
        greenBtn.setVisibility(View.GONE);
        if (result.getButton() != null) {
            for (HandoverDetailResult.ButtonBean bean : result.getButton()) {
                // Pass and callback map to the green button, every other action to the red one;
                // for example pass and reject give green pass and red reject.
                boolean isGreen = HandoverConstant.OPERATION_PASS.equals(bean.getAction())
                        || HandoverConstant.OPERATION_CALLBACK.equals(bean.getAction());
                // Two actions of the same colour share one button, and the later one's text and
                // listener replace the earlier one's.
                Button button = isGreen ? greenBtn : redBtn;
                button.setText(bean.getText());
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(v -> onAction(bean.getAction()));
            }
        }
        // The bar hides when the server sent no button, or none at all.
        bottomLayout.setVisibility(redBtn.getVisibility() == View.VISIBLE || greenBtn.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    private void onAction(String action) {
        // Actions outside the four constants match no case and do nothing.
        switch (action) {
            case HandoverConstant.OPERATION_PASS:
                // A keeper pick is required only when the loaded detail asks for one; otherwise
                // pass goes on with -1.
                if (chooseNewKeeper && newKeeperId == -1) {
                    ToastUtil.toast("请选择接交管家");
                    return;
                }
                startActivityForResult(new Intent(this, HandoverCommentActivity.class)
                        .putExtra(HandoverCommentActivity.ID, id)
                        .putExtra(HandoverCommentActivity.NEW_KEEPER_ID, newKeeperId), ACTION_REQUEST_CODE);
                break;
            case HandoverConstant.OPERATION_REJECT:
                startActivityForResult(new Intent(this, HandoverCommentActivity.class)
                        .putExtra(HandoverCommentActivity.ID, id)
                        .putExtra(HandoverCommentActivity.IS_REJECT, true), ACTION_REQUEST_CODE);
                break;
            case HandoverConstant.OPERATION_TERMINATION:
                startActivityForResult(new Intent(this, HandoverTerminationActivity.class)
                        .putExtra(HandoverTerminationActivity.ID, id), ACTION_REQUEST_CODE);
                break;
            case HandoverConstant.OPERATION_CALLBACK:
                // Recall has no confirm screen; it posts at once and reloads when the server
                // answers.
                postRecallAction();
                break;
        }
    }

    private void postRecallAction() {
        HttpCall.getApiService().postRecallAction(id)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        getHandoverDetail();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the page as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == NEW_KEEPER_REQUEST_CODE) {
            // The staff id is kept for a later pass, and the name is shown on the picker row.
            HandoverPersonResult person = data.getParcelableExtra(SelectHandoverPersonActivity.SELECTED_PERSON);
            newKeeperId = person.getStaffId();
            menuChoseKeeper.setExtendText(person.getName());
        } else if (requestCode == ACTION_REQUEST_CODE) {
            // After a comment or termination screen reports OK, the detail reloads so the timeline
            // and buttons show the new state.
            getHandoverDetail();
        }
    }

    /**
     * Approvers in order, with an arrow after every entry but the last.
     */
    public class ApproverAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {

        ApproverAdapter(List<HandoverPersonResult> data) {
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
            // With 3 approvers, the row at position 2 is last and gets no arrow.
            boolean isLast = helper.getLayoutPosition() == getData().size() - 1;
            // The delete icon stays hidden in every row of this list.
            helper.getView(R.id.delIv).setVisibility(View.GONE);
            helper.getView(R.id.arrowIv).setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }
}
