package com.norronex.http.response;

import java.util.HashMap;
import java.util.List;

/**
 * One page of the staff member's messages.
 */
public class MessagesResponse extends Response {
    private List<Message> result;

    public List<Message> getResult() {
        return result;
    }

    public static class Message {
        private long id;
        private boolean read;
        private String message;
        private String content;
        private String image;
        private String time;
        private String actionType;
        private String actionId;

        /**
         * The message as the list and detail screens read it: every value is text, and "read" is
         * "true" or "false".
         */
        public HashMap<String, String> getMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(id));
            map.put("read", String.valueOf(read));
            map.put("message", message);
            map.put("content", content);
            map.put("image", image);
            map.put("time", time);
            map.put("actionType", actionType);
            map.put("actionId", actionId);
            return map;
        }
    }
}
