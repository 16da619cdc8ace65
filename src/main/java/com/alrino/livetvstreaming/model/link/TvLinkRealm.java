/*
 * TV link record that Gson reads from the API's JSON and Realm stores: a primary-key id, a
 * category number, and name, image, URL, type and details strings.
 */
package com.alrino.livetvstreaming.model.link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * from network
 */

@RealmClass
public class TvLinkRealm extends RealmObject {
    /**
     * Primary key, so no two stored links can share an id.
     */
    @Expose
    @SerializedName("id")
    @PrimaryKey
    private long id;

    /**
     * Stored as a plain long rather than a Realm link, so no relation is enforced between a link
     * and any stored category.
     */
    @Expose
    @SerializedName("category")
    private long category;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * All strings are kept exactly as sent; none are checked or parsed here.
     */
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("details")
    private String details;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

}
