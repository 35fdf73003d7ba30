/*
 * Wraps a contacts search answer: the inherited code and msg, plus a result holding the list of
 * StaffInfo entries found.
 */
package com.norronex.http.response;

import com.norronex.entity.StaffInfo;

import java.util.List;

/**
 * Staff found by a contacts search.
 */
public class ContactsStaffResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<StaffInfo> staffs;

        public List<StaffInfo> getStaffs() {
            return staffs;
        }
    }
}
