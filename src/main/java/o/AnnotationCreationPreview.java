/*
 * Shows a multi-line sample text styled with the current annotation creation settings, as an item
 * in a property inspector. The constructor sets padding and a fixed text height. bindController
 * fills matrix through jk.a and copies the settings from controller onto the text. It then
 * registers this view as a settings listener, so each later change restyles the text through
 * updateTextAppearance. unbindController removes that listener again.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.jk;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.pg;

public final class AnnotationCreationPreview extends FrameLayout implements PropertyInspectorItem, AnnotationSettingsEvents.AnnotationCreationModeSettingsChangeListener {

    private final setCharacterEscapes controller;
    private final TextView previewTextView;
    private final Matrix matrix;

    public AnnotationCreationPreview(Context context, setCharacterEscapes annotationCreationController) {
        super(context);
        matrix = new Matrix();
        c.a(annotationCreationController, "annotationCreationController");
        controller = annotationCreationController;
        // The horizontal padding comes from b() and the vertical padding from g() of the returned
        // object; d() later fixes the text height.
        final nk dimensions = nk.a(context);
        final int horizontalPadding = dimensions.b();
        int verticalPadding = dimensions.g();
        this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        previewTextView = new TextView(context);
        previewTextView.setIncludeFontPadding(false);
        previewTextView.setSingleLine(false);
        previewTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // This typeface is only the initial one; updateTextAppearance replaces it with
        // controller.getFont() once bound.
        previewTextView.setTypeface(gg.a().AudioAttributesCompatParcelizer);
        previewTextView.setHeight(dimensions.d());
        previewTextView.setText(R.string.pspdf__preview_text);
        // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT, so the text spans the
        // padded width.
        addView(previewTextView, -1, -2);
    }

    @Override
    public final void bindController(PropertyInspectorController propertyInspectorController) {
        // Filling matrix before updateTextAppearance matters because the text size is scaled
        // through it; until then matrix is the identity from the constructor.
        jk.a(controller.getFragment(), matrix);
        updateTextAppearance();
        controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
    }

    @Override
    public final int getPropertyInspectorMaxHeight() {
        // Both height limits return 0, leaving sizing to getSuggestedHeight.
        return 0;
    }

    @Override
    public final int getPropertyInspectorMinHeight() {
        return 0;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean isViewStateRestorationEnabled() {
        return false;
    }

    @Override
    public final int getSuggestedHeight() {
        // This is 0 until the view has been measured at least once.
        return getMeasuredHeight();
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onHidden() {
    }

    private void updateTextAppearance() {
        previewTextView.setTextColor(controller.getColor());
        previewTextView.setAlpha(controller.getAlpha());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from pg.b is taken as raw pixels
        // rather than scaled again as sp.
        previewTextView.setTextSize(0, pg.b(controller.getTextSize(), matrix));
        previewTextView.setBackgroundColor(controller.getFillColor());
        previewTextView.setTypeface(controller.getFont().AudioAttributesCompatParcelizer);
    }

    @Override
    public final void onAnnotationCreationModeSettingsChange(setCharacterEscapes changedController) {
        updateTextAppearance();
    }

    @Override
    public final void unbindController() {
        controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
    }
}
