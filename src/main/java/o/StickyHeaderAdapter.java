/*
 * Supplies sticky headers for RecyclerView positions: a header id per position, plus creation and
 * binding of header view holders.
 */
package o;

import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends androidx.recyclerview.widget.RecyclerView.ViewHolder>
{
    long getHeaderId(final int position);
    
    T onCreateHeaderViewHolder(final ViewGroup parent);
    
    void onBindHeaderViewHolder(final T holder, final int position);
}
