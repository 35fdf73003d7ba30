/*
 * Shows one learner's progress through the follow-along period. When the fragment becomes visible,
 * on pull-to-refresh or on a tap of the empty-data view, it fetches a FollowProgressResult off the
 * main thread. Back on the main thread it fills the date labels and text fields and sizes a
 * progress bar to the elapsed share of the planned period. The result's type decides whether the
 * graphic or the empty-data view is shown, and whether a dialog about unsigned agreements appears.
 * ButterKnife binds the views in onCreateView and releases them in onDestroyView, so view access
 * assumes it happens between those two calls.
 */
package com.norronex.activity.mentor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.mentor.FollowProgressResult;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 学员跟岗进度
 * Use the {@link FollowProgressFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FollowProgressFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores its argument.
     */
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;

    public FollowProgressFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment FollowProgressFragment.
     */
    public static FollowProgressFragment newInstance(String param1) {
        // Passing the value through arguments rather than a constructor lets the framework
        // recreate the fragment with the same value through the required empty constructor.
        FollowProgressFragment fragment = new FollowProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_follow_progress, container, false);
        // Binding must happen before initViews, which sets a listener on the bound emptyDataTips.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; unbinding twice throws, so this must run once per
        // onCreateView.
        unbinder.unbind();
    }

    protected void initViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // Pull-down and a tap on the empty tips both go through refresh, which turns the spinner
        // on before requesting; onSuccess and onFailure turn it off again.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        emptyDataTips.setOnClickListener(view1 -> {
            refresh();
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads every time the fragment becomes visible to the user, not only the first time.
        if (isVisibleToUser) {
            refresh();
        }
    }

    private void getHttpData() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // since onSuccess and onFailure touch views directly.
        HttpCall.getApiService().getFollowProgress().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FollowProgressResult>(getActivity()) {
                    @Override
                    public void onSuccess(final FollowProgressResult followProgressResult) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Each of the three known types sets both graphicLayout and emptyDataTips;
                        // any other type leaves their visibility as it was. In every case the
                        // fields below are still filled from the result.
                        switch (followProgressResult.getType()) {
                            case "learner_no_sign":
                                graphicLayout.setVisibility(View.GONE);
                                emptyDataTips.setVisibility(View.VISIBLE);
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("您尚未签署协议")
                                        .setPositiveButton("前往签署", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The positive button opens the agreement screen.
                                                startActivity(new Intent(getActivity(), MentorAgreementActivity.class));
                                            }
                                        })
                                        .show();
                                break;
                            case "tutor_no_sign":
                                graphicLayout.setVisibility(View.GONE);
                                emptyDataTips.setVisibility(View.VISIBLE);
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("需导师签署协议， 跟岗才算开始哦~")
                                        .setPositiveButton(R.string.btn_confirm, null)
                                        .show();
                                break;
                            case "all_sign":
                                graphicLayout.setVisibility(View.VISIBLE);
                                emptyDataTips.setVisibility(View.GONE);
                                break;
                        }

                        // Compares the raw timestamps. With planEndTime 3000 and nowTime 3500, the
                        // overtime row appears and both end-date labels turn colorPrimary. At
                        // nowTime 3000 exactly, it is not overtime.
                        boolean isOverTime = followProgressResult.getNowTime() > followProgressResult.getPlanEndTime();
                        overtimeLayout.setVisibility(isOverTime ? View.VISIBLE : View.GONE);
                        int colorPrimary = ContextCompat.getColor(AppInstance.getInstance(), R.color.colorPrimary);
                        int colorAssistGray = ContextCompat.getColor(AppInstance.getInstance(), R.color.assistGray);
                        plantEndTimeTv.setTextColor(isOverTime ? colorPrimary : colorAssistGray);
                        endTimeTv.setTextColor(isOverTime ? colorPrimary : colorAssistGray);
                        // Both dates are formatted as year-month-day by TimeUtil.get; endTimeTv
                        // shows the planned end, not nowTime.
                        startTimeTv.setText(TimeUtil.get(followProgressResult.getStartTime(), "yyyy-MM-dd"));
                        endTimeTv.setText(TimeUtil.get(followProgressResult.getPlanEndTime(), "yyyy-MM-dd"));
                        contentTv.setText(followProgressResult.getWords());
                        tipsTv.setText(followProgressResult.getTips());
                        // A replyId of 0 hides the button. The listener captures this result, so
                        // each refresh rebinds it to open ReplyDetailActivity with the latest id
                        // under the extra key "ID".
                        checkScoreBtn.setVisibility(followProgressResult.getReplyId() == 0 ? View.GONE : View.VISIBLE);
                        checkScoreBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(getContext(), ReplyDetailActivity.class).putExtra("ID", followProgressResult.getReplyId()));
                            }
                        });
                        // Elapsed time over planned duration, with the numerator cast to float so
                        // the division keeps its fraction. Start 1000, planned end 3000 and now
                        // 2000 give 1000 / 2000 = 0.5, a half-width bar. Once now passes the
                        // planned end, the ratio exceeds 1.
                        float percent = ((float) (followProgressResult.getNowTime() - followProgressResult.getStartTime()) / (followProgressResult.getPlanEndTime() - followProgressResult.getStartTime()));
                        // Cloning the current constraints, changing only the progress view's
                        // percent width and applying them back leaves every other constraint in
                        // constraintLayout as it was.
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(constraintLayout);
                        constraintSet.constrainPercentWidth(progressView.getId(), percent);//按已过时间占计划时长的比例设置进度条宽度
                        constraintSet.applyTo(constraintLayout);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // On failure the empty tips are shown so the user can tap them to retry;
                        // graphicLayout keeps its previous visibility.
                        emptyDataTips.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    public void refresh() {
        // Shows the spinner immediately; the callbacks in getHttpData clear it.
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }
}
