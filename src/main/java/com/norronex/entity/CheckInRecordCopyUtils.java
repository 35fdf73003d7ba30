/*
 * Converts a list of check-in records into CheckInRecordLocalCopy objects, one per record and in
 * the same order, by copying a fixed subset of fields through getters and setters.
 */
package com.norronex.entity;

import java.util.ArrayList;
import java.util.List;

public class CheckInRecordCopyUtils {
    /**
     * The list must not be null, since the loop dereferences it; an empty list gives an empty
     * result. Fields not copied here, such as source, the gd coordinates, altitude,
     * faceCheckResult and inspectionTime, stay at whatever a new CheckInRecordLocalCopy starts
     * with.
     */
    public static List<CheckInRecordLocalCopy> getLocalCopy(List<CheckInRecord4> list) {
        List<CheckInRecordLocalCopy> localCopies = new ArrayList<>();
        for (CheckInRecord4 record : list) {
            CheckInRecordLocalCopy copy = new CheckInRecordLocalCopy();
            copy.setId(record.getId());
            copy.setBssid(record.getBssid());
            copy.setSsid(record.getSsid());
            copy.setArea(record.getArea());
            copy.setProjectCode(record.getProjectCode());
            copy.setProjectName(record.getProjectName());
            copy.setMobile(record.getMobile());
            copy.setType(record.getType());
            copy.setSuType(record.getSuType());
            copy.setIsBindPhone(record.getIsBindPhone());
            copy.setTakeImageType(record.getTakeImageType());
            copy.setSuccess(record.getSuccess());
            copy.setSendTime(record.getSendTime());
            copy.setTime(record.getTime());
            copy.setLongitude(record.getLongitude());
            copy.setLatitude(record.getLatitude());
            copy.setAttendance(record.getAttendance());
            copy.setText(record.getText());
            copy.setImages(record.getImages());
            copy.setPaths(record.getPaths());
            copy.setIsLocalCache(record.isLocalCache());
            copy.setReview_status(record.getReview_status());
            copy.setServerReturn(record.getServerReturn());
            localCopies.add(copy);
        }
        return localCopies;
    }
}
