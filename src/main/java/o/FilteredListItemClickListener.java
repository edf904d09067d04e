/*
 * Item click handler for the filtered list: it passes the list, the adapter view and the tapped
 * position to FilteredListView.onListItemClicked, dropping the clicked view and row id.
 */
package o;

import android.view.View;
import android.widget.AdapterView;

public final class FilteredListItemClickListener
  implements AdapterView.OnItemClickListener
{
  private FilteredListView segment;
  
  public FilteredListItemClickListener(FilteredListView segment)
  {
    this.segment = segment;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    FilteredListView.onListItemClicked(this.segment, parent, position);
  }
}
