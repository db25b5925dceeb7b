/*
 * Holds a certificate's status, expiry date and file address as parsed by Gson. The setters are
 * used when rebuilding from a parcel, and copyFrom overwrites all three fields from another
 * instance.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Certificate {

    /**
     * In JSON the status arrives as a string code: "1" is VALID, "2" EXPIRED, "3" PENDING and "4"
     * MISSING.
     */
    public enum Status {
        @SerializedName(value = "1") VALID,
        @SerializedName(value = "2") EXPIRED,
        @SerializedName(value = "3") PENDING,
        @SerializedName(value = "4") MISSING
    }

    @Expose
    @SerializedName(value = "status")
    private Status status;

    @Expose
    @SerializedName(value = "expire_date")
    private String expireDate;

    @Expose
    @SerializedName(value = "file_url")
    private String fileUrl;

    /**
     * Copies the references field by field into this instance, so code already holding it sees the
     * new values. A null argument throws NullPointerException.
     */
    public void copyFrom(Certificate certificate) {
        this.status = certificate.status;
        this.expireDate = certificate.expireDate;
        this.fileUrl = certificate.fileUrl;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
