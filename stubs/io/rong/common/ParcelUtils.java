// Stand-in for RongCloud's ParcelUtils: writes and reads nullable values of a Parcel.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    private static final int EXIST = 1;
    private static final int ABSENT = 0;

    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(ABSENT);
        } else {
            out.writeInt(EXIST);
            out.writeString(value);
        }
    }

    public static void writeToParcel(Parcel out, Integer value) {
        if (value == null) {
            out.writeInt(ABSENT);
        } else {
            out.writeInt(EXIST);
            out.writeInt(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readString() : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readInt() : null;
    }
}
