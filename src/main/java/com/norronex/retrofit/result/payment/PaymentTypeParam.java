/*
 * Request body with a project code and order_type; Gson reads fields directly, so the private
 * project_code is still serialized.
 */
package com.norronex.retrofit.result.payment;

public class PaymentTypeParam {
    private String project_code;
    /**
     * Starts at 0, and neither the constructor nor any setter changes it.
     */
    public int order_type=0;

    public PaymentTypeParam(String project_code) {
        this.project_code = project_code;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }
}
