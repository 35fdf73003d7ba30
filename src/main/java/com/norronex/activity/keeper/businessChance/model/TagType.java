/*
 * Maps each BusinessCommon tag label to an integer order value and back.
 */
package com.norronex.activity.keeper.businessChance.model;

public enum TagType {
    BUSINESS_DOING(BusinessCommon.BUSINESS_DOING, 1),
    BUSINESS_DO(BusinessCommon.BUSINESS_DO, 2),
    BUSINESS_INVALID(BusinessCommon.BUSINESS_INVALID, 3),

    HOUSE_SALE(BusinessCommon.HOUSE_SALE, 1),
    HOUSE_RENT(BusinessCommon.HOUSE_RENT, 2),
    HOUSE_BUY(BusinessCommon.HOUSE_BUY, 3),
    HOUSE_TENANT(BusinessCommon.HOUSE_TENANT, 4),
    HOUSE_DEC(BusinessCommon.HOUSE_DEC, 5),
    ADD_DEED(BusinessCommon.ADD_DEED, 6),
    ADD_CARD(BusinessCommon.ADD_CARD, 7),
    ADD_ORDER(BusinessCommon.ADD_ORDER, 8),
    ADD_MAP(BusinessCommon.ADD_MAP, 9);


    private int value;

    private String key;

    TagType(String key, int value) {
        this.value = value;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * The setters change the shared enum constant itself, so every later lookup in the process
     * sees the change.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns the value of the first constant whose key equals the text, or -1 when none does,
     * including for null.
     */
    public static int valueOfType(String key) {
        int value = -1;
        for (TagType type : values()) {
            if (type.getKey().equals(key)) {
                value = type.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Status tags reuse 1 to 3, so they are skipped here: 1 gives the HOUSE_SALE label, not
     * BUSINESS_DOING. Numbers outside 1 to 9 return null.
     */
    public static String typeOfValue(int value) {
        String result = null;
        for (TagType type : values()) {
            String key = type.getKey();
            if (!key.equals(BusinessCommon.BUSINESS_DOING) && !key.equals(BusinessCommon.BUSINESS_DO) && !key.equals(BusinessCommon.BUSINESS_INVALID)) {
                if (type.getValue() == value) {
                    result = key;
                    break;
                }
            }
        }
        return result;
    }

}
