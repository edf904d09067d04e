/*
 * Forwards each click to the holder's listener, read at click time so a listener set later is
 * used.
 */
package app;

import android.view.View;

public final class EditClickListener implements View.OnClickListener {

   private EditRowBinding holder;

   @Override
   public final void onClick(View view) {
      this.holder.listener.onEditClicked();
   }

   public EditClickListener(EditRowBinding holder) {
      this.holder = holder;
   }
}
