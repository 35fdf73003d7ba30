/*
 * Pairs the JSON opportunity object, held in data, with its log list. toString concatenates both,
 * so it prints whatever toString the child objects provide.
 */
package com.norronex.retrofit.result.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessInfo {
    @SerializedName("opportunity")
    public BusinessManagerInfo data;

    public List<Logs> logs;


    @Override
    public String toString() {
        return "BusinessInfo{" +
                "data=" + data +
                ", logs=" + logs +
                '}';
    }
}
