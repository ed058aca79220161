// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): builds request URLs.
package a.a.a.h;

import android.net.Uri;
import android.os.Bundle;

public final class b {
    private b() {
    }

    public static String a(String url, Bundle params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) builder.appendQueryParameter(key, String.valueOf(params.get(key)));
        return builder.build().toString();
    }
}
