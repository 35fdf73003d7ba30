/*
 * Pairs one department code with one role code; SelectedRolesBean holds a list of these pairs.
 */
package com.norronex.retrofit.result.newregister;

public class DeptRoleCodeBean {
    public String deptCode;
    public String roleCode;
}
