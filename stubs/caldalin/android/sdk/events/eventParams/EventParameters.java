// Stand-in for the bundled Caldalin web-analytics tracker (not served): numbered event parameters.
package caldalin.android.sdk.events.eventParams;

import java.util.Map;

public class EventParameters {
    private final Map<Integer, String> parameters;

    public EventParameters(Map<Integer, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "event" + parameters;
    }
}
