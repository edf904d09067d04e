/*
 * Wraps an AnnotationDelegate so that each save, delete or select request it returns is
 * re-observed on the Android main thread and then given UI side effects against the PdfFragment.
 * Each method takes the delegate's stream, wraps it in an RxJava observe-on operator for
 * AndroidSchedulers.mainThread(), and passes it through the optional assembly hook held in
 * MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver. It then
 * attaches a handler that shows a short toast. For selections, the handler also selects the
 * annotation in the fragment and tells the fragment it changed. The delegate is built once in the
 * constructor from the fragment's configuration and the callbacks, and the listener set later is
 * passed straight to it.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.PointF;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pspdfkit.ui.PdfFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;

import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o.Name1;
import o._findSymbol2;
import o.calloc;
import o.getContentType;
import o.isContainerType;
import o.isThrowable;
import o.setItemPrefetchEnabled;
import o.toCanonical;

/** Annotation controller that changes current {@link PdfFragment} state. */
public class AnnotationActionController implements AnnotationController {

    @NonNull private final Context context;
    @NonNull private final PdfFragment fragment;
    @NonNull private final AnnotationDelegate delegate;

    public AnnotationActionController(
            @NonNull Context context,
            @NonNull PdfFragment fragment,
            @NonNull AnnotationCallbacks callbacks) {
        // The application context is kept instead of the given one, so the controller does not
        // hold an activity context; the toasts in this class use it.
        this.context = context.getApplicationContext();
        this.fragment = fragment;
        // The delegate is built from the same stored application context and the fragment's
        // configuration at construction time, so later configuration changes on the fragment are
        // not seen here.
        this.delegate = new AnnotationDelegate(this.context, fragment.getConfiguration(), callbacks);
    }

    // region Accessors

    /** Sets the annotation change listener. */
    public void setListener(AnnotationChangeListener listener) {
        delegate.setListener(listener);
    }

    // endregion

    // region AnnotationController

    @NonNull
    @Override
    public _findSymbol2 saveAnnotation(@NonNull final setItemPrefetchEnabled annotation) {
        _findSymbol2 source = delegate.saveAnnotation(annotation);
        // observe all actions on main thread again
        getContentType scheduler = AndroidSchedulers.mainThread();
        // The scheduler is handed, with a "scheduler is null" message, to
        // calloc.RemoteActionCompatParcelizer before it is used to build the observe-on operator.
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null");
        _findSymbol2 observed = new CompletableObserveOn(source, scheduler);
        // When this hook field is set, the wrapped completable is passed through read with it and
        // the result is cast back; when it is null, the wrapped completable is used as is.
        isThrowable assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
        _findSymbol2 assembled = assemblyHook != null
                ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook, observed)
                : observed;
        // The only non-empty handler is this completion action, so a toast appears only when the
        // save completes and nothing is shown on error.
        isContainerType onComplete = () -> Toast.makeText(context, 2132017430, Toast.LENGTH_SHORT).show();
        toCanonical noOpConsumer = Functions.emptyConsumer();
        toCanonical noOpErrorConsumer = Functions.emptyConsumer();
        isContainerType emptyAction = Functions.EMPTY_ACTION;
        // Six handlers go to AudioAttributesCompatParcelizer: two no-op consumers, the toast
        // action, then three empty actions, and its result is what callers subscribe to.
        return assembled.AudioAttributesCompatParcelizer(noOpConsumer, noOpErrorConsumer, onComplete, emptyAction, emptyAction, Functions.EMPTY_ACTION);
    }

    @NonNull
    @Override
    public _findSymbol2 deleteAnnotation(@NonNull final setItemPrefetchEnabled annotation) {
        // Follows the same wrap-and-hook sequence as saveAnnotation; only the delegate call and
        // the toast resource differ.
        _findSymbol2 source = delegate.deleteAnnotation(annotation);
        // observe all actions on main thread again
        getContentType scheduler = AndroidSchedulers.mainThread();
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null");
        _findSymbol2 observed = new CompletableObserveOn(source, scheduler);
        isThrowable assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
        _findSymbol2 assembled = assemblyHook != null
                ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook, observed)
                : observed;
        isContainerType onComplete = () -> Toast.makeText(context, 2132017433, Toast.LENGTH_SHORT).show();
        toCanonical noOpConsumer = Functions.emptyConsumer();
        toCanonical noOpErrorConsumer = Functions.emptyConsumer();
        isContainerType emptyAction = Functions.EMPTY_ACTION;
        return assembled.AudioAttributesCompatParcelizer(noOpConsumer, noOpErrorConsumer, onComplete, emptyAction, emptyAction, Functions.EMPTY_ACTION);
    }

    @Override
    public boolean canEdit() {
        // Answered by the delegate alone, with no thread switch.
        return delegate.canEdit();
    }

    @NonNull
    @Override
    public Name1<setItemPrefetchEnabled> selectAnnotationByIndex(
            final int index) {
        // The delegate yields zero or one annotation for the index; the observe-on wrapper here is
        // the Maybe variant, so an empty result simply produces no side effects below.
        Name1<setItemPrefetchEnabled> source = delegate.selectAnnotationByIndex(index);
        // observe all actions on main thread again
        getContentType scheduler = AndroidSchedulers.mainThread();
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null");
        Name1<setItemPrefetchEnabled> observed = new MaybeObserveOn<>(source, scheduler);
        // Maybe streams use the MediaDescriptionCompat hook field, not the IconCompatParcelizer
        // field used for the completables above.
        isThrowable assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.MediaDescriptionCompat;
        Name1<setItemPrefetchEnabled> assembled = assemblyHook != null
                ? (Name1<setItemPrefetchEnabled>) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook, observed)
                : observed;
        return assembled.write(
                        annotation -> {
                            // The annotation is selected in the fragment first, then the change
                            // notice is sent, then the toast is shown.
                            fragment.setSelectedAnnotation(annotation);
                            fragment.notifyAnnotationHasChanged(annotation);
                            Toast.makeText(context, 2132017441, Toast.LENGTH_SHORT).show();
                        });
    }

    @NonNull
    @Override
    public Name1<setItemPrefetchEnabled> selectAnnotationAtPoint(
            final int pageIndex, @NonNull PointF point) {
        // Same flow as selectAnnotationByIndex; only the lookup differs, using a page index and a
        // point on that page.
        Name1<setItemPrefetchEnabled> source = delegate.selectAnnotationAtPoint(pageIndex, point);
        // observe all actions on main thread again
        getContentType scheduler = AndroidSchedulers.mainThread();
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null");
        Name1<setItemPrefetchEnabled> observed = new MaybeObserveOn<>(source, scheduler);
        isThrowable assemblyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.MediaDescriptionCompat;
        Name1<setItemPrefetchEnabled> assembled = assemblyHook != null
                ? (Name1<setItemPrefetchEnabled>) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(assemblyHook, observed)
                : observed;
        return assembled.write(
                        annotation -> {
                            fragment.setSelectedAnnotation(annotation);
                            fragment.notifyAnnotationHasChanged(annotation);
                            Toast.makeText(context, 2132017441, Toast.LENGTH_SHORT).show();
                        });
    }

    // endregion

}
