/*
 * Holds tab menu data: an application_procedure object with one top tab string and a list of
 * bottom tabs, each a title and key pair. All fields start null until set, and the accessors store
 * and return values without checks.
 */
package com.norronex.activity.keeper.housekeepertransfer;

import java.util.List;

public class TabMenu {

    private ApplicationProcedureBean application_procedure;

    public ApplicationProcedureBean getApplication_procedure() {
        return application_procedure;
    }

    public void setApplication_procedure(ApplicationProcedureBean application_procedure) {
        this.application_procedure = application_procedure;
    }

    /**
     * Groups one top tab value with its list of bottom tabs.
     */
    public static class ApplicationProcedureBean {

        private String tabbar_top;
        private List<TabbarBottomBean> tabbar_bottom;

        public String getTabbar_top() {
            return tabbar_top;
        }

        public void setTabbar_top(String tabbar_top) {
            this.tabbar_top = tabbar_top;
        }

        public List<TabbarBottomBean> getTabbar_bottom() {
            return tabbar_bottom;
        }

        public void setTabbar_bottom(List<TabbarBottomBean> tabbar_bottom) {
            this.tabbar_bottom = tabbar_bottom;
        }

        /**
         * One bottom tab, given as a display title and a key.
         */
        public static class TabbarBottomBean {

            private String bar_title;
            private String bar_key;

            public String getBar_key() {
                return bar_key;
            }

            public void setBar_key(String bar_key) {
                this.bar_key = bar_key;
            }

            public String getBar_title() {
                return bar_title;
            }

            public void setBar_title(String bar_title) {
                this.bar_title = bar_title;
            }

        }
    }
}
