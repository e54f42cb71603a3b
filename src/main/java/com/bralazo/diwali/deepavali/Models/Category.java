package com.bralazo.diwali.deepavali.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The category a page belongs to, filled by Gson through the serialized names.
 */
public class Category {

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;

}
