/*
 * Resets navigation back to the home screen. When home is on the back stack, it pops down to home
 * and then navigates up. Otherwise it rebuilds home from the graph's to-home action and that
 * action's default nav document, clearing the whole stack.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.copaa17.R;

import core.NavRouting;

public class ResetNavigationFunction extends UIPrireRoFunction {
    @Override
    public void execute(Fragment fragment) {
        NavController navController = NavHostFragment.findNavController(fragment);

        // With inclusive set to false, home stays on top, and the call returns true only if home
        // was on the stack.
        if (navController.popBackStack(R.id.fragment_home, false)) {
            navController.navigateUp();
        } else {
            // A shownav took home's place: home comes back over the emptied stack, as the sync screen first showed it.
            NavAction toHome = navController.getGraph().getAction(R.id.to_fragment_home);
            // If the action or its default arguments are missing, no navigation happens.
            if (toHome != null && toHome.getDefaultArguments() != null) {
                // The NavDoc is read from the action's "nav_doc" default argument.
                NavRouting.HomeNavArgs home = new NavRouting.HomeNavArgs((NavDoc) toHome.getDefaultArguments().getSerializable("nav_doc"));
                // popUpTo the graph ID with inclusive set to true removes every entry before home
                // is pushed.
                navController.navigate(home.getActionId(), home.getArguments(), new NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build());
            }
        }
    }
}
