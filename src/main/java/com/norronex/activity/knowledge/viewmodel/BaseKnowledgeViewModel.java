/*
 * Base view model that gives screens one-shot SingleLiveData channels for common UI changes:
 * loading, success, error, empty and network-error views, a modal loading flag, starting or
 * finishing an activity, and back presses. The UIChangeLiveData holder and each of its channels
 * are created lazily on first access and then reused, so a screen observing a getter and a view
 * model posting to it reach the same object. The lifecycle callbacks are empty here, so subclasses
 * may override them.
 */
package com.norronex.activity.knowledge.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.norronex.activity.knowledge.event.SingleLiveData;

import java.util.Map;

public class BaseKnowledgeViewModel extends AndroidViewModel implements IBaseViewModel {
    /**
     * Null until getUC first runs.
     */
    protected UIChangeLiveData mUIChangeLiveData;

    public BaseKnowledgeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the given instance when it already exists, otherwise a new empty one; callers assign
     * the result back to their field, so only the first call allocates.
     */
    protected SingleLiveData createLiveData(SingleLiveData liveData) {
        return liveData == null ? new SingleLiveData() : liveData;
    }

    public UIChangeLiveData getUC() {
        if (mUIChangeLiveData == null) {
            mUIChangeLiveData = new UIChangeLiveData();
        }
        return mUIChangeLiveData;
    }

    /**
     * Inner, non-static class, so its getters can reach the outer createLiveData; it is itself a
     * raw SingleLiveData that holds the channels below.
     */
    public final class UIChangeLiveData extends SingleLiveData {
        private SingleLiveData<Void> showInitLoadViewEvent;//显示初始加载页面视图

        private SingleLiveData<Void> showSuccessViewEvent; //显示成功视图
        private SingleLiveData<Void> showErrorViewEvent;//显示错误视图
        /**
         * Carries a Boolean, unlike the Void view events, so each post passes a true or false
         * value.
         */
        private SingleLiveData<Boolean> showTransLoadingViewEvent;//显示加载模态视图
        private SingleLiveData<Void> showNoDataViewEvent;//显示无数据视图
        private SingleLiveData<Void> showNetWorkErrViewEvent;//显示网络错误视图
        /**
         * Carries a String-keyed map rather than Void, so the poster can pass values along with
         * the request.
         */
        private SingleLiveData<Map<String, Object>> startActivityEvent;
        private SingleLiveData<Void> finishActivityEvent;
        private SingleLiveData<Void> onBackPressedEvent;

        public SingleLiveData<Void> getShowInitLoadViewEvent() {
            showInitLoadViewEvent = createLiveData(showInitLoadViewEvent);
            return showInitLoadViewEvent;
        }

        public SingleLiveData<Void> getShowSuccessViewEvent() {
            showSuccessViewEvent = createLiveData(showSuccessViewEvent);
            return showSuccessViewEvent;
        }

        public SingleLiveData<Void> getShowErrorViewEvent() {
            showErrorViewEvent = createLiveData(showErrorViewEvent);
            return showErrorViewEvent;
        }

        public SingleLiveData<Boolean> getShowTransLoadingViewEvent() {
            showTransLoadingViewEvent = createLiveData(showTransLoadingViewEvent);
            return showTransLoadingViewEvent;
        }

        public SingleLiveData<Void> getShowNoDataViewEvent() {
            showNoDataViewEvent = createLiveData(showNoDataViewEvent);
            return showNoDataViewEvent;
        }

        public SingleLiveData<Void> getShowNetWorkErrViewEvent() {
            showNetWorkErrViewEvent = createLiveData(showNetWorkErrViewEvent);
            return showNetWorkErrViewEvent;
        }

        public SingleLiveData<Map<String, Object>> getStartActivityEvent() {
            startActivityEvent = createLiveData(startActivityEvent);
            return startActivityEvent;
        }

        public SingleLiveData<Void> getFinishActivityEvent() {
            finishActivityEvent = createLiveData(finishActivityEvent);
            return finishActivityEvent;
        }

        public SingleLiveData<Void> getOnBackPressedEvent() {
            onBackPressedEvent = createLiveData(onBackPressedEvent);
            return onBackPressedEvent;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
