/*
 * Turns an ink annotation into a shape annotation once its points are matched to a shape. b waits
 * 300 ms, runs b.n().a over all points and keeps only confident matches. On success it removes the
 * ink from its page, adds the shape and records both changes together. The pending result is held
 * in I: a(clearTmpDetachFlag), k and onAnnotationCreated start a fresh one, and a(float, float)
 * clears it, each first passing the old value to c.a.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.internal.operators.single.SingleFlatMapMaybe;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o.Name1;
import o._equals2;
import o.calloc;
import o.clearTmpDetachFlag;
import o.getContentType;
import o.getFactoryMethodsWithMode;
import o.getKeyType;
import o.isArrayType;
import o.isThrowable;
import o.setItemPrefetchEnabled;

public class tl extends rl {
    /**
     * Result of the last call to b, or null when none was started or the ink had too few points.
     */
    private isArrayType I;

    public tl(rb controller, AnnotationToolVariant annotationToolVariant) {
        super(controller, annotationToolVariant);
    }

    private void m() {
        c.a(this.I);
        this.I = null;
        clearTmpDetachFlag inkAnnotation = this.C;
        if (inkAnnotation != null) {
            this.I = b(inkAnnotation);
        }
    }

    @Override
    protected void a(clearTmpDetachFlag inkAnnotation) {
        super.a(inkAnnotation);
        c.a(this.I);
        this.I = b(inkAnnotation);
    }

    @Override
    public AnnotationTool c() {
        return AnnotationTool.MAGIC_INK;
    }

    @Override
    public zl e() {
        return zl.MAGIC_INK_ANNOTATIONS;
    }

    @Override
    protected void k() {
        super.k();
        m();
    }

    @Override
    public void onAnnotationCreated(setItemPrefetchEnabled annotation) {
        super.onAnnotationCreated(annotation);
        m();
    }

    private isArrayType b(final clearTmpDetachFlag inkAnnotation) {
        // Key 100 holds the stroke lines, each a list of points; a missing value is treated as an
        // empty list.
        List list = inkAnnotation.write.a(100, List.class);
        if (list == null) {
            list = new ArrayList();
        }
        // Only the first line's size is checked: with no lines, or a single-point first line, b
        // returns null and nothing is scheduled.
        if (list.isEmpty() || ((List) list.get(0)).size() < 2) {
            return null;
        }
        final List<List> lines = list;
        // Detects the drawn shape from all ink points, 300 ms later and on a background scheduler.
        getKeyType detection = getKeyType.AudioAttributesCompatParcelizer(() -> {
            // Flattens every line into one list, so all points are matched together in drawing
            // order.
            List points = new ArrayList();
            for (List line : lines) {
                points.addAll(line);
            }
            return b.n().a(points);
        });
        Observable timer = Observable.timer(300L, TimeUnit.MILLISECONDS, getFactoryMethodsWithMode.read());
        calloc.RemoteActionCompatParcelizer(timer, "other is null");
        getKeyType delayedDetection = new SingleDelayWithObservable<>(detection, timer);
        isThrowable singleHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        // When the static hook is set, the delayed single is passed through read and that result
        // is used; otherwise it is used unchanged. The same pattern follows subscribeOn and
        // flatMapMaybe.
        getKeyType hookedDetection = singleHook != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(singleHook,
                delayedDetection) : delayedDetection;
        getContentType scheduler = b.q().b();
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null");
        getKeyType subscribedDetection = new SingleSubscribeOn<>(hookedDetection, scheduler);
        isThrowable subscribeHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        getKeyType hookedSubscribedDetection = subscribeHook != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(subscribeHook,
                subscribedDetection) : subscribedDetection;
        // Only confident detections of a real shape are turned into a shape annotation.
        isThrowable mapper = (isThrowable<u3, _equals2>) result -> {
            // Example: confidence 80 for a template other than CURVE goes on; 74.9, CURVE or
            // NO_TEMPLATE give an empty result, and the ink stays unchanged.
            if (result.a() < 75.0f || result.b() == v3.CURVE || result.b() == v3.NO_TEMPLATE) {
                return Name1.AudioAttributesCompatParcelizer();
            }
            setItemPrefetchEnabled shapeAnnotation = x3.a(inkAnnotation, result.b());
            // A null from x3.a or a false check from b.j() also leaves the ink in place.
            if (shapeAnnotation == null || !b.j().a(a_3.getConfiguration(), shapeAnnotation.AudioAttributesImplApi26Parcelizer())) {
                return Name1.AudioAttributesCompatParcelizer();
            }
            return Name1.write(shapeAnnotation);
        };
        calloc.RemoteActionCompatParcelizer(mapper, "mapper is null");
        Name1<setItemPrefetchEnabled> maybe = new SingleFlatMapMaybe<>(hookedSubscribedDetection, mapper);
        isThrowable maybeHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.MediaDescriptionCompat;
        Name1<setItemPrefetchEnabled> hookedMaybe = maybeHook != null
                ? (Name1<setItemPrefetchEnabled>) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(maybeHook,
                maybe) : maybe;
        // Replaces the ink annotation with the detected shape and records the change for undo.
        return hookedMaybe.read(shapeAnnotation -> {
            List changes = new ArrayList(2);
            int pageRotation = inkAnnotation.write();
            // Key 11 gets the page rotation mapped by uf.d; keys 12 and 101 are copied from the
            // ink and default to 1.0 when absent.
            shapeAnnotation.write.a(11, Integer.valueOf(uf.d(pageRotation)));
            float floatValue = inkAnnotation.write.a(12, Float.valueOf(1.0f)).floatValue();
            shapeAnnotation.write.a(12, Float.valueOf(floatValue));
            float floatValue2 = inkAnnotation.write.a(101, Float.valueOf(1.0f)).floatValue();
            shapeAnnotation.write.a(101, Float.valueOf(floatValue2));
            shapeAnnotation.IconCompatParcelizer(inkAnnotation.RemoteActionCompatParcelizer());
            // The ink's entry is taken before its removal and the shape's after it is added, so
            // both match the order of the edit and go to ze as one record.
            changes.add(gf.b(inkAnnotation));
            j.getAnnotationProvider().removeAnnotationFromPage(inkAnnotation);
            j.getAnnotationProvider().addAnnotationToPage(shapeAnnotation);
            changes.add(gf.a(shapeAnnotation));
            a_3.getFragment().notifyAnnotationHasChanged(shapeAnnotation);
            ((ff) a_3.a()).a(new ze(changes));
        }, error -> PdfLog.e("PSPDFKit.ShapeAnnotations", error, "Could not perform magic ink transformation"), Functions.write);
    }

    @Override
    protected void a(float x, float y) {
        c.a(this.I);
        this.I = null;
        super.a(x, y);
    }
}
