/*
 * Opens the settings screen by navigating the fragment's NavController along the settings action.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.copaa17.R;

public class OpenAppSettingsFunction extends PrireRoFunction {

    protected static final String TAG = "OpenAppSettingsFunction";

    @Override
    public void execute(Fragment fragment) {
        NavController navController = NavHostFragment.findNavController(fragment);

        // Navigates with the action ID alone, passing no arguments, options or extras.
        navController.navigate(R.id.to_fragment_settigns, null, null, null);
    }
}
