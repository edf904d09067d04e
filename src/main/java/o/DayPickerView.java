/*
 * Horizontal strip of day rows built on RecyclerView. setDays installs a horizontal layout manager
 * and an adapter whose rows all share one DayClickListener, which forwards picks to the
 * OnDayPickedListener set here. The adapter reads the days list and selectedPosition from this
 * view when it binds, so selection styling changes only when rows are rebound. scrollToSelected
 * centers the selected row once setDays has run.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.models.agenda.DayInfo;
import com.prirero.copaa17.R;

import java.util.List;

public class DayPickerView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    private List<DayInfo> days;
    /**
     * Index into days of the highlighted row; -1 means none and matches no adapter position.
     */
    public int selectedPosition = -1;
    /**
     * Package-private so DayClickListener can read it; while it is null, picks are dropped.
     */
    OnDayPickedListener listener;

    public interface OnDayPickedListener {
        void onDayPicked(final int position);
    }

    public DayPickerView(Context context) {
        super(context);

        init(context);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(android.R.color.white));

        getItemAnimator().setChangeDuration(100);
        getItemAnimator().setMoveDuration(100);
    }

    public void setListener(OnDayPickedListener listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces both the layout manager and the adapter, so all rows are rebuilt. The
     * adapter keeps reading this same list object, so later changes to it show only when rows
     * rebind.
     */
    public void setDays(List<DayInfo> days) {
        this.days = days;

        this.layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setAdapter(new DayAdapter(new DayClickListener(this, days)));
    }

    /**
     * Does nothing before setDays. The offset places the row's left edge half a divider left of
     * the view's middle. For a 1080 px wide view and a 2 px divider, the selected row starts at
     * 540 - 1 = 539 px.
     */
    public final void scrollToSelected() {
        if (layoutManager != null) {
            final int dividerSize = getResources().getDimensionPixelSize(R.dimen.day_divider_size);
            final int halfOfDividerSize = dividerSize / 2;
            // offset to center it in the view
            layoutManager.scrollToPositionWithOffset(selectedPosition, getMeasuredWidth() / 2 - halfOfDividerSize);
        }
    }

    public final class DayAdapter extends RecyclerView.Adapter {
        /**
         * The contrast helper is fetched once per adapter, but its appearance is checked again on
         * every bind.
         */
        private final ContrastModeHelper contrastHelper = Injection.INSTANCE.getContrastModeHelper();
        private DayPickerView dayPicker;
        private OnClickListener itemClickListener;

        public DayAdapter(OnClickListener listener) {
            this.dayPicker = DayPickerView.this;
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return (dayPicker.days == null) ? 0 : dayPicker.days.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    // type is defined by XML
                    .inflate(R.layout.row_calendar_day, parent, false);
            // All rows share one click listener, which finds the row position from the clicked
            // view.
            view.setOnClickListener(itemClickListener);

            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DayViewHolder viewHolder = (DayViewHolder) holder;
            final DayInfo day = dayPicker.days.get(position);

            viewHolder.itemView.setContentDescription(day.getAccessibilityText());
            viewHolder.dayText.setText(String.valueOf(day.getDate()));
            viewHolder.dayOfWeekText.setText(day.getDayOfWeek());
            final boolean enabled= day.isEnabled();
            final boolean isDaySelected = dayPicker.selectedPosition == position;

            // Two text views and two plain views get the same treatment. An id missing from the
            // row layout leaves a null entry, which is skipped.
            for (View view : new View[]{ viewHolder.dayText, viewHolder.dayOfWeekText, viewHolder.selectionView, viewHolder.container }) {
                if (view != null) {
                    if (view instanceof TextView) {
                        // With any non-default contrast appearance, text uses the helper's
                        // Foreground1 colour (white fallback) whether the day is selected or not.
                        // With the default appearance, the selected day uses on_accent and other
                        // days use black.
                        int textColor =
                                isDaySelected ? ((contrastHelper.appearance != ContrastModeHelper.Appearance.Default) ? contrastHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE) : androidx.core.content.ContextCompat.getColor(dayPicker.getContext(), R.color.on_accent)) :
                                        ((contrastHelper.appearance != ContrastModeHelper.Appearance.Default) ? contrastHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE) : Color.BLACK);
                        ((TextView) view).setTextColor(textColor);
                    } else {
                        // Selected rows get Background1 or accent_dark, and other rows get
                        // Background3 or transparent, depending on whether a contrast appearance
                        // is active. The helper's fallback colour is black.
                        int backgroundColor =
                                isDaySelected ?
                                        ((contrastHelper.appearance != ContrastModeHelper.Appearance.Default) ? contrastHelper.getColor(ContrastModeColor.Background1, Color.BLACK) : androidx.core.content.ContextCompat.getColor(dayPicker.getContext(), R.color.accent_dark)) :
                                        ((contrastHelper.appearance != ContrastModeHelper.Appearance.Default) ? contrastHelper.getColor(ContrastModeColor.Background3, Color.BLACK) : androidx.core.content.ContextCompat.getColor(dayPicker.getContext(), android.R.color.transparent));

                        view.setBackgroundColor(backgroundColor);
                    }

                    // Disabled days are dimmed to 38% opacity and still receive selection colours.
                    view.setAlpha( (enabled) ? 1.0f : 0.38f);
                }
            }

            // Row clickability follows isEnabled; DayClickListener checks isEnabled as well.
            viewHolder.itemView.setClickable(day.isEnabled());
        }

        public final class DayViewHolder extends RecyclerView.ViewHolder {
            private TextView dayText, dayOfWeekText;
            private View selectionView;
            private RelativeLayout container;

            public DayViewHolder(View itemView) {
                super(itemView);
                this.container = itemView.findViewById(R.id.dayLayoutContainer);
                this.dayText = itemView.findViewById(R.id.day);
                this.dayOfWeekText = itemView.findViewById(R.id.dayOfWeek);
                this.selectionView = itemView.findViewById(R.id.selection);
            }
        }
    }
}
