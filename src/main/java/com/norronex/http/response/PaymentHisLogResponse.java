/*
 * Describes a house's arrears: a ResultBean with the house name, a color, a month count, the total
 * charge and a list of LogsBean entries. Each LogsBean records one action with its content,
 * method, attached word, reason, remark, creation time and image URLs. All fields are read-only
 * through getters.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * The arrears of a house and the log of what was done about them.
 */
public class PaymentHisLogResponse extends Response {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String house_name;
        private String color;
        /**
         * An int count of months, kept apart from total_charge, which sums the amount in fen.
         */
        private int months;
        /**
         * In fen (1/100 yuan).
         */
        private long total_charge;
        /**
         * No method assigns logs, so a new instance returns null from getLogs, not an empty list.
         */
        private List<LogsBean> logs;

        public String getHouse_name() {
            return house_name;
        }

        public String getColor() {
            return color;
        }

        public int getMonths() {
            return months;
        }

        public long getTotal_charge() {
            return total_charge;
        }

        public List<LogsBean> getLogs() {
            return logs;
        }

        public static class LogsBean {
            private String content;
            private String method;
            private String attach_word;
            private String reason;
            private String remark;
            private long created;
            /**
             * Null on a new instance; readers should treat a null list as no images.
             */
            private List<String> image_urls;

            public String getContent() {
                return content;
            }

            public String getMethod() {
                return method;
            }

            public String getAttach_word() {
                return attach_word;
            }

            public String getReason() {
                return reason;
            }

            public String getRemark() {
                return remark;
            }

            public long getCreated() {
                return created;
            }

            public List<String> getImage_urls() {
                return image_urls;
            }
        }
    }
}
