/*
 * Customer holds one customer's display fields (avatar, name, VIP status name, house, pinyin)
 * together with the userId and customerCode that identify it. Equality and hashing look only at
 * userId and customerCode. Two instances with different names or houses but the same pair are
 * therefore equal and collapse into one entry in a HashSet or HashMap. Every other member is a
 * plain getter or setter with no validation.
 */
package com.norronex.entity;

public class Customer {
    private String avatar;
    private String fullname;
    private String vipStatusName;
    private String houseName;
    private boolean isMultiHouse;
    private String houseCode;
    private String customerCode;
    private int userId;
    private String pinyin;

    /**
     * Stores all nine arguments unchanged; nothing is checked, so null strings are kept as given.
     */
    public Customer(String avatar, String fullname, String vipStatusName, String houseName, boolean isMultiHouse, String houseCode, String customerCode, int userId, String pinyin) {
        this.avatar = avatar;
        this.fullname = fullname;
        this.vipStatusName = vipStatusName;
        this.houseName = houseName;
        this.isMultiHouse = isMultiHouse;
        this.houseCode = houseCode;
        this.customerCode = customerCode;
        this.userId = userId;
        this.pinyin = pinyin;
    }

    public Customer() {
    }

    @Override
    public int hashCode() {
        // Hashes the string made by appending customerCode to the decimal userId, so userId 12
        // with code "A7" hashes "12A7", and a null code gives "12null" rather than an exception.
        return (userId + customerCode).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Builds the same concatenated string for both sides and compares them, which keeps equals
        // consistent with hashCode.
        if (o instanceof Customer)
            return (userId + customerCode).equals(((Customer) o).userId + ((Customer) o).customerCode);
        // Customer has no superclass other than Object, so this is Object's identity check, and it
        // returns false for null or any non-Customer argument.
        return super.equals(o);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getVipStatusName() {
        return vipStatusName;
    }

    public void setVipStatusName(String vipStatusName) {
        this.vipStatusName = vipStatusName;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public boolean getIsMultiHouse() {
        return isMultiHouse;
    }

    public void setIsMultiHouse(boolean isMultiHouse) {
        this.isMultiHouse = isMultiHouse;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

}
