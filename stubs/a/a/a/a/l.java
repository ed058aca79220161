// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): a log request.
package a.a.a.a;

public final class l {
    private final String description;

    public l(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "log " + description;
    }
}
