package it.mediaset.lab.sdk.internal;

/** Where the device is, as the backend sees it. */
public abstract class GeoLocationData {
    public abstract String city();
    public abstract String country();
    public abstract String region();
    public abstract long timeStamp();
}
