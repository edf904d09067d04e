package o;

import android.widget.AdapterView;

/** The filtered list whose button, dialog, list item and text clicks its listeners hand on. */
public interface FilteredListView {
    void onButtonClicked();

    void onDialogClicked();

    void onListItemClicked(AdapterView<?> adapterView, int position);

    void onTextClicked(String text);

    static void onButtonClicked(FilteredListView view) {
        view.onButtonClicked();
    }

    static void onDialogClicked(FilteredListView view) {
        view.onDialogClicked();
    }

    static void onListItemClicked(FilteredListView view, AdapterView<?> adapterView, int position) {
        view.onListItemClicked(adapterView, position);
    }

    static void onTextClicked(FilteredListView view, String text) {
        view.onTextClicked(text);
    }
}
