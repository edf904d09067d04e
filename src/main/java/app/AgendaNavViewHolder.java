/*
 * Binds and themes the agenda screen's views for an AgendaNavFragment. The constructor looks each
 * view up once through AgendaNavViews. It then runs setupViews, which themes the root layout with
 * the Background4 contrast color and raises the calendar container. onDestroyView removes the chip
 * listener and the pager adapter, then drops the held references, so views is null from then on.
 */
package app;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;

import o.DayPickerView;
import o.RefreshLayout;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.NullNode;
import com.prirero.android.fragments.agenda.AgendaNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.AgendaNavDoc;
import com.prirero.copaa17.R;

public final class AgendaNavViewHolder extends BaseNavViewHolder<AgendaNavDoc, AgendaNavFragment> {

    public AgendaNavViewHolder(AgendaNavFragment parent, AgendaNavDoc row, View view) {
        super(parent, row, view);
        // views must be assigned before setupViews runs, because the override reads
        // views.agendaLayout and views.calendarContainer.
        this.views = new AgendaNavViewHolder.AgendaNavViews(view);
        setupViews();
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        initViews();
        // NullNode.instance is passed as the theming data, so only the Background4 contrast color
        // is applied to the layout.
        Themer.themeView(views.agendaLayout, NullNode.instance, ContrastModeColor.Background4);
        // The 4 dp elevation is converted to pixels for the current screen density before it is
        // applied.
        androidx.core.view.ViewCompat.setElevation(views.calendarContainer, o.ScreenUtils.dpToPx(4.0f));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // release the view references held by this ViewHolder
        views.appliedFiltersChip.setOnClickListener(null);
        // The listener and the adapter are cleared while the references still exist, since they
        // cannot be reached once the fields are nulled below.
        views.sessionsPager.setAdapter(null);
        views.sessionsPager = null;
        views.calendarContainer = null;
        views.noDataImage = null;
        views.noDataDescription = null;
        views.appliedFiltersChip = null;
        // From here on, both this field and getViews() return null, so nothing may touch the views
        // after onDestroyView.
        views = null;
    }

    /**
     * Set in the constructor and nulled in onDestroyView; the base class reaches it through
     * getViews().
     */
    public AgendaNavViewHolder.AgendaNavViews views;

    @Override
    public final BaseNavViewHolder.Views getViews() {
        return views;
    }

    /**
     * Holds a typed reference to each agenda widget, all found once by id from the root view
     * passed to the constructor.
     */
    public static final class AgendaNavViews extends BaseNavViewHolder.Views {
        public ConstraintLayout agendaLayout;
        public RefreshLayout swipeRefreshLayout;
        public ViewPager sessionsPager;
        public FrameLayout calendarContainer;
        public ImageView noDataImage;
        public TextView noDataDescription;
        public Chip appliedFiltersChip;
        public DayPickerView daysPicker;

        public AgendaNavViews(View rootView) {
            super(rootView);
            agendaLayout = (ConstraintLayout) rootView.findViewById(R.id.agendaCL);
            swipeRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            sessionsPager = (ViewPager) rootView.findViewById(R.id.sessions_pager);
            calendarContainer = (FrameLayout) rootView.findViewById(R.id.flCalendar);
            noDataImage = (ImageView) rootView.findViewById(R.id.noDataImage);
            noDataDescription = (TextView) rootView.findViewById(R.id.noDataDescription);
            appliedFiltersChip = (Chip) rootView.findViewById(R.id.appliedFiltersChip);
            daysPicker = (DayPickerView) rootView.findViewById(R.id.daysPicker);
            // The layout must contain appliedFiltersChip, because it is dereferenced here; the
            // primary color is read once, when the views are bound.
            appliedFiltersChip.setChipBackgroundColor(ColorStateList.valueOf(Themer.getColorPrimary()));
        }
    }


}
