// Stand-in for the bundled Caldalin web-analytics tracker (not served): a page-view request.
package caldalin.android.sdk.events;

import caldalin.android.sdk.events.eventParams.PageParameters;
import caldalin.android.sdk.events.eventParams.SessionParameters;
import caldalin.android.sdk.events.eventParams.UserCategories;

public class PageViewEvent {
    private final String name;
    private PageParameters pageParameters;
    private SessionParameters sessionParameters;
    private UserCategories userCategories;

    public PageViewEvent(String name) {
        this.name = name;
    }

    public void setPageParameters(PageParameters pageParameters) {
        this.pageParameters = pageParameters;
    }

    public void setSessionParameters(SessionParameters sessionParameters) {
        this.sessionParameters = sessionParameters;
    }

    public void setUserCategories(UserCategories userCategories) {
        this.userCategories = userCategories;
    }

    @Override
    public String toString() {
        return "PageViewEvent{" + name + ", " + pageParameters + ", " + sessionParameters + ", " + userCategories + "}";
    }
}
