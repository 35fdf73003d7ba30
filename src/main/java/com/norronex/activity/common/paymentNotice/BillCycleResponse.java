/*
 * Serializable holder, filled through Gson names, for a billing-cycle reply. It carries a flag for
 * whether the user may type a value and a list of month counts, and toString prints both.
 */
package com.norronex.activity.common.paymentNotice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BillCycleResponse implements Serializable {

    @SerializedName("user_input")
    public boolean mUserInput;
    @SerializedName("months")
    public List<Integer> mMonths;

    @Override
    public String toString() {
        return "BillCycleResponse{" +
                "mUserInput=" + mUserInput +
                ", mMonths=" + mMonths +
                '}';
    }
}
