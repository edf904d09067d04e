/*
 * List adapter that lists the days of the week as text views labeled with day names. The week
 * length and first day are read once from the calendar at construction. getItem and getView then
 * offset each position by that first day, wrapping past the end of the week.
 */
package o;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public final class WeekdayAdapter extends BaseAdapter {
    private static final int FORMAT_STYLE = Build.VERSION.SDK_INT >= 26 ? 4 : 1;
    private final Calendar calendar = CalendarFactory.newCalendar();
    private final int daysInWeek;
    private final int firstDayOfWeek;

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return 0L;
    }

    public WeekdayAdapter() {
        // Field 7 is Calendar.DAY_OF_WEEK, so this is the largest day value, which is 7 in a
        // Gregorian calendar.
        this.daysInWeek = this.calendar.getMaximum(7);
        this.firstDayOfWeek = this.calendar.getFirstDayOfWeek();
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.daysInWeek;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        if (i >= this.daysInWeek) {
            return null;
        }
        // Worked case: with Monday first (2) and seven days, position 0 gives 2, and position 6
        // gives 8 - 7 = 1, which is Sunday.
        int i2 = i + this.firstDayOfWeek;
        int i3 = this.daysInWeek;
        return i2 > i3 ? Integer.valueOf(i2 - i3) : Integer.valueOf(i2);
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView = (TextView) view;
        if (view == null) {
            textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(2131624186, viewGroup, false);
        }
        Calendar calendar = this.calendar;
        int i2 = i + this.firstDayOfWeek;
        int i3 = this.daysInWeek;
        if (i2 > i3) {
            i2 -= i3;
        }
        calendar.set(7, i2);
        Locale locale = textView.getResources().getConfiguration().locale;
        textView.setText(this.calendar.getDisplayName(7, FORMAT_STYLE, locale));
        // The content description uses the long day name (style 2) in the default locale,
        // formatted into a string resource.
        textView.setContentDescription(String.format(viewGroup.getContext().getString(2132017373), this.calendar.getDisplayName(7, 2, Locale.getDefault())));
        return textView;
    }
}
