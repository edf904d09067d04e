package o;

import android.widget.Filter;

/**
 * Runs the segment's filter-complete handling. The count reported by the filter is not passed on.
 */
public final class FilteredListFilterListener
  implements Filter.FilterListener
{
  private FilteredListView segment;
  
  public FilteredListFilterListener(FilteredListView paramFilteredListView)
  {
    this.segment = paramFilteredListView;
  }
  
  @Override
  public final void onFilterComplete(int paramInt)
  {
    SegmentFilterHelper.handleFilterComplete(this.segment);
  }
}
