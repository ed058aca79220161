// Stand-in for the bundled Caldalin web-analytics tracker (not served): a custom parameter row kept by the tracker's database.
package caldalin.android.sdk.data.entity;

public class CustomParam {
    private final long customParamId;
    private final long trackId;
    private final String paramKey;
    private final String paramValue;

    public CustomParam(long customParamId, long trackId, String paramKey, String paramValue) {
        this.customParamId = customParamId;
        this.trackId = trackId;
        this.paramKey = paramKey;
        this.paramValue = paramValue;
    }

    public long getCustomParamId() {
        return customParamId;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }
}
