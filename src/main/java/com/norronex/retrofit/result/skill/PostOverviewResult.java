/*
 * Holds one post overview decoded by Gson. Each JSON key maps to a String field, and the
 * certificates array maps to CertificatesBean items. Getters and setters only move values in and
 * out. The one piece of logic is the identity defined by equals and hashCode: it uses fullname,
 * number and job, and ignores status, colour, certificates and the isLocal flag. So two results
 * for the same person, number and job count as one entry in a HashSet, or as one HashMap key, even
 * when their status differs.
 */
package com.norronex.retrofit.result.skill;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostOverviewResult {

    @SerializedName("certificate_type")
    private String certificateType;
    @SerializedName("fullname")
    private String fullname;
    /**
     * Kept as text rather than a boolean, so callers must compare the exact string the server
     * sends.
     */
    @SerializedName("is_need_certificates")
    private String isNeedCertificates;
    @SerializedName("job")
    private String job;
    @SerializedName("number")
    private String number;
    @SerializedName("status")
    private String status;
    @SerializedName("status_color")
    private String statusColor;
    /**
     * Gson leaves this null when the response has no certificates key, so an absent list and an
     * empty list are different states.
     */
    @SerializedName("certificates")
    private List<CertificatesBean> certificates;

    /**
     * 用来标志此数据是否为请求得到
     */
    private boolean isLocal = false;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * The field has no SerializedName and starts false. Gson sets it only if the JSON has a key
     * named isLocal. Otherwise setLocal is the only way shown to change it.
     */
    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getIsNeedCertificates() {
        return isNeedCertificates;
    }

    public void setIsNeedCertificates(String isNeedCertificates) {
        this.isNeedCertificates = isNeedCertificates;
    }

    public List<CertificatesBean> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<CertificatesBean> certificates) {
        this.certificates = certificates;
    }

    /**
     * One element of the certificates array. All three values, the status included, are plain
     * strings and may be empty, as the sample shows.
     */
    public static class CertificatesBean {
        /**
         * certificate_code : RYZC000231
         * certificate_name : 叉车证
         * cert_status :
         */

        @SerializedName("certificate_code")
        private String certificateCode;
        @SerializedName("certificate_name")
        private String certificateName;
        @SerializedName("cert_status")
        private String certStatus;

        public String getCertificateCode() {
            return certificateCode;
        }

        public void setCertificateCode(String certificateCode) {
            this.certificateCode = certificateCode;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public String getCertStatus() {
            return certStatus;
        }

        public void setCertStatus(String certStatus) {
            this.certStatus = certStatus;
        }
    }

    /**
     * Combines the same three fields that equals compares, counting a null as 0. With only job set
     * to "x", the result is 31*(31*0+0)+120 = 120.
     */
    @Override
    public int hashCode() {
        int result = fullname != null ? fullname.hashCode() : 0;
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (job != null ? job.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // PostOverviewResult.
        if (o == null || getClass() != o.getClass()) return false;

        PostOverviewResult that = (PostOverviewResult) o;
        // Each field comparison is null-aware: two nulls match, and a null against a value fails.
        if (fullname != null ? !fullname.equals(that.fullname) : that.fullname != null)
            return false;
        if (number != null ? !number.equals(that.number) : that.number != null)
            return false;
        return job != null ? job.equals(that.job) : that.job == null;

    }

}
