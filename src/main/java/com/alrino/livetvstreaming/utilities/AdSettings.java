package com.alrino.livetvstreaming.utilities;

import android.content.Context;

public class AdSettings {
    /** Ads follow the banner's rule: shown while connected. */
    public static boolean isAdEnabled(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
