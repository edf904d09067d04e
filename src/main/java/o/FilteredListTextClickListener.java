/*
 * Click handler that holds a text fixed at construction and, on each click, passes it with the
 * filtered list to FilteredListView.onTextClicked.
 */
package o;

import android.view.View;

public final class FilteredListTextClickListener
  implements View.OnClickListener
{
  private FilteredListView segment;
  private String text;
  
  public FilteredListTextClickListener(FilteredListView segment, String text)
  {
    this.segment = segment;
    this.text = text;
  }
  
  @Override
  public final void onClick(View view)
  {
    FilteredListView.onTextClicked(this.segment, this.text);
  }
}
