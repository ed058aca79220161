// Stand-in for the bundled Caldalin web-analytics tracker (not served): numbered page parameters, search term and page categories.
package caldalin.android.sdk.events.eventParams;

import java.util.Map;

public class PageParameters {
    private final Map<Integer, String> parameters;
    private final String search;
    private final Map<Integer, String> categories;

    public PageParameters(Map<Integer, String> parameters, String search, Map<Integer, String> categories) {
        this.parameters = parameters;
        this.search = search;
        this.categories = categories;
    }

    @Override
    public String toString() {
        return "page" + parameters + " search='" + search + "' categories" + categories;
    }
}
