/*
 * Callbacks for a positioned toolbar that moves between coordinator layout positions, or is shown
 * or hidden.
 */
package app;

import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;

/**
 * Listener for toolbar visibility and position changes.
 */
public interface ToolbarListener {

    void onPositionChanged(PositionedToolbar formatAnnotationPreset, ToolbarCoordinatorLayout.LayoutParams.Position oldPosition, ToolbarCoordinatorLayout.LayoutParams.Position newPosition);

    void onShow();

    void onHide();

}
