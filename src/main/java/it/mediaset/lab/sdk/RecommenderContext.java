package it.mediaset.lab.sdk;

/** Which recommendation led to a content: the container, its title and the tracking id. */
public final class RecommenderContext {
    private final String cId;
    private final String normalizedCTitle;
    private final String trackId;

    public RecommenderContext(String cId, String normalizedCTitle, String trackId) {
        this.cId = cId;
        this.normalizedCTitle = normalizedCTitle;
        this.trackId = trackId;
    }

    public String cId() {
        return cId;
    }

    public String normalizedCTitle() {
        return normalizedCTitle;
    }

    public String trackId() {
        return trackId;
    }
}
