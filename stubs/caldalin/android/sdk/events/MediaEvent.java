// Stand-in for the bundled Caldalin web-analytics tracker (not served): a media request.
package caldalin.android.sdk.events;

import caldalin.android.sdk.events.eventParams.EventParameters;
import caldalin.android.sdk.events.eventParams.MediaParameters;

public class MediaEvent {
    private final String name;
    private final MediaParameters mediaParameters;
    private EventParameters eventParameters;

    public MediaEvent(String name, MediaParameters mediaParameters) {
        this.name = name;
        this.mediaParameters = mediaParameters;
    }

    public void setEventParameters(EventParameters eventParameters) {
        this.eventParameters = eventParameters;
    }

    @Override
    public String toString() {
        return "MediaEvent{" + name + ", " + mediaParameters + ", " + eventParameters + "}";
    }
}
