/*
 * Handles a long click on an event row by passing that row's info and the clicked view to the
 * adapter and returning its answer; the stored position is not used here.
 */
package o;

import android.view.View;

import com.prirero.android.eventlist.data.EventRowInfo;
import common.EventListAdapter;

public final class EventRowLongClickListener implements View.OnLongClickListener {
   private EventListAdapter callback;
   private int position;
   private EventRowInfo rowInfo;

   @Override
   public final boolean onLongClick(View view) {
      return this.callback.onEventLongClicked(this.rowInfo, view);
   }

   public EventRowLongClickListener(EventListAdapter callback, int position, EventRowInfo rowInfo) {
      this.callback = callback;
      this.position = position;
      this.rowInfo = rowInfo;
   }
}
