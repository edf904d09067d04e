/*
 * Click listener that ignores the view and passes the item list and fragment captured at
 * construction to InputTypeHelper.openFragment.
 */
package o;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class FragmentClickListener implements View.OnClickListener {
    private List items;
    private Fragment fragment;

    public FragmentClickListener(List items, Fragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        InputTypeHelper.openFragment(items, fragment);
    }
}
