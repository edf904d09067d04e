package o;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the adapter view and the clicked position. The clicked view and the row id are not
 * passed.
 */
public final class FilteredListItemClickListener
  implements AdapterView.OnItemClickListener
{
  private FilteredListView segment;
  
  public FilteredListItemClickListener(FilteredListView paramFilteredListView)
  {
    this.segment = paramFilteredListView;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    FilteredListView.onListItemClicked(this.segment, paramAdapterView, paramInt);
  }
}
