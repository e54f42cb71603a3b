package com.bralazo.diwali.deepavali.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One sub-category of a category listing, filled by Gson through the serialized names.
 */
public class TextCategory {

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
