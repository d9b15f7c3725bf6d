// Stand-in for the keyboard engine's in-keyboard search: typing into the editor clears its query.
package kj;

public class SearchManager {
    private static final SearchManager INSTANCE = new SearchManager();
    private String query = "";

    public static SearchManager getInstance() {
        return INSTANCE;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query == null ? "" : query;
    }

    /** Whether the search box is open over the keys; nothing in this stand-in opens it. */
    public boolean isShowing() {
        return false;
    }

    public void clear() {
        query = "";
    }
}
