package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.copaa17.R;

public class ResetNavigationFunction extends UIPrireRoFunction {
    @Override
    public void execute(Fragment fragment) {
        NavController navController = NavHostFragment.findNavController(fragment);

        if (navController.popBackStack(R.id.fragment_home, false)) {
            navController.navigateUp();
        }
    }
}
