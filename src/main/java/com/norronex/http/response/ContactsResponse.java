/*
 * Reply for the contacts home. One result wraps five parts: staff grouped by organization, staff
 * details, the organization tree, a flag for resident contacts and the group entry. Any part the
 * reply leaves out is null, so each getter can return null.
 */
package com.norronex.http.response;

import com.norronex.entity.StaffInfo;
import com.norronex.entity.StaffsOrganization;
import com.norronex.retrofit.result.ContactsOrganizationResult;

import java.util.List;

/**
 * The contacts home: staff by organization, the organization tree, whether there are resident
 * contacts, and the group entry.
 */
public class ContactsResponse extends Response {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The only setter in this file; it replaces the whole result, while every value inside
     * ResultBean stays read-only from outside.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<StaffsOrganization> staffsOrganizations;
        private List<StaffInfo> staffInfos;
        private OrganizationsBean organizations;
        private UsersBean users;
        private GroupsBean groups;

        public List<StaffsOrganization> getStaffsOrganizations() {
            return staffsOrganizations;
        }

        public List<StaffInfo> getStaffInfos() {
            return staffInfos;
        }

        public OrganizationsBean getOrganizations() {
            return organizations;
        }

        public UsersBean getUsers() {
            return users;
        }

        public GroupsBean getGroups() {
            return groups;
        }
    }

    /**
     * The tree is wrapped in its own object, so the list is reached by calling getOrganizations()
     * twice.
     */
    public static class OrganizationsBean {
        private List<ContactsOrganizationResult.OrganizationBean> organizations;

        public List<ContactsOrganizationResult.OrganizationBean> getOrganizations() {
            return organizations;
        }
    }

    public static class UsersBean {
        private boolean has;

        public boolean isHas() {
            return has;
        }
    }

    public static class GroupsBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
