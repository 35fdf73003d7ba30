/*
 * Holds a task number and its timeline entries, reusing the timeline element type from
 * BizTaskTimelineResponse. Gson fills the private fields by reflection, so parsing does not go
 * through the setters.
 */
package com.norronex.retrofit.result.baojie;

import com.google.gson.annotations.SerializedName;
import com.norronex.http.response.BizTaskTimelineResponse;

import java.util.List;

public class BaojieTimelineResult {

    @SerializedName("biz_task_no")
    private String bizTaskNo;
    @SerializedName("timeline")
    private List<BizTaskTimelineResponse.ResultBean.TimelineBean> timeline;

    public String getBizTaskNo() {
        return bizTaskNo;
    }

    public void setBizTaskNo(String bizTaskNo) {
        this.bizTaskNo = bizTaskNo;
    }

    public List<BizTaskTimelineResponse.ResultBean.TimelineBean> getTimeline() {
        return timeline;
    }

    public void setTimeline(List<BizTaskTimelineResponse.ResultBean.TimelineBean> timeline) {
        this.timeline = timeline;
    }
}
