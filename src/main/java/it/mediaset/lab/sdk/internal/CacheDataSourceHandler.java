package it.mediaset.lab.sdk.internal;

/** Handler slot for a kit that provides cached media data sources. */
public interface CacheDataSourceHandler {
}
