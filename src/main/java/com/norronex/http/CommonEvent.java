/*
 * Defines event payload classes: an empty share marker and one carrying a house code string.
 */
package com.norronex.http;

public class CommonEvent {

    public static class ShareEvent{

    }

    public static class ShareHouseBillEvent{
        String mHouseCode;

        public ShareHouseBillEvent(String houseCode) {

            mHouseCode = houseCode;
        }

        public String getHouseCode() {
            return mHouseCode;
        }
    }
}
