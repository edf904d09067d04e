/*
 * Stateless dialog click listener shared through one instance; every click, whatever the button
 * index, passes the dialog to DialogClickHandler.handle.
 */
package o;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

  public static final DialogDismissListener INSTANCE = new DialogDismissListener();

  private DialogDismissListener() {
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    DialogClickHandler.handle(dialogInterface);
  }
}
