/*
 * Body of the categories request: a success flag, a count and the list read from the
 * category_realm key.
 */
package com.alrino.livetvstreaming.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains objects returned from api server.
 */

public class CategoryResponse {
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("count")
    private long count;

    /**
     * Starts empty, so an absent key leaves an empty list instead of null; count is not checked
     * against its size.
     */
    @Expose
    @SerializedName("category_realm")
    private List<CategoryRealm> categories = new ArrayList<CategoryRealm>();

    public boolean getSuccess() {
        return success;
    }

    public long getCount() {
        return count;
    }

    public List<CategoryRealm> getCategories() {
        return categories;
    }

}
