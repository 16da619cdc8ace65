/*
 * Gson target for a response holding a success flag and a url_info array of UrlInfo records.
 */
package com.alrino.livetvstreaming.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-model structure for UrlResponse class.
 */

public class UrlResponse {
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("url_info")
    @Expose
    private List<UrlInfo> urlInfos = new ArrayList<UrlInfo>();

    public boolean getSuccess() {
        return success;
    }

    public List<UrlInfo> getUrlInfos() {
        return urlInfos;
    }
}
