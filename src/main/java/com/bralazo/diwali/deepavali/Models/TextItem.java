package com.bralazo.diwali.deepavali.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One wish or status text of a page, filled by Gson through the serialized names.
 */
public class TextItem {

    @SerializedName("id")
    private Integer id;
    @SerializedName("text")
    private String text;

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }

}
