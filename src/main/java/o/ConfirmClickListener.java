/*
 * Forwards any button click on the dialog to ConfirmationHost.onConfirmed with the owner and
 * string given at construction, whichever button was pressed.
 */
package o;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
  private String value; private ConfirmationHost owner;

  public ConfirmClickListener(ConfirmationHost owner, String value) {
    this.owner = owner;
    this.value = value;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ConfirmationHost.onConfirmed(owner, value);
  }
}
