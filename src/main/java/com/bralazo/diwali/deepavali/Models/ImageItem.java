package com.bralazo.diwali.deepavali.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One image or GIF of a page, filled by Gson through the serialized names.
 */
public class ImageItem {

    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("path")
    private String path;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

}
