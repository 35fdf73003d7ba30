package com.norronex.retrofit.result.baojie;

import java.util.List;

public class BaojieStatusResult {
    private List<StatusBean> status;

    public List<StatusBean> getStatus() {
        return status;
    }

    public static class StatusBean {
        private String code;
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

        /**
         * Two statuses are the same when their codes are, so a bean that carries only a code finds
         * its full entry in a list.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StatusBean)) {
                return false;
            }
            return code != null && code.equals(((StatusBean) o).code);
        }

        @Override
        public int hashCode() {
            return code == null ? 0 : code.hashCode();
        }
    }
}
