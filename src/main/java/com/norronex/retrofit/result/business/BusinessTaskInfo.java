/*
 * Holds one clue, read from the JSON clue key into data, together with its log entries. Both types
 * are Serializable, so the whole record can be serialized at once.
 */
package com.norronex.retrofit.result.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusinessTaskInfo implements Serializable {
    @SerializedName("clue")
    public BusinessData data;

    public List<Logs> logs;

    /**
     * BusinessData is an inner class, so serializing it alone also writes the enclosing
     * BusinessTaskInfo. Here type is a String, and the trigger and delivery times are kept as raw
     * strings.
     */
    public class BusinessData implements Serializable {
        public int id;
        public String type;
        @SerializedName("client_id")
        public int clientId;
        @SerializedName("client_mobile")
        public String clientMobile;
        @SerializedName("client_name")
        public String clientName;
        @SerializedName("project_code")
        public String projectCode;
        @SerializedName("project_name")
        public String projectName;
        @SerializedName("asset_code")
        public String assetCode;
        @SerializedName("asset_name")
        public String assetName;
        @SerializedName("trigger_time")
        public String triggerTime;
        @SerializedName("deliver_time_dependency")
        public String deliverTimeDependency;
        public String note;
        public String created;
        public String updated;

        /**
         * Quotes every string field and prints id and clientId bare. A null string prints inside
         * its quotes: id 7 with a null clientName gives id=7, ..., clientName='null'.
         */
        @Override
        public String toString() {
            return "BusinessData{" +
                    "id=" + id +
                    ", type='" + type + '\'' +
                    ", clientId=" + clientId +
                    ", clientMobile='" + clientMobile + '\'' +
                    ", clientName='" + clientName + '\'' +
                    ", projectCode='" + projectCode + '\'' +
                    ", projectName='" + projectName + '\'' +
                    ", assetCode='" + assetCode + '\'' +
                    ", assetName='" + assetName + '\'' +
                    ", triggerTime='" + triggerTime + '\'' +
                    ", deliverTimeDependency='" + deliverTimeDependency + '\'' +
                    ", note='" + note + '\'' +
                    ", created='" + created + '\'' +
                    ", updated='" + updated + '\'' +
                    '}';
        }
    }
}
