/*
 * Decoration record row that Gson fills from snake_case JSON keys. It is shown as a RECORD item
 * and sorts so that later start times come first.
 */
package com.norronex.activity.common.decoration.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

//装修记录
public class DecorationRecordResponse implements BaseDecorationResponse,Comparable<DecorationRecordResponse> {
    /**
     * Empty start times sort after non-empty ones, and two empty values are equal. Times are
     * compared as plain text, so the order holds only when both use the same format and width.
     * Example: this "a" and o "b" give "b".compareTo("a") > 0, so o sorts before this.
     */
    @Override
    public int compareTo(DecorationRecordResponse o) {//按开始时间倒序排列
        if(!TextUtils.isEmpty(o.startTime)){
            if(TextUtils.isEmpty(this.startTime)){
                return 1;
            }
            return o.startTime.compareTo(this.startTime);
        }else{
            return TextUtils.isEmpty(this.startTime) ? 0 : -1;
        }
    }

    @Override
    public int getItemType() {
        return BaseDecorationResponse.RECORD;
    }

    @SerializedName("actual_finish_time")
    public String actualFinishTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("house_code")
    public String houseCode;
    @SerializedName("house_name")
    public String houseName;
    @SerializedName("project_code")
    public String projectCode;
    @SerializedName("start_time")
    public String startTime;
}
