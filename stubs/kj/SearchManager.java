// Stand-in for the keyboard engine's in-keyboard search: typing into the editor clears its query.
package kj;

public class SearchManager {
    private static final SearchManager INSTANCE = new SearchManager();
    private String query = "";
    private boolean showing;

    public static SearchManager getInstance() {
        return INSTANCE;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query == null ? "" : query;
    }

    /** Whether the search box is open over the keys. */
    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void clear() {
        query = "";
    }
}
