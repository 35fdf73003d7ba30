/*
 * Builds the JSON body for submitting a business record from client, asset and project fields, a
 * type, an optional clue id and a nested Content with entrustment and introducer data. The two
 * constructors differ only in whether they set clueId. Neither sets norronexTicketId, which
 * callers can assign directly because it is a public field.
 */
package com.norronex.retrofit.result.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body for submitting a business record. With default Gson, a null norronexTicketId is not
 * sent, but an unset clueId is sent as 0.
 */
public class SubmitBusinessParam implements Serializable {



    @SerializedName("asset_name")
    public String	assetName;
    @SerializedName("client_name")
    public String	clientName;
    @SerializedName("asset_code")
    public String	assetCode;
    @SerializedName("project_code")
    public String projectCode;
    @SerializedName("project_name")
    public String projectName;
    @SerializedName("client_mobile")
    public String	clientMobile;
    public String	note;
    public int		type;

    @SerializedName("norronex_ticket_id")
    public String	norronexTicketId;
    @SerializedName("clue_id")
    public int	clueId;

    public Content content ;


    /**
     * Leaves clueId at 0 and norronexTicketId null. Use the other constructor when a clue id is
     * known.
     */
    public SubmitBusinessParam(String  assetName , String clientName ,String assetCode ,String projectCode , String projectName ,String clientMobile ,String note ,int type ,Content content ){
        this.assetName = assetName ;
        this.clientName = clientName ;
        this.assetCode = assetCode ;
        this.projectCode = projectCode ;
        this.projectName = projectName ;
        this.clientMobile = clientMobile ;
        this.note = note ;
        this.type = type ;
        this.content = content ;

    }

    /**
     * Makes the same assignments as the first constructor plus clueId; a clueId of 0 passed here
     * is sent exactly like an unset one.
     */
    public SubmitBusinessParam(String  assetName , String clientName ,String assetCode ,String projectCode , String projectName
            ,String clientMobile ,String note ,int type ,int clueId ,Content content ){
        this.assetName = assetName ;
        this.clientName = clientName ;
        this.assetCode = assetCode ;
        this.projectCode = projectCode ;
        this.projectName = projectName ;
        this.clientMobile = clientMobile ;
        this.note = note ;
        this.type = type ;
        this.clueId = clueId ;
        this.content = content ;

    }

    /**
     * Static nested, so a Content can be built and serialized without an enclosing
     * SubmitBusinessParam.
     */
    public static class Content implements Serializable{
        @SerializedName("entrust_type")
        public int entrustType;
        @SerializedName("introducer_phone")
        public String introducerPhone;
        @SerializedName("introducer_name")
        public String introducerName;
        public String purpose;
        @SerializedName("rent_price")
        public float rentPrice;
        @SerializedName("sale_price")
        public float salePrice;


        /**
         * Sets only entrustType and the two introducer fields. Default Gson omits purpose while it
         * stays null, but always writes rentPrice and salePrice, as 0.0 unless they are assigned
         * before sending.
         */
        public Content(int entrustType , String introducerPhone , String introducerName){
            this.entrustType = entrustType ;
            this.introducerPhone = introducerPhone ;
            this.introducerName = introducerName ;
        }

    }





}
