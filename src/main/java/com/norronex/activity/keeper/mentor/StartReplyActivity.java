/*
 * Shows one pending mentor reply and submits the mentor's verdict on it. onCreate reads the record
 * id from the intent and loads prepared data, which fills the header, the dates and a progress bar
 * sized to the time elapsed. Two bottom-sheet menus pick pass or fail and, for a pass, a grade;
 * each menu choice or comment edit re-runs checkSubmitBtnEnable. Submitting goes through a
 * confirmation dialog to postReply, which turns the choices into statusCode and posts them. A
 * successful post, and server result code 260 on load, both open ReplyDetailActivity for the same
 * id and close this screen.
 */
package com.norronex.activity.keeper.mentor;

import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.mentor.PostReplyParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.mentor.ReplyPreparedResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.TimeUtil;
import com.norronex.util.ViewUtil;
import com.aldemex.wyguide.R;

public class StartReplyActivity extends BaseActivity implements IActivityToolbar {
    /**
     * Intent extra key for the record id; toReplyDetail reuses the same key when it passes the id
     * on.
     */
    public static final String ID = "ID";

    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.planStartTimeTv)
    TextView planStartTimeTv;
    @BindView(R.id.plantEndTimeTv)
    TextView plantEndTimeTv;
    @BindView(R.id.progressView)
    View progressView;
    @BindView(R.id.startTimeTv)
    TextView startTimeTv;
    @BindView(R.id.endTimeTv)
    TextView endTimeTv;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.overtimeLayout)
    LinearLayout overtimeLayout;
    @BindView(R.id.progressContentTv)
    TextView progressContentTv;
    @BindView(R.id.menuIsPass)
    BlockMenuItem menuIsPass;
    @BindView(R.id.menuEvaluate)
    BlockMenuItem menuEvaluate;
    @BindView(R.id.commentEt)
    Textarea commentEt;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.endPoint)
    ImageView endPoint;
    @BindView(R.id.startPoint)
    ImageView startPoint;
    @BindView(R.id.middlePoint)
    ImageView middlePoint;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Record id from the intent; a value of -1 never gets past onCreate because it throws.
     */
    int id;
    /**
     * Status sent to the server: the two fail options set it directly, and postReply derives it
     * from the grade text for a pass; null until one of those runs.
     */
    String statusCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_mentor_reply_start);
        // Views must be bound here, before the lines below register listeners on scrollView and
        // commentEt.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        scrollView.setOnTouchListener(this);
        // Each edit to the comment re-checks whether the submit button may be enabled.
        commentEt.setOnTextChangeListener(s -> checkSubmitBtnEnable());

        // -1 is the default when the extra is absent, so a launch without ID fails at once with an
        // exception instead of requesting a nonexistent record.
        id = getIntent().getIntExtra(ID, -1);
        if (id == -1) throw new IllegalArgumentException("id不能空啊");

        getPreparedData(id);
    }

    /**
     * One handler for all three clickable views, dispatched by view id; the clicks arrive through
     * the listeners installed at bind time.
     */
    @OnClick({R.id.menuIsPass, R.id.menuEvaluate, R.id.submitBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menuIsPass:
                new BottomSheet.Builder(this).sheet(R.menu.bottom_sheet_mentor_reply1)
                        .listener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The cancel row is recognised by its title, and choosing it
                                // leaves every selection untouched.
                                if (!(getString(R.string.cancel).equals(item.getTitle().toString()))) {
                                    menuIsPass.setExtendText(item.getTitle()
                                            .toString());
                                    switch (item.getItemId()) {
                                        // A pass leaves statusCode as it is and shows the grade
                                        // menu; the grade is mapped to statusCode only at submit
                                        // time.
                                        case R.id.pass:
                                            menuEvaluate.setVisibility(View.VISIBLE);
                                            break;
                                        // Both fail choices fix statusCode immediately and hide
                                        // the grade menu, since no grade applies to them.
                                        case R.id.notpass1:
                                            statusCode = "no_pass_retry";
                                            menuEvaluate.setVisibility(View.GONE);
                                            break;
                                        case R.id.notpass2:
                                            statusCode = "no_pass_reset";
                                            menuEvaluate.setVisibility(View.GONE);
                                            break;
                                    }
                                    checkSubmitBtnEnable();
                                }
                                return false;
                            }
                        })
                        .show();
                break;
            case R.id.menuEvaluate:
                new BottomSheet.Builder(this).sheet(R.menu.bottom_sheet_mentor_reply2)
                        .listener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Same cancel check as the pass menu, so only a real grade is
                                // written into the item.
                                if (!(getString(R.string.cancel).equals(item.getTitle().toString()))) {
                                    menuEvaluate.setExtendText(item.getTitle()
                                            .toString());
                                    checkSubmitBtnEnable();
                                }
                                return false;
                            }
                        })
                        .show();
                break;
            case R.id.submitBtn:
                // Submission needs an explicit confirmation; only the positive button calls
                // postReply, and the negative button just dismisses the dialog.
                new AlertDialog.Builder(this).setTitle("确认提交评价结果？")
                        .setPositiveButton(R.string.btn_confirm,
                                (dialogInterface, i) -> postReply())
                        .setNegativeButton(R.string.btn_cancel, null)
                        .show();
                break;
        }
    }

    /**
     * The request is tied to this activity's lifecycle through bindToLifecycle, and BaseObserver
     * routes the outcome to onSuccess or onFailure below.
     */
    private void getPreparedData(int id) {
        HttpCall.getApiService()
                .getReplyPrepared(id)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ReplyPreparedResult>(this) {
                    @Override
                    public void onSuccess(ReplyPreparedResult result) {
                        // The default head image is shown while the avatar loads and also when it
                        // fails to load.
                        Glide.with(StartReplyActivity.this)
                                .load(result.getAvatarUrl())
                                .error(R.drawable.head_default)
                                .placeholder(R.drawable.head_default)
                                .into(headIv);

                        title.setText(result.getTitle());
                        content.setText(String.format("导师：%1$s\n项目：%2$s",
                                result.getTutorName(),
                                result.getProjectName()));

                        // The record is overdue once the current time passes the planned end; this
                        // shows the overtime notice and colours both end-date labels in the
                        // primary colour instead of gray.
                        boolean isOverTime = result.getNowTime() > result.getPlanEndTime();
                        overtimeLayout.setVisibility(isOverTime ? View.VISIBLE : View.GONE);
                        int highlightColor = ContextCompat.getColor(AppInstance.getInstance(),
                                R.color.colorPrimary);
                        int generalColor = ContextCompat.getColor(AppInstance.getInstance(),
                                R.color.assistGray);
                        plantEndTimeTv.setTextColor(isOverTime ? highlightColor : generalColor);
                        endTimeTv.setTextColor(isOverTime ? highlightColor : generalColor);

                        // Both dates are formatted to day precision; endTimeTv shows the planned
                        // end, not an actual end time.
                        startTimeTv.setText(
                                TimeUtil.get(result.getStartTime(), "yyyy-MM-dd"));
                        endTimeTv.setText(
                                TimeUtil.get(result.getPlanEndTime(), "yyyy-MM-dd"));

                        progressContentTv.setText(result.getWords());
                        // Share of the planned period that has already elapsed
                        float percent = (float) (result.getNowTime() - result.getStartTime())
                                / (
                                result.getPlanEndTime()
                                        - result.getStartTime());
                        // The ratio becomes the progress bar's width as a fraction of its parent.
                        // For example, start 1000, plan end 2000 and now 1500 give 500 / 1000 =
                        // 0.5, which is half the width. The float cast makes the division
                        // fractional, and once now passes the plan end the ratio exceeds 1.
                        ConstraintSet constraintSet = new ConstraintSet();
                        // Cloning copies the layout's current constraints, so applying the set
                        // changes only the progress width.
                        constraintSet.clone(constraintLayout);
                        constraintSet.constrainPercentWidth(progressView.getId(), percent);
                        constraintSet.applyTo(constraintLayout);
                    }

                    @Override
                    public void onFailure(int resultCode, String failureInfo) {
                        // The base failure handling runs first for every failure; code 260 also
                        // redirects to the detail screen for this id and closes this one.
                        super.onFailure(resultCode, failureInfo);
                        if (resultCode == 260) {
                            toReplyDetail();
                            finish();
                        }
                    }
                });
    }

    /**
     * Builds the request from id, the comment text and statusCode, then posts it.
     */
    private void postReply() {
        PostReplyParam param = new PostReplyParam();
        param.setId(id);
        param.setEvaluationOption(commentEt.getText());
        // A grade is read only while the grade menu is visible, that is after a pass; otherwise
        // the statusCode set by a fail choice is kept. Text that matches none of the three grades
        // also leaves statusCode unchanged.
        if (menuEvaluate.getVisibility() == View.VISIBLE) {
            switch (menuEvaluate.getExtendText()) {
                case "优秀":
                    statusCode = "excellent";
                    break;
                case "良好":
                    statusCode = "well";
                    break;
                case "合格":
                    statusCode = "qualified";
                    break;
            }
        }
        param.setStatusCode(statusCode);
        HttpCall.getApiService()
                .postReplyAction(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        // Once the reply is accepted the detail screen replaces this one, and
                        // finish keeps this screen off the back stack.
                        toReplyDetail();
                        finish();
                    }
                });
    }

    /**
     * Opens the detail screen with the same ID extra key and the id this screen was started with.
     */
    private void toReplyDetail() {
        startActivity(new Intent(this, ReplyDetailActivity.class)
                .putExtra(ID, id));
    }


    /**
     * The button is enabled only when the pass menu, the grade menu and the comment all count as
     * filled under ViewUtil.isEmpty.
     */
    private void checkSubmitBtnEnable() {
        submitBtn.setEnabled(!hasEmptyData());
    }

    private boolean hasEmptyData() {
        return isEmpty(menuIsPass) || isEmpty(menuEvaluate) || isEmpty(commentEt);
    }

    private boolean isEmpty(View view) {
        return ViewUtil.isEmpty(view);
    }
}
