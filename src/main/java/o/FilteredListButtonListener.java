package o;

import android.view.View;

/**
 * Forwards every button click to FilteredListView.onButtonClicked for its segment.
 */
public final class FilteredListButtonListener
  implements View.OnClickListener
{
  private FilteredListView segment;
  
  public FilteredListButtonListener(FilteredListView paramFilteredListView)
  {
    this.segment = paramFilteredListView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    FilteredListView.onButtonClicked(this.segment);
  }
}
