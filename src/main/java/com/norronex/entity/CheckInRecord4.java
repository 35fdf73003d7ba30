/*
 * Represents one attendance check-in record. It is persisted through greenDAO-style DAO hooks and
 * serialized with Gson, where SerializedName supplies snake_case keys and transient DAO fields are
 * left out. Every new instance builds a CheckInDeviceInfo through a field initializer, which
 * queries telephony and device identifiers. delete, refresh, update and getDeviceInfo need
 * __setDaoSession to have been given a session first, otherwise they throw DaoException.
 * getRecordBean turns a record into a ScheduleAndSignedCard.RecordBean, merging images and local
 * file paths into one photo list.
 */
package com.norronex.entity;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.norronex.activity.common.checkin.ScheduleAndSignedCard;
import com.norronex.entity.dbMaster.CheckInRecord4Dao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CheckInRecord4 {
    private Long id;
    private String bssid;
    private String ssid;
    private int area;
    /**
     * With Gson these annotated fields are written and read under the given names, such as
     * project_code, while unannotated fields keep their Java names.
     */
    @SerializedName("project_code")
    private String projectCode;
    @SerializedName("project_name")
    private String projectName;
    private String mobile;
    /**
     * These initial values (source "norronex", type "-", suType -1, isBindPhone and success true,
     * takeImageType 0) remain only when the no-argument constructor is used. The full constructor
     * runs the initializers and then overwrites each of them with its parameters.
     */
    private String source = "norronex";
    private String type = "-";
    @SerializedName("su_type")
    private int suType = -1;
    /**
     * isGCJ02 is neither a parameter of the full constructor nor copied by CheckInRecordCopyUtils,
     * so in the shown code it changes only through setGCJ02.
     */
    private boolean isGCJ02;
    private boolean isBindPhone = true;
    private int takeImageType = 0;
    private boolean success = true;
    @SerializedName("send_time")
    private String sendTime;
    private String time;
    private double longitude;
    private double latitude;
    /**
     * gdLongitude, gdLatitude, verticalAccuracy and altitude are boxed and can be set to null
     * through the Double setters or the constructor. Their getters map null to 0, so a null
     * altitude reads as 0.0.
     */
    @SerializedName("gd_longitude")
    private Double gdLongitude = 0.0;
    @SerializedName("gd_latitude")
    private Double gdLatitude = 0.0;
    private Double verticalAccuracy = 0.0;
    private Double altitude = 0.0;
    private String attendance;
    private String text;
    private List<String> images;
    private List<String> paths;
    private boolean isLocalCache;
    private String review_status;
    private String serverReturn;
    private Integer faceCheckResult = 0;
    private String inspectionTime = "";
    // 是否为愉悦出勤用户
    private Boolean moodAttendanceUser;
    private String generalField;
    /**
     * Created by the field initializer for every instance, including those made by the full
     * constructor, so building any record queries the telephony service and device identifiers.
     */
    @SerializedName("device_info")
    private CheckInDeviceInfo  deviceInfo = new CheckInDeviceInfo();//设备信息

    /** Used for active entity operations. */
    private transient CheckInRecord4Dao myDao;

    /**
     * Becomes true once getDeviceInfo has refreshed deviceInfo from the session or setDeviceInfo
     * has replaced it. Nothing shown sets it back to false, so the refresh happens at most once
     * per instance.
     */
    private transient boolean deviceInfo__refreshed;

    /**
     * Session handed in by __setDaoSession; getDeviceInfo uses it and throws DaoException while it
     * is null.
     */
    private transient DaoSession daoSession;


    public Integer getFaceCheckResult() {
        return faceCheckResult;
    }

    public void setFaceCheckResult(Integer faceCheckResult) {
        this.faceCheckResult = faceCheckResult;
    }

    public String getReview_status() {
        return review_status;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    /**
     * Assigns each listed field from its parameter. isGCJ02 and deviceInfo are not parameters, so
     * they keep their initializer values: false and a freshly built CheckInDeviceInfo.
     */
    public CheckInRecord4(Long id, String bssid, String ssid, int area, String projectCode,
            String projectName, String mobile, String source, String type, int suType,
            boolean isBindPhone, int takeImageType, boolean success, String sendTime, String time,
            double longitude, double latitude, Double gdLongitude, Double gdLatitude, Double altitude,
            Double verticalAccuracy, String attendance, String text, List<String> images, List<String> paths,
            boolean isLocalCache, String review_status, String serverReturn, Boolean moodAttendanceUser,
            String generalField, Integer faceCheckResult, String inspectionTime) {
        this.id = id;
        this.bssid = bssid;
        this.ssid = ssid;
        this.area = area;
        this.projectCode = projectCode;
        this.projectName = projectName;
        this.mobile = mobile;
        this.source = source;
        this.type = type;
        this.suType = suType;
        this.isBindPhone = isBindPhone;
        this.takeImageType = takeImageType;
        this.success = success;
        this.sendTime = sendTime;
        this.time = time;
        this.longitude = longitude;
        this.latitude = latitude;
        this.gdLongitude = gdLongitude;
        this.gdLatitude = gdLatitude;
        this.altitude = altitude;
        this.verticalAccuracy = verticalAccuracy;
        this.attendance = attendance;
        this.text = text;
        this.images = images;
        this.paths = paths;
        this.isLocalCache = isLocalCache;
        this.review_status = review_status;
        this.serverReturn = serverReturn;
        this.moodAttendanceUser = moodAttendanceUser;
        this.generalField = generalField;
        this.faceCheckResult = faceCheckResult;
        this.inspectionTime = inspectionTime;
    }

    public CheckInRecord4() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The primitive double return type is why the null check is needed, since unboxing a null
     * Double would throw NullPointerException.
     */
    public double getGdLongitude() {
        return gdLongitude == null ? 0 : gdLongitude;
    }

    /**
     * This double overload and the Double overload further down write the same field; only the
     * Double one can store null.
     */
    public void setGdLongitude(double gdLongitude) {
        this.gdLongitude = gdLongitude;
    }

    public double getGdLatitude() {
        return gdLatitude == null ? 0 : gdLatitude;
    }

    public double getAltitude() {
        return altitude == null ? 0 : altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getVerticalAccuracy() {
        return verticalAccuracy == null ? 0 : verticalAccuracy;
    }

    public void setVerticalAccuracy(double verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    public void setGdLatitude(double gdLatitude) {
        this.gdLatitude = gdLatitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * isLocalCache() and getIsLocalCache() read the same field, as do setLocalCache and
     * setIsLocalCache, so either pair gives the same result.
     */
    public boolean isLocalCache() {
        return isLocalCache;
    }

    public void setLocalCache(boolean localCache) {
        isLocalCache = localCache;
    }

    @Override
    public String toString() {
        // Uses the deviceInfo field directly rather than getDeviceInfo, so printing never triggers
        // a DAO refresh. Because CheckInDeviceInfo has no toString, that part prints as the class
        // name and hash. faceCheckResult, moodAttendanceUser and generalField are not part of the
        // text.
        return "CheckInRecord4{" +
                "id=" + id +
                ", bssid='" + bssid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", area=" + area +
                ", projectCode='" + projectCode + '\'' +
                ", projectName='" + projectName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", source='" + source + '\'' +
                ", type='" + type + '\'' +
                ", suType=" + suType +
                ", isGCJ02=" + isGCJ02 +
                ", isBindPhone=" + isBindPhone +
                ", takeImageType=" + takeImageType +
                ", success=" + success +
                ", sendTime='" + sendTime + '\'' +
                ", time='" + time + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", gdLongitude=" + gdLongitude +
                ", gdLatitude=" + gdLatitude +
                ", verticalAccuracy=" + verticalAccuracy +
                ", altitude=" + altitude +
                ", attendance='" + attendance + '\'' +
                ", text='" + text + '\'' +
                ", images=" + images +
                ", paths=" + paths +
                ", isLocalCache=" + isLocalCache +
                ", review_status='" + review_status + '\'' +
                ", serverReturn='" + serverReturn + '\'' +
                ", deviceInfo=" + deviceInfo +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", deviceInfo__refreshed=" + deviceInfo__refreshed +
                ", inspectionTime=" + inspectionTime +
                '}';
    }

    public ScheduleAndSignedCard.RecordBean getRecordBean(){
        ScheduleAndSignedCard.RecordBean recordBean = new ScheduleAndSignedCard.RecordBean();
        // time is parsed with the pattern yyyy-MM-dd HH:mm:ss and the TimeUtil result is divided
        // by 1000, so a result of 1500000000000 becomes 1500000000.
        recordBean.setRecord_time(TimeUtil.date2TimeStamp(time,"yyyy-MM-dd HH:mm:ss")/1000);
        recordBean.setLocation(projectName);
        recordBean.setArea(area);
        recordBean.setAttendance(attendance);
        ScheduleAndSignedCard.RecordBean.PhotoBean photoBean = new ScheduleAndSignedCard.RecordBean.PhotoBean();
        // images are added first and local paths after them, so image entries keep their order at
        // the front of the combined list.
        ArrayList<String> imagesList = new ArrayList<>();
        photoBean.setText(text);

        if (images != null && images.size() > 0) {
            imagesList.addAll(images);
        }

        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                if (path != null && !"null".equals(path)) {
                    imagesList.add(Uri.fromFile(new File(path)).toString());
                }
            }
        }

        // The photo, and with it the text, is attached only when at least one image or usable path
        // was found. A record with no pictures therefore never calls setPhoto.
        if (imagesList.size() > 0) {
            photoBean.setImages(imagesList);
            recordBean.setPhoto(photoBean);
        }
        recordBean.setLocalCache(isLocalCache);

        recordBean.setReview_status(review_status);

        return recordBean;
    }

    public boolean getIsLocalCache() {
        return this.isLocalCache;
    }

    public void setIsLocalCache(boolean isLocalCache) {
        this.isLocalCache = isLocalCache;
    }

    public int getSuType() {
        return this.suType;
    }

    public void setSuType(int suType) {
        this.suType = suType;
    }

    public boolean isGCJ02() {
        return isGCJ02;
    }

    public void setGCJ02(boolean GCJ02) {
        isGCJ02 = GCJ02;
    }

    public boolean getIsBindPhone() {
        return this.isBindPhone;
    }

    public void setIsBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public int getTakeImageType() {
        return this.takeImageType;
    }

    public void setTakeImageType(int takeImageType) {
        this.takeImageType = takeImageType;
    }

    /** To-one relationship, refreshed through the DAO session. */
    public CheckInDeviceInfo getDeviceInfo() {
        // Refreshes deviceInfo through the session the first time it is read. A null deviceInfo
        // skips the refresh and is returned as null, and a missing session throws DaoException.
        if (deviceInfo != null && !deviceInfo__refreshed) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            daoSession.getCheckInDeviceInfoDao().refresh(deviceInfo);
            deviceInfo__refreshed = true;
        }
        return deviceInfo;
    }
    /**
     * Returns the current deviceInfo without touching the DAO, so it works on a detached record
     * and does not throw.
     */
    public CheckInDeviceInfo peakDeviceInfo() {
        return deviceInfo;
    }

    /**
     * set (to-one relationship)
     */
    public void setDeviceInfo(CheckInDeviceInfo deviceInfo) {
        // Setting the flag here means getDeviceInfo will not afterwards refresh the object passed
        // in from the database.
        synchronized (this) {
            this.deviceInfo = deviceInfo;
            deviceInfo__refreshed = true;
        }
    }

    /** Delete the entity from the database. It's an error if the entity is not persistent/has no key. */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }


    /** Refresh the entity from the database. It's an error if the entity is not persistent/has no key. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Update the entity values in the database. It's an error if the entity is not persistent/has no key. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, so delete, refresh and update throw again until a
        // session is set.
        myDao = daoSession != null ? daoSession.getCheckInRecord4Dao() : null;
    }

    public String getServerReturn() {
        return serverReturn;
    }

    public void setServerReturn(String serverReturn) {
        this.serverReturn = serverReturn;
    }

    public Boolean getMoodAttendanceUser() {
        return moodAttendanceUser;
    }

    public void setMoodAttendanceUser(Boolean moodAttendanceUser) {
        this.moodAttendanceUser = moodAttendanceUser;
    }

    public String getGeneralField() {
        return generalField;
    }

    public void setGeneralField(String generalField) {
        this.generalField = generalField;
    }

    public void setGdLongitude(Double gdLongitude) {
        this.gdLongitude = gdLongitude;
    }

    public void setGdLatitude(Double gdLatitude) {
        this.gdLatitude = gdLatitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setVerticalAccuracy(Double verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    public String getInspectionTime() {
        // Maps null to "" so callers get a string. The field itself can still hold null via the
        // setter or the constructor.
        return inspectionTime == null ? "" : inspectionTime;
    }

    public void setInspectionTime(String inspectionTime) {
        this.inspectionTime = inspectionTime;
    }
}
