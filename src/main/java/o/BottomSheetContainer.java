/*
 * Hosts one PropertyInspector at a time inside bottomSheetLayout, which stays a child of this
 * FrameLayout. showInspector swaps in a new inspector, adds listeners and an optional
 * touch-catching view, and opens the sheet. The sheet callback notifies the listeners on show and
 * hide. On hide it calls reset, which strips the container back to bottomSheetLayout alone and
 * drops the inspector. fitSystemWindows, setBottomInset and setDrawUnderBottomInset only store
 * values, then route them through updatePadding. updatePadding does nothing until an inspector is
 * present.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.cg;
import com.pspdfkit.framework.hc;
import com.pspdfkit.framework.mk;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.yf;
import com.pspdfkit.ui.inspector.PropertyInspector;

public class BottomSheetContainer extends FrameLayout implements InspectorContainer
{
    /**
     * Child that is kept in the view tree; reset re-adds it as the only child whenever anything
     * else is present.
     */
    private mk<PropertyInspector> bottomSheetLayout;
    
    /**
     * Replaced on every successful showInspector; reset calls c() on the current one.
     */
    private yf.b keyboardDetector;
    public cg<InspectorContainer.Listener> listeners = new cg<InspectorContainer.Listener>();
    private PropertyInspector inspector;
    /**
     * Extra bottom space set by setBottomInset; reset clears it to 0, so the next inspector starts
     * without it.
     */
    private int bottomInset;
    /**
     * Bottom of the last fitSystemWindows rect, which is kept across reset.
     */
    private int windowBottomInset;
    /**
     * Decides whether windowBottomInset is handed to the sheet and inspector or kept as this
     * container's bottom padding.
     */
    private boolean drawUnderBottomInset = false;
    private boolean drawUnderBottomInsetForInspector = false;
    
    public BottomSheetContainer(final Context context) {
        super(context);
        this.init(context, null, 0);
    }
    
    public BottomSheetContainer(final Context context, final AttributeSet set) {
        super(context, set);
        this.init(context, set, 0);
    }
    
    public BottomSheetContainer(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.init(context, set, n);
    }
    
    // Applies the combined window and bottom insets either to the inspector or to this container's padding.
    private void updatePadding() {
        if (this.inspector == null) {
            return;
        }
        // Example with windowBottomInset 48 and bottomInset 20: this branch gives offset 68 and
        // bottom padding 0, and the other branch gives offset 20 and bottom padding 48.
        if (this.drawUnderBottomInset) {
            this.bottomSheetLayout.setMaximumHeightOffset(this.windowBottomInset + this.bottomInset);
            this.inspector.write(this.windowBottomInset + this.bottomInset, this.drawUnderBottomInsetForInspector);
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), 0);
            return;
        }
        this.bottomSheetLayout.setMaximumHeightOffset(this.bottomInset);
        this.inspector.write(this.bottomInset, this.drawUnderBottomInsetForInspector);
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.windowBottomInset);
    }
    
    private void reset() {
        if (this.keyboardDetector != null) {
            this.keyboardDetector.c();
        }
        // The touch-catching view sits at index 0, so either check catches it and any other extra
        // child.
        if (this.getChildCount() > 1 || this.getChildAt(0) != this.bottomSheetLayout) {
            this.removeAllViews();
            this.addView((View)this.bottomSheetLayout);
        }
        if (this.inspector != null) {
            this.inspector.RemoteActionCompatParcelizer();
            this.inspector.setCancelListener(null);
            this.inspector = null;
        }
        this.bottomInset = 0;
    }
    
    private void init(final Context context, final AttributeSet set, final int n) {
        // Fills the parent (-1 is MATCH_PARENT).
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Elevation comes from a styled attribute, or a dimension resource if it is unset, and is
        // only applied on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, new int[] { 16843848 }, n, 0);
            ViewIds.setElevation((View)this, (float)obtainStyledAttributes.getDimensionPixelOffset(0, context.getResources().getDimensionPixelOffset(2131165727)));
            obtainStyledAttributes.recycle();
        }
        this.bottomSheetLayout = new mk<PropertyInspector>(this.getContext());
        this.bottomSheetLayout.setCallback(new mk.c() {
            // Value returned by uf.a on show is passed to uf.b on hide and then nulled, so each
            // hide hands back only the value from the latest show.
            private hc.b annotationListener;
            
            @Override
            public final void onShow(final mk sheet) {
                if (BottomSheetContainer.this.inspector != null) {
                    for (final InspectorContainer.Listener listener : BottomSheetContainer.this.listeners) {
                        final PropertyInspector shownInspector = BottomSheetContainer.this.inspector;
                        listener.onInspectorShown();
                    }
                    this.annotationListener = uf.a(BottomSheetContainer.this.getContext(), this.annotationListener);
                }
                if (BottomSheetContainer.this.inspector != null) {
                    BottomSheetContainer.this.inspector.requestFocus();
                }
            }
            
            @Override
            public final void onHide(final mk sheet) {
                if (BottomSheetContainer.this.inspector != null) {
                    for (final InspectorContainer.Listener listener : BottomSheetContainer.this.listeners) {
                        listener.onInspectorHidden(BottomSheetContainer.this.inspector);
                    }
                    BottomSheetContainer.this.inspector.RemoteActionCompatParcelizer();
                    if (this.annotationListener != null) {
                        uf.b(BottomSheetContainer.this.getContext(), this.annotationListener);
                        this.annotationListener = null;
                    }
                }
                // Runs even when no inspector is set, so a hide always leaves the container
                // stripped back.
                BottomSheetContainer.this.reset();
            }
        });
        // Starts as GONE (8) until an inspector is shown.
        this.bottomSheetLayout.setVisibility(8);
        this.addView((View)this.bottomSheetLayout);
        this.bottomSheetLayout.setRetainMaxHeight(false);
    }
    
    @Override
    public final void addListener(final Listener listener) {
        this.listeners.add(listener);
    }
    
    @Override
    public final boolean hasInspector(final PropertyInspector propertyInspector) {
        c.a(propertyInspector, "inspector");
        // Identity comparison; an equal but distinct inspector does not match.
        return this.inspector == propertyInspector;
    }
    
    @Override
    protected boolean fitSystemWindows(final Rect rect) {
        // Left, top and right go straight to padding, while the bottom is held back for
        // updatePadding to place. Returning false leaves the insets unconsumed.
        this.setPadding(rect.left, rect.top, rect.right, 0);
        this.windowBottomInset = rect.bottom;
        this.updatePadding();
        return false;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the inspector and keyboard detector, just as a hide does.
        this.reset();
    }
    
    @Override
    public final boolean showInspector(final PropertyInspector inspector, boolean b) {
        // Showing the inspector that is already set returns false and changes nothing.
        if (this.inspector == null || this.inspector != inspector) {
            if (this.inspector != null) {
                // The previous sheet content is closed with a(false) before the field is
                // overwritten.
                this.bottomSheetLayout.a(false);
            }
            this.inspector = inspector;
            this.inspector.setCancelListener(new CancelListener(this));
            // Index 0 puts the transparent view below the sheet. Its color 0 is fully transparent
            // and touch sounds are off.
            if (this.inspector.AudioAttributesCompatParcelizer) {
                // Transparent view behind the sheet that catches touches outside of it.
                final View view = new View(this.getContext());
                view.setOnTouchListener(new TouchListener(this));
                view.setBackgroundColor(0);
                view.setSoundEffectsEnabled(false);
                this.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
            }
            // Must follow the assignment above, since updatePadding returns early while inspector
            // is null.
            this.updatePadding();
            this.bottomSheetLayout.setContentView(this.inspector);
            this.keyboardDetector = yf.a(this, keyboardVisible -> {
                // When the keyboard appears and focus is not inside the inspector passed in, the
                // sheet is closed with a(false).
                if (keyboardVisible && inspector.findFocus() == null && this.inspector != null) {
                    this.bottomSheetLayout.a(false);
                }
            });
            for (final InspectorContainer.Listener listener : this.listeners) {
                listener.onInspectorSet(this.inspector);
            }
            // Example: b true and keyboardDetector.b() false gives true; any other combination
            // gives false.
            if (b && !this.keyboardDetector.b()) {
                b = true;
            }
            else {
                b = false;
            }
            this.bottomSheetLayout.b(b);
            return true;
        }
        return false;
    }
    
    @Override
    public void setBottomInset(final int bottomInset) {
        // Skips re-padding when the value is unchanged.
        if (this.bottomInset == bottomInset) {
            return;
        }
        this.bottomInset = bottomInset;
        this.updatePadding();
    }
    
    @Override
    public void setDrawUnderBottomInset(final boolean drawUnderBottomInset, final boolean drawUnderBottomInsetForInspector) {
        // Re-pads only when at least one flag actually changes.
        if (this.drawUnderBottomInset != drawUnderBottomInset || this.drawUnderBottomInsetForInspector != drawUnderBottomInsetForInspector) {
            this.drawUnderBottomInset = drawUnderBottomInset;
            this.drawUnderBottomInsetForInspector = drawUnderBottomInsetForInspector;
            this.updatePadding();
        }
    }
    
    @Override
    public final boolean hide(final boolean b) {
        // Returns false when nothing is shown. Otherwise b is passed straight to
        // bottomSheetLayout.a.
        if (this.inspector == null) {
            return false;
        }
        this.bottomSheetLayout.a(b);
        return true;
    }
    
    /**
     * Static entry point that calls a(true) only when an inspector is set.
     */
    public static void dismissInspector(final BottomSheetContainer container) {
        if (container.inspector != null) {
            container.bottomSheetLayout.a(true);
        }
    }
    
    /**
     * Same call as dismissInspector, but returns false in every case.
     */
    public static boolean cancelInspector(final BottomSheetContainer container) {
        if (container.inspector != null) {
            container.bottomSheetLayout.a(true);
        }
        return false;
    }
}
