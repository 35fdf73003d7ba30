/*
 * Holds a navigation bar payload: a list of top entries and a bottom object whose
 * application_procedure list holds key and title entries. Only the bottom object and its entries
 * implement Parcelable, so they can travel in an Intent or Bundle. NavbarBottomBean writes its
 * list with writeList, which stores each ApplicationProcedureBean through its own writeToParcel,
 * and rebuilds it with readList into a new ArrayList.
 */
package com.norronex.activity.housekeepertransfer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TabResult {

    private NavbarBottomBean navbar_bottom;
    private List<NavbarTopBean> navbar_top;

    public NavbarBottomBean getNavbar_bottom() {
        return navbar_bottom;
    }

    public void setNavbar_bottom(NavbarBottomBean navbar_bottom) {
        this.navbar_bottom = navbar_bottom;
    }

    public List<NavbarTopBean> getNavbar_top() {
        return navbar_top;
    }

    public void setNavbar_top(List<NavbarTopBean> navbar_top) {
        this.navbar_top = navbar_top;
    }

    /**
     * Top bar entry with a key and title; unlike the bottom entries it does not implement
     * Parcelable.
     */
    public static class NavbarTopBean {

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

    public static class NavbarBottomBean implements Parcelable{
        /**
         * readList appends into the list it is given, so the list is created first; the class
         * loader lets the Parcel find ApplicationProcedureBean.CREATOR. A null list written by
         * writeToParcel comes back as an empty list, not null.
         */
        protected NavbarBottomBean(Parcel in) {
            application_procedure = new ArrayList<ApplicationProcedureBean>();
            in.readList(application_procedure, ApplicationProcedureBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(application_procedure);
        }

        /**
         * Static CREATOR that Parcel needs to rebuild a NavbarBottomBean through the Parcel
         * constructor.
         */
        public static final Creator<NavbarBottomBean> CREATOR = new Creator<NavbarBottomBean>() {
            @Override
            public NavbarBottomBean createFromParcel(Parcel in) {
                return new NavbarBottomBean(in);
            }

            @Override
            public NavbarBottomBean[] newArray(int size) {
                return new NavbarBottomBean[size];
            }
        };

        public List<ApplicationProcedureBean> getApplication_procedure() {
            return application_procedure;
        }

        public void setApplication_procedure(List<ApplicationProcedureBean> application_procedure) {
            this.application_procedure = application_procedure;
        }

        /**
         * Null after the no-arg constructor until a setter assigns it.
         */
        private List<ApplicationProcedureBean> application_procedure;

        public NavbarBottomBean() {
        }


        /**
         * Bottom bar entry that can be written to and read from a Parcel.
         */
        public static class ApplicationProcedureBean implements Parcelable {

            private String bar_key;
            private String bar_title;

            /**
             * Reads in the same order writeToParcel writes, bar_key then bar_title; changing
             * either order alone would swap the two values.
             */
            protected ApplicationProcedureBean(Parcel in) {
                bar_key = in.readString();
                bar_title = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(bar_key);
                dest.writeString(bar_title);
            }

            /**
             * Used by readList in NavbarBottomBean to rebuild each entry.
             */
            public static final Creator<ApplicationProcedureBean> CREATOR = new Creator<ApplicationProcedureBean>() {
                @Override
                public ApplicationProcedureBean createFromParcel(Parcel in) {
                    return new ApplicationProcedureBean(in);
                }

                @Override
                public ApplicationProcedureBean[] newArray(int size) {
                    return new ApplicationProcedureBean[size];
                }
            };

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

            /**
             * Lets an entry be created without a Parcel, leaving both fields null.
             */
            public ApplicationProcedureBean() {
            }
        }
    }
}
