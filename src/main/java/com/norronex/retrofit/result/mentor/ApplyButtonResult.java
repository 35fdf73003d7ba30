/*
 * Holds the step layout for an application flow: a top label and an ordered list of bottom bar
 * entries, each pairing a key with a display title. Only the innermost TabbarBottomBean is
 * Parcelable, so single entries or lists of them can go into an Android Bundle or Intent, while
 * the outer wrappers cannot. Gson fills the fields through @SerializedName, and the Parcel code
 * writes only the two strings.
 */
package com.norronex.retrofit.result.mentor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplyButtonResult {
    /**
     * application_procedure : {"tabbar_top":"准备申请","tabbar_bottom":[{"bar_key":"select_apprentice","bar_title":"选择徒弟"},{"bar_key":"master_secret","bar_title":"主带老师填写保密协议"},{"bar_key":"learner_secret","bar_title":"徒弟填写保密协议"},{"bar_key":"apply_procedure","bar_title":"申请提交"},{"bar_key":"learning_process","bar_title":"学徒过程"},{"bar_key":"before_quit","bar_title":"结束辅导"},{"bar_key":"end_quit","bar_title":"教师申请结束辅导"},{"bar_key":"end","bar_title":"结束"}]}
     */

    @SerializedName("application_procedure")
    private ApplicationProcedureBean applicationProcedure;

    public ApplicationProcedureBean getApplicationProcedure() {
        return applicationProcedure;
    }

    public void setApplicationProcedure(ApplicationProcedureBean applicationProcedure) {
        this.applicationProcedure = applicationProcedure;
    }

    public static class ApplicationProcedureBean {
        /**
         * tabbar_top : 准备申请
         * tabbar_bottom : [{"bar_key":"select_apprentice","bar_title":"选择徒弟"},{"bar_key":"master_secret","bar_title":"主带老师填写保密协议"},{"bar_key":"learner_secret","bar_title":"徒弟填写保密协议"},{"bar_key":"apply_procedure","bar_title":"申请提交"},{"bar_key":"learning_process","bar_title":"学徒过程"},{"bar_key":"before_quit","bar_title":"结束辅导"},{"bar_key":"end_quit","bar_title":"教师申请结束辅导"},{"bar_key":"end","bar_title":"结束"}]
         */

        @SerializedName("tabbar_top")
        private String tabbarTop;
        @SerializedName("tabbar_bottom")
        private List<TabbarBottomBean> tabbarBottom;

        public String getTabbarTop() {
            return tabbarTop;
        }

        public void setTabbarTop(String tabbarTop) {
            this.tabbarTop = tabbarTop;
        }

        /**
         * Order follows the response, running across eight steps from select_apprentice to end in
         * the sample; nothing here sorts or checks it.
         */
        public List<TabbarBottomBean> getTabbarBottom() {
            return tabbarBottom;
        }

        public void setTabbarBottom(List<TabbarBottomBean> tabbarBottom) {
            this.tabbarBottom = tabbarBottom;
        }

        public static class TabbarBottomBean implements Parcelable {
            /**
             * bar_key : select_apprentice
             * bar_title : 选择徒弟
             */

            @SerializedName("bar_key")
            private String barKey;
            @SerializedName("bar_title")
            private String barTitle;

            public String getBarKey() {
                return barKey;
            }

            public void setBarKey(String barKey) {
                this.barKey = barKey;
            }

            public String getBarTitle() {
                return barTitle;
            }

            public void setBarTitle(String barTitle) {
                this.barTitle = barTitle;
            }

            /**
             * Returns 0 because the entry holds only two strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes barKey and then barTitle; the Parcel constructor must read in exactly this
             * order, or the two values come back swapped.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.barKey);
                dest.writeString(this.barTitle);
            }

            /**
             * Public and empty so an entry can be built without a Parcel, as parsing and plain
             * code do.
             */
            public TabbarBottomBean() {
            }

            /**
             * Rebuilds an entry written by writeToParcel; null strings come back as null because
             * writeString and readString both carry null.
             */
            protected TabbarBottomBean(Parcel in) {
                this.barKey = in.readString();
                this.barTitle = in.readString();
            }

            /**
             * Android looks up this static field by the name CREATOR to recreate entries, so it
             * must stay public static final under that name.
             */
            public static final Parcelable.Creator<TabbarBottomBean> CREATOR = new Parcelable.Creator<TabbarBottomBean>() {
                @Override
                public TabbarBottomBean createFromParcel(Parcel source) {
                    return new TabbarBottomBean(source);
                }

                @Override
                public TabbarBottomBean[] newArray(int size) {
                    return new TabbarBottomBean[size];
                }
            };
        }
    }
}
