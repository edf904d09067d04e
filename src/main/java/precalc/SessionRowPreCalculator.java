/*
 * Builds session row info for rendering. The three public row entry points all delegate to one
 * private builder, which takes the superclass's row for the given render values and sets seven
 * session fields from named render keys. The two factory overrides each return a new
 * SessionRowInfo.
 */
package precalc;

import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SessionRowInfo;
import com.prirero.android.utils.RenderValues;

import o.SessionRowInfoProvider;

/**
 * Pre-calculator for session rows.
 */
public final class SessionRowPreCalculator extends SessionRowInfoProvider<SessionRowInfo> {

    /**
     * Calculates values for rendering session row
     * @param values rendering parameters
     * @return Value object of SessionRowInfo with all col. mapped
     */
    @Override public final SessionRowInfo buildRow(RenderValues values) {
        return buildSessionRow(values);
    }

    /**
     * Returns the same session row as buildRow, typed as the base RowInfo.
     */
    @Override public final RowInfo preCalculateRow(RenderValues values) {
        return buildSessionRow(values);
    }

    @Override protected final SessionRowInfo newRowInfo() {
        return new SessionRowInfo();
    }

    @Override protected final RowInfo createInfoObject() {
        return new SessionRowInfo();
    }

    @Override public final SessionRowInfo preCalculateBaseRow(RenderValues values) {
        return buildSessionRow(values);
    }


    private SessionRowInfo buildSessionRow(RenderValues values) {
        // Calls super explicitly so this does not recurse into the buildRow override above.
        SessionRowInfo viewValues = super.buildRow(values);

        // Each field is filled by looking up its own key in the render values.
        viewValues.tag = renderString(values, "tag");
        viewValues.tagColor = renderString(values, "tag_color");
        viewValues.tagTextColor = renderString(values, "tag_title_color");
        viewValues.trackColor = renderString(values, "tag_border_color");
        viewValues.trackTagColor = renderString(values, "track_indicator_color");
        viewValues.startDate = renderString(values, "start");
        viewValues.registered = renderString(values, "registered");

        return viewValues;
    }
}
