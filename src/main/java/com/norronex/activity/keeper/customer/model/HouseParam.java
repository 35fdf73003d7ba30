/*
 * Plain holder for a project code, a house code and an identity number.
 */
package com.norronex.activity.keeper.customer.model;

public class HouseParam {
    public String project_code;
    public String house_code;
    public int identity;
}
