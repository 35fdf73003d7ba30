package com.norronex.activity.common.welcomeHome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The welcome-home push ("customer_return_home"): data.message describes who came home, and goes
 * on to the alert and detail screens as a Parcelable.
 */
public class WelcomePushResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private MessageBean message;

        public MessageBean getMessage() {
            return message;
        }

        /**
         * customer_type: 0 visitor, 1 resident. entrance_time is in seconds.
         */
        public static class MessageBean implements Parcelable {
            private String black_cat_code;
            private int customer_type;
            private String customer_name;
            private String customer_mobile;
            private String customer_avatar_url;
            private String house_name;
            private String license_plate;
            private String parking_place;
            private String entrance_name;
            private long entrance_time;
            private String visitors_name;
            private String visitors_mobile;
            private String visitors_reason;

            public String getBlack_cat_code() {
                return black_cat_code;
            }

            public int getCustomer_type() {
                return customer_type;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public String getCustomer_mobile() {
                return customer_mobile;
            }

            public String getCustomer_avatar_url() {
                return customer_avatar_url;
            }

            public String getHouse_name() {
                return house_name;
            }

            public String getLicense_plate() {
                return license_plate;
            }

            public String getParking_place() {
                return parking_place;
            }

            public String getEntrance_name() {
                return entrance_name;
            }

            public long getEntrance_time() {
                return entrance_time;
            }

            public String getVisitors_name() {
                return visitors_name;
            }

            public String getVisitors_mobile() {
                return visitors_mobile;
            }

            public String getVisitors_reason() {
                return visitors_reason;
            }

            protected MessageBean(Parcel in) {
                black_cat_code = in.readString();
                customer_type = in.readInt();
                customer_name = in.readString();
                customer_mobile = in.readString();
                customer_avatar_url = in.readString();
                house_name = in.readString();
                license_plate = in.readString();
                parking_place = in.readString();
                entrance_name = in.readString();
                entrance_time = in.readLong();
                visitors_name = in.readString();
                visitors_mobile = in.readString();
                visitors_reason = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(black_cat_code);
                dest.writeInt(customer_type);
                dest.writeString(customer_name);
                dest.writeString(customer_mobile);
                dest.writeString(customer_avatar_url);
                dest.writeString(house_name);
                dest.writeString(license_plate);
                dest.writeString(parking_place);
                dest.writeString(entrance_name);
                dest.writeLong(entrance_time);
                dest.writeString(visitors_name);
                dest.writeString(visitors_mobile);
                dest.writeString(visitors_reason);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
                @Override
                public MessageBean createFromParcel(Parcel in) {
                    return new MessageBean(in);
                }

                @Override
                public MessageBean[] newArray(int size) {
                    return new MessageBean[size];
                }
            };
        }
    }
}
