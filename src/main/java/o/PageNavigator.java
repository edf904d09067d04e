package o;

/**
 * Navigator exposing a page count and a current page index.
 */
public interface PageNavigator {

    void beginNavigation();

    void endNavigation();

    /**
     * Gets the total number of pages.
     */
    int getPageCount();

    /**
     * Gets the current page index of the navigator.
     */
    int getPageIndex();

    /**
     * Sets the current page index of the navigator.
     */
    void setPageIndex(int pageIndex);
}
