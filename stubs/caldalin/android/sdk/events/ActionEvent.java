// Stand-in for the bundled Caldalin web-analytics tracker (not served): an action request.
package caldalin.android.sdk.events;

import caldalin.android.sdk.events.eventParams.EventParameters;

public class ActionEvent {
    private final String name;
    private EventParameters eventParameters;

    public ActionEvent(String name) {
        this.name = name;
    }

    public EventParameters getEventParameters() {
        return eventParameters;
    }

    public void setEventParameters(EventParameters eventParameters) {
        this.eventParameters = eventParameters;
    }

    @Override
    public String toString() {
        return "ActionEvent{" + name + ", " + eventParameters + "}";
    }
}
