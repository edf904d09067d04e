/*
 * Lifecycle owner that hands back a SavedStateSnapshot from save().
 */
package o;

@Deprecated
public interface SavableStateSource extends LifecycleOwner {

    SavedStateSnapshot save();
}
