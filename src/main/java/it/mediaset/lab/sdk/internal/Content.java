package it.mediaset.lab.sdk.internal;

import java.util.List;

/** A content and its rights. */
public abstract class Content {
    public abstract List<String> channelsRights();
    public abstract String guid();
}
