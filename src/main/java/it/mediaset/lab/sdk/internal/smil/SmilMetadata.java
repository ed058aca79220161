package it.mediaset.lab.sdk.internal.smil;

/** Metadata from a SMIL answer. */
public abstract class SmilMetadata {
    public abstract SmilConcurrencyInfo concurrencyInfo();
    public abstract Long startingBitrate();
    public abstract String title();
}
