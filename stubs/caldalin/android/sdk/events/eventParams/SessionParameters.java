// Stand-in for the bundled Caldalin web-analytics tracker (not served): numbered session parameters.
package caldalin.android.sdk.events.eventParams;

import java.util.Map;

public class SessionParameters {
    private final Map<Integer, String> parameters;

    public SessionParameters(Map<Integer, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "session" + parameters;
    }
}
