/*
 * Holds the observable state of the settings screen's wealth row and issues the GET requests for
 * the wealth figure and the extra buttons. Both requests carry the activity's header token and
 * pass the activity to the response handler. Their replies therefore land in SettingsActivity's
 * onHttpSuc or onHttpFail by request id, and the activity, not this class, resets the flags
 * afterwards.
 */
package com.norronex.activity.user.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.norronex.activity.user.SettingsActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ButtonsResponse;
import com.norronex.http.response.FortuneResponse;
import com.norronex.serverapi.HttpApiConfig;

public class SettingsViewModel  {

    /**
     * True while a wealth request is pending; the activity clears it on any fortune failure or on
     * a success that has a result.
     */
    public final ObservableBoolean isLoading = new ObservableBoolean();
    public final ObservableBoolean isEnable = new ObservableBoolean();
    /**
     * Wealth text on success, the server error for code 291, or a retry prompt for the other
     * failures the activity handles itself.
     */
    public final ObservableField<String> fortuneText = new ObservableField<>();
    /**
     * Serves both as the HTTP context and as the reply target for both requests.
     */
    private SettingsActivity mView;

    public SettingsViewModel(SettingsActivity activity) {

        mView = activity;
    }

    public void requestFortune() {
        // The row is disabled and marked loading until SettingsActivity handles reply GET_FORTUNE_ID and
        // clears these flags.
        isEnable.set(false);
        isLoading.set(true);
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // The anonymous subclass supplies the endpoint path through onInitApi.
                api = "api/norronex/employee_wealths/mine";
            }
        };
        // Must match case GET_FORTUNE_ID in SettingsActivity.onHttpSuc and onHttpFail.
        param.setRequestId(HttpApiConfig.GET_FORTUNE_ID);
        param.addHeader("Authorization", mView.getHeaderToken());
        ActResponseHandler<FortuneResponse> handler = new ActResponseHandler<FortuneResponse>(
                mView, FortuneResponse.class);
        HttpExcutor.getInstance().get(
                mView, param, handler);
    }

    public void requestButtons() {
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {
                // Requested once from onCreate; each reply appends rows, so calling this again
                // would add duplicates.
                api = "api/norronex/staffs/me/buttons";
            }
        };
        param.addHeader("Authorization", mView.getHeaderToken());
        // Must match case GET_BUTTONS_ID in SettingsActivity.onHttpSuc. Failures go to the default case
        // there.
        param.setRequestId(HttpApiConfig.GET_BUTTONS_ID);
        ActResponseHandler<ButtonsResponse> handler = new ActResponseHandler<ButtonsResponse>(
                mView, ButtonsResponse.class);
        HttpExcutor.getInstance().get(
                mView, param, handler);
    }
}
