package o;

import android.util.SparseArray;
import android.view.View;

import com.prirero.copaa17.R;

public final class PreferenceViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public boolean AudioAttributesCompatParcelizer;
    public boolean IconCompatParcelizer;
    private final SparseArray<View> RemoteActionCompatParcelizer = new SparseArray<>(4);

    PreferenceViewHolder(View view) {
        super(view);
        // Looks up the usual preference views once; ids missing from the layout are stored as
        // null.
        this.RemoteActionCompatParcelizer.put(android.R.id.title, view.findViewById(android.R.id.title));
        this.RemoteActionCompatParcelizer.put(android.R.id.summary, view.findViewById(android.R.id.summary));
        this.RemoteActionCompatParcelizer.put(android.R.id.icon, view.findViewById(android.R.id.icon));
        this.RemoteActionCompatParcelizer.put(R.id.icon_frame, view.findViewById(R.id.icon_frame));
        this.RemoteActionCompatParcelizer.put(android.R.id.icon_frame, view.findViewById(android.R.id.icon_frame));
    }

    public final View read(int i) {
        View view = this.RemoteActionCompatParcelizer.get(i);
        // A null entry stored by the constructor falls through here, so missing views are searched
        // again on each call.
        if (view != null) {
            return view;
        }
        View findViewById = this.itemView.findViewById(i);
        if (findViewById != null) {
            // Only found views are cached.
            this.RemoteActionCompatParcelizer.put(i, findViewById);
        }
        return findViewById;
    }
}
