/*
 * Fetches the user's follow-progress status and shows either a signing prompt or a progress
 * graphic with dates, an overtime marker and a proportional bar. The first load comes from
 * lazyInit; pull-to-refresh and taps on the empty tip call refresh again. ButterKnife binds the
 * view fields in onCreateView and clears them in onDestroyView. Each success callback rewrites the
 * texts, colours, button and bar width from the single result.
 */
package com.norronex.activity.keeper.mentor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.mentor.FollowProgressResult;
import com.norronex.util.TimeUtil;
import com.norronex.widget.CommonDialog;
import com.orhanobut.logger.Logger;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FollowProgressFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores param1 in the fragment's arguments.
     */
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.progressView)
    View progressView;
    @BindView(R.id.startTimeTv)
    TextView startTimeTv;
    @BindView(R.id.endTimeTv)
    TextView endTimeTv;
    @BindView(R.id.plantEndTimeTv)
    TextView plantEndTimeTv;
    @BindView(R.id.overtimeLayout)
    LinearLayout overtimeLayout;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.tipsTv)
    TextView tipsTv;
    @BindView(R.id.checkScoreBtn)
    Button checkScoreBtn;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.graphicLayout)
    View graphicLayout;
    @BindView(R.id.empty_data_tips)
    View emptyDataTips;

    private String mParam1;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; after that every
     * bound view field is null.
     */
    Unbinder unbinder;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment FollowProgressFragment.
     */
    public static FollowProgressFragment newInstance(String param1) {
        FollowProgressFragment fragment = new FollowProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_follow_progress, container, false);
        // Binding has to happen before initViews, which sets a listener on emptyDataTips.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    protected void initViews(View view) {
        // Looks up the same view that ButterKnife already bound to this field through
        // R.id.swipeLayout.
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        emptyDataTips.setOnClickListener(view1 -> refresh());
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        Logger.d("开始懒加载。。。。。。");
        refresh();
    }

    private void getHttpData() {
        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can update views directly.
        HttpCall.getApiService().getFollowProgress().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<FollowProgressResult>(getActivity()) {
            @Override
            public void onSuccess(FollowProgressResult followProgressResult) {
                mSwipeRefreshLayout.setRefreshing(false);
                // "all_sign" shows the graphic. Both no-sign types hide it, show the empty tip and
                // open a dialog. Any other type leaves both views as they were.
                switch (followProgressResult.getType()) {
                    case "all_sign":
                        graphicLayout.setVisibility(View.VISIBLE);
                        emptyDataTips.setVisibility(View.GONE);
                        break;
                    case "tutor_no_sign":
                        graphicLayout.setVisibility(View.GONE);
                        emptyDataTips.setVisibility(View.VISIBLE);
                        //展示弹框
                        new CommonDialog(getActivity()).setTitle("需导师签署协议， " +
                                "跟岗才算开始哦~").setSingle(true).setPositive("确定").show();
                        break;
                    case "learner_no_sign":
                        graphicLayout.setVisibility(View.GONE);
                        emptyDataTips.setVisibility(View.VISIBLE);
                        //展示弹框
                        new CommonDialog(getActivity()).setTitle("您尚未签署协议").setSingle(true)
                                .setPositive("前往签署")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        Intent intent = new Intent(getActivity(), MentorAgreementActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                }).show();
                        break;
                }
                // Overtime only when now is strictly after the planned end; equal times count as
                // on schedule.
                boolean isOvertime = followProgressResult.getNowTime() > followProgressResult.getPlanEndTime();
                overtimeLayout.setVisibility(isOvertime ? View.VISIBLE : View.GONE);
                int colorPrimary = ContextCompat.getColor(AppInstance.getInstance(), R.color.colorPrimary);
                int color = ContextCompat.getColor(AppInstance.getInstance(), R.color.assistGray);
                // Both date texts use colorPrimary when overtime and assistGray otherwise; the
                // negated condition on the next line gives the same result.
                plantEndTimeTv.setTextColor(isOvertime ? colorPrimary : color);
                endTimeTv.setTextColor(!isOvertime ? color : colorPrimary);

                startTimeTv.setText(TimeUtil.get(followProgressResult.getStartTime(), "yyyy-MM-dd"));
                // endTimeTv shows the planned end time; plantEndTimeTv only has its colour set
                // here.
                endTimeTv.setText(TimeUtil.get(followProgressResult.getPlanEndTime(), "yyyy-MM-dd"));
                contentTv.setText(followProgressResult.getWords());
                tipsTv.setText(followProgressResult.getTips());

                // A reply id of 0 hides the score button; any other id shows it and is passed as
                // the "ID" extra.
                checkScoreBtn.setVisibility(followProgressResult.getReplyId() == 0 ? View.GONE : View.VISIBLE);
                // A new listener replaces the old one on every success, so the button always opens
                // the latest reply id.
                checkScoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), ReplyDetailActivity.class).
                                putExtra("ID", followProgressResult.getReplyId()));
                    }
                });

                // Elapsed time divided by the planned span, computed in float to avoid integer
                // division. For example, start 100, plan end 200 and now 150 give 0.5, while now
                // 250 gives 1.5.
                float percent = (float) (followProgressResult.getNowTime() - followProgressResult.getStartTime())
                        / (float) (followProgressResult.getPlanEndTime() - followProgressResult.getStartTime());
                // Cloning the live constraints first means only the progress view's percent width
                // changes when the set is applied back.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(constraintLayout);
                constraintSet.constrainPercentWidth(progressView.getId(), percent);
                constraintSet.applyTo(constraintLayout);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Shows the empty tip and stops the spinner, but leaves the graphic's visibility
                // and texts as the last success set them.
                emptyDataTips.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Turns on the spinner before requesting; each of the two callbacks turns it off.
     */
    public void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }
}
