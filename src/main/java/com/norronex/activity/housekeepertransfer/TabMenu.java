/*
 * Holds a tab menu payload: one application_procedure object carrying a top bar string and a list
 * of bottom bar entries, each a bar_key and bar_title pair. Only getters and setters, no checks,
 * so each field stays null until set.
 */
package com.norronex.activity.housekeepertransfer;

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
     * Groups the top bar string with the bottom bar entries.
     */
    public static class ApplicationProcedureBean {

        private String tabbar_top;
        /**
         * Null until set; no empty list is created by default.
         */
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
         * One bottom bar entry pairing a key with its displayed title.
         */
        public static class TabbarBottomBean {

            private String bar_key;
            private String bar_title;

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
