// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): a transaction request.
package a.a.a.a;

import android.os.Bundle;

public final class v {
    private final Bundle params;

    public v(Bundle params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "transaction " + params;
    }
}
