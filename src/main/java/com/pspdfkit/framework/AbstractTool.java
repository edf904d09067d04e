/*
 * Supplies the shared behaviour of annotation tools that work on one page. activate reads the page
 * layout, its page data and its page index from the given page element, then tells the host.
 * Touches pass to a gesture handler whose tap listener makes this tool the only selected tool
 * among the host's tools before the subclass's handleTap runs. A modal loading dialog can be shown
 * and dismissed on demand. New annotations go to the host's fragment, and a snapshot is added to
 * the annotation editor in the completion callback.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.MotionEvent;

import com.pspdfkit.framework.views.page.PageElement;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import model.PageAnnotation;
import model.PageData;

public abstract class AbstractTool implements AnnotationTool2 {
    protected Context context;
    /**
     * Only the tap listener added in the constructor is registered here, so every tool sends taps
     * through DeselectGestureListener.
     */
    private final GestureHandler gestureDetector;
    protected final ToolHost host;
    private LoadingDialog loadingDialog;
    /**
     * pageIndex, pageLayout and pageState are assigned only in activate, so subclasses should not
     * read them before activation.
     */
    protected int pageIndex;
    protected PageLayout pageLayout;
    protected PageData pageState;
    private final AnnotationToolVariant variant;

    public AbstractTool(ToolHost toolHost, AnnotationToolVariant annotationToolVariant) {
        this.context = toolHost.getContext();
        this.host = toolHost;
        this.variant = annotationToolVariant;
        GestureHandler gestureHandler = new GestureHandler(this.context);
        this.gestureDetector = gestureHandler;
        gestureHandler.addListener(GestureType.Tap, new DeselectGestureListener());
    }

    @Override // com.pspdfkit.framework.AnnotationTool2
    public void activate(PageElement pageElement) {
        this.pageLayout = pageElement.getParentView();
        this.pageState = this.pageLayout.getState().getPageData();
        this.pageIndex = this.pageLayout.getState().getPageIndex();
        this.host.onToolActivated(this);
    }

    @Override // com.pspdfkit.framework.AnnotationTool2
    public boolean cancel() {
        // The base setSelected does nothing, so cancel only has an effect in subclasses that
        // override it.
        setSelected(false);
        return false;
    }

    @Override // com.pspdfkit.framework.AnnotationTool2
    public AnnotationToolVariant getVariant() {
        return this.variant;
    }

    @Override // com.pspdfkit.framework.AnnotationTool2
    public boolean deactivate() {
        this.host.onToolDeactivated(this);
        return false;
    }

    protected void dismissDialog() {
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    protected void setSelected(boolean z) {
    }

    protected void showDialog() {
        // The null check keeps at most one dialog open; repeated calls do nothing until
        // dismissDialog clears the field.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.context);
            this.loadingDialog.setIndeterminate(true);
            // With both cancel options off, the user cannot close the dialog, and only
            // dismissDialog removes it.
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.setProgressStyle(0);
            this.loadingDialog.setMessage(ViewUtils.getString(this.context, 2132017609));
            this.loadingDialog.show();
        }
    }

    @Override // com.pspdfkit.framework.AnnotationTool2
    public void onDraw(Canvas canvas) {
    }

    @Override // com.pspdfkit.framework.AnnotationTool2
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override // com.pspdfkit.framework.AnnotationTool2
    public void onMatrixChanged(Matrix matrix) {
    }

    protected abstract void handleTap(float f, float f2);

    @Override // com.pspdfkit.framework.AnnotationTool2
    public boolean finish() {
        // cancel runs first so the selection is cleared before the host learns the tool has
        // finished.
        cancel();
        this.host.onToolFinished(this);
        return false;
    }

    protected class DeselectGestureListener extends BaseGestureHandler {
        private Point downPoint;

        protected DeselectGestureListener() {
        }

        @Override
        public void onDown(MotionEvent motionEvent) {
            // Raw screen coordinates are stored so the slop check compares positions that do not
            // depend on the view.
            this.downPoint = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        }

        @Override
        public void onUp(MotionEvent motionEvent) {
            // Clearing the point on up keeps an old down position from being matched later.
            this.downPoint = null;
        }

        @Override
        public boolean onTapOutside(MotionEvent motionEvent) {
            Point point = this.downPoint;
            // A tap counts only if a down was recorded, the finger stayed within touch slop, and
            // the page editor did not consume the event first.
            if (point != null && !ViewUtils.isBeyondTouchSlop(AbstractTool.this.context, point.x, point.y, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())
                    && !AbstractTool.this.pageLayout.getPageEditor().consumeTap(motionEvent)) {
                // Only the tool that received the tap stays selected.
                for (AnnotationTool2 annotationTool2 : AbstractTool.this.host.getTools()) {
                    if (annotationTool2 instanceof AbstractTool) {
                        ((AbstractTool) annotationTool2).setSelected(annotationTool2 == AbstractTool.this);
                    }
                }
                // handleTap gets view-relative coordinates, unlike the raw coordinates used for
                // the slop check.
                AbstractTool.this.handleTap(motionEvent.getX(), motionEvent.getY());
                // Resetting the point stops a second tap callback from reusing the same down.
                this.downPoint = null;
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent) {
            // Scroll events are always reported as handled.
            return true;
        }
    }

    protected void addAnnotation(final PageAnnotation annotation) {
        // The snapshot is taken inside the callback, so it is added to the editor only when the
        // fragment runs the Runnable.
        this.host.getFragment().addAnnotationToPage(annotation, true, new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                AbstractTool abstractTool = AbstractTool.this;
                PageAnnotation addedAnnotation = annotation;
                ((AnnotationEditor) abstractTool.host.getAnnotationEditor()).addSnapshot(AnnotationSnapshot.from(addedAnnotation));
            }
        });
    }
}
