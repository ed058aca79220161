// Stand-in for the bundled Caldalin web-analytics tracker (not served): log levels.
package caldalin.android.sdk;

public final class Logger {
    public enum Level { NONE, BASIC }
}
