// Stand-in for the bundled Caldalin web-analytics tracker (not served): the tracker's settings, kept as given.
package caldalin.android.sdk;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class CaldalinConfiguration {
    final List<String> trackDomains;
    final String trackId;
    String everId;
    boolean appVersionInEveryRequest;
    boolean userMatching;
    boolean autoTracking = true;
    Logger.Level logLevel = Logger.Level.NONE;
    long requestsIntervalSeconds = -1;
    boolean batch;
    int batchSize = -1;
    boolean migration;

    private CaldalinConfiguration(List<String> trackDomains, String trackId) {
        this.trackDomains = trackDomains;
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        return "CaldalinConfiguration{trackDomains=" + trackDomains + ", trackId=" + trackId + ", everId=" + everId
                + ", autoTracking=" + autoTracking + ", logLevel=" + logLevel + ", interval=" + requestsIntervalSeconds
                + "s, batch=" + batch + "/" + batchSize + ", migration=" + migration + "}";
    }

    public static final class Builder {
        private final CaldalinConfiguration c;

        public Builder(List<String> trackDomains, String trackId) {
            c = new CaldalinConfiguration(trackDomains, trackId);
        }

        public Builder setEverId(String everId) {
            c.everId = everId;
            return this;
        }

        public Builder sendAppVersionInEveryRequest(boolean send) {
            c.appVersionInEveryRequest = send;
            return this;
        }

        public Builder setUserMatchingEnabled(boolean enabled) {
            c.userMatching = enabled;
            return this;
        }

        public Builder disableAutoTracking() {
            c.autoTracking = false;
            return this;
        }

        public Builder setLogLevel(Logger.Level level) {
            c.logLevel = level;
            return this;
        }

        public Builder setRequestsInterval(TimeUnit unit, long interval) {
            c.requestsIntervalSeconds = unit.toSeconds(interval);
            return this;
        }

        public Builder setBatchSupport(boolean enabled) {
            c.batch = enabled;
            return this;
        }

        public Builder setBatchSupport(boolean enabled, int size) {
            c.batch = enabled;
            c.batchSize = size;
            return this;
        }

        public Builder enableMigration() {
            c.migration = true;
            return this;
        }

        public CaldalinConfiguration build() {
            return c;
        }
    }
}
