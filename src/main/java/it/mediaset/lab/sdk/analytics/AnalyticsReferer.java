/*
 * Carries where a play came from: an earlier play request and a recommender context, each of which
 * can be null. Both AnalyticsReferer and its nested PlayRequest have private constructors, so they
 * can only be made through their own Builder. Each constructor copies the builder's fields into
 * final fields.
 */
package it.mediaset.lab.sdk.analytics;

import it.mediaset.lab.sdk.RecommenderContext;

public class AnalyticsReferer {


    /**
     * Fields left unset stay null. Each build() makes a new object from the current builder
     * values, so one builder can produce several referers.
     */
    public static final class Builder {
        public AnalyticsReferer build() {
            return new AnalyticsReferer(this);
        }

        public Builder playRequestReferer(PlayRequest playRequestReferer) {
            this.playRequestReferer = playRequestReferer;
            return this;
        }

        public Builder recommenderContext(RecommenderContext recommenderContext) {
            this.recommenderContext = recommenderContext;
            return this;
        }

        private PlayRequest playRequestReferer;
        private RecommenderContext recommenderContext;
    }


    /**
     * Identifies the earlier request by its request UID and program guid. Either one can be null.
     */
    public static class PlayRequest {
        public String playRequestUID() {
            return playRequestUID;
        }

        public String programGuid() {
            return programGuid;
        }


        public static final class Builder {
            public PlayRequest build() {
                return new PlayRequest(this);
            }


            public Builder playRequestUID(String playRequestUID) {
                this.playRequestUID = playRequestUID;
                return this;
            }

            public Builder programGuid(String programGuid) {
                this.programGuid = programGuid;
                return this;
            }

            private String playRequestUID;
            private String programGuid;
        }


        /**
         * Copies both builder values, so later changes to the builder do not reach a request that
         * is already built.
         */
        private PlayRequest(Builder builder) {
            programGuid = builder.programGuid;
            playRequestUID = builder.playRequestUID;
        }

        private final String playRequestUID; //play request uid of the referer
        private final String programGuid; //program guid of the referer
    }

    public PlayRequest playRequestReferer() {
        return playRequestReferer;
    }

    public RecommenderContext recommenderContext() {
        return recommenderContext;
    }


    private AnalyticsReferer(Builder builder) {
        recommenderContext = builder.recommenderContext;
        playRequestReferer = builder.playRequestReferer;
    }

    private final PlayRequest playRequestReferer; //previous request referer
    private final RecommenderContext recommenderContext; //recommendation context
}
