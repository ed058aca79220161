package it.mediaset.lab.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

/** The content a video or radio event is about. */
public abstract class AnalyticsContentData {
    public abstract String type();

    public abstract Integer playhead();

    public abstract String requestPageUrl();

    /** The content's own keys, without the null ones. */
    public Map<String, ?> analyticsData() {
        Map<String, Object> data = new HashMap<>();
        if (type() != null) data.put("content_type", type());
        if (playhead() != null) data.put("content_playhead", playhead());
        if (requestPageUrl() != null) data.put("content_request_page_url", requestPageUrl());
        return data;
    }
}
