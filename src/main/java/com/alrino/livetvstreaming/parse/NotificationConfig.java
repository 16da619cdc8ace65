/*
 * Holds app-wide notification constants computed when the class loads, plus a lookup of the app's
 * display name that AlarmReciever uses as its notification title.
 */
package com.alrino.livetvstreaming.parse;

import android.content.Context;
import android.graphics.Typeface;

import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.utilities.GlobalApplication;

import java.security.SecureRandom;

public class NotificationConfig {
    /**
     * Evaluated at class load from GlobalApplication's context, giving the package name with an
     * action suffix appended.
     */
    public static String actionLeft = (GlobalApplication.getAppContext().getApplicationContext().getPackageName() + ".ACTION_LEFT");
    public static String actionRight = (GlobalApplication.getAppContext().getApplicationContext().getPackageName() + ".ACTION_RIGHT");
    private static Typeface typeface = null;
    static String tag = NotificationConfig.class.getSimpleName();
    private static SecureRandom random = new SecureRandom();
    public static boolean enabled = false;

    public static CharSequence getAppName(Context context) {
        return context.getResources().getString(R.string.app_name);
    }
}
