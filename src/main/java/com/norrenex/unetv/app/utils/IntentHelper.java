package com.norrenex.unetv.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norrenex.unetv.R;

/**
 * Intents that leave the app: share, open another app, or its store page.
 */
public class IntentHelper {

    private static final String MARKET_URL = "market://details?id=";
    private static final String MARKET_WEB_URL = "https://play.google.com/store/apps/details?id=";

    private IntentHelper() {}

    public static void shareIntent(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.intent_helper_share_title)));
    }

    /**
     * Opens the installed app, or its store page when it is missing.
     */
    public static void openExternalApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            openExternalAppOnMarket(context, packageName);
        }
    }

    /**
     * The store app's page, or the store's web page when no store app is installed.
     */
    public static void openExternalAppOnMarket(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_WEB_URL + packageName)));
        }
    }
}
