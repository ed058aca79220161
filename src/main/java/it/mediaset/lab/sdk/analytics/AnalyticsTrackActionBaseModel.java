/*
 * Describes an action hit built from a name, a category and an interaction, and it always reports
 * its hit type as ACTION. The title and the category are turned to lower case each time they are
 * read. The extra data starts as an empty map that subclasses fill through the protected field,
 * and analyticsData() returns that same map.
 */
package it.mediaset.lab.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackActionBaseModel implements AnalyticsHit {
    public static final String SYNTHETIC = "synthetic";
    public static final String CLICK = "click";
    private final String name;
    private final String category;
    private final String interaction;
    protected final Map<String, Object> additionalData;



    /**
     * The category is lower-cased on every read with the default locale. A null category makes
     * this throw a NullPointerException.
     */
    public String getCategory() {
        return category.toLowerCase();
    }

    public AnalyticsTrackActionBaseModel(String name, String category, String interaction) {
        this.name = name;
        this.category = category;
        this.interaction = interaction;
        // The map starts empty for each instance and can hold null keys and values.
        this.additionalData = new HashMap<>();
    }


    @Override
    public String analyticsTitle() {
        // The name is lower-cased here and not at construction, so toString() still shows it in
        // its original case.
        return name.toLowerCase();
    }

    @Override
    public AnalyticsHitType analyticsHitType() {
        return AnalyticsHitType.ACTION;
    }

    @Override
    public String toString() {
        return "AnalyticsTrackActionBaseModel{" +
                "name='" + name + '\'' +
                ", category='" + category + '\'' +
                ", interaction='" + interaction + '\'' +
                ", additionalData=" + additionalData +
                '}';
    }

    @Override
    public Map<String, ?> analyticsData() {
        // Returns the live map, not a copy, so later changes to additionalData show up in what
        // callers see.
        return additionalData;
    }

    public String getInteraction() {
        return interaction;
    }
}
