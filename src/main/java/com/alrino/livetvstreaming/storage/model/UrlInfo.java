/*
 * Realm-stored key/value record that Gson fills from JSON by the names in @SerializedName. The
 * JSON names are used exactly as written, including "priyority", "created_on" and "modified_on".
 * The same class serves as both the parsed response item and the database row.
 */
package com.alrino.livetvstreaming.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Data-model structure for UrlInfo class.
 */

@RealmClass
public class UrlInfo extends RealmObject {
    /**
     * As the primary key, id must be unique among stored UrlInfo rows; copyToRealm throws on a
     * duplicate, while copyToRealmOrUpdate replaces the existing row.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("application")
    @Expose
    private long application;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("priyority")
    @Expose
    private long priyority;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("modified_on")
    @Expose
    private String modifiedOn;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getApplication() {
        return application;
    }

    public void setApplication(long application) {
        this.application = application;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getPriyority() {
        return priyority;
    }

    public void setPriyority(long priyority) {
        this.priyority = priyority;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

}
