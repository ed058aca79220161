/*
 * Playback parameters of a content: ad group, content and user channel rights as strings, a media
 * selector map and a tracking media request. needsReload is a nullable Boolean, unlike useCache.
 */
package it.mediaset.lab.sdk.model;

import java.util.Map;

/** What a player needs to play a content. */
public abstract class RTILabPlaybackInfo {
    public abstract String adGroup();
    public abstract String channelsRights();
    public abstract String channelsRightsUser();
    public abstract Map<String, String> mediaSelector();
    public abstract Boolean needsReload();
    public abstract String trackingMediaRequest();
    public abstract boolean useCache();
}
