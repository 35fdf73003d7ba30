/*
 * Plain pair of a display item name and its info text.
 */
package com.norronex.activity.keeper.customer.model;

public class CustomerClassifyObject {

    public String itemName;
    public String info;
}
