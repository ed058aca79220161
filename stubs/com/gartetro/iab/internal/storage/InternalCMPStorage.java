// Stand-in for the bundled Gartetro consent manager (CMP, not served): the kept consent as the JSON the consent page script takes.
package com.gartetro.iab.internal.storage;

import android.content.Context;

import com.gartetro.iab.storage.CMPStorage;

import org.json.JSONObject;

public class InternalCMPStorage {
    private final CMPStorage storage;

    public InternalCMPStorage(Context context) {
        storage = new CMPStorage(context);
    }

    public String getPreferencesJson() {
        try {
            return new JSONObject().put("consent", storage.getConsentString()).put("purposes", storage.getPurposesString()).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
