/*
 * Singleton that forwards each report call to the wrapper given to setWrapper, so several code
 * bases report through one entry point; with no wrapper set, reports are dropped.
 */
package com.aldemex.libvanke.upload;

import android.content.Context;

/**
 * 埋点上报SDK，不做实质的实现操作，开发者通过setWrapper实现埋点统一
 * <p>主要用处是统一多个代码库的通用埋点数据的上报
 */
public class ReportManager implements IReport {
    private static int DEFAULT_TYPE = Integer.MAX_VALUE;
    private IReport mReportWrapper;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return Holder.instance;
    }

    /**
     * 设置对于埋点的实现操作的包装类
     *
     * @param wrapper
     */
    public void setWrapper(IReport wrapper) {
        this.mReportWrapper = wrapper;
    }

    public static class Holder {
        public static ReportManager instance = new ReportManager();
    }

    @Override
    public void report(int type, Context context, Object... args) {
        if (mReportWrapper != null) {
            // args goes on as the same array, so the wrapper gets the caller's arguments rather
            // than a one-element array holding them.
            mReportWrapper.report(type, context, args);
        }
    }

    @Override
    public void report(int type, Object... args) {
        if (mReportWrapper != null) {
            mReportWrapper.report(type, args);
        }
    }
}
