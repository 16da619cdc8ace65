/*
 * Connects the Parse SDK to the server and credentials from string resources, registers this
 * device's installation and subscribes it to push in the background. Any exception during setup is
 * only printed, so the app keeps running without push.
 */
package com.alrino.livetvstreaming.parse;

import android.content.Context;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;
import com.parse.interceptors.ParseLogInterceptor;
import com.alrino.livetvstreaming.R;

public class ParseInitializer {
    public static void initialize(Context context) {
        try {
            Parse.initialize(new Parse.Configuration.Builder(context).applicationId(context.getResources().getString(R.string.parse_app_id)).clientKey(context.getResources().getString(R.string.parse_client_key)).addNetworkInterceptor(new ParseLogInterceptor()).server(context.getResources().getString(R.string.parse_server)).build());
            ParseInstallation.getCurrentInstallation().saveInBackground();
            ParsePush.subscribeInBackground("", new SaveCallback() {
                @Override
                public void done(ParseException parseException) {
                    // Success and failure are both logged at error level under
                    // NotificationConfig's tag; a failed subscription is not retried here.
                    if (parseException == null) Log.e(NotificationConfig.tag, "Successfully subscribed to Parse!");
                    else Log.e(NotificationConfig.tag, "Failed to subscribe to Parse", parseException);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
