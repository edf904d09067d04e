/*
 * Declares the five button callbacks that PdfToolbar holds; each button click listener class calls
 * exactly one of them.
 */
package internal;

/**
 * The document screen's action-bar buttons.
 */
public interface PdfToolbarContract {

    interface ClickListener {
        void onSearchClicked();
        void onGridClicked();
        void onEditClicked();
        void onShareClicked();
        void onQnAClicked();
    }
}
