/*
 * Shows the details of one mentor reply. onCreate binds the views, reads an int id from the
 * launching intent and passes it to getReplyDetail. getReplyDetail requests that record from the
 * API service and fills every bound view inside the success callback. Binding has to come before
 * the request, because the callback writes to the bound fields. The request is composed with
 * applySchedulers2 and bindToLifecycle before it is subscribed.
 */
package com.norronex.activity.keeper.mentor;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.mentor.ReplyDetailResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

public class ReplyDetailActivity extends BaseActivity implements IActivityToolbar {
    /**
     * Intent extra key for the reply id. onCreate reads it with getIntExtra, so callers must put
     * an int, not a string or long.
     */
    public static final String ID = "ID";
    /**
     * ButterKnife.bind in onCreate assigns these fields. Until then they are null.
     */
    @BindView(R.id.startPoint)
    ImageView startPoint;
    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.statusIv)
    ImageView statusIv;
    @BindView(R.id.menuEvaluate)
    BlockMenuItem menuEvaluate;
    @BindView(R.id.menuIsPass)
    BlockMenuItem menuIsPass;
    @BindView(R.id.commentTv)
    TextView commentTv;
    @BindView(R.id.startTimeTv)
    TextView startTimeTv;
    @BindView(R.id.planStartTimeTv)
    TextView planStartTimeTv;
    @BindView(R.id.overtimeLayout)
    LinearLayout overtimeLayout;
    @BindView(R.id.plantEndTimeTv)
    TextView plantEndTimeTv;
    @BindView(R.id.endTimeTv)
    TextView endTimeTv;
    @BindView(R.id.progressContentTv)
    TextView progressContentTv;
    /**
     * The progress bar's width is set through a ConstraintSet on this layout, so progressView must
     * be one of its direct children.
     */
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.progressView)
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and bound before super.onCreate, so the views already exist when the
        // base class's onCreate runs.
        setContentView(R.layout.act_mentor_reply_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // -1 is the default that getIntExtra returns when ID is missing. A missing ID throws
        // before any request is made, and an explicit id of -1 is rejected the same way.
        int id = getIntent().getIntExtra(ID, -1);
        if (id == -1) {
            throw new IllegalArgumentException("id不能空啊");
        }
        getReplyDetail(id);

    }

    /**
     * Fetches the reply with the given id and fills the screen from it. Only the success path is
     * handled here. Any other outcome goes to BaseObserver, which receives this activity.
     */
    private void getReplyDetail(int id) {
        HttpCall.getApiService().getReplyDetail(id)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ReplyDetailResult>(this) {
                    @Override
                    public void onSuccess(ReplyDetailResult replyDetailResult) {
                        // head_default is shown while the avatar loads and stays if loading fails.
                        Glide.with(ReplyDetailActivity.this)
                                .load(replyDetailResult.getAvatarUrl())
                                .error(R.drawable.head_default)
                                .placeholder(R.drawable.head_default)
                                .into(headIv);
                        title.setText(replyDetailResult.getTitle());
                        // Builds two lines: the tutor name goes in the first placeholder, the
                        // project name in the second, and a newline separates them.
                        content.setText(String.format("导师：%1$s\n项目：%2$s", replyDetailResult.getTutorName(), replyDetailResult.getProjectName()));
                        // Only these three icon values show a stamp. Any other value hides it.
                        switch (replyDetailResult.getResultIcon()) {
                            case "excellent":
                                statusIv.setVisibility(View.VISIBLE);
                                statusIv.setImageResource(R.drawable.mentor_stamp_excellent);
                                break;
                            case "well":
                                statusIv.setVisibility(View.VISIBLE);
                                statusIv.setImageResource(R.drawable.mentor_stamp_well);
                                break;
                            case "qualified":
                                statusIv.setVisibility(View.VISIBLE);
                                statusIv.setImageResource(R.drawable.mentor_stamp_qualified);
                                break;
                            default:
                                //隐藏
                                statusIv.setVisibility(View.GONE);
                                break;
                        }
                        // The two menu rows show the leader's name and the pass result as their
                        // extended text.
                        menuEvaluate.setExtendText(replyDetailResult.getLeaderName());
                        menuIsPass.setExtendText(replyDetailResult.getResult());
                        commentTv.setText(replyDetailResult.getEvaluationOption());
                        // The timeline is always drawn in its finished form: the overtime row is
                        // hidden, and the texts and start dot are greyish brown.
                        overtimeLayout.setVisibility(View.GONE);
                        // This one colour is applied to all four time texts below.
                        int black = ContextCompat.getColor(AppInstance.getInstance(), R.color.greyishBrown);
                        plantEndTimeTv.setText("结束跟岗时间");
                        plantEndTimeTv.setTextColor(black);
                        endTimeTv.setTextColor(black);
                        startTimeTv.setTextColor(black);
                        planStartTimeTv.setTextColor(black);
                        startPoint.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_gray_dot_small));
                        // The start time is formatted by TimeUtil.get with a year-month-day
                        // pattern, the same pattern used for the end time.
                        startTimeTv.setText(TimeUtil.get(replyDetailResult.getStartTime(), "yyyy-MM-dd"));
                        // The planned end time goes under the label set above.
                        endTimeTv.setText(TimeUtil.get(replyDetailResult.getPlanEndTime(), "yyyy-MM-dd"));
                        progressContentTv.setText(replyDetailResult.getWords());
                        // constrainPercentWidth takes a fraction of the parent's width, so 0.5
                        // would be half. A value of 0 draws the bar with no width.
                        float progressWidth = 0;
                        // Cloning copies the layout's current constraints, so applying the set
                        // back changes only progressView's width and leaves the other children as
                        // they were.
                        ConstraintSet set = new ConstraintSet();
                        set.clone(constraintLayout);
                        set.constrainPercentWidth(progressView.getId(), progressWidth);
                        set.applyTo(constraintLayout);
                    }

                });
    }
}
