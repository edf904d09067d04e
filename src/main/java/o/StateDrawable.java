/*
 * Drawable wrapper around a ShapedDrawable that forwards tint, alpha, color filter, bounds and
 * shape changes to it. It draws the inner drawable only while a flag computed by
 * RippleStateHelper.Compat.shouldDraw from the current state set is true. The inner drawable and
 * that flag live in a DrawableState constant state; newDrawable and mutate both work on a clone of
 * that state.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class StateDrawable extends Drawable implements ShapeAppearanceHolder, TintableDrawable {
    private DrawableState state;

    static final class DrawableState extends ConstantState {
        ShapedDrawable drawable;
        boolean checked;

        public DrawableState(ShapedDrawable materialShapeDrawable) {
            this.drawable = materialShapeDrawable;
            this.checked = false;
        }

        /**
         * The clone asks the inner drawable's constant state for a new drawable, so it gets its
         * own ShapedDrawable; the flag is copied.
         */
        public DrawableState(DrawableState toClone) {
            this.drawable = (ShapedDrawable) toClone.drawable.getConstantState().newDrawable();
            this.checked = toClone.checked;
        }

        @Override
        public final Drawable newDrawable() {
            // Clones this state first, so each drawable produced here has independent state.
            return new StateDrawable(new DrawableState(this), (byte) 0);
        }

        @Override
        public final int getChangingConfigurations() {
            return 0;
        }
    }

    /**
     * The byte argument is ignored; this constructor just delegates to the private one.
     */
    StateDrawable(DrawableState drawableState, byte b) {
        this(drawableState);
    }

    public StateDrawable(ShapeModel drawableModel) {
        this(new DrawableState(new ShapedDrawable(drawableModel)));
    }

    private StateDrawable(DrawableState state) {
        this.state = state;
    }

    @Override
    public final void setTint(int color) {
        this.state.drawable.setTint(color);
    }

    @Override
    public final void setTintMode(PorterDuff.Mode tintMode) {
        this.state.drawable.setTintMode(tintMode);
    }

    @Override
    public final void setTintList(ColorStateList tintList) {
        this.state.drawable.setTintList(tintList);
    }

    @Override
    public final void setShapeAppearanceModel(ShapeModel model) {
        this.state.drawable.setShapeAppearanceModel(model);
    }

    @Override
    protected final boolean onStateChange(int[] state) {
        boolean handled = super.onStateChange(state);
        // setState is called even when handled is already true, so the inner drawable always
        // receives the new state set.
        if (this.state.drawable.setState(state)) {
            handled = true;
        }
        // Returns true if the parent, the inner drawable or the draw flag reported a change.
        boolean newChecked = RippleStateHelper.Compat.shouldDraw(state);
        if (this.state.checked != newChecked) {
            this.state.checked = newChecked;
            handled = true;
        }
        return handled;
    }

    // the wrapped drawable is only drawn while the current state set asks for it
    @Override
    public final void draw(Canvas canvas) {
        if (this.state.checked) {
            this.state.drawable.draw(canvas);
        }
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The inner drawable gets the same bounds, so it draws over the same area as this wrapper.
        this.state.drawable.setBounds(bounds);
    }

    @Override
    public final ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.state.drawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.state.drawable.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return this.state.drawable.getOpacity();
    }

    @Override
    public final boolean isStateful() {
        // Always stateful, so state changes reach onStateChange and update the draw flag.
        return true;
    }

    @Override
    public final Drawable mutate() {
        // Clones the state on every call, including repeated ones, replacing the inner drawable
        // each time.
        this.state = new DrawableState(this.state);
        return this;
    }
}
