/*
 * Value holding the list of Krux segment strings and the kuid string, built through create.
 */
package it.mediaset.lab.sdk;

import java.util.List;

/** The user's Krux segments and id. */
public abstract class RTILabKruxInfo {
    public abstract List<String> segments();
    public abstract String kuid();

    public static RTILabKruxInfo create(List<String> segments, String kuid) {
        return new AutoValue_RTILabKruxInfo(segments, kuid);
    }
}
