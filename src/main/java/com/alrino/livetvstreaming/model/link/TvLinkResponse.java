/*
 * Body of the TV links request: the success flag, a count and the links under the tv_link_realm
 * key.
 */
package com.alrino.livetvstreaming.model.link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * from network
 */

public class TvLinkResponse {
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("count")
    private long count;

    /**
     * Initialised empty, so a response without that key yields an empty list rather than null.
     */
    @Expose
    @SerializedName("tv_link_realm")
    private List<TvLinkRealm> tvLinks = new ArrayList<TvLinkRealm>();

    public boolean getSuccess() {
        return success;
    }

    public long getCount() {
        return count;
    }

    public List<TvLinkRealm> getTvLinks() {
        return tvLinks;
    }
}
