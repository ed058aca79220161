// Stand-in for the bundled Gartetro consent manager (CMP, not served): the consent the user gave, kept in the app's preferences.
package com.gartetro.iab.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class CMPStorage {
    private static final String PREFS = "gartetro_cmp";
    private final SharedPreferences prefs;

    public CMPStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps one answer of the user. */
    public void save(String consentString, String purposes, String vendors, boolean googlePersonalized) {
        prefs.edit().putString("consent", consentString).putString("purposes", purposes)
                .putString("vendors", vendors).putBoolean("google", googlePersonalized).apply();
    }

    public boolean hasConsent() {
        return prefs.contains("consent");
    }

    public boolean isGooglePersonalized() {
        return prefs.getBoolean("google", false);
    }

    public String getConsentString() {
        return prefs.getString("consent", "");
    }

    public String getPurposesString() {
        return prefs.getString("purposes", "");
    }

    public String getVendorsString() {
        return prefs.getString("vendors", "");
    }

    public boolean isPurposeConsentGivenForPurposeId(int id) {
        return bit(getPurposesString(), id);
    }

    public boolean isVendorConsentGivenForVendorId(int id) {
        return bit(getVendorsString(), id);
    }

    private static boolean bit(String bits, int id) {
        return id >= 1 && bits.length() >= id && bits.charAt(id - 1) == '1';
    }
}
