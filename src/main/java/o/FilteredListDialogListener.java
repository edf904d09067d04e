/*
 * Dialog button handler that passes the filtered list to FilteredListView.onDialogClicked; the
 * dialog and the pressed button are both ignored.
 */
package o;

import android.content.DialogInterface;

public final class FilteredListDialogListener
  implements DialogInterface.OnClickListener
{
  private FilteredListView segment;
  
  public FilteredListDialogListener(FilteredListView segment)
  {
    this.segment = segment;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    FilteredListView.onDialogClicked(this.segment);
  }
}
