/*
 * Drives page loading for WebviewFragment's WebView: navigation goes through
 * shouldOverrideUrlLoading, a blocking spinner covers each load, and when a page finishes the
 * element ids listed in stored settings are hidden before the view is shown. It shares the
 * fragment's currentUrl, progressDialog and webView fields, hiding the WebView when a new URL
 * starts and showing it again in onPageFinished.
 */
package com.alrino.livetvstreaming.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.storage.RealmProvider;
import com.alrino.livetvstreaming.storage.model.UrlInfo;
import com.alrino.livetvstreaming.utilities.AppConstants;

import io.realm.Realm;

class WebviewFragmentClient extends WebViewClient {
    final WebviewFragment fragment;

    WebviewFragmentClient(WebviewFragment webviewFragment) {
        super();
        this.fragment = webviewFragment;
    }

    /**
     * Returning true means the WebView never loads the link on its own; a URL different from the
     * last one is loaded and recorded, while the same URL again goes back a page instead.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (fragment.currentUrl == null || url == null || !url.equals(fragment.currentUrl)) {
            webView.loadUrl(url);
            fragment.currentUrl = url;
            fragment.webView.setVisibility(View.GONE);
        } else {
            fragment.webView.goBack();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // A dialog left from an earlier load is dismissed first, so the fragment holds only one
        // spinner at a time.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        try {
            fragment.progressDialog = new ProgressDialog(fragment.getActivity());
            fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.loading_msg));
            fragment.progressDialog.setInverseBackgroundForced(true);
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Realm realm = RealmProvider.getRealm(fragment.getContext());
        try {
            // The stored value is a comma-separated list of element ids; for example "header,
            // footer" hides "header" and "footer" after trimming.
            UrlInfo urlInfo = realm.where(UrlInfo.class).equalTo("key", AppConstants.hideDivUrlKey).findFirst();
            if (urlInfo != null) {
                for (String elementId : urlInfo.getValue().split(",")) {
                    fragment.hideElementById(webView, elementId.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
            // Runs even when the lookup throws, so the Realm is closed and the spinner does not
            // outlive the page.
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        }
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }
}
