/*
 * Opens the event list and passes this function's parameters along when it has any.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.eventlist.EventListFragment;

import java.util.LinkedHashMap;

public class OpenEventsListFunction extends PrireRoFunction {
    @Override
    public void execute(Fragment fragment) {
        NavDirections eventListDirection = EventListFragment.eventListDirection();
        // Parameters are copied into a LinkedHashMap, a Serializable type, and put under "params"
        // in the direction's arguments.
        if (getParameters() != null) {
            eventListDirection.getArguments().putSerializable(
                    "params",
                    new LinkedHashMap<>(getParameters()));
        }

        NavController navController = NavHostFragment.findNavController(fragment);
        // The destination is reached through the direction's action ID and arguments, with no nav
        // options or extras.
        navController.navigate(
                eventListDirection.getActionId(),
                eventListDirection.getArguments(),
                null,
                null);
    }
}
