/*
 * Value pairing the shared device id with the package, version name, version code and timestamp of
 * the app that produced it.
 */
package it.mediaset.lab.sdk;

/** The shared device id and the app that made it. */
public abstract class AndroidIdData {
    public abstract String androidId();
    public abstract String applicationName();
    public abstract String sourcePackageId();
    public abstract String sourceVersionCode();
    public abstract String sourceVersionName();
    public abstract long timestamp();

    /**
     * Argument order differs from the accessor order: timestamp comes third, and version name
     * comes before version code.
     */
    static AndroidIdData create(String androidId, String applicationName, long timestamp, String sourcePackageId,
                                String sourceVersionName, String sourceVersionCode) {
        return new AutoValue_AndroidIdData(androidId, applicationName, timestamp, sourcePackageId, sourceVersionName, sourceVersionCode);
    }
}
