// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): checks of the ids and hosts the app passes, and the log endpoint.
package a.a.a.h;

import java.util.regex.Pattern;

public final class d {
    /** 8 to 10 letters, digits, underscores or dashes. */
    private static final Pattern CONFIG_ID = Pattern.compile("[A-Za-z0-9_-]{8,10}");
    /** A host of the form xxxxx.krxd.net. */
    public static final Pattern c = Pattern.compile("[A-Za-z0-9-]+\\.krxd\\.net");
    public static String a_5;

    private d() {
    }

    public static boolean b(String configId) {
        return configId != null && CONFIG_ID.matcher(configId).matches();
    }
}
