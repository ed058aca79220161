// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): a event request.
package a.a.a.a;

import android.os.Bundle;

public final class j {
    private final String eventId;
    private final Bundle data;

    public j(String eventId, Bundle data) {
        this.eventId = eventId;
        this.data = data;
    }

    @Override
    public String toString() {
        return "event " + eventId + " " + data;
    }
}
