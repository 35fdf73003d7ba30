/*
 * Wraps a read-meter task's timeline as a list of read-only entries, each with a title, content, a
 * creation time, a visibility flag and images.
 */
package com.norronex.activity.common.transfer.readMeter;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress of a read-meter task, newest entry first.
 */
public class ReadMeterDetailTimeLine {

    /**
     * No setter fills this list, so it stays null unless it is set by reflection; callers should
     * check for null.
     */
    private List<TimelineBean> timeline;

    public List<TimelineBean> getTimeline() {
        return timeline;
    }

    public static class TimelineBean {
        private String title;
        private String content;
        private long created;
        private boolean is_visible;
        private ArrayList<String> images;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreated() {
            return created;
        }

        public boolean isIs_visible() {
            return is_visible;
        }

        public ArrayList<String> getImages() {
            return images;
        }
    }
}
