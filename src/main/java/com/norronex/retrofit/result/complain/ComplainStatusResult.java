/*
 * Carries a list of complaint status filters, each a display text paired with a code string, and
 * can also build a fixed default list in code. One code may join several values with commas, such
 * as "1017,1018,1019,1020", so a single filter can cover several statuses.
 */
package com.norronex.retrofit.result.complain;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ComplainStatusResult {
    @SerializedName("status")
    private List<StatusBean> status;

    public List<StatusBean> getStatus() {
        return status;
    }

    /**
     * Builds a new ArrayList on each call, so a caller may change it without affecting later
     * calls. The five entries always come in this order by text: pending, in progress, awaiting
     * evaluation, finished, closed.
     */
    public static List<StatusBean> getDefaultStatus() {
        List<StatusBean> list = new ArrayList<>();
        StatusBean statusBeanAll = new StatusBean();
        StatusBean statusBeanNew = new StatusBean();
        StatusBean statusBeanPendingEvaluate = new StatusBean();
        StatusBean statusBeanFinished = new StatusBean();
        StatusBean statusBeanClosed = new StatusBean();
        statusBeanAll.setText("待处理");
        statusBeanAll.setCode("1017,1018,1019,1020");
        statusBeanNew.setText("处理中");
        statusBeanNew.setCode("1021,1022,1023,1024");
        statusBeanPendingEvaluate.setText("待评价");
        statusBeanPendingEvaluate.setCode("1009");
        statusBeanFinished.setText("已完成");
        statusBeanFinished.setCode("1011");
        statusBeanClosed.setText("已关闭");
        statusBeanClosed.setCode("1013");
        list.add(statusBeanAll);
        list.add(statusBeanNew);
        list.add(statusBeanPendingEvaluate);
        list.add(statusBeanFinished);
        list.add(statusBeanClosed);
        return list;
    }

    public void setStatus(List<StatusBean> status) {
        this.status = status;
    }

    /**
     * The code is kept as a String rather than a number because it may hold a comma-separated
     * list.
     */
    public static class StatusBean {
        /**
         * code : 1017,1018,1019,1020
         * text : 待处理
         */

        @SerializedName("code")
        private String code;
        @SerializedName("text")
        private String text;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
