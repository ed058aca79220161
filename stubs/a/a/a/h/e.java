// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): a helper the aggregator creates (nothing reads it here).
package a.a.a.h;

public final class e {
}
