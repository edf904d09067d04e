/*
 * LifecycleOwner that also exposes an OnBackPressedDispatcher for handling back navigation.
 */
package o;

import androidx.activity.OnBackPressedDispatcher;

public interface OnBackPressedDispatcherOwner extends LifecycleOwner {
    public abstract OnBackPressedDispatcher getOnBackPressedDispatcher();
}
