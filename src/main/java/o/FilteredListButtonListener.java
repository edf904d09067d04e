/*
 * Forwards a click on the filtered list's button to FilteredListView.onButtonClicked, passing the
 * list this listener was built for.
 */
package o;

import android.view.View;

public final class FilteredListButtonListener
  implements View.OnClickListener
{
  private FilteredListView segment;
  
  public FilteredListButtonListener(FilteredListView segment)
  {
    this.segment = segment;
  }
  
  @Override
  public final void onClick(View view)
  {
    FilteredListView.onButtonClicked(this.segment);
  }
}
