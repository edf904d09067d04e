/*
 * Pops the most recent destination off the fragment's navigation back stack and dispatches the
 * optional "on" event specs: as Success when the pop returns, or as Fail when it throws.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import java.util.List;

import o.NavEventDispatcher;
import o.AppLogger;

public class CloseLastNavFunction extends PrireRoFunction {
    @Override
    public void execute(Fragment fragment) {
        // Null when the function has no parameters, and the dispatcher receives that null
        // unchanged.
        List<NavEvent> navEventSpecs = null;

        CloseParams parameters = getParameters(CloseParams.class);
        if (parameters != null) {
            navEventSpecs = parameters.getNavEventSpecs();
        }
        RenderValues values = new RenderValues();

        try {
            NavHostFragment.findNavController(fragment).popBackStack();
            // A false result from popBackStack, meaning nothing was popped, still counts as
            // Success here.
            NavEventDispatcher.dispatch(navEventSpecs, NavEvent.NavEventType.Success, values, fragment.getContext());
        } catch (Exception e) {
            // The exception is logged with its message, then the Fail events are dispatched with
            // the same values.
            AppLogger.logExceptionWithMessage(e, "Unable to pop backstack!");
            NavEventDispatcher.dispatch(navEventSpecs, NavEvent.NavEventType.Fail, values, fragment.getContext());
        }
    }

    /**
     * Parameter shape read by Jackson, where the "on" key holds the event specs.
     */
    public static class CloseParams {

        @JsonProperty("on")
        List<NavEvent> mNavEventSpecs;

        public List<NavEvent> getNavEventSpecs() {
            return mNavEventSpecs;
        }
    }
}
