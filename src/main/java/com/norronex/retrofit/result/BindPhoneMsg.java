/*
 * Carries the phone-binding and check-in state: device model, binding and match flags,
 * random-check settings, a risk flag, whitelist status and the list of bound phones. Objects come
 * either from the no-arg constructor, which keeps the field defaults, or from the full
 * constructor, which overwrites every field. Several boolean fields have two reader styles, an
 * is-prefixed one and a get-prefixed one, and both read the same field. No method derives one
 * field from another.
 */
package com.norronex.retrofit.result;

import java.util.List;

public class BindPhoneMsg {
    /**
     * Because this constructor keeps the field initializers, withinSixDaysBind starts false and
     * randomType starts at 6. Gson uses a no-arg constructor when one exists, so those defaults
     * survive when the keys are missing.
     */
    public BindPhoneMsg(){
    }

    private String deviceModel;
    private boolean bindStatus;
    private boolean matchCurrent;
    private boolean firstPunch;
    private int randomValue;
    private boolean isRandom;
    private boolean stationMatch;
    private boolean isRisk;
    private Boolean withinSixDaysBind = false;
    /**
     * The default of 6 lasts only until something replaces it, and the full constructor replaces
     * it even when passed null.
     */
    private Integer randomType = 6;
    private Boolean faceCheckInWhiteList;

    /**
     * Returns null when never set, because this field has no initializer. Callers must handle
     * true, false and null.
     */
    public Boolean getFaceCheckInWhiteList() {
        return faceCheckInWhiteList;
    }

    public void setFaceCheckInWhiteList(Boolean faceCheckInWhiteList) {
        this.faceCheckInWhiteList = faceCheckInWhiteList;
    }

    /**
     * Assigns every field from its argument and replaces the initializer defaults. Passing null
     * for withinSixDaysBind or randomType therefore stores null.
     */
    public BindPhoneMsg(String deviceModel, boolean bindStatus, boolean matchCurrent, boolean firstPunch, int randomValue, boolean isRandom, boolean stationMatch, boolean isRisk, Boolean withinSixDaysBind, Integer randomType, Boolean faceCheckInWhiteList, List<String> bindPhoneList) {
        this.deviceModel = deviceModel;
        this.bindStatus = bindStatus;
        this.matchCurrent = matchCurrent;
        this.firstPunch = firstPunch;
        this.randomValue = randomValue;
        this.isRandom = isRandom;
        this.stationMatch = stationMatch;
        this.isRisk = isRisk;
        this.withinSixDaysBind = withinSixDaysBind;
        this.randomType = randomType;
        this.faceCheckInWhiteList = faceCheckInWhiteList;
        this.bindPhoneList = bindPhoneList;
    }

    /**
     * This field is declared after the constructor but still assigned by it. It has no default, so
     * it stays null on the no-arg path.
     */
    private List<String> bindPhoneList;

    public boolean isBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(boolean bindStatus) {
        this.bindStatus = bindStatus;
    }

    public boolean isMatchCurrent() {
        return matchCurrent;
    }

    public void setMatchCurrent(boolean matchCurrent) {
        this.matchCurrent = matchCurrent;
    }

    public boolean isFirstPunch() {
        return firstPunch;
    }

    public void setFirstPunch(boolean firstPunch) {
        this.firstPunch = firstPunch;
    }

    public int getRandomValue() {
        return randomValue;
    }

    public void setRandomValue(int randomValue) {
        this.randomValue = randomValue;
    }

    public boolean isRandom() {
        return isRandom;
    }

    /**
     * Both setRandom and setIsRandom write the same isRandom field, and setRisk and setIsRisk
     * likewise write isRisk.
     */
    public void setRandom(boolean random) {
        isRandom = random;
    }

    public boolean isStationMatch() {
        return stationMatch;
    }

    public void setStationMatch(boolean stationMatch) {
        this.stationMatch = stationMatch;
    }

    public boolean isRisk() {
        return isRisk;
    }

    public void setRisk(boolean risk) {
        isRisk = risk;
    }


    public List<String> getBindPhoneList() {
        return bindPhoneList;
    }

    public void setBindPhoneList(List<String> bindPhoneList) {
        this.bindPhoneList = bindPhoneList;
    }

    /**
     * The get-prefixed boolean readers below duplicate the is-prefixed ones above and return the
     * same fields.
     */
    public boolean getBindStatus() {
        return bindStatus;
    }

    public boolean getMatchCurrent() {
        return matchCurrent;
    }

    public boolean getFirstPunch() {
        return firstPunch;
    }

    public boolean getIsRandom() {
        return isRandom;
    }

    public void setIsRandom(boolean isRandom) {
        this.isRandom = isRandom;
    }

    public boolean getStationMatch() {
        return stationMatch;
    }

    public boolean getIsRisk() {
        return isRisk;
    }

    public void setIsRisk(boolean isRisk) {
        this.isRisk = isRisk;
    }


    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Unboxes the Boolean field, so withinSixDaysBind must be non-null. The default false covers
     * objects built with the no-arg constructor.
     */
    public boolean getWithinSixDaysBind() {
        return withinSixDaysBind;
    }

    public void setWithinSixDaysBind(Boolean withinSixDaysBind) {
        this.withinSixDaysBind = withinSixDaysBind;
    }

    public Integer getRandomType() {
        return randomType;
    }

    public void setRandomType(Integer randomType) {
        this.randomType = randomType;
    }
}
