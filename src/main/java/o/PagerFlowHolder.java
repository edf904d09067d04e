/*
 * Keeps two page controllers that subclasses build through factory methods, creating each lazily
 * the first time a public method finds its field null. The view, label, root view and count come
 * from subclass overrides. Pause and resume go to each controller in turn, primary first, after
 * creating any that are missing. A factory that returns null leaves its field null, so the next
 * call tries to create it again and skips forwarding to it.
 */
package o;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class PagerFlowHolder {
    /**
     * Null until a public call creates it, and stays null while the factory keeps returning null.
     */
    private FlowPageHolder primaryController;
    private FlowPageHolder secondaryController;
    public FastScrollerView fastScrollerView;

    public abstract View createView(ViewGroup parent);
    public abstract TextView getLabelView();
    public abstract View getRootView();
    public abstract int getCount();
    protected abstract FlowPageHolder createPrimaryController();
    protected abstract FlowPageHolder createSecondaryController();

    /**
     * Creates whichever controllers are still missing without pausing or resuming them; once both
     * exist, calling again does nothing.
     */
    public final void prepareControllers() {
        if (primaryController == null) {
            primaryController = createPrimaryController();
        }

        if (primaryController != null && primaryController == null) {
            primaryController = createPrimaryController();
        }

        if (secondaryController == null) {
            secondaryController = createSecondaryController();
        }

        if (secondaryController != null && secondaryController == null) {
            secondaryController = createSecondaryController();
        }
    }

    /**
     * Also builds missing controllers, so pausing before any prepare call still reaches both
     * pages.
     */
    public final void pauseAll() {
        if (primaryController == null) {
            primaryController = createPrimaryController();
        }

        if (primaryController != null) {
            if (primaryController == null) {
                primaryController = createPrimaryController();
            }
            primaryController.pause();
        }

        if (secondaryController == null) {
            secondaryController = createSecondaryController();
        }

        if (secondaryController != null) {
            if (secondaryController == null) {
                secondaryController = createSecondaryController();
            }
            secondaryController.pause();
        }
    }

    /**
     * Mirrors pauseAll, resuming the primary controller before the secondary one.
     */
    public final void resumeAll() {
        if (primaryController == null) {
            primaryController = createPrimaryController();
        }

        if (primaryController != null) {
            if (primaryController == null) {
                primaryController = createPrimaryController();
            }
            primaryController.resume();
        }

        if (secondaryController == null) {
            secondaryController = createSecondaryController();
        }

        if (secondaryController != null) {
            if (secondaryController == null) {
                secondaryController = createSecondaryController();
            }
            secondaryController.resume();
        }
    }

    /**
     * Does the same lazy creation as prepareControllers, so either can build the controllers up
     * front.
     */
    public final void initControllers() {
        if (primaryController == null) {
            primaryController = createPrimaryController();
        }

        if (primaryController != null && primaryController == null) {
            primaryController = createPrimaryController();
        }

        if (secondaryController == null) {
            secondaryController = createSecondaryController();
        }

        if (secondaryController != null && secondaryController == null) {
            secondaryController = createSecondaryController();
        }
    }
}
