/*
 * Holds the observable state of one question for data binding and sends the network calls that
 * load and answer it. The activity passed in supplies the loading dialog, the auth token and the
 * response handling. requestQuestion fetches a question, answerQuestion sends the chosen option,
 * and setQuestion copies a fetched result into the bound fields, turning its expiry time into a
 * minutes-and-seconds countdown. Each setter stores its value and then notifies the binding with
 * its own property id, so views bound to that getter refresh.
 */
package com.norronex.activity.areusleep.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.norronex.activity.areusleep.QuestionDetailActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.PutQuestionParam;
import com.norronex.http.response.AnswerResponse;
import com.norronex.http.response.QuestionResponse;
import com.norronex.util.TimeUtil;

import java.util.Date;

public class QuestionViewModel extends BaseObservable{

    private QuestionDetailActivity mView;

    private String status;
    private int countDownMin;
    private int countDownSec;
    private String startTime;
    private String topic;
    private String tips;

    public QuestionViewModel(QuestionDetailActivity view) {
        mView = view;
    }

    @Bindable
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        notifyPropertyChanged(7);
    }

    @Bindable
    public int getCountDownMin() {
        return countDownMin;
    }

    public void setCountDownMin(int countDownMin) {
        this.countDownMin = countDownMin;
        notifyPropertyChanged(1);
    }

    @Bindable
    public int getCountDownSec() {
        return countDownSec;
    }

    public void setCountDownSec(int countDownSec) {
        this.countDownSec = countDownSec;
        notifyPropertyChanged(2);
    }

    @Bindable
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        notifyPropertyChanged(6);
    }

    @Bindable
    public String getTopic() {
        // A null topic is handed to bindings as an empty string; the other getters return their
        // fields unchanged, null included.
        return topic == null ? "" : topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
        notifyPropertyChanged(9);
    }

    @Bindable
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
        notifyPropertyChanged(8);
    }

    /*----------------------------------------网络操作----------------------------------------*/

    public void requestQuestion(String id) {

        // The dialog is shown before the request starts; the handler built below receives the
        // response with the activity.
        mView.getLoadingDialog().show();

        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // The path is filled in with the id captured from the enclosing method when the
                // parameter object initialises its api.
                this.api = "api/norronex/night_school/<id>".replace("<id>", id);
            }
        };
        param.addHeader("Authorization", mView.getHeaderToken());
        // Fetch and answer requests use the same activity-bound handler type but carry different
        // request ids, 929 here and 928 for answers.
        param.setRequestId(929);
        ActResponseHandler<QuestionResponse> handler = new ActResponseHandler<>(mView, QuestionResponse.class);
        HttpExcutor.getInstance().get(mView, param, handler);
    }

    public void answerQuestion(String id, int answerIndex) {

        mView.getLoadingDialog().show();

        PutQuestionParam param = new PutQuestionParam();
        param.setAnswer(answerIndex);
        param.addHeader("Authorization", mView.getHeaderToken());
        param.setRequestId(928);
        ActResponseHandler<AnswerResponse> handler = new ActResponseHandler<>(mView, AnswerResponse.class);
        // The answer goes out as a PUT to the same path that requestQuestion reads with a GET.
        HttpExcutor.getInstance().put(mView, "api/norronex/night_school/<id>".replace("<id>", id), param, handler);
    }


    /*----------------------------------------UI操作----------------------------------------*/

    public void setQuestion(QuestionResponse.Result question) {
        setStatus(question.getStatus());
        Date dateExpired = TimeUtil.get(question.getExpired(), "yyyy-MM-dd HH:mm:ss");
        // Seconds left until expiry, truncated by integer division and then cast from long to int.
        int countDownSeconds = (int) ((dateExpired.getTime() - System.currentTimeMillis()) / 1000);
        // An expired or exactly due question shows 0 minutes and 0 seconds instead of a negative
        // countdown. For example, an expiry 150000 ms ahead gives 150 seconds, so 2 minutes and 30
        // seconds.
        if (countDownSeconds <= 0) {
            setCountDownMin(0);
            setCountDownSec(0);
        } else {
            setCountDownMin(countDownSeconds / 60);
            setCountDownSec(countDownSeconds % 60);
        }
        setStartTime(question.getStartTime());
        setTopic(question.getTopic());
        setTips(question.getTips());
        // The activity draws the options only after all bound fields have been set.
        mView.displayOptions(question);
    }


}
