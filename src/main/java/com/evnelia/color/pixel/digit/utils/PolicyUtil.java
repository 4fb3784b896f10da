/*
 * Keeps two fixed page addresses; openWebview creates a WebView, starts loading the address, and
 * shows the view as the body of a titled dialog whose OK button only closes it.
 */
package com.evnelia.color.pixel.digit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

/**
 * The addresses of the two policy pages, and a dialog that shows one of them.
 */
public class PolicyUtil {

    public static String getPrivacyPolicyUrl() {
        return "https://example.com/privacy-policy.html";
    }

    public static String getUserPolicyUrl() {
        return "https://example.com/user-policy.html";
    }

    public static void openWebview(Activity activity, String title, String url) {
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
