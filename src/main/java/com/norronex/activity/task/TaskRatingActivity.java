/*
 * Shows a rating form bound to TaskRatingViewModel, submits the comment text and star count for
 * the task, and switches to a finished state after a successful reply. onHttpSuc reacts only to
 * action id 934: it hides the back arrow, retitles the screen, clears the submit text and sets the
 * view model's ratingSuc flag. onBackToTask reads that flag to decide whether to return RESULT_OK.
 */
package com.norronex.activity.task;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.task.viewmodel.TaskRatingViewModel;
import com.aldemex.wyguide.R;
import com.aldemex.wyguide.databinding.ActTaskRatingBinding;

public class TaskRatingActivity extends BaseActivity {

    private ActTaskRatingBinding mBinding;
    private TaskRatingViewModel mViewModel;

    private String taskNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.act_task_rating);
        mViewModel = new TaskRatingViewModel(this);
        mBinding.setRating(mViewModel);
        taskNo = getIntent().getStringExtra("taskNo");

        setTitle(getString(R.string.title_rating));
        setRightBtnText(getString(R.string.btn_submit));
    }

    @Override
    public void onRightBtnClick(View v) {
        dialog.show();
        closeInputMethod();
        // The star value is truncated to an int, so 3.5 stars is sent as 3.
        mViewModel.postRating(mBinding.etRating.getText(), (int)mBinding.ratingBar.getRating(), taskNo);
    }

    @Override
    public void onHttpSuc(int requestId, int actionId, Object obj) {
        super.onHttpSuc(requestId, actionId, obj);
        // The switch is on the second argument, which carries the value 934 for the rating reply.
        switch (actionId){
            case 934:
                doAfterRatingSuc();
                break;
        }
    }

    private void doAfterRatingSuc(){
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        setTitle(getString(R.string.title_rating_suc));
        setTitleCenter();
        setRightBtnText("");
        // ratingSuc is the flag that onBackToTask checks on the way out.
        mViewModel.ratingSuc.set(true);
    }

    @Override
    public void onBack(View view) {
        onBackToTask(view);
    }
    public void onBackToTask(View button) {
        if (mViewModel.ratingSuc.get()){
            // 改变了任务状态，返回 任务列表 刷新
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
        }
        finish();
    }
}
