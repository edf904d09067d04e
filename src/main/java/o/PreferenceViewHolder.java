/*
 * Recycler row holder that caches child views by id in a sparse array, so repeated lookups skip
 * searching the row's view tree.
 */
package o;

import android.util.SparseArray;
import android.view.View;

import com.prirero.copaa17.R;

public final class PreferenceViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public boolean AudioAttributesCompatParcelizer;
    public boolean IconCompatParcelizer;
    private final SparseArray<View> cachedViews = new SparseArray<>(4);

    PreferenceViewHolder(View view) {
        super(view);
        // Five ids are looked up eagerly; one absent from the layout is stored as null, which
        // findViewById treats as a cache miss.
        this.cachedViews.put(android.R.id.title, view.findViewById(android.R.id.title));
        this.cachedViews.put(android.R.id.summary, view.findViewById(android.R.id.summary));
        this.cachedViews.put(android.R.id.icon, view.findViewById(android.R.id.icon));
        this.cachedViews.put(R.id.icon_frame, view.findViewById(R.id.icon_frame));
        this.cachedViews.put(android.R.id.icon_frame, view.findViewById(android.R.id.icon_frame));
    }

    public final View findViewById(int id) {
        View view = this.cachedViews.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = this.itemView.findViewById(id);
        // Only non-null results are cached, so an id absent from the row is searched again on
        // every call.
        if (findViewById != null) {
            this.cachedViews.put(id, findViewById);
        }
        return findViewById;
    }
}
