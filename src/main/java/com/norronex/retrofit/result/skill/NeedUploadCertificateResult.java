/*
 * Upload state of one certificate: code, name, role, status with its color, reject reason, the
 * operation button's label and whether it is enabled, effective and expiration dates as longs, and
 * image strings. Nothing here sets a field, so buttonEnable reads false when absent and unset
 * dates read 0. images is typed as ArrayList and returned as stored, not copied.
 */
package com.norronex.retrofit.result.skill;

import java.util.ArrayList;

public class NeedUploadCertificateResult {
    private String certificateCode;
    private String certificateName;
    private String roleName;
    private String status;
    private String statusColor;
    private String rejectReason;
    private String operationButton;
    private boolean buttonEnable;
    private long effectiveDate;
    private long expirationDate;
    private ArrayList<String> images;

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getOperationButton() {
        return operationButton;
    }

    public boolean isButtonEnable() {
        return buttonEnable;
    }

    public long getEffectiveDate() {
        return effectiveDate;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
