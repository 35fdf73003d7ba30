/*
 * Reply listing the operations allowed on a task now; each entry gives an action, the button's
 * text and color, and optional extras.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * The operations that can be done on a task now, one button each.
 */
public class BizTaskOperationsResponse extends Response {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String action;
        private String text;
        private String color;
        private ExtrasBean extras;

        public String getAction() {
            return action;
        }

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public ExtrasBean getExtras() {
            return extras;
        }

        /**
         * Extras hold only a url. For an operation without extras, getExtras returns null, so
         * callers check it before calling getUrl.
         */
        public static class ExtrasBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
