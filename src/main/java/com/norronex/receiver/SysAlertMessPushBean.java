/*
 * Holds a push payload: a type string and a DataBean carrying the alert's message, title, action
 * id and type, ids and times. With no setters, values can only arrive through field-name mapping
 * such as JSON parsing, so the snake_case names have to match the payload keys.
 */
package com.norronex.receiver;

/**
 * An "announce" pass-through push: the alert it carries under "data".
 */
public class SysAlertMessPushBean {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Until set, the numeric fields read 0 and the strings read null.
     */
    public static class DataBean {
        private String message;
        private String action_id;
        private String action_type;
        private String title;
        /**
         * msg_id, out_time and created are longs, so millisecond-scale values fit without
         * overflow.
         */
        private long msg_id;
        private int type_id;
        private long out_time;
        private long created;

        public String getMessage() {
            return message;
        }

        public String getAction_id() {
            return action_id;
        }

        public String getAction_type() {
            return action_type;
        }

        public String getTitle() {
            return title;
        }

        public long getMsg_id() {
            return msg_id;
        }

        public int getType_id() {
            return type_id;
        }

        public long getOut_time() {
            return out_time;
        }

        public long getCreated() {
            return created;
        }
    }
}
