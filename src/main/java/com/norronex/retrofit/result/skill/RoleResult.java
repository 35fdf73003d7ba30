/*
 * Serializable, read-only role code and name; with no setters, this class never assigns either
 * field.
 */
package com.norronex.retrofit.result.skill;

import java.io.Serializable;

public class RoleResult implements Serializable {
    private String roleCode;
    private String roleName;

    public String getRoleCode() {
        return roleCode;
    }

    public String getRoleName() {
        return roleName;
    }
}
