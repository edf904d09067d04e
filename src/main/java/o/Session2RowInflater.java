/*
 * Fills a session row from a Session2RowInfo: createHolder looks up the row's child views once,
 * bindTitles sets their text, visibility and relative layout, and applyTheme styles them from the
 * JSON theme. Before styling, applyTheme rewrites placeholder values in the node returned by
 * getThemeNode with per-row tag colors and the end-date hidden flag, or removes placeholders it
 * cannot fill. Every holder field may be null when the layout lacks that id, so each view is
 * checked before use.
 */
package o;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prirero.android.helpers.Themer;
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo;
import com.prirero.copaa17.R;

/**
 * Row inflater for session rows: start/end times, tag, number, checkmark and expander.
 */
public final class Session2RowInflater
    extends BaseRowInflater<Session2RowInflater.RowViews, Session2RowInfo>
{
    /**
     * Log tag for the failure caught while theming the end time.
     */
    private static final String TAG = "Session2RowInflater";

    @Override
    public final void bindTitles(RowViews views, final Session2RowInfo rowInfo) {
        super.bindTitles(views, rowInfo);

        // dayText carries rowInfo.start and monthText carries rowInfo.end; they feed startText and
        // endText below.
        final String dayText = rowInfo.start;
        final String monthText = rowInfo.end;
        final String locationText = rowInfo.fullLineTitle;
        final String tagTextStr = rowInfo.tag;
        final String onTrack = rowInfo.registered;

        // getLineCount is 0 while the title has no layout yet, so before the first layout pass the
        // subtitle falls back to one line.
        if (views.getTitle() != null && views.getSubtitle() != null && views.getTitle().getLineCount() == 1) {
            // title is only one line, allow 2 lines for subtitle
            views.getSubtitle().setMaxLines(2);
        } else if (views.getSubtitle() != null){
            // otherwise make sure subtitle only uses 1 line
            views.getSubtitle().setMaxLines(1);
        }

        // TextUtils.isEmpty treats null like an empty string, so a missing value hides the view
        // too.
        if (views.startText != null) {
            // An empty string hides it.
            boolean showing = !TextUtils.isEmpty(dayText);
            if (showing) {
                views.startText.setText(dayText);
                views.startText.setVisibility(View.VISIBLE);
            } else {
                views.startText.setVisibility(View.GONE);
            }
        }

        if (views.endText != null) {
            boolean showing = !TextUtils.isEmpty(monthText);
            if (showing) {
                views.endText.setText(monthText);
                views.endText.setVisibility(View.VISIBLE);
            } else {
                views.endText.setVisibility(View.GONE);
            }
        }

        if (views.tagText != null) {
            boolean showing = !TextUtils.isEmpty(tagTextStr);
            if (showing) {
                views.tagText.setText(tagTextStr);
                views.tagText.setVisibility(View.VISIBLE);
            } else {
                views.tagText.setVisibility(View.GONE);
            }
        }

        // attempt to show/not show the location related views for sessions
        if (!TextUtils.isEmpty(locationText)) {
            // A non-empty location hides the hours block, moves the tag under the title and puts
            // the subtitle to the right of the tag.
            if (views.hoursLayout != null) {
                views.hoursLayout.setVisibility(View.GONE);
            }
            if (views.tagText != null) {
                // The casts need the tag and subtitle to sit directly in a RelativeLayout, and the
                // rules refer to the title and tag ids as siblings in it.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.tagText.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.title);
                views.tagText.setLayoutParams(params);
                if (views.getSubtitle() != null) {
                    RelativeLayout.LayoutParams lpSubtitle = (RelativeLayout.LayoutParams) views.getSubtitle().getLayoutParams();
                    lpSubtitle.addRule(RelativeLayout.RIGHT_OF, R.id.tag);
                    views.getSubtitle().setLayoutParams(lpSubtitle);
                }
            }
        }

        // The checkmark shows only when rowInfo.registered is non-empty.
        if (!TextUtils.isEmpty(onTrack)) {
            if (views.checkmark != null) {
                views.checkmark.setVisibility(View.VISIBLE);
            }
        } else {
            if (views.checkmark != null) {
                views.checkmark.setVisibility(View.GONE);
            }
        }

        // The expander is shown on every row whose layout has one.
        if (views.expander != null) {
            views.expander.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void applyTheme(RowViews views, final Session2RowInfo rowInfo) {
        super.applyTheme(views, rowInfo);

        final JsonNode theme = getThemeNode();
        // fill in the tag color placeholder, or drop an unresolved placeholder
        String colorTemp = theme.path("image_view").path("background_color").asText();
        if (!TextUtils.isEmpty(rowInfo.tagColor) && colorTemp.contains("tag_color")) {
            ((ObjectNode)theme.get("image_view")).put("background_color", rowInfo.tagColor);
        } else if (colorTemp.contains("{")) {
            ((ObjectNode)theme.get("image_view")).remove("background_color");
        }
        // Same placeholder handling for the tag font color, using rowInfo.tagFontColor.
        colorTemp = theme.path("tag").path("font_color").asText();
        if (!TextUtils.isEmpty(rowInfo.tagFontColor) && colorTemp.contains("tag_font_color")) {
            ((ObjectNode)theme.get("tag")).put("font_color", rowInfo.tagFontColor);
        } else if (colorTemp.contains("{")) {
            ((ObjectNode)theme.get("tag")).remove("font_color");
        }

        // fill in the end date hidden placeholder, or drop an unresolved placeholder
        boolean allDayEvent = rowInfo.endDateHidden != null;
        // Any non-null endDateHidden, even an empty one, fills an end_date_hidden placeholder in
        // datetime._secondary; otherwise an unfilled placeholder there is removed.
        if (allDayEvent && theme.path("datetime").path("_secondary").path("hidden").asText().contains("end_date_hidden")) {
            ((ObjectNode)theme.get("datetime").get("_secondary")).put("hidden", rowInfo.endDateHidden);
        } else if (theme.path("datetime").path("_secondary").path("hidden").asText().contains("{") && theme.get("datetime") != null && theme.get("datetime").get("_secondary") != null) {
            // Ensure the node isn't null first
            ((ObjectNode)theme.get("datetime").get("_secondary")).remove("hidden");
        }

        // The start time is styled from the datetime section of the full theme.
        if (views.startText != null) {
            Themer.applyTextTheme("datetime", views.startText, theme, null);
        }

        if (views.endText != null) {
            // The end time is styled from the datetime section's secondary subtree. With no
            // datetime node, get returns null and the call throws; the catch logs it and leaves
            // the end time unstyled.
            try {
                JsonNode secondary = theme.get("datetime")
                        .path(Themer.SpecificThemeSelector.Secondary.key);
                Themer.applyTextTheme("datetime", views.endText, secondary, null);
            } catch (Exception e) {
                Logger.log(TAG, "unable to apply secondary on datetime");
            }
        }

        if (views.tagText != null) {
            Themer.applyTextTheme("tag", views.tagText, theme, null);
        }

        if (views.sideBar != null) {
            Themer.themeView("image_view", views.sideBar, theme, null);
        }

        if (views.checkmark != null) {
            Themer.applyIconTheme(views.checkmark, getThemeNode());
        }

        if (views.numberText != null) {
            // The number uses the same tag style as tagText.
            Themer.applyTextTheme("tag", views.numberText, theme, null);
        }

        if (views.expander != null) {
            // The expander image comes from the title section of the theme.
            Themer.writeImage("title", views.expander, theme);
        }

        if (views.separator != null) {
            Themer.styleSeparator(views.separator, theme);
        }
    }

    @Override
    public final RowViews createHolder(View view) {
        // findViewById returns null for ids missing from the layout, which is why each field is
        // null-checked later; a view of another type under one of these ids throws
        // ClassCastException here.
        RowViews view$viewholder = new RowViews(view);
        view$viewholder.setTitle((TextView) view.findViewById(R.id.title));
        view$viewholder.setSubtitle((TextView) view.findViewById(R.id.subtitle));
        view$viewholder.setImage((ImageView) view.findViewById(R.id.image));
        view$viewholder.setBadge((TextView) view.findViewById(R.id.badge));
        view$viewholder.startText = (TextView) view.findViewById(R.id.start);
        view$viewholder.endText = (TextView) view.findViewById(R.id.end);
        view$viewholder.tagText = (TextView) view.findViewById(R.id.tag);
        view$viewholder.hoursLayout = (LinearLayout) view.findViewById(R.id.layout_hours);
        view$viewholder.checkmark = (ImageView) view.findViewById(R.id.checkmark);
        view$viewholder.expander = (ImageView) view.findViewById(R.id.expander);
        view$viewholder.numberText = (TextView) view.findViewById(R.id.number);
        view$viewholder.separator = view.findViewById(R.id.separator);
        view$viewholder.sideBar = view.findViewById(R.id.side_bar);
        return view$viewholder;
    }

    /**
     * Holds the extra child views of a session row on top of the base holder; separator and
     * sideBar stay plain Views because they are only themed.
     */
    public static final class RowViews extends BaseRowInflater.RowHolder {

        public TextView startText;

        public TextView endText;

        public TextView tagText;

        public ImageView checkmark;

        public LinearLayout hoursLayout;

        public ImageView expander;

        public TextView numberText;

        public View separator;

        public View sideBar;

        public RowViews(View parent) {
            super(parent);
        }
    }
}
