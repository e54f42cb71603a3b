package com.bralazo.diwali.deepavali.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a page, filled by Gson through the serialized names. path is the video's address
 * and thumbnail the address of its preview image.
 */
public class VideoItem {

    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("path")
    private String path;
    @SerializedName("thumbnail")
    private String thumbnail;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

}
