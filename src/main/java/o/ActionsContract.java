/*
 * Declares Callbacks, with one method per action button click: search, QnA, edit, share and grid.
 */
package o;

public interface ActionsContract {

    interface Callbacks {

        void onSearchClicked();

        void onQnAClicked();

        void onEditClicked();

        void onShareClicked();

        void onGridClicked();
    }
}
