/*
 * Holds a list of project codes used as a filter, stored by reference.
 */
package com.norronex.retrofit.param;

import java.util.List;

public class GetFilterRoleParam {
    private List<String> projectCodes;

    public void setProjectCodes(List<String> projectCodes) {
        this.projectCodes = projectCodes;
    }
}
