/*
 * Groups a task's SOP answers for one staff member, with an isOffline int. For each SOP and
 * procedure it stores options, reading, scan code, description, photos, enum ids and lng/lat text.
 * Ids are Strings here, although TaskDetailBean uses numbers.
 */
package com.norronex.activity.mainPage.feigetask.bean;

import java.util.List;

public class TaskSopStaging {

    public String taskId;
    public int staffId;
    public int isOffline;
    public List<SopList> sopList;

    public static class SopList {
        public String sopId;
        public List<Procedures> procedures;

        public static class Procedures {
            public String pid;
            public int sequence;
            public List<String> checkedOptionList;
            public String readNum;
            public String scanCode;
            public String description;
            public List<String> snaps;
            public List<Long> operateEnumIds;
            public String lng;
            public String lat;
        }
    }
}
