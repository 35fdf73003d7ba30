/*
 * Wraps a list of certificate records, each with the holder's name and role, the certificate name,
 * a status with its color, a validity window as two longs, image strings, available operations and
 * a timeline. Operations pair a display text with an action string, and timeline entries pair a
 * long creation time with text. Nothing here sets a field, so absent lists read null and absent
 * times 0.
 */
package com.norronex.retrofit.result.skill;

import java.util.ArrayList;
import java.util.List;

public class CertificateVerifyResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String fullname;
        private String roleName;
        private String certificateName;
        private String status;
        private String statusColor;
        private long validDateStart;
        private long validDateEnd;
        /**
         * Typed as ArrayList rather than List, so the getter's result can go where an ArrayList is
         * required without copying.
         */
        private ArrayList<String> images;
        private List<OperationsBean> operations;
        private List<TimelineBean> timeline;

        public String getCode() {
            return code;
        }

        public String getFullname() {
            return fullname;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusColor() {
            return statusColor;
        }

        /**
         * Start and end are not checked against each other here.
         */
        public long getValidDateStart() {
            return validDateStart;
        }

        public long getValidDateEnd() {
            return validDateEnd;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public List<OperationsBean> getOperations() {
            return operations;
        }

        public List<TimelineBean> getTimeline() {
            return timeline;
        }

        public static class OperationsBean {
            private String text;
            private String action;

            public String getText() {
                return text;
            }

            public String getAction() {
                return action;
            }
        }

        public static class TimelineBean {
            private long created;
            private String content;

            public long getCreated() {
                return created;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
