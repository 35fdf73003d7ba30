/*
 * Wraps a list of modules, each with an int module_type, a name, an icon URL string and an
 * is_available flag, all read-only through getters.
 */
package com.norronex.retrofit.result;

import java.util.List;

public class ReceiptModules {
    private List<ModulesBean> modules;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public static class ModulesBean {
        private int module_type;
        private String module_name;
        private String icon_url;
        private boolean is_available;

        public int getModule_type() {
            return module_type;
        }

        public String getModule_name() {
            return module_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        /**
         * The getter name keeps the field's is_ prefix after the usual is.
         */
        public boolean isIs_available() {
            return is_available;
        }
    }
}
