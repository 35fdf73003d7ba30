/*
 * Keeps one question's display state as data-binding properties and sends the network calls that
 * fetch and answer that question. Both requests show the activity's loading dialog and attach its
 * token as an Authorization header. Each request passes the activity to an ActResponseHandler
 * along with a response class. setQuestion copies a fetched result into the bindable properties,
 * turns the expiry time into a minute and second countdown, and then asks the activity to draw the
 * answer options. Every setter raises its BR change notification, so bound layouts refresh as soon
 * as a value is set.
 */
package com.norronex.activity.security.viewmodel;

import android.os.Build;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.norronex.AppInstance;
import com.norronex.activity.security.QuestionDetailActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.PutQuestionParam;
import com.norronex.http.response.AnswerResponse;
import com.norronex.http.response.QuestionResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.JsonUtil;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.BR;

import java.util.Date;

public class QuestionViewModel extends BaseObservable {

    /**
     * The activity supplies the loading dialog, the auth token and the option display, and it is
     * the context for both HTTP calls.
     */
    private QuestionDetailActivity mView;

    @Bindable
    public String getStatus() {
        return status;
    }

    /**
     * Each setter stores its value and then notifies the matching BR property, so any view bound
     * to it redraws.
     */
    public void setStatus(String status) {
        this.status = status;
        notifyPropertyChanged(BR.status);
    }

    private String status;

    @Bindable
    public int getCountDownMin() {
        return countDownMin;
    }

    public void setCountDownMin(int countDownMin) {
        this.countDownMin = countDownMin;
        notifyPropertyChanged(BR.countDownMin);
    }

    @Bindable
    public int getCountDownSec() {
        return countDownSec;
    }

    public void setCountDownSec(int countDownSec) {
        this.countDownSec = countDownSec;
        notifyPropertyChanged(BR.countDownSec);
    }

    @Bindable
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        notifyPropertyChanged(BR.startTime);
    }

    @Bindable
    public String getTopic() {
        // A null topic reads as an empty string, so bindings never receive null for this property.
        return topic == null ? "" : topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
        notifyPropertyChanged(BR.topic);
    }

    @Bindable
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
        notifyPropertyChanged(BR.tips);
    }

    private int countDownMin;
    private int countDownSec;
    private String startTime;
    private String topic;
    private String tips;

    public QuestionViewModel(QuestionDetailActivity view) {
        mView = view;
    }

    /**
     * Fetches a question by GET. The id fills the path, so "42" gives
     * api/norronex/night_school/42, and the handler parses the reply as QuestionResponse.
     */
    public void requestQuestion(final String id) {
        mView.getLoadingDialog().show();

        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // The path is built inside onInitApi of an anonymous subclass, which is why id
                // must be final to be captured here.
                api = "api/norronex/night_school/<id>".replace("<id>", id);
            }
        };
        param.addHeader("Authorization", mView.getHeaderToken());
        // GET_QUESTION_ID marks the fetch. answerQuestion uses PUT_QUESTION_ID for the same path, so keep the two ids
        // distinct.
        param.setRequestId(HttpApiConfig.GET_QUESTION_ID);
        ActResponseHandler handler = new ActResponseHandler<>(mView, QuestionResponse.class);
        HttpExcutor.getInstance().get(mView,
                param, handler);
    }

    /**
     * Answers by PUT to the same path as the fetch. The body carries the chosen option plus the
     * device-info JSON, and the reply is parsed as AnswerResponse.
     */
    public void answerQuestion(String id,int option) {
        mView.getLoadingDialog().show();
        PutQuestionParam param = new PutQuestionParam();
        param.setAnswer(option);
        param.setModel(getMobileParam());
        param.addHeader("Authorization", mView.getHeaderToken());
        param.setRequestId(HttpApiConfig.PUT_QUESTION_ID);
        ActResponseHandler handler = new ActResponseHandler<>(mView, AnswerResponse.class);
        HttpExcutor.getInstance().put(mView,"api/norronex/night_school/<id>".replace("<id>",id),
                param, handler);
    }

    /**
     * Serialises the OS release, the app version name and the device model into one JSON string
     * that goes into the answer's model field.
     */
    public String getMobileParam() {
        Mobile mobile = new Mobile();
        mobile.sys_version = Build.VERSION.RELEASE;
        mobile.app_version = AppInstance.getInstance().getVersionName();
        mobile.model = Build.MODEL;
        return JsonUtil.format(mobile);
    }

    public void setQuestion(QuestionResponse.Result result) {
        setStatus(result.getStatus());

        // Remaining time is the parsed expiry minus now, in whole seconds. For example, an expiry
        // 150.9 s ahead truncates to 150, which shows as 2 min 30 sec. An expiry that is now or
        // already past shows 0:00 rather than negative numbers.
        Date end = TimeUtil.get(result.getExpired(), "yyyy-MM-dd HH:mm:ss");
        int seconds = (int)((end.getTime() - System.currentTimeMillis()) / 1000);
        if (seconds <= 0) {
            setCountDownMin(0);
            setCountDownSec(0);
        }
        else {
            setCountDownMin(seconds / 60);
            setCountDownSec(seconds % 60);
        }
        setStartTime(result.getStartTime());
        setTopic(result.getTopic());
        setTips(result.getTips());
        // The options are handed to the view only after every bound property has been set from the
        // result.
        mView.displayOptions(result);
    }

    /**
     * Holder whose three public fields are serialised by JsonUtil.format in getMobileParam.
     */
    public class Mobile {
        public String sys_version;
        public String app_version;
        public String model;
    }
}
