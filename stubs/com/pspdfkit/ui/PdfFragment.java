// Stand-in for the PDF SDK's fragment (com.pspdfkit), which is not served and renders natively. It loads
// the document from its source with PDFBox (PdfBoxDocument), shows one page at a time (page text, the
// annotations and the drawable providers' rectangles, drawn on a canvas), turns taps into page clicks, and
// keeps the listeners the app registers. Annotation creation and editing and text selection are licensed
// features: with no licence key they are refused and their modes never start. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.PdfBoxDocument;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.framework.LicenseGate;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;
import com.pspdfkit.utils.PdfLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import internal.UriDocumentSource;

public class PdfFragment extends Fragment {
    private static final String TAG = "PdfFragment";

    private final List<DocumentListener> documentListeners = new ArrayList<>();
    private final List<AnnotationManager.OnAnnotationCreationModeChangeListener> creationListeners = new ArrayList<>();
    private final List<AnnotationManager.OnAnnotationEditingModeChangeListener> editingListeners = new ArrayList<>();
    private final List<TextSelectionManager.OnTextSelectionModeChangeListener> textSelectionListeners = new ArrayList<>();
    private final List<DrawableProvider> drawableProviders = new ArrayList<>();

    private UriDocumentSource source;
    private PdfBoxDocument document;
    private int pageIndex;
    private AnnotationCreationController creationController;
    private PageView pageView;

    public void setCustomPdfSource(UriDocumentSource source) { this.source = source; }

    @Nullable
    public PdfDocument getDocument() { return document; }

    public int getPageIndex() { return pageIndex; }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(requireContext());
        pageView = new PageView(requireContext());
        root.addView(pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded once the fragment is started, so listeners added while starting hear of it.
        new Handler(Looper.getMainLooper()).post(this::loadDocument);
    }

    private void loadDocument() {
        if (document != null || source == null || getContext() == null) return;
        try {
            document = new PdfBoxDocument(source.getDataProvider().read(requireContext()));
        } catch (IOException | RuntimeException e) {
            PdfLog.w(TAG, "Document could not be loaded: " + e);
            for (DocumentListener l : new ArrayList<>(documentListeners)) l.onDocumentLoadFailed(e);
            return;
        }
        for (DocumentListener l : new ArrayList<>(documentListeners)) l.onDocumentLoaded(document);
        setPageIndex(0);
    }

    public void setPageIndex(int index) {
        if (document == null || index < 0 || index >= document.getPageCount()) return;
        pageIndex = index;
        if (pageView != null) pageView.invalidate();
        for (DocumentListener l : new ArrayList<>(documentListeners)) l.onPageChanged(document, index);
    }

    /** Brings the rectangle of the page into view. */
    public void scrollTo(RectF pdfRect, int pageIndex, long durationMs, boolean zoom) {
        // Only the page changes here. The rectangle, duration and zoom flag are ignored, whereas
        // the SDK scrolls the rectangle into view, animated over durationMs and zoomed when zoom
        // is true.
        setPageIndex(pageIndex);
    }

    public void notifyAnnotationHasChanged(Annotation annotation) {
        if (pageView != null) pageView.invalidate();
        if (document == null) return;
        for (DocumentListener l : new ArrayList<>(documentListeners)) l.onPageUpdated(document, annotation.getPageIndex());
    }

    public void addDrawableProvider(DrawableProvider provider) {
        drawableProviders.add(provider);
        provider.setOnChange(() -> { if (pageView != null) pageView.invalidate(); });
    }

    public void removeDrawableProvider(DrawableProvider provider) {
        drawableProviders.remove(provider);
    }

    public void enterAnnotationCreationMode() {
        if (!LicenseGate.supports(LicenseGate.ANNOTATION_EDITING)) {
            PdfLog.w(TAG, "Annotation creation refused: the license does not include annotation editing.");
            return;
        }
        creationController = () -> this;
        for (AnnotationManager.OnAnnotationCreationModeChangeListener l : new ArrayList<>(creationListeners)) {
            l.onEnterAnnotationCreationMode(creationController);
        }
    }

    /**
     * Only creation mode is ended, since it is the only mode this stub can enter. The SDK also
     * ends editing and text selection modes. With no mode active, no listener is called.
     */
    public void exitCurrentlyActiveMode() {
        if (creationController == null) return;
        final AnnotationCreationController controller = creationController;
        creationController = null;
        for (AnnotationManager.OnAnnotationCreationModeChangeListener l : new ArrayList<>(creationListeners)) {
            l.onExitAnnotationCreationMode(controller);
        }
    }

    /**
     * Tapping an annotation only logs here. No editing mode starts, so the editing listeners added
     * below are never called, unlike in the SDK with a licence.
     */
    private void onAnnotationTapped(Annotation annotation) {
        if (!LicenseGate.supports(LicenseGate.ANNOTATION_EDITING)) {
            PdfLog.w(TAG, "Annotation editing refused: the license does not include annotation editing.");
        }
    }

    /**
     * A long press only logs here. Text selection never starts, so the text selection listeners
     * are never called.
     */
    private void onTextLongPressed() {
        if (!LicenseGate.supports(LicenseGate.TEXT_SELECTION)) {
            PdfLog.w(TAG, "Text selection refused: the license does not include text selection.");
        }
    }

    public void addDocumentListener(DocumentListener l) { if (!documentListeners.contains(l)) documentListeners.add(l); }

    public void removeDocumentListener(DocumentListener l) { documentListeners.remove(l); }

    public void addOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener l) {
        if (!creationListeners.contains(l)) creationListeners.add(l);
    }

    public void removeOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener l) {
        creationListeners.remove(l);
    }

    public void addOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener l) {
        if (!editingListeners.contains(l)) editingListeners.add(l);
    }

    public void removeOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener l) {
        editingListeners.remove(l);
    }

    public void addOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener l) {
        if (!textSelectionListeners.contains(l)) textSelectionListeners.add(l);
    }

    public void removeOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener l) {
        textSelectionListeners.remove(l);
    }

    /** The current page, fitted into the view: its text, its annotations and the providers' rectangles. */
    private final class PageView extends View {
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mark = new Paint();
        private final GestureDetector gestures;

        PageView(Context context) {
            super(context);
            text.setColor(Color.BLACK);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) { return true; }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onTap(e);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) { onTextLongPressed(); }
            });
        }

        private float scale(RectF page) {
            return Math.min(getWidth() / Math.max(1f, page.width()), getHeight() / Math.max(1f, Math.abs(page.height())));
        }

        private void onTap(MotionEvent e) {
            if (document == null) return;
            final RectF page = document.getPageSize(pageIndex);
            final float s = scale(page);
            final PointF point = new PointF(e.getX() / s, page.top - e.getY() / s);
            Annotation tapped = null;
            for (Annotation a : document.getAnnotationProvider().getAnnotations(pageIndex)) {
                final RectF box = a.getBoundingBox(null);
                if (point.x >= box.left && point.x <= box.right && point.y <= box.top && point.y >= box.bottom) tapped = a;
            }
            // Only clicks and page, load and update events reach listeners from this stub. Save
            // events and onDocumentZoomed are never sent, since nothing here saves or zooms.
            boolean consumed = false;
            for (DocumentListener l : new ArrayList<>(documentListeners)) {
                consumed |= l.onPageClick(document, pageIndex, e, point, tapped);
            }
            if (!consumed && tapped != null) onAnnotationTapped(tapped);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) { return gestures.onTouchEvent(event); }

        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            if (document == null) return;
            final RectF page = document.getPageSize(pageIndex);
            final float s = scale(page);
            mark.setColor(Color.WHITE);
            canvas.drawRect(0, 0, page.width() * s, page.top * s, mark);
            text.setTextSize(12 * s);
            float y = 24 * s;
            for (String line : document.getPageText(pageIndex).split("\n")) {
                canvas.drawText(line, 24 * s, y, text);
                y += 16 * s;
            }
            mark.setColor(0x66FFFF00);
            for (Annotation a : document.getAnnotationProvider().getAnnotations(pageIndex)) drawRect(canvas, a.getBoundingBox(null), page, s);
            mark.setColor(0x6600A0FF);
            for (DrawableProvider p : drawableProviders) for (RectF r : p.getRectsForPage(pageIndex)) drawRect(canvas, r, page, s);
        }

        private void drawRect(Canvas canvas, RectF pdfRect, RectF page, float s) {
            canvas.drawRect(pdfRect.left * s, (page.top - pdfRect.top) * s, pdfRect.right * s, (page.top - pdfRect.bottom) * s, mark);
        }
    }
}
