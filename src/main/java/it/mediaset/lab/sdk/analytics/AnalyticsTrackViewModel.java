/*
 * Holds an immutable set of page-view tracking strings that is built through the nested Builder
 * and read back as an AnalyticsHit of type VIEW. Callers set any subset of values on Builder and
 * then call build(). build() copies every builder field into this class's final fields once, so
 * later builder changes never reach an instance that is already built. analyticsData() turns
 * seventeen of the stored values into a map with snake_case keys. The other values, from id down
 * to factory, can be read only through their getters. No value is checked, so any getter may
 * return null.
 */
package it.mediaset.lab.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackViewModel implements AnalyticsHit {
    /**
     * Returned by both analyticsTitle() and title(). It is not put into the analyticsData() map.
     */
    private final String title;

    // -- Stored track values

    private final String pageId;
    private final String pageSection;
    private final String contentId;
    private final String contentType;
    private final String brand;

    /**
     * Filled from the builder's carousel value, so callers set it with Builder.carousel(...). It
     * is reported under the "slider" key.
     */
    private final String slider;

    private final String pageType;
    private final String pageTitle;
    private final String pageUrl;
    private final String pageSubsection;
    private final String pageSubsubsection;
    private final String advSiteSection;
    private final String testExperiment;
    private final String testVariant;
    private final String publishDate;
    private final String contentGenres;
    private final String contentTypology;

    /**
     * The values from here down to factory are stored and exposed by getters, but analyticsData()
     * never writes them into its map.
     */
    private final String id;
    private final String type;
    private final String subType;
    private final String contentCategory;
    private final String contentSubcategory;
    private final String contentGroup;
    private final String contentPublicationDate;
    private final String url;
    private final String section;
    private final String subsection;
    private final String pageNum;
    private final String factory;

    // -- AnalyticsHit

    @Override
    public Map<String, ?> analyticsData() {
        // A fresh HashMap is made on each call, so a caller may change the result without touching
        // this instance. HashMap accepts null values, so all seventeen keys below are present even
        // when a field was never set; those keys map to null.
        Map<String, Object> analyticsData = new HashMap<>();

        // Values are read through the getters, and the key order here has no effect because
        // HashMap keeps no insertion order.
        analyticsData.put("page_id", pageId());
        analyticsData.put("page_title", pageTitle());
        analyticsData.put("page_type", pageType());
        analyticsData.put("page_section", pageSection());
        analyticsData.put("page_subsection", pageSubsection());
        analyticsData.put("page_subsubsection", pageSubsubsection());
        analyticsData.put("page_url", pageUrl());
        analyticsData.put("brand", brand());
        analyticsData.put("slider", slider());
        analyticsData.put("content_id", contentId());
        analyticsData.put("content_type", contentType());
        analyticsData.put("adv_site_section", advSiteSection());
        analyticsData.put("test_experiment", testExperiment());
        analyticsData.put("test_variant", testVariant());
        analyticsData.put("publish_date", publishDate());
        analyticsData.put("content_genres", contentGenres());
        analyticsData.put("content_typology", contentTypology());

        return analyticsData;
    }

    @Override
    public AnalyticsHitType analyticsHitType() {
        // The same hit type for every instance, whatever values were set.
        return AnalyticsHitType.VIEW;
    }

    /**
     * Private, so Builder.build() is the only way to create an instance. It copies the builder
     * state field by field, and because Strings are immutable, the instance cannot change after
     * this point.
     */
    private AnalyticsTrackViewModel(Builder builder) {
        this.title = builder.title;

        this.pageId = builder.pageId;
        this.pageSection = builder.pageSection;
        this.contentId = builder.contentId;
        this.contentType = builder.contentType;
        this.brand = builder.brand;

        // The only place where the name changes: the builder's carousel becomes slider here.
        this.slider = builder.carousel;

        this.pageType = builder.pageType;
        this.pageTitle = builder.pageTitle;
        this.pageUrl = builder.pageUrl;
        this.pageSubsection = builder.pageSubsection;
        this.pageSubsubsection = builder.pageSubsubsection;
        this.advSiteSection = builder.advSiteSection;
        this.testExperiment = builder.testExperiment;
        this.testVariant = builder.testVariant;
        this.publishDate = builder.publishDate;
        this.contentGenres = builder.contentGenres;
        this.contentTypology = builder.contentTypology;

        this.id = builder.id;
        this.type = builder.type;
        this.subType = builder.subType;
        this.contentCategory = builder.contentCategory;
        this.contentSubcategory = builder.contentSubcategory;
        this.contentGroup = builder.contentGroup;
        this.contentPublicationDate = builder.contentPublicationDate;
        this.url = builder.url;
        this.section = builder.section;
        this.subsection = builder.subsection;
        this.pageNum = builder.pageNum;
        this.factory = builder.factory;
    }

    public String advSiteSection() {
        return advSiteSection;
    }

    @Override
    public String analyticsTitle() {
        return title;
    }

    public String brand() {
        return brand;
    }

    public String contentCategory() {
        return contentCategory;
    }

    public String contentGenres() {
        return contentGenres;
    }

    public String contentGroup() {
        return contentGroup;
    }

    public String contentId() {
        return contentId;
    }

    public String contentPublicationDate() {
        return contentPublicationDate;
    }

    public String contentSubcategory() {
        return contentSubcategory;
    }

    public String contentType() {
        return contentType;
    }

    public String contentTypology() {
        return contentTypology;
    }

    public String factory() {
        return factory;
    }

    public String id() {
        return id;
    }

    public String pageId() {
        return pageId;
    }

    public String pageNum() {
        return pageNum;
    }

    public String pageSection() {
        return pageSection;
    }

    public String pageSubsection() {
        return pageSubsection;
    }

    public String pageSubsubsection() {
        return pageSubsubsection;
    }

    public String pageTitle() {
        return pageTitle;
    }

    public String pageType() {
        return pageType;
    }

    public String pageUrl() {
        return pageUrl;
    }

    public String publishDate() {
        return publishDate;
    }

    public String section() {
        return section;
    }

    public String slider() {
        return slider;
    }

    public String subType() {
        return subType;
    }

    public String subsection() {
        return subsection;
    }

    public String testExperiment() {
        return testExperiment;
    }

    public String testVariant() {
        return testVariant;
    }

    public String title() {
        return title;
    }

    public String type() {
        return type;
    }

    public String url() {
        return url;
    }

    /**
     * A mutable accumulator with no thread-safety of its own. Each setter overwrites any earlier
     * value, including with null, and returns the same builder so calls can be chained.
     */
    public static final class Builder {
        private String title;

        private String pageId;
        private String pageSection;
        private String contentId;
        private String brand;
        private String contentType;

        private String carousel;

        private String pageType;
        private String pageTitle;
        private String pageUrl;
        private String pageSubsection;
        private String pageSubsubsection;
        private String advSiteSection;
        private String testExperiment;
        private String testVariant;
        private String publishDate;
        private String contentGenres;
        private String contentTypology;

        private String id;
        private String type;
        private String subType;
        private String contentCategory;
        private String contentSubcategory;
        private String contentGroup;
        private String contentPublicationDate;
        private String url;
        private String section;
        private String subsection;
        private String pageNum;
        private String factory;

        /**
         * Performs no checks. An empty builder yields an instance whose getters all return null
         * and whose analyticsData() maps all seventeen keys to null. Calling build() twice gives
         * two independent instances that hold the values current at each call.
         */
        public AnalyticsTrackViewModel build() {
            return new AnalyticsTrackViewModel(this);
        }

        public Builder advSiteSection(String advSiteSection) {
            this.advSiteSection = advSiteSection;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * Sets the value read back through slider() and reported as "slider". No setter on the
         * builder is named slider.
         */
        public Builder carousel(String carousel) {
            this.carousel = carousel;
            return this;
        }

        public Builder contentCategory(String contentCategory) {
            this.contentCategory = contentCategory;
            return this;
        }

        public Builder contentGenres(String contentGenres) {
            this.contentGenres = contentGenres;
            return this;
        }

        public Builder contentGroup(String contentGroup) {
            this.contentGroup = contentGroup;
            return this;
        }

        public Builder contentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder contentPublicationDate(String contentPublicationDate) {
            this.contentPublicationDate = contentPublicationDate;
            return this;
        }

        public Builder contentSubcategory(String contentSubcategory) {
            this.contentSubcategory = contentSubcategory;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder contentTypology(String contentTypology) {
            this.contentTypology = contentTypology;
            return this;
        }

        /**
         * factory, like id, type and the other values in the second group, ends up only behind a
         * getter and never in analyticsData().
         */
        public Builder factory(String factory) {
            this.factory = factory;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder pageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder pageNum(String pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Builder pageSection(String pageSection) {
            this.pageSection = pageSection;
            return this;
        }

        public Builder pageSubsection(String pageSubsection) {
            this.pageSubsection = pageSubsection;
            return this;
        }

        public Builder pageSubsubsection(String pageSubsubsection) {
            this.pageSubsubsection = pageSubsubsection;
            return this;
        }

        public Builder pageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }

        public Builder pageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder pageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public Builder publishDate(String publishDate) {
            this.publishDate = publishDate;
            return this;
        }

        public Builder section(String section) {
            this.section = section;
            return this;
        }

        public Builder subType(String subType) {
            this.subType = subType;
            return this;
        }

        public Builder subsection(String subsection) {
            this.subsection = subsection;
            return this;
        }

        public Builder testExperiment(String testExperiment) {
            this.testExperiment = testExperiment;
            return this;
        }

        public Builder testVariant(String testVariant) {
            this.testVariant = testVariant;
            return this;
        }

        /**
         * Sets what both title() and analyticsTitle() return on the built instance.
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
