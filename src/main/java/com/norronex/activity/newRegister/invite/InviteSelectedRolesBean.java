/*
 * A serializable holder for one invitation's role-selection data: the inviter's name, staff id and
 * avatar, the service line code and name, validity, a count, whether roles can be chosen, and the
 * department role entries. Every field is public and also has a plain getter and setter, so
 * callers may use either form.
 */
package com.norronex.activity.newRegister.invite;

import java.io.Serializable;
import java.util.List;

public class InviteSelectedRolesBean implements Serializable {
    /*
     * 岗位有效性
     * */
    public int validity;


    /*
     * 是否可选择岗位
     * */
    public String isSelectableRole;

    /*
     * 服务线code
     * */
    public String servicelineCode;
    /*
     * 服务线名称
     * */
    public String serviceLineName;
    /*
     * 邀请人姓名
     * */
    public String inviterName;

    /*
     * 邀请人员工id
     * */
    public int staffId;
    /*
     * 个数
     * */
    public int num;
    /*
     * 头像
     * */
    public String avatarUrl;

    /**
     * Has no default value and stays null until it is set or filled by deserialization.
     */
    public List<InviteDeptRoleCodeBean> deptRoleCodeList;

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public String getIsSelectableRole() {
        return isSelectableRole;
    }

    /**
     * The parameter is named applyableRole, but it is stored into isSelectableRole.
     */
    public void setIsSelectableRole(String applyableRole) {
        this.isSelectableRole = applyableRole;
    }

    /**
     * The code field spells "line" in lowercase while the name field uses "Line", so the accessor
     * names differ.
     */
    public String getServicelineCode() {
        return servicelineCode;
    }

    public String getServiceLineName() {
        return serviceLineName;
    }

    public void setServiceLineName(String serviceLineName) {
        this.serviceLineName = serviceLineName;
    }

    public void setServicelineCode(String servicelineCode) {
        this.servicelineCode = servicelineCode;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public List<InviteDeptRoleCodeBean> getDeptRoleCodeList() {
        return deptRoleCodeList;
    }

    public void setDeptRoleCodeList(List<InviteDeptRoleCodeBean> deptRoleCodeList) {
        this.deptRoleCodeList = deptRoleCodeList;
    }
}
