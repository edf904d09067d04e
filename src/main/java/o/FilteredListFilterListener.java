/*
 * When a filter pass finishes, hands the filtered list to
 * SegmentFilterHelper.handleFilterComplete; the reported result count is not passed on.
 */
package o;

import android.widget.Filter;

public final class FilteredListFilterListener
  implements Filter.FilterListener
{
  private FilteredListView segment;
  
  public FilteredListFilterListener(FilteredListView segment)
  {
    this.segment = segment;
  }
  
  @Override
  public final void onFilterComplete(int count)
  {
    SegmentFilterHelper.handleFilterComplete(this.segment);
  }
}
