/*
 * Click handler for a download row's cancel control: it asks the row's item to cancel its
 * download, then has the item remove itself.
 */
package o;

import android.view.View;

public final class CancelDownloadClickListener
  implements View.OnClickListener
{
  private DownloadRow surrogates;
  
  public CancelDownloadClickListener(DownloadRow paramDownloadRow)
  {
    this.surrogates = paramDownloadRow;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    DownloadRow localDownloadRow = this.surrogates;
    localDownloadRow.item.requestDownloadingCancellation();
    localDownloadRow.item.removeSelf();
  }
}
