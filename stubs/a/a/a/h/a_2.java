// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): the aggregator's local store (its preferences).
package a.a.a.h;

import android.content.Context;
import android.content.SharedPreferences;

public final class a_2 {
    private final SharedPreferences preferences;

    public a_2(Context context) {
        preferences = context.getSharedPreferences("krux", Context.MODE_PRIVATE);
    }
}
