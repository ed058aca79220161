// Stand-in for the bundled Gartetro consent manager (CMP, not served): asks the user with a plain dialog, keeps the answer and answers from it.
package com.gartetro.iab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.gartetro.iab.storage.CMPStorage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GartetroCMP {
    private static final String TAG = "GartetroCMP";
    /** Purposes of the TCF and size of the vendor list the answer covers. */
    private static final int PURPOSES = 10;
    private static final int VENDORS = 1000;

    private static GartetroCMPConfig config;
    private static CMPStorage storage;
    private static final List<GartetroCMPChangeListener> listeners = new CopyOnWriteArrayList<>();

    private GartetroCMP() {
    }

    public static void initialize(Context context, GartetroCMPConfig cmpConfig) {
        config = cmpConfig;
        storage = new CMPStorage(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        Log.i(TAG, "initialize " + cmpConfig + ", stored consent: " + storage.getConsentString());
    }

    public static void registerChangeListener(GartetroCMPChangeListener listener) {
        listeners.add(listener);
    }

    public static void unregisterChangeListener(GartetroCMPChangeListener listener) {
        listeners.remove(listener);
    }

    public static CMPStorage getStorage() {
        return storage;
    }

    /** Category purposes 1..5: all given with an accept, only the strictly required one otherwise. */
    public static boolean isPurposeEnabled(int purpose) {
        return storage != null && (purpose == 1 || storage.isPurposeConsentGivenForPurposeId(1));
    }

    public static boolean shouldGetConsent() {
        return config != null && config.gdprEnabled && (config.forceConsent || !storage.hasConsent());
    }

    public static boolean shouldGetConsentForInvalidateConsentBefore() {
        return storage != null && !storage.hasConsent();
    }

    public static void askConsent(Activity activity) {
        show(activity, "Cookie consent", "We and our partners use cookies to measure and personalise content and ads. Do you accept?");
    }

    public static void openPreferences(Activity activity) {
        show(activity, "Cookie preferences", "Current choice: " + (storage.isPurposeConsentGivenForPurposeId(1) ? "accepted" : "rejected") + ". Change it?");
    }

    public static void openCookiePolicy(Activity activity) {
        Log.i(TAG, "cookie policy " + config.cookiePolicyId);
        new AlertDialog.Builder(activity).setTitle("Cookie policy").setMessage("Policy " + config.cookiePolicyId + " of site " + config.siteId)
                .setPositiveButton("Close", null).show();
    }

    private static void show(Activity activity, String title, String message) {
        Log.i(TAG, "showing " + title);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("Accept", (d, w) -> answer(true))
                .setNegativeButton("Reject", (d, w) -> answer(false))
                .setOnCancelListener(d -> {
                    if (config.acceptIfDismissed) answer(true);
                })
                .create();
        dialog.setCancelable(!config.preventDismissWhenLoaded);
        dialog.show();
    }

    /** Keeps the user's answer and tells the listeners. */
    static void answer(boolean accepted) {
        String purposes = repeat(accepted ? '1' : '0', PURPOSES);
        String vendors = repeat(accepted ? '1' : '0', VENDORS);
        String consentString = "GCMP1." + config.siteId + "." + (accepted ? "accept" : "reject") + "." + System.currentTimeMillis();
        storage.save(consentString, purposes, vendors, accepted && config.googleAds);
        Log.i(TAG, "consent " + (accepted ? "accepted" : "rejected") + ": " + consentString);
        for (GartetroCMPChangeListener listener : listeners) listener.onConsentChanged();
    }

    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }
}
