package app;

import android.view.View;

import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;

public class BaseSessionRowInflater<H extends BaseSessionRowInflater.ReadViewHolder, I extends BaseSessionRowInfo>
        extends BaseRowInflater<H, I> {

    @Override
    protected final com.fasterxml.jackson.databind.JsonNode getRowNode() {
        return ThemeHelper.getInstance().getTheme().getRow(getRowType(), getContext(),
                getRowThemer().getSessionRowThemeOverride(
                        SessionsNavFragment.SessionType.fromRowRenderType(getRowType())));
    }

    /**
     * Base holder for session rows.
     */
    public static class ReadViewHolder extends BaseRowInflater.ViewHolder {

        public ReadViewHolder(View localView) {
            super(localView);
        }
    }
}
