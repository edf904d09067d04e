/*
 * Base inflater for session rows. Its row theme comes from the shared theme, looked up by the row
 * render type and the row's node, together with the nav document's session-row override for the
 * matching session type.
 */
package app;

import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;

import o.BaseRowInflater;

public class BaseSessionRowInflater<H extends BaseSessionRowInflater.ReadViewHolder, I extends BaseSessionRowInfo>
        extends BaseRowInflater<H, I> {

    @Override
    protected final JsonNode getThemeNode() {
        // getThemeNode is final, so every session-row subclass styles itself from this same
        // lookup.
        return ThemeHelper.getInstance().getTheme().getRow(getRowRenderType(), readNode(),
                getNavDoc().getSessionRowThemeOverride(
                        SessionsNavFragment.SessionType.fromRowRenderType(getRowRenderType())));
    }

    public static class ReadViewHolder extends BaseRowInflater.RowHolder {

        public ReadViewHolder(View rowView) {
            super(rowView);
        }
    }
}
