/*
 * Holds the state of one business report: task data, tag group, class name, submitted content, and
 * flags for re-reporting and submission results.
 */
package com.norronex.activity.keeper.businessChance.model;

import com.norronex.retrofit.result.business.BusinessTaskInfo;
import com.norronex.retrofit.result.business.SubmitBusinessParam;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, Java serialization of an instance also needs the BusinessData and
 * SubmitBusinessParam values it holds to be serializable.
 */
public class BusinessReportModel implements Serializable {


    public BusinessTaskInfo.BusinessData businessTaskInfo;

    public boolean isReReport;

    public List<String> tagGroup;
    public String className;

    public SubmitBusinessParam businessContent;

    public boolean isDispossBusinessOk;


    public boolean isSubmitOk;

    public String bizTaskNo;

    public BusinessReportModel() {

    }

    public BusinessReportModel(List<String> tagGroup, String className) {
        this.tagGroup = tagGroup;
        this.className = className;
    }

    /**
     * Prints only tagGroup and className; the other fields are left out.
     */
    @Override
    public String toString() {
        return "BusinessReportModel{" +
                "tagGroup=" + tagGroup +
                ", className='" + className + '\'' +
                '}';
    }
}
