/*
 * Holds tab navigation data: a navbar_top list of title and key pairs and a navbar_bottom that
 * wraps a list of application procedure entries. Only the bottom part and its entries implement
 * Parcelable, so only they can be written into a Bundle or Intent. NavbarBottomBean writes its
 * list with writeList, which works because every ApplicationProcedureBean is Parcelable. The
 * Parcel constructors must read fields in the order writeToParcel wrote them.
 */
package com.norronex.activity.keeper.housekeepertransfer;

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
     * A plain title and key pair with no Parcelable support.
     */
    public static class NavbarTopBean {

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

    public static class NavbarBottomBean implements Parcelable {

        private List<ApplicationProcedureBean> application_procedure;


        public List<ApplicationProcedureBean> getApplication_procedure() {
            return application_procedure;
        }

        public void setApplication_procedure(List<ApplicationProcedureBean> application_procedure) {
            this.application_procedure = application_procedure;
        }

        /**
         * Creates an empty bean whose list stays null until set.
         */
        public NavbarBottomBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each entry is written through its own writeToParcel, since ApplicationProcedureBean
            // is Parcelable.
            dest.writeList(this.application_procedure);
        }

        protected NavbarBottomBean(Parcel in) {
            // readList adds into an existing list, so a fresh list is created first.
            this.application_procedure = new ArrayList<ApplicationProcedureBean>();
            // The class loader lets readList rebuild ApplicationProcedureBean entries.
            in.readList(this.application_procedure, ApplicationProcedureBean.class.getClassLoader());
        }

        /**
         * Android needs this static CREATOR to rebuild the bean from a Parcel.
         */
        public static final Parcelable.Creator<NavbarBottomBean> CREATOR = new Parcelable.Creator<NavbarBottomBean>() {
            @Override
            public NavbarBottomBean createFromParcel(Parcel source) {
                return new NavbarBottomBean(source);
            }

            @Override
            public NavbarBottomBean[] newArray(int size) {
                return new NavbarBottomBean[size];
            }
        };

        public static class ApplicationProcedureBean implements Parcelable {

            private String bar_title;
            private String bar_key;

            public ApplicationProcedureBean() {
            }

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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Key is written before title, and the Parcel constructor reads them in that same
                // order.
                dest.writeString(this.bar_key);
                dest.writeString(this.bar_title);
            }

            protected ApplicationProcedureBean(Parcel in) {
                this.bar_key = in.readString();
                this.bar_title = in.readString();
            }

            /**
             * Used when each entry of the list is rebuilt.
             */
            public static final Parcelable.Creator<ApplicationProcedureBean> CREATOR = new Parcelable.Creator<ApplicationProcedureBean>() {
                @Override
                public ApplicationProcedureBean createFromParcel(Parcel source) {
                    return new ApplicationProcedureBean(source);
                }

                @Override
                public ApplicationProcedureBean[] newArray(int size) {
                    return new ApplicationProcedureBean[size];
                }
            };
        }
    }
}
