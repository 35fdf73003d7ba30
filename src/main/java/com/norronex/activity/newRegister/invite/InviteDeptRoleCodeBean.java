package com.norronex.activity.newRegister.invite;

import java.io.Serializable;

/**
 * One department and role that the invite is for; goes in the invite body and, inside
 * InviteSelectedRolesBean, through an Intent.
 */
public class InviteDeptRoleCodeBean implements Serializable {
    private String deptCode;
    private String roleCode;
    private String deptName;
    private String roleName;

    public InviteDeptRoleCodeBean(String deptCode, String roleCode, String deptName, String roleName) {
        this.deptCode = deptCode;
        this.roleCode = roleCode;
        this.deptName = deptName;
        this.roleName = roleName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getRoleName() {
        return roleName;
    }
}
