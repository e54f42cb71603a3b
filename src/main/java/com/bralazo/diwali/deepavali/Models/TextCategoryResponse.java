/*
 * Wraps a text-category reply: status fields plus a nested TextCategoryData, filled by Gson from
 * the keys in @SerializedName, with any absent key left null.
 */
package com.bralazo.diwali.deepavali.Models;

import com.google.gson.annotations.SerializedName;

public class TextCategoryResponse {

    @SerializedName("data")
    private TextCategoryData data;
    @SerializedName("error_code")
    private Integer errorCode;
    @SerializedName("item_type")
    private String itemType;
    /**
     * Key matching is exact, so the JSON key must be "Message" with a capital M.
     */
    @SerializedName("Message")
    private String message;
    @SerializedName("success")
    private Boolean success;

    public TextCategoryData getData() {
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

    public void setData(TextCategoryData data) {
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


    /**
     * Delegates to TextCategoryData.toString, which prints its item list, so the result is that
     * list alone; it throws NullPointerException when data or its items is null.
     */
    @Override
    public String toString() {
        return data.toString();
    }
}
