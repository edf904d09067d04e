/*
 * Click handler that captures an entry, its list and the hosting fragment when it is built. On
 * each click it passes all three unchanged to EntryActions.access$5800 and ignores the clicked
 * view.
 */
package o;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class EntryClickListener implements View.OnClickListener {
    private EntryCatalog.Entry entry;
    private List entries;
    private Fragment fragment;

    public EntryClickListener(EntryCatalog.Entry entry, List list, Fragment fragment) {
        this.entry = entry;
        this.entries = list;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EntryActions.access$5800(this.entry, this.entries, this.fragment);
    }
}
