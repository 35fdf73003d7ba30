/*
 * Serializable value holder that pairs a selection index with a house name and house id. All three
 * fields are public and set once by the constructor.
 */
package com.norronex.activity.common.decoration.model;

import java.io.Serializable;

public class
DecorationInfoModel implements Serializable {
    public int selectorIndex;
    public String houseName;
    public String houseId;

    public DecorationInfoModel(int selectorIndex, String houseName, String houseId) {
        this.selectorIndex = selectorIndex;
        this.houseName = houseName;
        this.houseId = houseId;
    }
}
