/*
 * Reply holding a task's timeline inside one more wrapper, so entries are read as
 * getResult().getTimeline(). Each entry has a title, text, creation time, rating, photo addresses
 * and a visibility flag.
 */
package com.norronex.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * What has happened to a task, in order: a title, text, photos and a rating each.
 */
public class BizTaskTimelineResponse extends Response {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<TimelineBean> timeline;

        public List<TimelineBean> getTimeline() {
            return timeline;
        }

        public static class TimelineBean {
            private String title;
            private String content;
            private String created;
            /**
             * The rating is kept as text, and it is null for an entry that carries none.
             */
            private String rate;
            /**
             * Declared as ArrayList rather than List, so it can be handed on wherever an ArrayList
             * is required.
             */
            private ArrayList<String> images;
            private boolean visible;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreated() {
                return created;
            }

            public String getRate() {
                return rate;
            }

            public ArrayList<String> getImages() {
                return images;
            }

            /**
             * False when the resident does not see this entry.
             */
            public boolean isVisible() {
                return visible;
            }
        }
    }
}
