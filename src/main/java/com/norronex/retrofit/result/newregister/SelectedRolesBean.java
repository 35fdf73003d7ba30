/*
 * Serializable role selection made of an id, a service line code and a list of department-role
 * pairs.
 */
package com.norronex.retrofit.result.newregister;

import java.io.Serializable;
import java.util.List;

public class SelectedRolesBean implements Serializable {
    public int id;
    public String servicelineCode;//条线

    public List<DeptRoleCodeBean> deptRoleCodeList;
}
