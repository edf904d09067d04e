package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

/**
 * Stands for an unknown or failed function: running it does nothing.
 */
public class EmptyFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment fragment) {
    }
}
