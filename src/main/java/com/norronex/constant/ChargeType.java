/*
 * Charge categories that print as their numeric code.
 */
package com.norronex.constant;

public enum ChargeType {
    PROPERTY(2), WEIXIU(1), BAOJIE(0);
    private final int value;

    ChargeType(int value) {
        this.value = value;
    }

    /**
     * Prints the code, so BAOJIE prints as 0. ordinal() is not the code: PROPERTY is ordinal 0 but
     * has code 2.
     */
    @Override
    public String toString() {
        return "" + value;
    }
}
