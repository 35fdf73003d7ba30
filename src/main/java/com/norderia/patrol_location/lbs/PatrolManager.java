/*
 * Runs track queries over HTTP and hands their outcome to a TrackListListener. Each method fills a
 * request object and posts it through the shared HttpManager with a typed callback. That callback
 * turns its three outcomes into listener calls. Success delivers the list only when it is
 * non-empty. Failure and cancellation both become onError, with distinct ErrorCode flags and the
 * exception's message. A single lazily created instance is reached through with().
 */
package com.norderia.patrol_location.lbs;

import android.content.Context;

import com.norderia.patrol_location.http.xutils.HttpCallBack;
import com.norderia.patrol_location.http.xutils.HttpManager;
import com.norderia.patrol_location.interfaces.TrackListListener;
import com.norderia.patrol_location.model.VanException;
import com.norderia.patrol_location.model.request.QueryTrackListRequest;
import com.norderia.patrol_location.model.request.RealTimeTrackRequest;
import com.norderia.patrol_location.model.response.QueryTrackListResponse;
import com.norderia.patrol_location.utils.ErrorCode;

public class PatrolManager {
    /**
     * Holder idiom: the JVM creates INSTANCE when HolderClass is first touched, which gives lazy,
     * thread-safe creation without explicit locking.
     */
    private static class HolderClass {
        private static final PatrolManager INSTANCE = new PatrolManager();
    }

    public static PatrolManager with() {
        return HolderClass.INSTANCE;
    }

    private PatrolManager() {
    }

    public void loadRealTimeData(Context context, int pagesize, String employNo, final TrackListListener listener) {
        RealTimeTrackRequest request = new RealTimeTrackRequest();
        request.setPageSize(pagesize);
        request.setEmployeeNo(employNo);
        HttpManager.getInstance(context).post(request, new HttpCallBack<QueryTrackListResponse>(context, "实时轨迹",
                false, true) {
            @Override
            public void onSuccess(QueryTrackListResponse response) {
                // A missing or empty list triggers no listener call at all, so the caller then
                // gets neither onResponse nor onError. Unlike the history query,
                // response.isSuccess() is not checked here.
                if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    listener.onResponse(response.getData().getList());

                }

            }

            @Override
            public void onFailure(VanException ex) {
                // Cancellation is reported with a flag separate from failure, so listeners can
                // tell the two apart by flag alone.
                listener.onError(ErrorCode.REAL_FAILED, ex.getMsg());
            }

            @Override
            public void cancelAction(VanException ex) {
                listener.onError(ErrorCode.REAL_CANCEL, ex.getMsg());
            }
        });

    }

    /**
     * Same flow as the real-time query, but with a time window and a page number, and reported
     * with the HISTORY_* error flags.
     */
    public void loadHistroyData(Context context, String startTime, String endTime, int pageNum, int pageSize, String employeeNo, final TrackListListener listener) {
        QueryTrackListRequest request = new QueryTrackListRequest();
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setEmployeeNo(employeeNo);
        HttpManager.getInstance(context).post(request, new HttpCallBack<QueryTrackListResponse>(context, "历史轨迹",
                false, true) {
            @Override
            public void onSuccess(QueryTrackListResponse response) {

                // Data is only forwarded when the response reports success and the list is
                // non-empty; otherwise the listener hears nothing.
                if (response.isSuccess() && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    listener.onResponse(response.getData().getList());

                }
            }

            @Override
            public void onFailure(VanException ex) {
                listener.onError(ErrorCode.HISTORY_FAILED, ex.getMsg());
            }

            @Override
            public void cancelAction(VanException ex) {
                listener.onError(ErrorCode.HISTORY_CANCEL, ex.getMsg());
            }
        });

    }
}
