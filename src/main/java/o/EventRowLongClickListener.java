package o;

import android.view.View;

import com.prirero.android.eventlist.data.EventRowInfo;

public final class EventRowLongClickListener implements View.OnLongClickListener {
   private EventRowHandler callback;
   private int position;
   private EventRowInfo rowInfo;

   @Override
   public final boolean onLongClick(View view) {
      // The handler's return value tells the view whether the long click was consumed.
      return this.callback.onRowLongClick(this.rowInfo, view);
   }

   public EventRowLongClickListener(EventRowHandler callback, int position, EventRowInfo rowInfo) {
      this.callback = callback;
      this.position = position;
      this.rowInfo = rowInfo;
   }
}
