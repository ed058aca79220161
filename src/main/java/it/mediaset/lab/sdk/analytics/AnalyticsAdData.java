/*
 * Holds optional details about an ad slot and its creative for analytics hits. All fields are
 * boxed or reference types, so any of them can be null when its setter was never called. The
 * package-private constructor copies every value from a self-typed generic Builder. The Builder's
 * setters return T, so a chain of calls on a subclass builder keeps the subclass type for its own
 * setters and build step. The breaksTime list is stored as the reference the builder was given.
 */
package it.mediaset.lab.sdk.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Extra optional ad data to be sent to analytics
 */
public abstract class AnalyticsAdData {

    /**
     * This annotation is kept only in source. It marks slotPositionClass arguments as belonging
     * with the three POSITION_CLASS strings below. It declares no allowed values and is dropped
     * from the class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdPosition {
    }

    /**
     * These are the values meant for slotPositionClass: preroll, midroll and postroll.
     */
    public static final String POSITION_CLASS_PREROLL = "preroll";
    public static final String POSITION_CLASS_MIDROLL = "midroll";
    public static final String POSITION_CLASS_POSTROLL = "postroll";

    private final String slotPositionClass;
    private final String slotId;
    private final Integer slotIndex;
    private final Integer slotPlayhead;
    private final String instanceId;
    private final Integer creativePlayhead;
    private final Integer creativeDuration;
    private final Integer totalSlotCount;
    private final Integer instancesCount;
    private final Integer instanceCurrentIndex;
    private final String creativeApi;
    private final String universalAdId;
    private final String creativeId;
    private final List<Integer> breaksTime;
    private final Integer givenBreaks;
    private final Integer givenAds;
    private final String advertiserId;
    private final String transactionId;
    private final String campaignId;
    private final String placementId;
    private final String adClickUrl;
    private final String adResource;

    /**
     * The constructor is package-private, so only subclasses in this package can call it. Each
     * field takes the builder's current value one to one, and later builder changes do not affect
     * an object already made. The breaksTime list is the exception: the builder and the object
     * share the same list.
     */
    AnalyticsAdData(Builder builder) {
        slotPositionClass = builder.slotPositionClass;
        slotId = builder.slotId;
        slotIndex = builder.slotIndex;
        slotPlayhead = builder.slotPlayhead;
        instanceId = builder.instanceId;
        creativePlayhead = builder.creativePlayhead;
        creativeDuration = builder.creativeDuration;
        totalSlotCount = builder.totalSlotCount;
        instancesCount = builder.instancesCount;
        instanceCurrentIndex = builder.instanceCurrentIndex;
        creativeApi = builder.creativeApi;
        universalAdId = builder.universalAdId;
        creativeId = builder.creativeId;
        breaksTime = builder.breaksTime;
        givenBreaks = builder.givenBreaks;
        givenAds = builder.givenAds;
        advertiserId = builder.advertiserId;
        transactionId = builder.transactionId;
        campaignId = builder.campaignId;
        placementId = builder.placementId;
        adClickUrl = builder.adClickUrl;
        adResource = builder.adResource;
    }

    /**
     * Leaves out universalAdId, creativeId, breaksTime, givenBreaks and givenAds. slotIndex is
     * shown in quotes even though it is an Integer.
     */
    @Override
    public String toString() {
        return "AnalyticsAdData{slotId='" + slotId + "', slotIndex='" + slotIndex + "', slotPositionClass='"
                + slotPositionClass + "', slotPlayhead=" + slotPlayhead + ", instanceId='" + instanceId
                + "', creativePlayhead=" + creativePlayhead + ", creativeDuration=" + creativeDuration
                + ", totalSlotCount=" + totalSlotCount + ", instancesCount=" + instancesCount
                + ", instanceCurrentIndex=" + instanceCurrentIndex + ", creativeApi='" + creativeApi
                + "', advertiserId='" + advertiserId + "', transactionId='" + transactionId + "', campaignId='"
                + campaignId + "', placementId='" + placementId + "', adClickUrl='" + adClickUrl + "', adResource='"
                + adResource + "'}";
    }


    /**
     * Like every accessor here, it returns the stored value unchanged, which is null when the
     * matching builder setter was not called.
     */
    public String adClickUrl() {
        return adClickUrl;
    }

    public String adResource() {
        return adResource;
    }

    public String advertiserId() {
        return advertiserId;
    }

    /**
     * Returns the list the builder was given. Changes made through either reference show up in
     * both.
     */
    public List<Integer> breaksTime() {
        return breaksTime;
    }

    public String campaignId() {
        return campaignId;
    }

    public String creativeApi() {
        return creativeApi;
    }

    /**
     * Boxed Integer values can be null. Unboxing one into an int without a check throws
     * NullPointerException.
     */
    public Integer creativeDuration() {
        return creativeDuration;
    }

    public String creativeId() {
        return creativeId;
    }

    public Integer creativePlayhead() {
        return creativePlayhead;
    }

    public Integer givenAds() {
        return givenAds;
    }


    public Integer givenBreaks() {
        return givenBreaks;
    }

    public Integer instanceCurrentIndex() {
        return instanceCurrentIndex;
    }

    public String instanceId() {
        return instanceId;
    }

    public Integer instancesCount() {
        return instancesCount;
    }

    public String placementId() {
        return placementId;
    }

    public String slotId() {
        return slotId;
    }

    public Integer slotIndex() {
        return slotIndex;
    }

    public Integer slotPlayhead() {
        return slotPlayhead;
    }

    /**
     * This is one of the POSITION_CLASS constants only if the caller passed one. The setter
     * accepts any string.
     */
    public String slotPositionClass() {
        return slotPositionClass;
    }


    public Integer totalSlotCount() {
        return totalSlotCount;
    }


    public String transactionId() {
        return transactionId;
    }

    public String universalAdId() {
        return universalAdId;
    }


    /**
     * T is the concrete subclass builder. Each setter stores its argument and returns this cast to
     * T. The cast is unchecked and holds only when the subclass declares itself as its own T.
     */
    abstract static class Builder<T extends Builder<T>> {

        /**
         * Each field starts null and keeps the last value set. Calling a setter twice overwrites
         * the earlier value.
         */
        private String adClickUrl;
        private String adResource;
        private String advertiserId;
        private List<Integer> breaksTime;
        private String campaignId;
        private String creativeApi;
        private Integer creativeDuration;
        private String creativeId;
        private Integer creativePlayhead;
        private Integer givenAds;
        private Integer givenBreaks;
        private Integer instanceCurrentIndex;
        private String instanceId;
        private Integer instancesCount;
        private String placementId;
        private String slotId;
        private Integer slotIndex;
        private Integer slotPlayhead;
        private String slotPositionClass;
        private Integer totalSlotCount;
        private String transactionId;
        private String universalAdId;

        /**
         * Makes a builder with every field unset, so any setter can be skipped.
         */
        public Builder() {
        }

        public T adClickUrl(String adClickUrl) {
            this.adClickUrl = adClickUrl;
            // The same unchecked cast to T ends every setter below, which lets calls on a subclass
            // builder be chained.
            return (T) this;
        }

        public T adResource(String adResource) {
            this.adResource = adResource;
            return (T) this;
        }

        public T advertiserId(String advertiserId) {
            this.advertiserId = advertiserId;
            return (T) this;
        }

        /**
         * Keeps the list reference itself, and AnalyticsAdData shares it after construction.
         */
        public T breaksTime(List<Integer> breaksTime) {
            this.breaksTime = breaksTime;
            return (T) this;
        }

        public T campaignId(String campaignId) {
            this.campaignId = campaignId;
            return (T) this;
        }

        public T creativeApi(String creativeApi) {
            this.creativeApi = creativeApi;
            return (T) this;
        }

        public T creativeDuration(Integer creativeDuration) {
            this.creativeDuration = creativeDuration;
            return (T) this;
        }

        public T creativeId(String creativeId) {
            this.creativeId = creativeId;
            return (T) this;
        }

        public T creativePlayhead(Integer creativePlayhead) {
            this.creativePlayhead = creativePlayhead;
            return (T) this;
        }


        public T givenAds(Integer givenAds) {
            this.givenAds = givenAds;
            return (T) this;
        }

        public T givenBreaks(Integer givenBreaks) {
            this.givenBreaks = givenBreaks;
            return (T) this;
        }

        public T instanceCurrentIndex(Integer instanceCurrentIndex) {
            this.instanceCurrentIndex = instanceCurrentIndex;
            return (T) this;
        }

        public T instanceId(String instanceId) {
            this.instanceId = instanceId;
            return (T) this;
        }

        public T instancesCount(Integer instancesCount) {
            this.instancesCount = instancesCount;
            return (T) this;
        }

        public T placementId(String placementId) {
            this.placementId = placementId;
            return (T) this;
        }

        public T slotId(String slotId) {
            this.slotId = slotId;
            return (T) this;
        }

        public T slotIndex(Integer slotIndex) {
            this.slotIndex = slotIndex;
            return (T) this;
        }

        public T slotPlayhead(Integer slotPlayhead) {
            this.slotPlayhead = slotPlayhead;
            return (T) this;
        }

        /**
         * The annotation on the parameter records the intended preroll, midroll or postroll
         * values. Any string, including null, is still stored.
         */
        public T slotPositionClass(@AdPosition String slotPositionClass) {
            this.slotPositionClass = slotPositionClass;
            return (T) this;
        }

        public T totalSlotCount(Integer totalSlotCount) {
            this.totalSlotCount = totalSlotCount;
            return (T) this;
        }


        public T transactionId(String transactionId) {
            this.transactionId = transactionId;
            return (T) this;
        }

        public T universalAdId(String universalAdId) {
            this.universalAdId = universalAdId;
            return (T) this;
        }

    }
}
