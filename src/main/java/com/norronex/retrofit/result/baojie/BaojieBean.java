/*
 * Holds an entry with a bizTaskNo, an int status with its display text and color, an engine value,
 * a business type name and project code. It also holds content, a long created value, image
 * strings, a tag, a hint and extras. BaojieBean and each nested bean implement Serializable, so
 * the graph can be written by Java serialization as long as the engine and extras types allow it.
 * Only images has a setter; every other field is read-only.
 */
package com.norronex.retrofit.result.baojie;

import com.norronex.constant.BaojieTaskConstant;
import com.norronex.retrofit.param.BaojieParam;

import java.io.Serializable;
import java.util.ArrayList;

public class BaojieBean implements Serializable {
    private String bizTaskNo;
    private int status;
    private String statusText;
    private String statusColor;
    private BaojieTaskConstant.Engine engine;
    private String businessTypeName;
    private String projectCode;
    private String content;
    private long created;
    private ArrayList<String> images;
    private TagBean tag;
    private HintBean hint;
    private BaojieParam.ExtrasBean extras;

    public String getBizTaskNo() {
        return bizTaskNo;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public BaojieTaskConstant.Engine getEngine() {
        return engine;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Replaces the list reference; the new list is held as given, not copied.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public TagBean getTag() {
        return tag;
    }

    public HintBean getHint() {
        return hint;
    }

    public BaojieParam.ExtrasBean getExtras() {
        return extras;
    }

    public static class TagBean implements Serializable {
        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * Pairs an unexpectedMsg string with a TimeoutBean, which in turn holds an int timeout and an
     * ActionBean with a single text.
     */
    public static class HintBean implements Serializable {
        private String unexpectedMsg;
        private TimeoutBean timeout;

        public String getUnexpectedMsg() {
            return unexpectedMsg;
        }

        public TimeoutBean getTimeout() {
            return timeout;
        }
    }

    public static class TimeoutBean implements Serializable {
        /**
         * A plain int; its unit is not stated in this class.
         */
        private int timeout;
        private ActionBean action;

        public int getTimeout() {
            return timeout;
        }

        public ActionBean getAction() {
            return action;
        }
    }

    public static class ActionBean implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }
}
