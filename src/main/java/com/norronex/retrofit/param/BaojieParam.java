/*
 * Collects, through setters, a business type, a project code, a coordinate pair, text content, an
 * image list and an extras bundle; nothing in the outer class reads them back. The nested
 * ExtrasBean groups picks made elsewhere: six ExtrasBeanSon items (area, point, rank, moving
 * label, partition, business type), keyword and duty position results, a task package and several
 * text fields. ExtrasBean, ExtrasBeanSon and TaskPackage are Serializable, so an extras bundle can
 * go through Java serialization, but the outer class is not. HandleBaojieTaskParam reuses
 * ExtrasBean as its task extras.
 */
package com.norronex.retrofit.param;

import com.norronex.retrofit.result.baojie.DutyPosResult;
import com.norronex.retrofit.result.baojie.KeywordResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaojieParam {
    private String businessType;
    private String projectCode;
    /**
     * Latitude and longitude are primitive doubles, so if never set they stay 0.0 rather than
     * being absent.
     */
    private double latitude;
    private double longitude;
    private String content;
    private ArrayList<String> images;
    private ExtrasBean extras;

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up here.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    /**
     * Serializable, so every object stored in its fields must be Serializable too, or writing it
     * throws NotSerializableException; ExtrasBeanSon and TaskPackage meet that.
     */
    public static class ExtrasBean implements Serializable {
        private ExtrasBeanSon area;
        private ExtrasBeanSon point;
        private ExtrasBeanSon rank;
        private ExtrasBeanSon movingLabel;
        private ExtrasBeanSon partition;
        /**
         * Shares its name with the outer String businessType but holds a whole ExtrasBeanSon; it
         * has a setter and no getter.
         */
        private ExtrasBeanSon businessType;
        private KeywordResult keyword;
        private DutyPosResult pos;
        private DutyPosResult.PostsBean dutyPost;
        private String dutyPostText;
        /**
         * hasDutyPost is a separate flag from dutyPost, and nothing here ties the two, so callers
         * must keep them consistent themselves.
         */
        private boolean hasDutyPost;
        private TaskPackage task_package;
        /**
         * availablePoints, createdFromText, reason, relativeTaskNo and remindText have getters but
         * no setters, so code here never assigns them and they stay null unless something writes
         * the fields directly.
         */
        private List<ExtrasBeanSon> availablePoints;
        private String createdFromText;
        private String reason;
        private String relativeTaskNo;
        private String remindText;

        public ExtrasBeanSon getArea() {
            return area;
        }

        public void setArea(ExtrasBeanSon area) {
            this.area = area;
        }

        public ExtrasBeanSon getPoint() {
            return point;
        }

        public void setPoint(ExtrasBeanSon point) {
            this.point = point;
        }

        public ExtrasBeanSon getRank() {
            return rank;
        }

        public void setRank(ExtrasBeanSon rank) {
            this.rank = rank;
        }

        public ExtrasBeanSon getMovingLabel() {
            return movingLabel;
        }

        public void setMovingLabel(ExtrasBeanSon movingLabel) {
            this.movingLabel = movingLabel;
        }

        public ExtrasBeanSon getPartition() {
            return partition;
        }

        public void setPartition(ExtrasBeanSon partition) {
            this.partition = partition;
        }

        public void setBusinessType(ExtrasBeanSon businessType) {
            this.businessType = businessType;
        }

        public void setKeyword(KeywordResult keyword) {
            this.keyword = keyword;
        }

        public DutyPosResult getPos() {
            return pos;
        }

        public void setPos(DutyPosResult pos) {
            this.pos = pos;
        }

        public DutyPosResult.PostsBean getDutyPost() {
            return dutyPost;
        }

        public void setDutyPost(DutyPosResult.PostsBean dutyPost) {
            this.dutyPost = dutyPost;
        }

        public void setDutyPostText(String dutyPostText) {
            this.dutyPostText = dutyPostText;
        }

        /**
         * The "is" prefix on the boolean hasDutyPost gives the doubled name isHasDutyPost.
         */
        public boolean isHasDutyPost() {
            return hasDutyPost;
        }

        public void setHasDutyPost(boolean hasDutyPost) {
            this.hasDutyPost = hasDutyPost;
        }

        public void setTask_package(TaskPackage task_package) {
            this.task_package = task_package;
        }

        public List<ExtrasBeanSon> getAvailablePoints() {
            return availablePoints;
        }

        public String getCreatedFromText() {
            return createdFromText;
        }

        public String getReason() {
            return reason;
        }

        public String getRelativeTaskNo() {
            return relativeTaskNo;
        }

        public String getRemindText() {
            return remindText;
        }
    }

    /**
     * One pickable item with id, code, name and two time strings; used for area, point, rank,
     * moving label, partition, business type and each availablePoints entry.
     */
    public static class ExtrasBeanSon implements Serializable {
        private String id;
        private String code;
        private String name;
        /**
         * lastTime has only a getter while todayTime has both; times stay strings, so no parsing
         * happens here.
         */
        private String lastTime;
        private String todayTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLastTime() {
            return lastTime;
        }

        public String getTodayTime() {
            return todayTime;
        }

        public void setTodayTime(String todayTime) {
            this.todayTime = todayTime;
        }
    }

    /**
     * Task package id and name, set-only; id stays 0 when unset.
     */
    public static class TaskPackage implements Serializable {
        private int id;
        private String name;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
