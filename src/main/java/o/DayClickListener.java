/*
 * Click handler shared by every day row of a DayPickerView; it reports a valid pick to the
 * picker's listener.
 */
package o;

import android.view.View;

import com.prirero.android.models.agenda.DayInfo;

import java.util.List;

public final class DayClickListener implements View.OnClickListener {

    private DayPickerView dayPicker;
    private List days;

    public DayClickListener(DayPickerView dayPickerView, List list) {
        this.dayPicker = dayPickerView;
        this.days = list;
    }

    @Override
    public final void onClick(View itemView) {
        DayPickerView dayPickerView = this.dayPicker;
        List list = this.days;
        int itemPosition = dayPickerView.getChildLayoutPosition(itemView);
        // Clicks on the day already selected, or on a disabled day, are ignored. This class never
        // changes selectedPosition itself.
        if (itemPosition != dayPickerView.selectedPosition && ((DayInfo)list.get(itemPosition)).isEnabled()) {
            DayPickerView.OnDayPickedListener listener = dayPickerView.listener;
            if (listener != null) {
                listener.onDayPicked(itemPosition);
            }
        }
    }
}
