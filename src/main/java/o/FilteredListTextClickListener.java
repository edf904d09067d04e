package o;

import android.view.View;

/**
 * Passes the text fixed at construction to onTextClicked on every click.
 */
public final class FilteredListTextClickListener
  implements View.OnClickListener
{
  private FilteredListView segment;
  private String text;
  
  public FilteredListTextClickListener(FilteredListView paramFilteredListView, String paramString)
  {
    this.segment = paramFilteredListView;
    this.text = paramString;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    FilteredListView.onTextClicked(this.segment, this.text);
  }
}
