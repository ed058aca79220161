// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): a page view request.
package a.a.a.a;

import android.os.Bundle;

public final class t {
    private final String pageName;
    private final Bundle params;
    private final Bundle userData;

    public t(String pageName, Bundle params, Bundle userData) {
        this.pageName = pageName;
        this.params = params;
        this.userData = userData;
    }

    @Override
    public String toString() {
        return "page view " + pageName + " " + params + " " + userData;
    }
}
