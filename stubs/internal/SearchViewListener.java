// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: what
// the search view reports. See stubs/com/pspdfkit/README.md.
package internal;

import java.util.List;

public abstract class SearchViewListener {
    public abstract void onSearchCleared();

    public abstract void onSearchResultSelected(SearchMatch searchResult);

    public abstract void onMoreSearchResults(List<SearchMatch> searchResults);
}
