package com.norronex.entity.register;

import java.io.Serializable;

/**
 * A kind of role of an organization; it travels to the role list as an extra.
 */
public class RoleType implements Serializable {
    private String roleTypeName;

    public String getRoleTypeName() {
        return roleTypeName;
    }
}
