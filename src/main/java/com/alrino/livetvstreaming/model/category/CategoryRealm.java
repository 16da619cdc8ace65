/*
 * Category record that Gson reads from the API's JSON and Realm stores; each field maps to the
 * JSON key in its SerializedName, and only Expose-marked fields take part when Gson is set to
 * require that annotation.
 */
package com.alrino.livetvstreaming.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm database object.
 */

@RealmClass
public class CategoryRealm extends RealmObject {

    /**
     * Primary key, so no two stored categories can share an id.
     */
    @Expose
    @SerializedName("id")
    @PrimaryKey
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Kept as the raw number from the server, as are priority and hide_ad below.
     */
    @Expose
    @SerializedName("active")
    private long active;

    @Expose
    @SerializedName("priority")
    private long priority;

    @Expose
    @SerializedName("hide_ad")
    private long hideAd;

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

    public long getActive() {
        return active;
    }

    public void setActive(long active) {
        this.active = active;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public long getHideAd() {
        return hideAd;
    }

    public void setHideAd(long hideAd) {
        this.hideAd = hideAd;
    }

}
