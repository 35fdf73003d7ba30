/*
 * Read-only pair of a module code and a data URL.
 */
package com.norronex.retrofit.result;

public class BpassPermission {
    private String moduleCode;
    private String dataUrl;

    public String getModuleCode() {
        return moduleCode;
    }

    public String getDataUrl() {
        return dataUrl;
    }
}
