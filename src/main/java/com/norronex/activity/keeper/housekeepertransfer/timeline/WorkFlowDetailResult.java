package com.norronex.activity.keeper.housekeepertransfer.timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of one handover step (customer visits or patrols), one timeline row each.
 */
public class WorkFlowDetailResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private ArrayList<String> image_url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<String> getImage_url() {
            return image_url;
        }
    }
}
