/*
 * Wraps a video-items reply: status fields beside a nested VideoData, which Gson fills in one pass
 * from the @SerializedName keys.
 */
package com.bralazo.diwali.deepavali.Models;

import com.google.gson.annotations.SerializedName;

public class VideoResponse {

    @SerializedName("data")
    private VideoData data;
    @SerializedName("error_code")
    private Integer errorCode;
    @SerializedName("item_type")
    private String itemType;
    /**
     * Gson reads this only from the exact key "Message", with a capital M.
     */
    @SerializedName("Message")
    private String message;
    /**
     * Left null when "success" is absent, so unboxing it unchecked would throw.
     */
    @SerializedName("success")
    private Boolean success;

    public VideoData getData() {
        return data;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getItemType() {
        return itemType;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(VideoData data) {
        this.data = data;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
