package it.mediaset.lab.sdk;

/** The user's segmentation as the auth backend gives it (no kit here reads into it). */
public final class SegmentationInfo {
}
