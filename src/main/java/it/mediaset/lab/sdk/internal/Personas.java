/*
 * One persona of the account: id, short id, name, avatar and type, an admin flag, parental rating
 * limits, preferred language and free-form JSON settings.
 */
package it.mediaset.lab.sdk.internal;

import com.google.gson.JsonObject;
import java.util.List;

/** A persona of the OTT account. */
public abstract class Personas {
    public abstract String avatar();
    public abstract String id();
    public abstract boolean isAdmin();
    public abstract List<String> maxParentalRatings();
    public abstract String name();
    public abstract JsonObject personaSettings();
    public abstract String preferredLanguage();
    public abstract String shortId();
    public abstract String type();
}
