/*
 * Carries one category and the text categories listed under it, as Gson reads them from the
 * "category" and "items" keys.
 */
package com.bralazo.diwali.deepavali.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextCategoryData {

    @SerializedName("category")
    private Category category;
    @SerializedName("items")
    private List<TextCategory> items = null;

    public Category getCategory() {
        return category;
    }

    public List<TextCategory> getItems() {
        return items;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setItems(List<TextCategory> items) {
        this.items = items;
    }


    /**
     * Prints only the item list; a null items field makes this throw NullPointerException.
     */
    @Override
    public String toString() {
        return items.toString();
    }
}
