/*
 * Wraps one child palette view in a ScrollView so it can act as a color picker panel inside the
 * property inspector. The constructor copies the given color list, builds the child from it, turns
 * on its selection indicator, passes it the selected color and adds it to fill this view. Height
 * queries are answered from the child's measured height or from a value scaled by the color count,
 * while the state and lifecycle callbacks do nothing. Color picks from the child reach the
 * registered listener through a forwarding wrapper.
 */
package o;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.tm;
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

import java.util.ArrayList;
import java.util.List;

public final class ColorPaletteScrollView extends ScrollView implements ColorPickerInspectorView.IconCompatParcelizer {
    /**
     * Private copy of the caller's colors, so later changes to the caller's list do not alter it;
     * its size scales getMinimumHeight.
     */
    private final List<Integer> colors;
    private tm palette;

    @Override
    public final void bindController(InspectorController controller) {
    }

    @Override
    public final View getView() {
        return this;
    }

    /**
     * Together with write() returning null and setState ignoring its argument, this means no
     * picker state is saved or restored.
     */
    @Override
    public final boolean isViewStateRestorationEnabled() {
        return false;
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void setState(Parcelable parcelable) {
    }

    @Override
    public final void unbindController() {
    }

    @Override
    public final int getMinimumHeight() {
        // The factor is the color count divided by five, capped at 1.5 by min, and the product is
        // truncated to int. With 3 colors the factor is 0.6. With 12 colors it is 1.5.
        return (int) ((this.palette.a(getMeasuredWidth()) + 10) * Math.min(((float) this.colors.size()) / 5.0f, 1.5));
    }

    @Override
    public final int getPropertyInspectorMinHeight() {
        return getMinimumHeight();
    }

    @Override
    public final int getSuggestedHeight() {
        return getMeasuredHeight();
    }

    /**
     * Reports the child's measured height, the same value getPropertyInspectorMaxHeight returns.
     */
    @Override
    public final int read() {
        return this.palette.getMeasuredHeight();
    }

    @Override
    public final Parcelable write() {
        return null;
    }

    @Override
    public final int getPropertyInspectorMaxHeight() {
        return this.palette.getMeasuredHeight();
    }

    /**
     * A non-null listener is wrapped in a ColorPickedForwarder bound to this view; null clears the
     * child's listener instead of being wrapped.
     */
    @Override
    public final void setOnColorPickedListener(ColorPickerInspectorView.AudioAttributesCompatParcelizer listener) {
        if (listener != null) {
            this.palette.setOnColorPickedListener(new ColorPickedForwarder(this, listener));
        } else {
            this.palette.setOnColorPickedListener(null);
        }
    }

    public final void setShowSelectionIndicator(boolean showSelectionIndicator) {
        this.palette.setShowSelectionIndicator(showSelectionIndicator);
    }

    public ColorPaletteScrollView(Context context, List<Integer> list, int selectedColor) {
        super(context);
        c.a((Object) list, "colors");
        this.colors = new ArrayList<>(list);
        this.palette = new tm(context, this.colors, false);
        this.palette.setShowSelectionIndicator(true);
        this.palette.b(selectedColor);
        // Both dimensions are -1, which is ViewGroup.LayoutParams.MATCH_PARENT, so the child fills
        // the scroll view's width and height.
        addView(this.palette, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Passes the given scroll view, not the child, as the source of the pick, so listeners see
     * this view.
     */
    public static void dispatchColorPicked(ColorPaletteScrollView view, ColorPickerInspectorView.AudioAttributesCompatParcelizer listener, int color) {
        listener.onColorPicked(view, color);
    }
}
