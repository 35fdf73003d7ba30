/*
 * Describes one house's arrears: its project, name, tag, color, total charge, month count and an
 * optional action button, followed by one ArrearDetailBean per billing month. Each month's detail
 * breaks down into TypesBean entries, each with a charge and a type name. The outer class and
 * ButtonBean are plain Gson beans. The two nested detail classes are also Parcelable and write
 * their fields to a Parcel in a fixed order that their Parcel constructors read back in the same
 * order.
 */
package com.norronex.retrofit.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaymentMonthListResult {

    private int remind;
    private String house_code;
    private String tag;
    private String house_name;
    private String project_code;
    private String project_name;
    private String color;
    /**
     * The total comes straight from the response. Nothing here adds up the monthly charges or
     * compares them with this value.
     */
    private int total_charge;
    private int months;
    private ButtonBean button;
    private List<ArrearDetailBean> arrear_detail;

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public String getHouse_code() {
        return house_code;
    }

    public void setHouse_code(String house_code) {
        this.house_code = house_code;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHouse_name() {
        return house_name;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public List<ArrearDetailBean> getArrear_detail() {
        return arrear_detail;
    }

    public void setArrear_detail(List<ArrearDetailBean> arrear_detail) {
        this.arrear_detail = arrear_detail;
    }

    /**
     * A plain Gson bean holding the button's text, availability and id. Unlike ArrearDetailBean it
     * is not Parcelable, so writeToParcel cannot write it as it stands.
     */
    public static class ButtonBean {
        /**
         * text : 一键抄送
         * is_available : true
         * button_id : 7
         */

        private String text;
        private boolean is_available;
        private int button_id;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isIs_available() {
            return is_available;
        }

        public void setIs_available(boolean is_available) {
            this.is_available = is_available;
        }

        public int getButton_id() {
            return button_id;
        }

        public void setButton_id(int button_id) {
            this.button_id = button_id;
        }
    }

    /**
     * Parcelable so that monthly rows can be carried in a Parcel. The layout is billing_month,
     * then month_charge, then the types list, and the write and read sides must keep that order or
     * the values shift.
     */
    public static class ArrearDetailBean implements Parcelable {
        /**
         * billing_month : 202005
         * month_charge : 27951
         * types : [{"charge":25866,"type_name":"租金"},{"charge":1735,"type_name":"房租损坏"},{"charge":350,"type_name":"物业费"}]
         */

        private int billing_month;
        /**
         * In the sample, the three type charges 25866 + 1735 + 350 add up to 27951, which equals
         * month_charge. No code here computes or checks that sum.
         */
        private int month_charge;
        private List<TypesBean> types;

        public int getBilling_month() {
            return billing_month;
        }

        public void setBilling_month(int billing_month) {
            this.billing_month = billing_month;
        }

        public int getMonth_charge() {
            return month_charge;
        }

        public void setMonth_charge(int month_charge) {
            this.month_charge = month_charge;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        public void setTypes(List<TypesBean> types) {
            this.types = types;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the parcel layout: two ints, then the list. writeList records
            // each TypesBean so that readList can rebuild it.
            dest.writeInt(this.billing_month);
            dest.writeInt(this.month_charge);
            dest.writeList(this.types);
        }

        /**
         * Needed for Gson and for plain construction, because declaring the Parcel constructor
         * removes the implicit default one.
         */
        public ArrearDetailBean() {
        }

        protected ArrearDetailBean(Parcel in) {
            this.billing_month = in.readInt();
            this.month_charge = in.readInt();
            // A fresh list is allocated first because readList appends into the list it is given
            // rather than returning one.
            this.types = new ArrayList<TypesBean>();
            // TypesBean's class loader resolves the class that writeList recorded for each
            // element.
            in.readList(this.types, TypesBean.class.getClassLoader());
        }

        /**
         * This public static CREATOR is what the Parcelable mechanism uses to rebuild instances.
         * newArray only sizes the array and leaves every slot null.
         */
        public static final Parcelable.Creator<ArrearDetailBean> CREATOR = new Parcelable.Creator<ArrearDetailBean>() {
            @Override
            public ArrearDetailBean createFromParcel(Parcel source) {
                return new ArrearDetailBean(source);
            }

            @Override
            public ArrearDetailBean[] newArray(int size) {
                return new ArrearDetailBean[size];
            }
        };

        /**
         * The parcel layout is charge, then type_name, and the Parcel constructor must read them
         * back in that same order.
         */
        public static class TypesBean implements Parcelable {
            /**
             * charge : 25866
             * type_name : 租金
             */

            private int charge;
            /**
             * Label text carried alongside the charge, such as 租金 with 25866 in the sample.
             */
            private String type_name;


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.charge);
                dest.writeString(this.type_name);
            }

            public TypesBean() {
            }

            protected TypesBean(Parcel in) {
                this.charge = in.readInt();
                this.type_name = in.readString();
            }

            /**
             * Rebuilds each list element from a Parcel when ArrearDetailBean reads its types list.
             */
            public static final Creator<TypesBean> CREATOR = new Creator<TypesBean>() {
                @Override
                public TypesBean createFromParcel(Parcel source) {
                    return new TypesBean(source);
                }

                @Override
                public TypesBean[] newArray(int size) {
                    return new TypesBean[size];
                }
            };

            public int getCharge() {
                return charge;
            }

            public void setCharge(int charge) {
                this.charge = charge;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }
        }
    }

}
