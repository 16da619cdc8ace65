/*
 * Shows one URL in a WebView with JavaScript and zoom enabled, above a banner ad. newInstance puts
 * the URL in the arguments and makes the fragment HomeActivity.currentFragment. onCreate reads the
 * URL back, and onCreateView configures the WebView and loads it. A WebviewFragmentClient that
 * holds this fragment handles the page events. canGoBack and goBack let the host route the back
 * button into the page history. onResume and onPause forward to the WebView and the ad and advance
 * the interstitial cycle that LiveFragment also advances.
 */
package com.alrino.livetvstreaming.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.HomeActivity;
import com.alrino.livetvstreaming.activity.custom.NestedFragment;
import com.alrino.livetvstreaming.utilities.AdSettings;
import com.alrino.livetvstreaming.utilities.InterstitialAdHelper;
import com.alrino.livetvstreaming.utilities.NetworkUtils;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

public class WebviewFragment extends NestedFragment {

    private static final String TAG = WebviewFragment.class.getSimpleName();

    WebView webView;
    private String url;
    String currentUrl;
    View rootView;
    private WebviewFragmentClient client;
    private AdView adView;
    ProgressDialog progressDialog = null;

    public WebviewFragment() {

    }

    /**
     * The URL is stored under the key String.class.getName(), the same key onCreate reads.
     */
    public static WebviewFragment newInstance(String url) {
        WebviewFragment f = new WebviewFragment();
        Bundle b = new Bundle();
        b.putString(String.class.getName(), url);
        f.setArguments(b);
        HomeActivity.currentFragment = f;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString(String.class.getName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webview, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView);
        setupAds();
        // JavaScript must be enabled for the javascript: URL that hideElementById loads to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The client keeps a reference to this fragment, so it can reach the fragment's members.
        client = new WebviewFragmentClient(this);
        webView.setWebViewClient(client);
        // A null or empty URL loads nothing and shows only a toast asking the user to sync.
        if (url != null && url.length() > 0)
            webView.loadUrl(url);
        else {
            Toast.makeText(getActivity(), "Sorry! Unable to load URL. Please Sync and try again.", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * Runs script in the current page that hides the element whose id is elementId, and also every
     * element whose class name contains it as a substring. For example, "ad" hides id "ad" and
     * also the classes "header-ad" and "shadow". elementId is pasted into single-quoted script
     * literals as it is.
     */
    final void hideElementById(WebView webView, String elementId) {
        try {
            webView.loadUrl("javascript:(function() {" +
                    "var elementId = document.getElementById('" + elementId + "');" +
                    "if(elementId) elementId.style.display = 'none';" +
                    "var elems = document.getElementsByTagName('*'), i;" +
                    "for (i in elems) { " +
                    "  if(('' + elems[i].className + '').indexOf('" + elementId + "') > -1) {" +
                    "       elems[i].style.display = 'none'; " +
                    "  } }" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused only while it is visible.
        if (webView != null && webView.getVisibility() == View.VISIBLE)
            webView.onResume();
        // Resume the AdView.
        if (adView != null)
            adView.resume();
        if (!NetworkUtils.isConnected(getActivity())) {
            rootView.findViewById(R.id.addLayout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.addLayout).setVisibility(View.VISIBLE);
        }
        try {
            // This static counter is shared with LiveFragment, so resumes of either screen advance
            // the same ad cycle. The delay is resumeLoadDelaySeconds seconds.
            SyncPreferenceKeys.resumeCount = SyncPreferenceKeys.resumeCount + 1;
            // With 1000L the delay is computed in long arithmetic, one second per unit of
            // resumeLoadDelaySeconds.
            if (SyncPreferenceKeys.resumeCount % SyncPreferenceKeys.resumeLoadFrequency == 0) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAdHelper.loadInterstitialAd(getActivity(), AdSettings.isAdEnabled(getActivity()));
                    }
                }, 1000L * SyncPreferenceKeys.resumeLoadDelaySeconds);

            } else if (SyncPreferenceKeys.resumeCount % SyncPreferenceKeys.resumeShowFrequency == 0) {
                // The cast requires the host to be HomeActivity. Anything else throws, and the
                // catch below swallows it.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.showInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
        if (webView != null && webView.getVisibility() == View.VISIBLE)
            webView.onPause();
    }

    public boolean canGoBack() {
        // Returns false when there is no view yet or the WebView is hidden, so the host can then
        // handle back itself.
        return webView != null && webView.getVisibility() == View.VISIBLE && webView.canGoBack();
    }

    /**
     * Requires a created view, because webView is not checked for null here. Call it only after
     * canGoBack returns true.
     */
    public void goBack() {
        if (webView.getVisibility() == View.VISIBLE)
            webView.goBack();
    }

    /**
     * Banner ad setup
     */
    private void setupAds() {
        // setup AdView.
        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        try {
            // Only the banner ad is released here. Any exception is caught and printed.
            super.onDestroy();
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
