/*
 * Holds the data part of a paged image-items reply: its category, the paging flags, the item list
 * and the total, all set by Gson from the keys named in each @SerializedName. The accessors only
 * read and write fields. Each field is a boxed type or a reference, so a key missing from the
 * reply leaves null, which callers must check before unboxing or iterating.
 */
package com.bralazo.diwali.deepavali.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageData {

    @SerializedName("category")
    private Category category;
    /**
     * Null rather than false when the reply has no "has_next" key, so an unchecked unboxing would
     * throw.
     */
    @SerializedName("has_next")
    private Boolean hasNext;
    @SerializedName("has_prev")
    private Boolean hasPrev;
    @SerializedName("items")
    private List<ImageItem> items = null;
    @SerializedName("total_items")
    private Integer totalItems;

    public Category getCategory() {
        return category;
    }

    public Boolean getHasNext() {
        return hasNext;
    }

    public Boolean getHasPrev() {
        return hasPrev;
    }

    public List<ImageItem> getItems() {
        return items;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPrev(Boolean hasPrev) {
        this.hasPrev = hasPrev;
    }

    public void setItems(List<ImageItem> items) {
        this.items = items;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }

}
