/*
 * Removes a DetachableView from the container it holds and does nothing when that container is
 * null.
 */
package o;

import android.view.ViewGroup;

public final class ViewRemover implements Runnable {
   private DetachableView view;

   @Override
   public final void run() {
      DetachableView target = this.view;
      ViewGroup parent = target.container;
      if (parent != null) {
         parent.removeView(target);
      }

   }

   public ViewRemover(DetachableView view) {
      this.view = view;
   }
}
