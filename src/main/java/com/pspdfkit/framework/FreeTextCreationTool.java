/*
 * Creates a free text or free text callout annotation where the user single-taps a page, and keeps
 * it as the pending annotation while it is edited. attachToPage binds the tool to a page layout
 * and its document and registers the settings, deselection and document listeners; exitTool,
 * dismiss and finishCreation remove them through removeListeners. While an annotation is pending,
 * touches go to the page editor first, and otherwise to a gesture helper. On a confirmed single
 * tap, that helper clears the pending annotation of every free text tool in the host and then
 * creates a new annotation. Settings changes reach the pending annotation until it is deselected
 * or discarded.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.framework.views.page.PageElement;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.utils.GestureHelper;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.FreeTextAnnotationUtils;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.AnnotationCreationModeSettings;
import o.AnnotationListeners;
import o.AnnotationWrapper;
import o.BorderStylePreset;
import o.DocumentListener;
import o.FreeTextConfiguration;
import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o.PdfDocument;
import o._findSymbol2;
import o.calloc;
import o.getContentType;
import o.isThrowable;

/**
 * Free text creation tool.
 *
 */
public class FreeTextCreationTool implements AnnotationTool2, AnnotationListeners.CreationModeListener, AnnotationListeners.DeselectedListener {

    /**
     * Parent fragment where the created annotation will get added.
     */
    final ToolHost fragment;

    /**
     * The original press point of this tool.
     */
    private Point pressPoint;

    /**
     * Pending free text annotation. Null if the tool is not currently in the editing phase.
     */
    private FreeTextAnnotation annotation = null;

    /**
     * Reference to the page view where the annotation gets created and edited.
     */
    PageLayout pageLayout;

    /**
     * Passed with the tool to the host's annotation configuration lookup in createAnnotationAt;
     * may be null.
     */
    private final AnnotationToolVariant toolVariant;

    private final Context context;

    /**
     * Decides between callout and plain free text, both in getAnnotationType and in
     * createAnnotationAt.
     */
    private final AnnotationTool tool;

    /**
     * Detects the single taps that create new annotations.
     */
    private final GestureHelper gestureDetector;

    /**
     * The PDF document this tool currently edits/creates annotations for.
     */
    private PdfDocument document;

    /**
     * Discards the pending annotation when the page changes.
     */
    private DocumentListener documentListener;

    /**
     * Only the gesture helper is set up here; page, document and listeners are bound later in
     * attachToPage.
     */
    public FreeTextCreationTool(ToolHost fragment, AnnotationTool tool, @Nullable AnnotationToolVariant toolVariant) {
        this.fragment = fragment;
        this.toolVariant = toolVariant;
        this.context = fragment.getContext();
        this.tool = tool;
        this.gestureDetector = new GestureHelper(fragment.getContext(), new TapGestureListener());
    }

    /**
     * Undoes the registrations made in attachToPage; the document listener is removed only if
     * attachToPage has created one.
     */
    private void removeListeners() {
        fragment.getAnnotationCreationController().removeOnAnnotationCreationModeSettingsChangeListener(this);
        fragment.getAnnotationCreationController().removeOnAnnotationDeselectedListener(this);
        if (documentListener != null) {
            fragment.getFragment().removeDocumentListener(documentListener);
        }
    }

    /**
     * Only FREETEXT_CALLOUT maps to the callout category; every other tool falls into the plain
     * free text category.
     */
    @Override @NonNull public AnnotationCategory getAnnotationType() {
        if (tool == AnnotationTool.FREETEXT_CALLOUT) {
            return AnnotationCategory.FREETEXT_CALLOUT_ANNOTATIONS;
        } else {
            return AnnotationCategory.FREETEXT_ANNOTATIONS;
        }
    }

    /**
     * Unregisters listeners and notifies the host, but does not discard a pending annotation.
     */
    @Override public boolean exitTool() {
        removeListeners();
        fragment.notifyToolExited(this);
        return false;
    }

    @Override public void onAnnotationCreationModeSettingsChange(@NonNull AnnotationCreationModeSettings settings) {
        // Only if a free text annotation is in editing phase then it can change its
        // properties.
        if (annotation != null) {
            // Change free text color.
            annotation.propertyManager.set(10, ViewUtils.normalizeColor(settings.getColor()));
            // Change text size.
            annotation.propertyManager.set(1002, settings.getTextSize());
            // Runs between the text size and fill color updates, in the same order that
            // createAnnotationAt uses.
            annotation.delegate.synchronizeToNativeObjectIfAttached();
            // Change fill color.
            annotation.propertyManager.set(11, ViewUtils.normalizeColor(settings.getFillColor()));
            // Change the opacity.
            annotation.propertyManager.set(12, settings.getAlpha());
            // Refresh the page.
            pageLayout.getPageEditor().refresh();
        }
    }

    /**
     * Compares by reference, so deselecting any other annotation leaves the pending one in place.
     */
    @Override public void onAnnotationDeselected(AnnotationWrapper annotation, boolean p) {
        if (annotation == this.annotation) {
            this.annotation = null;
        }
    }

    /**
     * Unlike exitTool, the host is not notified here.
     */
    @Override public boolean dismiss() {
        removeListeners();
        return false;
    }

    @NonNull @Override public AnnotationTool getTool() {
        return tool;
    }

    @Override @Nullable public AnnotationToolVariant getToolVariant() {
        return toolVariant;
    }

    /**
     * Must run before handleTouch or createAnnotationAt, since both use pageLayout and
     * createAnnotationAt returns early while document is null. Adding the tool to the host lets
     * other free text tools find it and discard its pending annotation.
     */
    @Override public void attachToPage(@NonNull PageElement pageElement) {
        pageLayout = pageElement.getParentView();
        document = pageLayout.getState().getDocument();

        fragment.getAnnotationCreationController().addOnAnnotationCreationModeSettingsChangeListener(this);
        fragment.getAnnotationCreationController().addOnAnnotationDeselectedListener(this);
        fragment.addTool(this);

        documentListener = new DocumentListener() {
            @Override public void onPageChanged(@NonNull PdfDocument document, int pageIndex) {
                // Discards only when the new page differs from this layout's page and no part of
                // this layout is visible, so scrolling while this page is still partly on screen
                // keeps the edit.
                if (pageIndex != pageLayout.getState().getPageIndex() && !pageLayout.getLocalVisibleRect(new Rect())) {
                    discardPendingAnnotation(false);
                }
            }
        };
        fragment.getFragment().addDocumentListener(documentListener);
    }

    // *************************************************************************************
    // handleTouch
    // *************************************************************************************

    @Override public boolean handleTouch(MotionEvent event) {
        // The gesture helper sees the event only if no annotation is pending or the page editor
        // did not consume it.
        return (annotation != null && pageLayout.getPageEditor().handleTouch(event)) || gestureDetector.onTouchEvent(event);
    }

    class TapGestureListener extends GestureHelper.SimpleGestureListener {

        @Override public void onUp(MotionEvent event) {
            pressPoint = null;
        }

        /**
         * Raw screen coordinates are kept so the slop check below compares positions independent
         * of view scrolling.
         */
        @Override public boolean onDown(MotionEvent event) {
            // Store the original press point
            pressPoint = new Point((int) event.getRawX(), (int) event.getRawY());
            return true;
        }

        @Override public boolean onSingleTapConfirmed(MotionEvent event) {
            // Rejects a tap with no recorded press, or one whose up position moved beyond touch
            // slop from the press.
            if (pressPoint == null || ViewUtils.isBeyondTouchSlop(context, pressPoint.x, pressPoint.y, (int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
            // Every free text tool in the host drops its pending annotation; only this tool passes
            // true for stillActive.
            for (AnnotationTool2 tool : fragment.getTools()) {
                if (tool instanceof FreeTextCreationTool) {
                    ((FreeTextCreationTool) tool).discardPendingAnnotation(tool == FreeTextCreationTool.this);
                }
            }
            // View-relative coordinates are used here because createAnnotationAt maps them through
            // the page matrix.
            createAnnotationAt(event.getX(), event.getY());
            return true;
        }
    }

    /**
     * Removing the tool from the host keeps later taps from other free text tools from reaching
     * it.
     */
    @Override public boolean finishCreation() {
        dismiss();
        fragment.removeTool(this);
        return false;
    }

    @Override public void drawOverlay(Canvas canvas) {
    }

    @Override public void onMatrixChanged(Matrix combinedMatrix) {
    }

    /**
     * Builds a square box whose top-left corner is the tapped point in PDF space, clamps it to the
     * page and scrolls to it. It then creates the annotation, copies the host's style settings,
     * sizes it for callout or configuration, and adds it to the document asynchronously.
     */
    private void createAnnotationAt(float x, float y) {
        if (document == null) {
            return;
        }

        // The matrix from getPdfToViewTransformation is used both to scale the minimum height and
        // to transform the tap point below.
        Matrix viewToPdfMatrix = pageLayout.getPdfToViewTransformation(null);

        float textSize = ViewUtils.computeFloatPadding(fragment.getThickness(), fragment.getTextSize());

        float minRectHeight = ViewUtils.dpToPx(pageLayout.getContext(), 80);
        // The side is the larger of the text size and 80dp times zoom, scaled by the matrix. At
        // density 2 and zoom 1.5, 80dp gives 160px and then 240 before scaling, so a small text
        // size still yields a usable box.
        float rectHeight = Math.max(textSize, DisplayScaleUtils.scaleByMatrix(minRectHeight * pageLayout.getState().getZoomScale(), viewToPdfMatrix));

        PointF pdfPoint = new PointF(x, y);
        DisplayScaleUtils.transformPoint(pdfPoint, viewToPdfMatrix);

        // The bottom is pdfPoint.y minus rectHeight because PDF y grows upward; pageRect likewise
        // puts height at the top and 0 at the bottom.
        RectF annotationBoundingBox = new RectF(pdfPoint.x, pdfPoint.y, pdfPoint.x + rectHeight, pdfPoint.y - rectHeight);
        
        Size pageSize = document.getPageSize(pageLayout.getState().getPageIndex());
        RectF pageRect = new RectF(0, pageSize.height, pageSize.width, 0);
        // Clamping happens before scrolling and creation, so the annotation starts inside the
        // page.
        ViewUtils.fitRectInside(annotationBoundingBox, pageRect);
        pageLayout.getParentView().scrollToRectOnPage(annotationBoundingBox, pageLayout.getState().getPageIndex(), 200, false);

        // Keep annotation reference.
        annotation = new FreeTextAnnotation(pageLayout.getState().getPageIndex(), annotationBoundingBox,"");

        // The host receives the annotation before any property is set and before it is added to
        // the document.
        fragment.setPendingAnnotation(annotation);

        // Color.
        annotation.propertyManager.set(10, ViewUtils.normalizeColor(fragment.getColor()));
        // Text size.
        annotation.propertyManager.set(1002, fragment.getTextSize());
        annotation.delegate.synchronizeToNativeObjectIfAttached();
        // Fill color.
        annotation.propertyManager.set(11, ViewUtils.normalizeColor(fragment.getFillColor()));
        // Opacity.
        annotation.propertyManager.set(12, fragment.getAlpha());

        BorderStylePreset borderStylePreset = fragment.getBorderStylePreset();
        BorderStyle borderStyle = borderStylePreset.borderStyle;
        // Fails when the preset carries no border style.
        ArgumentChecks.requireNotNull(borderStyle, "borderStyle");
        annotation.propertyManager.set(14, borderStyle);
        annotation.setBorderEffect(borderStylePreset.borderEffect);
        annotation.setBorderEffectIntensity(borderStylePreset.borderEffectIntensity);
        List<Integer> dashPattern = borderStylePreset.dashPattern;
        annotation.propertyManager.set(15, dashPattern != null ? Collections.unmodifiableList(dashPattern) : null);

        // The host thickness is used if either a border style or a border effect is present; only
        // NONE together with NO_EFFECT resets the width to 1.
        if (borderStylePreset.borderStyle != BorderStyle.NONE ||
            borderStylePreset.borderEffect != BorderEffect.NO_EFFECT) {
            annotation.propertyManager.set(101, fragment.getThickness());
        } else {
            // Without a border the border width is reset to 1.
            annotation.propertyManager.set(101, 1.0f);
        }

        // Font name.
        annotation.propertyManager.set(1001, fragment.getFont().fontName);
        // For callout also set the LineEndType and callout points.
        if (tool == AnnotationTool.FREETEXT_CALLOUT) {
            // Set intent.
            FreeTextAnnotation.FreeTextAnnotationIntent intent = FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT;
            ArgumentChecks.requireNotNull(intent, "intent");
            // Stores the intent as its enum ordinal.
            annotation.propertyManager.set(1000, intent.ordinal());

            // Set line end type.
            annotation.setLineEndType(fragment.getLineEnds().first);

            // Fitting to text happens before the content rect is computed, so the callout points
            // derive from the resized box.
            ViewUtils.resizeAnnotationToFitText(
                    annotation,
                    pageSize,
                    FreeTextAnnotationUtils.ScaleMode.SCALE,
                    FreeTextAnnotationUtils.ScaleMode.SCALE,
                    null);

            RectF contentRect = annotation.computeContentRect(annotationBoundingBox);

            List<PointF> calloutPoints = new ArrayList<>();
            // The first point sits 100 units left of the content rect and 50 below its vertical
            // center, clamped at 0. With left 60 and centerY 300 it becomes (0, 250). The other
            // two points start at (0, 0) before positionCalloutPoints runs.
            calloutPoints.add(new PointF(Math.max(0, contentRect.left - 100), Math.max(0, contentRect.centerY() - 50)));
            calloutPoints.add(new PointF());
            calloutPoints.add(new PointF());
            annotation.setCalloutPoints(calloutPoints);

            ViewUtils.positionCalloutPoints(annotation);
        } else {
            // Resize the annotation initially according to the length of the input text.
            FreeTextConfiguration configuration = fragment.getFragment()
                    .getAnnotationConfiguration()
                    .get(tool, toolVariant, FreeTextConfiguration.class);

            Size contentSize = new Size(annotationBoundingBox.width(), annotationBoundingBox.height());
            // Rotation is reset and the content size set to the tap box, so fitting starts from
            // the unrotated box.
            annotation.delegate.setRotation(0);
            annotation.delegate.setContentSize(new RectF(0, 0, contentSize.width, contentSize.height), false);
            annotation.delegate.adjustBoundsForRotation(1.0f);
            // Without a configuration no fitting is done. Horizontal resizing takes precedence;
            // vertical resizing keeps the width FIXED and scales only the height.
            if (configuration != null) {
                if (configuration.isHorizontalResizingEnabled()) {
                    ViewUtils.resizeAnnotationToFitText(
                            annotation,
                            pageSize,
                            FreeTextAnnotationUtils.ScaleMode.SCALE,
                            FreeTextAnnotationUtils.ScaleMode.SCALE,
                            null);
                } else if (configuration.isVerticalResizingEnabled()) {
                    ViewUtils.resizeAnnotationToFitText(
                            annotation,
                            pageSize,
                            FreeTextAnnotationUtils.ScaleMode.FIXED,
                            FreeTextAnnotationUtils.ScaleMode.SCALE,
                            null);
                }
            }
        }

        // Save annotation to the document.
        FreeTextAnnotation addingAnnotation = annotation;
        // The annotation is added asynchronously; a local copy is captured because the field can
        // be cleared before completion.
        _findSymbol2 addCompletable = document.getAnnotationProvider().addAnnotationToPageAsync(addingAnnotation);
        getContentType mainThreadScheduler = AndroidSchedulers.mainThread();
        calloc.RemoteActionCompatParcelizer(mainThreadScheduler, "scheduler is null");
        // CompletableObserveOn moves the completion callback onto the Android main thread.
        _findSymbol2 observedCompletable = new CompletableObserveOn(addCompletable, mainThreadScheduler);
        // Apply the global assembly hook, if one is set.
        isThrowable assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
        (assemblyHook != null
                ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook, observedCompletable)
                : observedCompletable)
                .RemoteActionCompatParcelizer(() -> {
                    // Persist the properties that changed while the annotation was being saved.
                    addingAnnotation.delegate.synchronizeToNativeObjectIfAttached();
                });
    }

    /**
     * Stops editing the pending annotation, if there is one.
     *
     * @param stillActive whether this tool stays the active one.
     */
    public void discardPendingAnnotation(boolean stillActive) {
        // Returns early when nothing is pending, so the tap loop can call this on every free text
        // tool.
        if (annotation == null) {
            return;
        }
        pageLayout.getPageEditor().discardAnnotation(false, stillActive);
        annotation = null;
    }
}
