/*
 * Models a response holding collection totals and a list of houses, and derives display flags and
 * labels for each house from its optional tagData. Each helper null-checks tagData and the
 * sub-object it reads, so a house without tag data gets false, null or an empty map. The time
 * checks take the device's current Calendar on every call, so one object can answer differently on
 * another day; getShareStatus asks noNeedShare first, and both read the share time through
 * getShareTime.
 */
package com.norronex.retrofit.result;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.aldemex.libvanke.util.TimeUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentRechargeResponse {

    @SerializedName("collection_rate")
    public int collectionRate;
    @SerializedName("house_count")
    public int houseCount;
    @SerializedName("houses")
    public List<PaymentRechargeData> houses;
    @SerializedName("unpaid_count")
    public int unpaidCount;

    public static class PaymentRechargeData implements Serializable {

        @SerializedName("charge")
        public int charge;
        @SerializedName("color")
        public String color;
        @SerializedName("first_month")
        public int firstMonth;
        @SerializedName("house_building_code")
        public String houseBuildingCode;
        @SerializedName("house_code")
        public String houseCode;
        @SerializedName("house_name")
        public String houseName;
        @SerializedName("house_name_sort")
        public int houseNameSort;
        @SerializedName("house_unit")
        public String houseUnit;

        public int id;

        @SerializedName("is_bold")
        public boolean isBold;//字体
        @SerializedName("is_marked_with_red")
        public boolean isMarkedWithRed; // true 表示标记为红色。

        @SerializedName("last_reminded")
        public int lastReminded;
        @SerializedName("months")
        public int months;
        @SerializedName("remind")
        public int remind;
        @SerializedName("tag")
        public String tag;

        public PaymentHouseData tagData;

        /**
         * True only when a balance exists, charge is positive and availableFee is below it: charge
         * 500 with availableFee 300 gives true, while charge 0 gives false whatever the balance.
         */
        public boolean isBalanceUnAvailable() {
            if (tagData != null && tagData.balance != null) {
                return tagData.balance.availableFee < charge && charge > 0;
            }
            return false;
        }

        public boolean isCollectFail() {
            if (tagData != null && tagData.collect != null) {
                if (!TextUtils.isEmpty(tagData.collect.reason)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Compares year and day of year, not elapsed hours, so a share at 23:59 yesterday gives
         * false and one at 00:01 today gives true.
         */
        public boolean isTodayShare() {
            if (tagData != null && tagData.share != null) {
                Calendar currentCal = Calendar.getInstance();
                int today = currentCal.get(Calendar.DAY_OF_YEAR);
                int year = currentCal.get(Calendar.YEAR);
                currentCal.setTime(TimeUtil.get(tagData.share.shareTime, "yyyy-MM-dd HH:mm:ss"));
                return currentCal.get(Calendar.DAY_OF_YEAR) == today && currentCal.get(Calendar.YEAR) == year;
            }
            return false;
        }

        /**
         * Entries are added in a fixed order: balance, then collection, then call type, and
         * LinkedHashMap keeps that order. The value is false for the sufficient-balance and
         * online-collection labels and true for the others. With charge 0 the first test fails, so
         * the 余额不足 entry is added. If callType equals an earlier label, put replaces that entry's
         * value but keeps its position.
         */
        public Map<String, Boolean> getTags() {
            Map<String, Boolean> tags = new LinkedHashMap<>();
            if (tagData != null && tagData.balance != null) {
                if (tagData.balance.availableFee >= charge && charge > 0) {
                    tags.put("余额充足", false);
                } else {
                    tags.put("余额不足", true);
                }
            }
            if (tagData != null && tagData.collect != null) {
                if (TextUtils.isEmpty(tagData.collect.reason)) {
                    tags.put("线上托收", false);
                } else {
                    tags.put("托收失败", true);
                }
            }
            if (tagData != null && tagData.call != null) {
                String call = tagData.call.callType;
                if (!TextUtils.isEmpty(call)) {
                    tags.put(call, true);
                }
            }
            return tags;
        }

        public String getCollectFailReason() {
            if (tagData != null && tagData.collect != null) {
                return tagData.collect.reason;
            } else {
                return null;
            }
        }

        /**
         * Returns null unless share data has a non-empty shareTime; otherwise returns a new
         * Calendar set to the Date that TimeUtil.get gives for the yyyy-MM-dd HH:mm:ss pattern.
         */
        public Calendar getShareTime() {
            if (tagData != null && tagData.share != null) {
                if (!TextUtils.isEmpty(tagData.share.shareTime)) {
                    Calendar c = Calendar.getInstance();
                    Date date = TimeUtil.get(tagData.share.shareTime, "yyyy-MM-dd HH:mm:ss");
                    c.setTime(date);
                    return c;
                }
            }
            return null;
        }

        public boolean hasShareType() {
            if (tagData != null && tagData.share != null) {
                return tagData.share.businessType == 1 || tagData.share.businessType == 2;
            }
            return false;
        }

        /**
         * 当天为1-19号且当月未分享时，托收成功或余额充足则无需分享。
         *
         * @return true - 无需分享
         */
        public boolean noNeedShare() {
            Calendar currentCal = Calendar.getInstance();
            Calendar shareTime = getShareTime();
            // Example: on the 20th this returns false at once; on the 5th, with a share dated last
            // month, it goes on to the checks below.
            if (!(currentCal.get(Calendar.DAY_OF_MONTH) > 19 ||
                    (shareTime != null && shareTime.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) && shareTime.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)))) {
                if (tagData != null && tagData.collect != null && TextUtils.isEmpty(tagData.collect.reason)) {
                    return true;
                }

                // Unlike getTags, this test does not require charge > 0, so with charge 0 any
                // availableFee of zero or more returns true.
                if (tagData != null && tagData.balance != null && tagData.balance.availableFee >= charge) {
                    return true;
                }
            }

            return false;
        }

        public String getShareStatus() {
            Calendar currentCal = Calendar.getInstance();
            Calendar shareTime = getShareTime();
            if (noNeedShare()) {
                return "当前暂无需分享";
            }

            if (shareTime != null) {
                // Counts the difference in day of year: today day 45 and a share on day 42 give
                // 3天前. A negative difference, or zero in another year, uses the MM月dd日 date; zero
                // in the same year gives 今天.
                long diffDays = currentCal.get(Calendar.DAY_OF_YEAR) - shareTime.get(Calendar.DAY_OF_YEAR);
                String timeStr;
                if (diffDays > 0) {
                    timeStr = diffDays + "天前";
                } else if (diffDays < 0 || shareTime.get(Calendar.YEAR) != currentCal.get(Calendar.YEAR)) {
                    timeStr = TimeUtil.getTime(shareTime.getTimeInMillis(), "MM月dd日");
                } else {
                    timeStr = "今天";
                }
                // tagData.share is non-null here because getShareTime returned a Calendar;
                // business types other than 1 and 2 fall through to null.
                if (tagData.share.businessType == 1) {
                    return String.format("%s已分享账单", timeStr);
                } else if (tagData.share.businessType == 2) {
                    return String.format("%s已分享预缴", timeStr);
                }
            }
            return null;
        }
    }


}
