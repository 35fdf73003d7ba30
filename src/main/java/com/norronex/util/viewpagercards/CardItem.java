/*
 * Mutable holder for one meter card: its number, name, previous reading and date, current reading,
 * picture URL and an unchanged flag. All values are plain strings with no validation.
 * CardPagerAdapter reads them to fill a page and to choose which layout it shows.
 */
package com.norronex.util.viewpagercards;

public class CardItem {

    private String MeterNo;
    private String MeterName;
    private String lastMeterNumber;//上次读数
    private String lastMeterDate;//上次读数时间
    private String currentMerter;//本次读数
    private String MeterPicURL;
    /**
     * False by default; when true, an empty current reading shows as unchanged and the card counts
     * as read in CardPagerAdapter.bind.
     */
    private boolean equalTAG = false;

    /**
     * The picture URL is not set here and stays null until setMeterPicURL is called.
     */
    public CardItem(String meterNo, String meterName, String lastMeterNumber, String lastMeterDate, String currentMerter) {
        this.MeterNo = meterNo;
        this.MeterName = meterName;
        this.lastMeterNumber = lastMeterNumber;
        this.lastMeterDate = lastMeterDate;
        this.currentMerter = currentMerter;
    }


    public boolean isEqualTAG() {
        return equalTAG;
    }

    public void setEqualTAG(boolean equalTAG) {
        this.equalTAG = equalTAG;
    }

    public String getCurrentMerter() {
        return currentMerter;
    }

    public void setCurrentMerter(String currentMerter) {
        this.currentMerter = currentMerter;
    }

    public String getMeterPicURL() {
        return MeterPicURL;
    }

    public void setMeterPicURL(String meterPicURL) {
        MeterPicURL = meterPicURL;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getMeterName() {
        return MeterName;
    }

    public void setMeterName(String meterName) {
        MeterName = meterName;
    }

    public String getLastMeterNumber() {
        return lastMeterNumber;
    }

    public void setLastMeterNumber(String lastMeterNumber) {
        this.lastMeterNumber = lastMeterNumber;
    }

    public String getLastMeterDate() {
        return lastMeterDate;
    }

    public void setLastMeterDate(String lastMeterDate) {
        this.lastMeterDate = lastMeterDate;
    }
}
