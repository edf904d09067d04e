/*
 * Holds the views of one page's annotations for a PageLayout. It takes the PDF-to-view transform
 * and the zoom from that layout and reapplies them to every renderer after each layout pass. Views
 * are created, looked up and given back for reuse through an AnnotationPageController. Changes are
 * either applied at once or staged: views to drop wait in pendingAnnotations, and new views wait
 * invisible in hiddenAnnotations, until flushPendingAnnotations applies both. Key handling and
 * focus search let focus move between annotation views and send the focused one to the page or
 * form editor.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.framework.AnnotationChangeListener;
import com.pspdfkit.framework.AnnotationHolder;
import com.pspdfkit.framework.AnnotationRenderer;
import com.pspdfkit.framework.AnnotationRenderingTracker;
import com.pspdfkit.framework.HighlightAnnotationView;
import com.pspdfkit.framework.Recyclable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import model.Annotation;
import model.FormAnnotation;
import model.FormElement;
import o._findSymbol2;

public class AnnotationLayerView extends OverlayLayout implements Recyclable {
    private final PageLayout pageLayout;
    /**
     * Asked whether a view can be made, for an existing view, and for a new one, and it receives
     * removed views back.
     */
    private final AnnotationPageController annotationViewPool;
    private final Matrix pdfToViewMatrix = new Matrix();
    /**
     * Annotations whose views are recycled at the next flush. hideAnnotations and removeAnnotation
     * take entries back out, and addAnnotation builds no new view for an annotation listed here.
     */
    private final List<Annotation> pendingAnnotations = new ArrayList();
    // Annotations whose views were added invisible and are shown on the next flush.
    private final List<Annotation> hiddenAnnotations = new ArrayList();

    AnnotationLayerView(PageLayout pageLayout, AnnotationPageController annotationPageController) {
        super(pageLayout.getContext());
        this.pageLayout = pageLayout;
        this.annotationViewPool = annotationPageController;
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Each listed annotation is first taken out of the removal queue and then run through
     * addAnnotation. Existing views are refreshed and missing ones are created, hidden until the
     * flush unless immediately is true.
     */
    public void hideAnnotations(List<? extends Annotation> list, boolean immediately) {
        if (list.isEmpty()) {
            return;
        }
        this.pendingAnnotations.removeAll(list);
        Iterator<? extends Annotation> it = list.iterator();
        while (it.hasNext()) {
            addAnnotation(it.next(), immediately);
        }
    }

    @Override
    public void addView(View view) {
        // Highlight views go to index 0, ahead of every other annotation view in child order; all
        // other views are appended.
        if (view instanceof HighlightAnnotationView) {
            super.addView(view, 0);
        } else {
            super.addView(view);
        }
    }

    public void deferAnnotations(List<? extends Annotation> list, boolean immediately) {
        // When immediately is set, views found for the listed annotations are removed and pooled
        // now, and annotations with no view are skipped. Otherwise the list is only queued for the
        // next flush, duplicates included.
        if (immediately) {
            Iterator<? extends Annotation> it = list.iterator();
            while (it.hasNext()) {
                AnnotationRenderer findAnnotationView = findAnnotationView(it.next());
                if (findAnnotationView != null) {
                    recycleAnnotationView(findAnnotationView);
                }
            }
            return;
        }
        this.pendingAnnotations.addAll(list);
    }

    public void replaceAnnotations(List<Annotation> list, boolean immediately) {
        // getAnnotations builds a fresh list, so removing from it leaves the layer alone. E.g.
        // with {A, B} shown and the list {B, C}, A is queued for removal, then B is refreshed and
        // C is added.
        List<Annotation> annotations = getAnnotations();
        annotations.removeAll(list);
        deferAnnotations(annotations, false);
        hideAnnotations(list, immediately);
    }

    /**
     * Matching uses identity, not equals, so an equal but distinct object is not found. A holder
     * child is returned when any of its annotations matches.
     */
    public AnnotationRenderer findAnnotationView(Annotation annotation) {
        if (annotation == null) {
            return null;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof AnnotationHolder) {
                Iterator<Annotation> it = ((List<Annotation>) ((AnnotationHolder) childAt).getAnnotations()).iterator();
                while (it.hasNext()) {
                    if (annotation == it.next()) {
                        return (AnnotationRenderer) childAt;
                    }
                }
                continue;
            } else if (childAt instanceof AnnotationRenderer) {
                AnnotationRenderer renderer = (AnnotationRenderer) childAt;
                if (annotation == renderer.getAnnotation()) {
                    return renderer;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (super.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        // Only key code 66 with focus inside this layer is handled here; anything a child already
        // consumed returns earlier.
        if (keyEvent.getKeyCode() != 66 || !hasFocus()) {
            return false;
        }
        View focusedChild = getFocusedChild();
        if (!(focusedChild instanceof AnnotationRenderer)) {
            return false;
        }
        AnnotationRenderer renderer = (AnnotationRenderer) focusedChild;
        // Selection happens only on action 1, yet every event of this key that reaches here
        // returns true, so other actions are consumed too.
        if (keyEvent.getAction() == 1 && renderer.getAnnotation() != null) {
            Annotation annotation = renderer.getAnnotation();
            if (annotation instanceof FormAnnotation) {
                FormAnnotation formAnnotation = (FormAnnotation) annotation;
                AnnotationChangeListener changeListener = formAnnotation.changeListener;
                // A form annotation with a form element goes to the form editor. Without a change
                // listener or an element, it is selected like any other annotation.
                FormElement formElement = changeListener == null ? null : changeListener.getFormProvider_2().getFormElementForAnnotation(formAnnotation);
                if (formElement == null) {
                    this.pageLayout.getPageEditor().setSelectedAnnotations(false, new Annotation[]{annotation});
                } else {
                    this.pageLayout.getFormEditor().selectFormElement(formElement);
                }
            } else {
                this.pageLayout.getPageEditor().setSelectedAnnotations(false, new Annotation[]{annotation});
            }
        }
        return true;
    }

    @Override
    public View focusSearch(View view, int direction) {
        // At the first focusable in direction 1, or the last in direction 2, the search leaves
        // through the parent; otherwise FocusFinder searches inside this layer first. With no
        // focusables, indexOf gives -1, which equals size - 1, so direction 2 goes straight to the
        // parent.
        List<View> focusables = getFocusables(2);
        int indexOf = focusables.indexOf(view);
        if ((indexOf == 0 && direction == 1) || (indexOf == focusables.size() - 1 && direction == 2)) {
            return super.focusSearch(view, direction);
        }
        View findNextFocus = FocusFinder.getInstance().findNextFocus(this, view, direction);
        return findNextFocus != null ? findNextFocus : super.focusSearch(view, direction);
    }

    public List<Annotation> getAnnotations() {
        // A new list on each call, with every annotation of a holder included, so callers may
        // change it freely.
        ArrayList arrayList = new ArrayList(getChildCount());
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof AnnotationHolder) {
                arrayList.addAll(((AnnotationHolder) childAt).getAnnotations());
            } else if (childAt instanceof AnnotationRenderer) {
                arrayList.add(((AnnotationRenderer) childAt).getAnnotation());
            }
        }
        return arrayList;
    }

    @Override
    public RectF getPdfRect() {
        return this.pageLayout.getPdfRect();
    }

    @Override
    public Matrix getPdfToViewTransformation(Matrix matrix) {
        return this.pageLayout.getPdfToViewTransformation(matrix);
    }

    @Override
    public float getZoomScale() {
        return this.pageLayout.getZoomScale();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the page's current transform and zoom to the renderers after every layout.
        updateView();
    }

    @Override
    public void recycle() {
        // The renderer at index 0 is removed and pooled, which shifts the next child down. Once
        // the layer is empty, both queues are cleared so a reused layer starts with nothing
        // staged.
        while (getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt instanceof AnnotationRenderer) {
                recycleAnnotationView((AnnotationRenderer) childAt);
            }
        }
        this.pendingAnnotations.clear();
        this.hiddenAnnotations.clear();
    }

    public void updateView() {
        // One transform and the current zoom go to every renderer child; other children are left
        // as they are.
        Matrix pdfToViewTransformation = getPdfToViewTransformation(this.pdfToViewMatrix);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof AnnotationRenderer) {
                ((AnnotationRenderer) childAt).applyPdfToViewTransformation(pdfToViewTransformation, getZoomScale());
            }
        }
    }

    public void queueAnnotation(Annotation annotation) {
        // A queued annotation loses its view at the next flush unless it is added back first
        // through hideAnnotations or removeAnnotation.
        this.pendingAnnotations.add(annotation);
    }

    public void flushPendingAnnotations() {
        // Removals run before hidden views are shown, in the same call. A hidden annotation whose
        // view is gone by then is skipped.
        deferAnnotations(this.pendingAnnotations, true);
        this.pendingAnnotations.clear();
        for (Annotation annotation : this.hiddenAnnotations) {
            AnnotationRenderer findAnnotationView = findAnnotationView(annotation);
            if (findAnnotationView != null) {
                findAnnotationView.asView().setVisibility(0);
            }
        }
        this.hiddenAnnotations.clear();
    }

    public AnnotationRenderer detachAnnotationView(Annotation annotation) {
        // The view is taken off whatever parent it has, which may not be this layer, and is not
        // given to the pool. It can later go back in through attachAnnotationView.
        AnnotationRenderer findAnnotationView = findAnnotationView(annotation);
        if (findAnnotationView != null) {
            ViewGroup viewGroup = (ViewGroup) findAnnotationView.asView().getParent();
            if (viewGroup != null) {
                viewGroup.removeView(findAnnotationView.asView());
            }
            return findAnnotationView;
        }
        return null;
    }

    public void removeAnnotation(Annotation annotation) {
        // Only the first queued occurrence is dropped. addAnnotation then runs with immediately
        // false, so a new view stays hidden until the next flush.
        this.pendingAnnotations.remove(annotation);
        addAnnotation(annotation, false);
    }

    public _findSymbol2 createAnnotationSnapshot() {
        // With no children, the no-argument factory's result is returned at once. Otherwise the
        // children are read when the lambda runs, and every renderer among them is tracked before
        // the emitter's callback goes to whenRendered.
        return getChildCount() == 0 ? _findSymbol2.RemoteActionCompatParcelizer() : _findSymbol2.write(emitter -> {
            AnnotationRenderingTracker renderingTracker = new AnnotationRenderingTracker();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof AnnotationRenderer) {
                    renderingTracker.track((AnnotationRenderer) childAt);
                }
            }
            renderingTracker.whenRendered(emitter::IconCompatParcelizer);
        });
    }

    private void recycleAnnotationView(AnnotationRenderer annotationRenderer) {
        // The view leaves this layer before the pool receives it.
        removeView(annotationRenderer.asView());
        this.annotationViewPool.recycleAnnotationView(annotationRenderer);
    }

    public boolean addAnnotation(Annotation annotation, boolean immediately) {
        AnnotationRenderer annotationRenderer;
        // supported tells whether the pool can build a view; contains marks an annotation already
        // queued for removal.
        boolean supported = this.annotationViewPool.canCreateAnnotationView(annotation);
        boolean contains = this.pendingAnnotations.contains(annotation);
        // An annotation lacking a change listener or native annotation, or one the pool cannot
        // build and that is not queued, is handled like a removal. Its view goes now or is queued,
        // and true is returned only when it was queued.
        if (!(annotation.changeListener != null && annotation.internal.getNativeAnnotation() != null) || (!supported && !contains)) {
            deferAnnotations(Collections.singletonList(annotation), immediately);
            return !immediately;
        }
        // A pooled view that belongs to another parent is left alone and false is returned.
        if ((annotationRenderer = this.annotationViewPool.getExistingAnnotationView(annotation)) != null && annotationRenderer.asView().getParent() != this) {
            return false;
        }
        if (annotationRenderer == null) {
            // An annotation queued for removal gets no new view.
            if (contains) {
                return false;
            }
            AnnotationRenderer createdRenderer = this.annotationViewPool.createAnnotationView(annotation);
            if (createdRenderer == null) {
                // When the pool returns no view, nothing is added but true is still returned.
                return true;
            }
            addView(createdRenderer.asView());
            this.pageLayout.requestLayout();
            // A view added without immediately starts invisible and is listed for the next flush
            // (true). An immediate one is shown now (false).
            if (!immediately) {
                createdRenderer.asView().setVisibility(4);
                this.hiddenAnnotations.add(annotation);
                return true;
            }
            createdRenderer.asView().setVisibility(0);
            return false;
        }
        // A view already in this layer is updated from its annotation and redrawn in place.
        annotationRenderer.updateFromAnnotation();
        annotationRenderer.refreshRendering();
        return false;
    }

    public boolean attachAnnotationView(AnnotationRenderer annotationRenderer) {
        // The view is added only when this layer has no view yet for its annotation; the result
        // tells whether it was added.
        if (findAnnotationView(annotationRenderer.getAnnotation()) == null) {
            addView(annotationRenderer.asView());
            return true;
        }
        return false;
    }
}
