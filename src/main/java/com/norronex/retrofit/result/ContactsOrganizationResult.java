/*
 * Holds an organization name and a list of OrganizationBean children, each with code, name, next
 * and roleCategory strings, all read-only.
 */
package com.norronex.retrofit.result;

import java.io.Serializable;
import java.util.List;

public class ContactsOrganizationResult {
    private String name;
    private List<OrganizationBean> children;

    public String getName() {
        return name;
    }

    public List<OrganizationBean> getChildren() {
        return children;
    }

    /**
     * Serializable with only String fields, so an entry serializes on its own, while the outer
     * class is not Serializable.
     */
    public static class OrganizationBean implements Serializable {
        private String code;
        private String name;
        private String next;
        private String roleCategory;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getNext() {
            return next;
        }

        public String getRoleCategory() {
            return roleCategory;
        }
    }
}
