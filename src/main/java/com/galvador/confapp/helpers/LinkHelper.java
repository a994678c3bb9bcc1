package com.galvador.confapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in the device's browser.
 */
public class LinkHelper {

    /**
     * Opens a content link. A link without a scheme is taken as http.
     *
     * @param context Usually the application context: the browser then starts in a new task.
     */
    public static void openUrl(String url, Context context) {
        open(url, "http://", context);
    }

    /**
     * Opens a web page from a screen.
     *
     * @param secure true for registration, payment and pass pages: a link without a scheme is then taken as https.
     */
    public static void openWebsiteUrl(String url, boolean secure, Context context) {
        open(url, (secure ? "https://" : "http://"), context);
    }

    private static void open(String url, String defaultScheme, Context context) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (Uri.parse(url).getScheme() == null) {
            url = defaultScheme + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
