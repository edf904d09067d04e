/*
 * Fills and styles a session list row. createHolder looks up the row's views by id once;
 * bindTitles writes the row data (tag, start date, track colour strip, registered check) into
 * those views; applyTheme styles them from the row theme node given by getThemeNode. Each optional
 * view is null-checked, because findViewById yields null when the layout lacks that id.
 */
package app;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.ui.inflaters.rowinfo.SessionRowInfo;
import com.prirero.copaa17.R;

/**
 * Binds the data and the theme of a session row.
 */
public final class SessionRowInflater extends BaseSessionRowInflater<SessionRowInflater.FeatureViewHolder, SessionRowInfo> {

    private static final String TAG = "SessionRowInflater";

    @Override
    public final void bindTitles(FeatureViewHolder viewHolder, SessionRowInfo infoItem) {
        super.bindTitles(viewHolder, infoItem);

        // The local names do not match the fields: track holds trackColor, color holds
        // tagTextColor, rating holds tagColor and rType holds trackTagColor. The first three
        // become the tag's colours, and rType or track becomes the indicator colour.
        String tag = infoItem.tag;
        String track = infoItem.trackColor;
        String color = infoItem.tagTextColor;
        String rating = infoItem.tagColor;
        String rType = infoItem.trackTagColor;

        com.fasterxml.jackson.databind.JsonNode rowNode = getThemeNode();

        if (viewHolder.tag != null) {
            if (!TextUtils.isEmpty(tag)) {
                viewHolder.tag.setText(tag);
                viewHolder.tag.setVisibility(View.VISIBLE);
                Themer.styleTextWithColors("tag", viewHolder.tag, rowNode, track,
                        rating, color);
            } else {
                // INVISIBLE rather than GONE keeps the tag's space in the layout even when the row
                // has no tag.
                viewHolder.tag.setVisibility(View.INVISIBLE);
            }
        }

        String starDate = infoItem.startDate;
        if (viewHolder.start != null) {
            if (!TextUtils.isEmpty(starDate)) {
                viewHolder.start.setText(starDate);
                viewHolder.start.setVisibility(View.VISIBLE);
            } else {
                viewHolder.start.setVisibility(View.INVISIBLE);
            }
        }

        ThemeHelper themeHelper = ThemeHelper.getInstance();

        // The track tag color wins over the track color
        if (viewHolder.trackIndicator != null) {
            // If both colour names are empty, the indicator keeps whatever background it already
            // had.
            if (!TextUtils.isEmpty(rType)) {
                View indicator = viewHolder.trackIndicator;
                int indicatorColor = themeHelper.getColor(rType, 0);
                if (indicator != null) {
                    indicator.setBackgroundColor(indicatorColor);
                }
            } else if (!TextUtils.isEmpty(track)) {
                View indicator = viewHolder.trackIndicator;
                int indicatorColor = themeHelper.getColor(track, 0);
                if (indicator != null) {
                    indicator.setBackgroundColor(indicatorColor);
                }
            }
        }

        if (viewHolder.imageOrangeCheck != null) {
            // The check is hidden first so it never lingers from earlier data, and it shows only
            // when registered parses as true. Boolean.parseBoolean gives false for null or any
            // text other than "true" in any case, so "TRUE" shows the check and "yes" does not.
            viewHolder.imageOrangeCheck.setVisibility(View.GONE);
            try {
                boolean enabled = Boolean.parseBoolean(infoItem.registered);
                if (enabled) {
                    viewHolder.imageOrangeCheck.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                o.AppLog.logError(TAG, "Unable to parse boolean from registered string", ex);
            }
        }
    }

    @Override
    public final void applyTheme(FeatureViewHolder viewHolder, SessionRowInfo sessionRowInfo) {
        super.applyTheme(viewHolder, sessionRowInfo);

        // The theme keys used are "tag" for the tag text, "datetime" for the start date and
        // "track_tag" for the indicator. The separator is styled from the view's context rather
        // than the row theme.
        com.fasterxml.jackson.databind.JsonNode rowNode = getThemeNode();

        if (viewHolder.tag != null) {
            Themer.applyTextTheme("tag", viewHolder.tag, rowNode, null);
        }
        if (viewHolder.start != null) {
            Themer.applyTextTheme("datetime", viewHolder.start, rowNode, null);
        }
        if (viewHolder.trackIndicator != null) {
            Themer.themeView("track_tag", viewHolder.trackIndicator, rowNode, null);
        }
        if (viewHolder.imageOrangeCheck != null) {
            Themer.applyIconTheme(viewHolder.imageOrangeCheck, rowNode);
        }
        if (viewHolder.expander != null) {
            Themer.writeImage("title", viewHolder.expander, rowNode);
        }
        if (viewHolder.separator != null) {
            Themer.styleSeparator(viewHolder.separator, viewHolder.itemView.getContext());
        }
    }

    @Override
    public final FeatureViewHolder createHolder(View view) {

        // Base holder views are set through setters, while the session-only views go straight into
        // FeatureViewHolder fields; any id missing from the layout leaves that field null.
        FeatureViewHolder vh = new FeatureViewHolder(view);
        vh.setTitle((TextView) view.findViewById(R.id.title));
        vh.setSubtitle((TextView) view.findViewById(R.id.subtitle));
        vh.setImage((ImageView) view.findViewById(R.id.image));
        vh.setBadge((TextView) view.findViewById(R.id.badge));
        vh.tag = (TextView) view.findViewById(R.id.tag);
        vh.start = (TextView) view.findViewById(R.id.start);
        vh.trackIndicator = view.findViewById(R.id.track_indicator);
        vh.imageOrangeCheck = (ImageView) view.findViewById(R.id.image_orange_check);
        vh.expander = (ImageView) view.findViewById(R.id.expander);
        vh.separator = view.findViewById(R.id.separator);

        return vh;
    }

    /**
     * Holds the extra views of a session row; the fields are package-private so the inflater can
     * assign them directly.
     */
    public static final class FeatureViewHolder extends BaseSessionRowInflater.ReadViewHolder {
        ImageView imageOrangeCheck;
        ImageView expander;
        View separator;
        TextView tag;
        TextView start;
        View trackIndicator;

        public FeatureViewHolder(View rowView) {
            super(rowView);
        }
    }
}
