/*
 * Custom view that calls refreshState after it is attached to a window, after its visibility
 * changes and after its elevation changes, so its derived state follows those changes. Each
 * refresh runs after the superclass has applied the change. Binding to a root view is delegated to
 * bindRoot.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;

public class ViewUpdatingView extends SystemViewEventsViewExtension {
    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshState();
    }

    public ViewUpdatingView(Context context) {
        super(context);
    }

    public ViewUpdatingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ViewUpdatingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        refreshState();
    }

    @Override // app.SystemViewEventsViewExtension
    protected final void readAttributes(AttributeSet attributeSet) {
        super.readAttributes(attributeSet);
    }

    @Override // app.SystemViewEventsViewExtension
    protected final void onBindRoot(BindingRootView bindingRootView) {
        bindRoot(bindingRootView);
    }

    @Override // android.view.View
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        refreshState();
    }

    @Override // app.SystemViewEventsViewExtension
    public final void resetLayoutHints() {
        // Assumes the parent supplies BindingRootView.LayoutParams; any other params type would
        // make this cast throw ClassCastException.
        BindingRootView.LayoutParams layoutParams = (BindingRootView.LayoutParams) getLayoutParams();
        layoutParams.layoutHint.setStart(0);
        layoutParams.layoutHint.setEnd(0);
    }
}
