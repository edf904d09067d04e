/*
 * NavController subclass that overrides the lifecycle owner, back-press dispatcher, back-press
 * enabling and view model store setters as final methods, each passing its argument unchanged to
 * the superclass. Its only effect is to stop further subclasses from overriding these four
 * methods.
 */
package o;

import android.content.Context;

import androidx.activity.OnBackPressedDispatcher;

public class HostNavController extends NavController
{
    public HostNavController(final Context context) {
        super(context);
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setOnBackPressedDispatcher(final OnBackPressedDispatcher onBackPressedDispatcher) {
        super.setOnBackPressedDispatcher(onBackPressedDispatcher);
    }

    @Override
    public final void enableOnBackPressed(final boolean b) {
        super.enableOnBackPressed(b);
    }

    @Override
    public final void setViewModelStore(final ViewModelStore viewModelStore) {
        super.setViewModelStore(viewModelStore);
    }
}
