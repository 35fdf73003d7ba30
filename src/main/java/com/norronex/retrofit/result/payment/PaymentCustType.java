/*
 * Holds a project code and a boolean switch_to flag.
 */
package com.norronex.retrofit.result.payment;

public class PaymentCustType {

    public String project_code;
    public boolean switch_to;

}
