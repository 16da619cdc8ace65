/*
 * Holds the login response as Gson maps it: the success flag, logged-in state, user id and auth
 * key. LoginApiCall reads the flag and the key.
 */
package com.alrino.livetvstreaming.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class UserInfoRealm extends RealmObject {

    /**
     * Without a SerializedName annotation, the JSON key is the field name itself, Success with a
     * capital S. The Gson built in ApiClientFactory sets no naming policy.
     */
    @Expose
    private boolean Success;
    @Expose
    @SerializedName("logged_in")
    private boolean loggedIn;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("auth_key")
    @Expose
    private String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isSuccess() {
        return Success;
    }
    public void setSuccess(boolean success) {
        Success = success;
    }
}
