/*
 * Shows one question with its choices and lets the user submit an answer while a countdown to its
 * expiry runs. onCreate binds the view model, asks it for the question whose id is in the intent,
 * and logs the visit through LogIntentService. The question reply stores the question, starts a
 * one-second countdown to expiry, and shows the submit button when the question is unanswered.
 * Submitting sends the checked radio id, which displayOptions sets to the choice's index. The
 * answer reply merges tips, status and that index into the stored question and clears the button,
 * so it depends on the question reply having come first.
 */
package com.norronex.activity.security;

import androidx.databinding.DataBindingUtil;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.security.viewmodel.QuestionStatus;
import com.norronex.activity.security.viewmodel.QuestionViewModel;
import com.norronex.http.response.AnswerResponse;
import com.norronex.http.response.QuestionResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.service.LogIntentService;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.aldemex.wyguide.databinding.ActQuestionDetailBinding;

import java.util.Date;
import java.util.List;

public class QuestionDetailActivity extends BaseActivity {
    private ActQuestionDetailBinding mBinding;
    private QuestionViewModel mViewModel;
    private QuestionResponse.Result question;
    private String id;
    private Handler myHandler = new Handler();
    /**
     * Seconds left until expiry, worked out from the question's expiry time.
     */
    private int countDownSeconds;
    /**
     * Each tick takes one second off and splits the rest into minutes and seconds (125 shows
     * 2:05), then posts itself again; at zero or below it shows 0:00, clears the right button and
     * stops.
     */
    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            countDownSeconds--;

            if (countDownSeconds <= 0) {
                setRightBtnText("");
                mViewModel.setCountDownMin(0);
                mViewModel.setCountDownSec(0);
            } else {
                mViewModel.setCountDownMin(countDownSeconds / 60);
                mViewModel.setCountDownSec(countDownSeconds % 60);
                myHandler.postDelayed(countDown, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.act_question_detail);
        mViewModel = new QuestionViewModel(this);
        mBinding.setQuestion(mViewModel);

        setTitle(getString(R.string.title_question));
        setRightBtnText("");
        dialog.setCancelable(false);

        id = getIntent().getStringExtra("id");
        mViewModel.requestQuestion(id);
        String from_type = getIntent().getStringExtra("FROM_TYPE");
        String from_ID = getIntent().getStringExtra("FROM_ID");
        // Logs the arrival with target type "night_school" and this question's id.
        eventLog(from_type, from_ID, "night_school", id);
    }

    /**
     * Records the module opened and where it was opened from.
     */
    public void eventLog(String fromType, String fromId, String toType, String toId) {
        Intent intent = new Intent(this, LogIntentService.class);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("FROM_ID", fromId);
        intent.putExtra("TO_TYPE", toType);
        intent.putExtra("TO_ID", toId);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown does not keep running after the activity is
        // gone.
        myHandler.removeCallbacks(countDown);
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object o) {
        super.onHttpSuc(statusCode, requestId, o);
        switch (requestId) {
            // PUT_QUESTION_ID is the answer reply and GET_QUESTION_ID is the question reply.
            case HttpApiConfig.PUT_QUESTION_ID:
                AnswerResponse answerResponse = (AnswerResponse) o;
                AnswerResponse.Result answer = answerResponse.getResult();
                if (answer != null) {
                    // Updates the question stored by the GET reply; the stored answer is the
                    // checked id as a string, which is the choice index.
                    question.setTips(answer.getTips());
                    question.setStatus(answer.getStatus());
                    question.setAnswer(mBinding.rgAnswers.getCheckedRadioButtonId() + "");
                    mViewModel.setQuestion(question);
                    setRightBtnText("");
                }
                break;

            case HttpApiConfig.GET_QUESTION_ID:
                QuestionResponse questionResponse = (QuestionResponse) o;
                question = questionResponse.getResult();
                if (question != null) {
                    mViewModel.setQuestion(question);
                    Date dateExpired = TimeUtil.get(question.getExpired(), "yyyy-MM-dd HH:mm:ss");
                    // Example: an expiry 90 s ahead gives 90, and the first tick after one second
                    // shows 1:29; an expiry already past gives a negative value, which the first
                    // tick turns into 0:00.
                    countDownSeconds = (int) ((dateExpired.getTime() - System.currentTimeMillis()) / 1000);
                    myHandler.postDelayed(countDown, 1000);

                    if (QuestionStatus.UNANSWERED.equals(question.getStatus())) {
                        setRightBtnText(R.string.btn_submit);
                    }
                }
                break;
        }
    }

    @Override
    public void onHttpFail(int statusCode, int requestId, String jstr) {
        super.onHttpFail(statusCode, requestId, jstr);
        switch (requestId) {
            case HttpApiConfig.GET_QUESTION_ID:
                // Only a failed question load shows the reload layout; onReload hides it and
                // requests again.
                findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onReload(View v) {
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        mViewModel.requestQuestion(id);
    }

    @Override
    public void onRightBtnClick(View v) {
        // RadioGroup reports -1 when nothing is checked, so submission is refused until a choice
        // is made.
        if (mBinding.rgAnswers.getCheckedRadioButtonId() < 0) {
            ToastUtil.toast(this, R.string.warn_pls_choose);
            return;
        }
        mViewModel.answerQuestion(id, mBinding.rgAnswers.getCheckedRadioButtonId());
    }

    public void displayOptions(QuestionResponse.Result question) {
        List<String> options = question.getChoices();
        // Choices can be changed only while the status is unanswered.
        boolean isEnable = QuestionStatus.UNANSWERED.equals(question.getStatus());
        String answer = question.getAnswer();
        int answerIndex = -1;
        if (answer != null) {
            // The stored answer is a choice index as text; when it is null, no button is checked.
            answerIndex = Integer.parseInt(answer);
        }

        mBinding.rgAnswers.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.adapter_item_question, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(lp);
            // The id equals the choice index, so the third choice gets id 2 and that is the value
            // submitted.
            rb.setId(i);
            rb.setEnabled(isEnable);
            rb.setText(options.get(i));
            rb.setChecked(i == answerIndex);
            mBinding.rgAnswers.addView(rb);
        }
    }
}
