/*
 * Collects a star rating and a comment for a task and submits them through TaskRatingViewModel.
 * The rating bar and the text watcher both update starNum or contentLength and rerun
 * checkSubmitAble, which restyles the submit button and hint; the same check guards the click. A
 * successful PATCH_TASK_SCORE_ID reply switches the screen to a finished state, and leaving after
 * that returns RESULT_OK to the caller.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.task.viewmodel.TaskRatingViewModel;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;
import com.aldemex.wyguide.databinding.ActTaskRatingBinding;

/**
 * 任务评价
 */
public class TaskRatingActivity extends BaseActivity {

    /**
     * Read from the "taskNo" extra and passed to postRating.
     */
    private String taskNo;
    private ActTaskRatingBinding mBinding;
    private TaskRatingViewModel mViewModel;
    // 星级
    private int starNum = 0;
    //评价框中字数
    private int contentLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.act_task_rating);
        mViewModel = new TaskRatingViewModel(this);
        mBinding.setRating(mViewModel);
        taskNo = getIntent().getStringExtra("taskNo");
        setTitle(getString(R.string.title_rating));

        mBinding.etRating.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character, spaces included.
                contentLength = s.length();
                checkSubmitAble();
            }
        });
        mBinding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                // Fractional ratings are truncated, so 2.5 stars counts as 2.
                starNum = (int) rating;
                checkSubmitAble();
        });
    }

    /**
     * 判断提交按钮是否可用
     */
    private boolean checkSubmitAble() {
        // Zero stars never submits. One or two stars need at least 5 characters (2 stars with 4
        // characters stays grey, with 5 turns green). Three or more stars make the comment
        // optional. Until the first change, the button keeps its look from the layout.
        if (starNum == 0) {
            mBinding.etRating.mEditText.setHint("请填写评价内容");
            mBinding.btnRight.setBackgroundResource(R.drawable.shape_submit_grey_style);
            mBinding.btnRight.setTextColor(getResources().getColor(R.color.secondary_text_color));
            return false;
        } else if (starNum <= 2 && contentLength <= 4) {
            mBinding.etRating.mEditText.setHint("请填写评价内容(必填)，不少于5个字");
            mBinding.btnRight.setBackgroundResource(R.drawable.shape_submit_grey_style);
            mBinding.btnRight.setTextColor(getResources().getColor(R.color.secondary_text_color));
            return false;
        } else {
            mBinding.etRating.mEditText.setHint("请填写评价内容(选填)");
            mBinding.btnRight.setBackgroundResource(R.drawable.shape_submit_green_style);
            mBinding.btnRight.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
            return true;
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        if (checkSubmitAble()) {
            dialog.show();
            closeInputMethod();
            // The rating is read from the bar again and truncated the same way as starNum.
            mViewModel.postRating(mBinding.etRating.getText(), (int) mBinding.ratingBar.getRating(), taskNo);
        }
    }

    @Override
    public void onHttpSuc(int type, int requestId, Object result) {
        super.onHttpSuc(type, requestId, result);
        // Only request PATCH_TASK_SCORE_ID is treated as the rating post succeeding.
        if (requestId == HttpApiConfig.PATCH_TASK_SCORE_ID) {
            doAfterRatingSuc();
        }
    }

    /**
     * 评价成功后更新UI
     */
    private void doAfterRatingSuc() {
        // Hides the back arrow and submit button so the rating cannot be sent twice; ratingSuc
        // then marks the finished state.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        setTitle(getString(R.string.title_rating_suc));
        setTitleCenter();
        mBinding.btnRight.setVisibility(View.GONE);
        mViewModel.ratingSuc.set(true);
    }

    @Override
    public void onBack(View view) {
        onBackToTask(view);
    }

    public void onBackToTask(View view) {
        // RESULT_OK is set only after a successful rating; otherwise the screen finishes with the
        // default result.
        if (mViewModel.ratingSuc.get()) {
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish();
    }
}
