package it.mediaset.lab.sdk;

import java.util.List;
import java.util.Map;

/** The user's DMP segments, by destination (e.g. "dfp", "adswizz"). */
public abstract class RTILabWelredorInfo {
    public abstract Map<String, List<String>> segments();

    public static RTILabWelredorInfo create(Map<String, List<String>> segments) {
        return new AutoValue_RTILabWelredorInfo(segments);
    }
}
