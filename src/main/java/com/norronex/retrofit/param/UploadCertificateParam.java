/*
 * Request body for one certificate: its code, the start and end of its validity, a review date, a
 * list of image strings, plus a number and an issuing unit. The first five map to snake_case keys
 * through @SerializedName. certificate_number and issuing_unit are unannotated, so Gson sends them
 * under their field names.
 */
package com.norronex.retrofit.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadCertificateParam {

    /**
     * certificate_code : 110
     * valid_date_start : 1488812877000
     * valid_date_end : 1488926570000
     * images : ["sdagfsdafsa"]
     * review_date : 1488810337000
     */

    @SerializedName("certificate_code")
    private String certificateCode;
    /**
     * The dates are longs, and sample values such as 1488812877000 exceed the int limit of
     * 2,147,483,647.
     */
    @SerializedName("valid_date_start")
    private long validDateStart;
    @SerializedName("valid_date_end")
    private long validDateEnd;
    /**
     * Keeps the caller's list reference and serializes as a JSON array of strings, for example
     * ["a","b"].
     */
    @SerializedName("images")
    private List<String> images;
    @SerializedName("review_date")
    private long reviewDate;

    /**
     * These two fields are package-private, so classes in this package can set them directly as
     * well as through their setters.
     */
    String certificate_number;
    String issuing_unit;

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public long getValidDateStart() {
        return validDateStart;
    }

    public void setValidDateStart(long validDateStart) {
        this.validDateStart = validDateStart;
    }

    public long getValidDateEnd() {
        return validDateEnd;
    }

    public void setValidDateEnd(long validDateEnd) {
        this.validDateEnd = validDateEnd;
    }



    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public long getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(long reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getCertificate_number() {
        return certificate_number;
    }

    public void setCertificate_number(String certificate_number) {
        this.certificate_number = certificate_number;
    }

    public String getIssuing_unit() {
        return issuing_unit;
    }

    public void setIssuing_unit(String issuing_unit) {
        this.issuing_unit = issuing_unit;
    }
}
