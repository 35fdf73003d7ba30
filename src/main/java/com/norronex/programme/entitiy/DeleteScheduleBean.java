/*
 * Request fields for deleting a schedule, including the staff member, enterprise and mode.
 */
package com.norronex.programme.entitiy;

public class DeleteScheduleBean {
   public int id;
   public int staffId;
    public String enterpriseCode;
    public int mode;
}
