/*
 * Carries annotation tool state through a Parcel: a tool, its variant, a list of n references
 * built from the given items, an optional n built from the selected item, and a text selection.
 * The constructor wraps live items in n objects, and writeToParcel and the Parcel constructor must
 * handle the fields in the same order: tool name, variant, list, selected reference, text
 * selection. a(ha) and b(ha) turn the stored references back into items for a given context.
 */
package com.pspdfkit.framework.views.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.n;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.Observable;
import io.reactivex.internal.operators.maybe.MaybeFlatten;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o.Name1;
import o._equals2;
import o.calloc;
import o.getKeyType;
import o.isAttachedToTransitionOverlay;
import o.isThrowable;
import o.setCurrentItem;
import o.setItemPrefetchEnabled;

/**
 * Parcelable snapshot of the annotation tool state: the selected tool and variant, the selected annotations,
 * the selected item and the text selection.
 */
public class h implements Parcelable {

    private final AnnotationTool a;

    private final AnnotationToolVariant b;

    /**
     * Built in the constructor or read back with createTypedArrayList; d() reports whether it has
     * entries.
     */
    private final List<n> c;

    /**
     * Null when no item was selected; e() tests this.
     */
    private final n d;

    private final TextSelection e;

    public h(AnnotationTool tool,
             AnnotationToolVariant variant,
             List<setItemPrefetchEnabled> items,
             setCurrentItem selectedItem,
             TextSelection textSelection) {
        this.a = tool;
        this.b = variant;
        // A null selectedItem leaves d null, so e() returns false and b(ha) resolves nothing.
        this.d = selectedItem != null ? new n(selectedItem.RemoteActionCompatParcelizer) : null;
        this.e = textSelection;

        // items must not be null, since size() is called on it; the list is presized to that
        // count.
        this.c = new ArrayList<>(items.size());
        for (setItemPrefetchEnabled item : items) {
            this.c.add(new n(item));
        }
    }

    public AnnotationTool a() {
        return a;
    }

    public AnnotationToolVariant b() {
        return b;
    }

    public TextSelection c() {
        return e;
    }

    public boolean d() {
        return !c.isEmpty();
    }

    public boolean e() {
        return d != null;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The tool travels as its enum name so the Parcel constructor can rebuild it with valueOf;
        // a null tool is written as a null string.
        dest.writeString(a == null ? null : a.name());
        dest.writeParcelable(b, 0);
        dest.writeTypedList(c);
        dest.writeParcelable(d, flags);
        dest.writeParcelable(e, flags);
    }

    public static final Creator<h> CREATOR = new Creator<h>() {
        @Override public h createFromParcel(Parcel source) {
            return new h(source);
        }

        @Override public h[] newArray(int size) {
            return new h[size];
        }
    };

    protected h(Parcel in) {
        String toolName = in.readString();
        // Enum valueOf throws IllegalArgumentException if the name matches no AnnotationTool
        // constant.
        this.a = toolName == null ? null : AnnotationTool.valueOf(toolName);
        this.b = in.readParcelable(AnnotationToolVariant.class.getClassLoader());
        // Reads with n.CREATOR to mirror the writeTypedList call in writeToParcel.
        this.c = in.createTypedArrayList(n.CREATOR);
        this.d = in.readParcelable(n.class.getClassLoader());
        this.e = in.readParcelable(TextSelection.class.getClassLoader());
    }

    public getKeyType<List<setItemPrefetchEnabled>> a(final ha pdfContext) {
        // An empty list returns at once through getKeyType.read and schedules no work.
        if (c.isEmpty()) {
            return getKeyType.read(Collections.<setItemPrefetchEnabled>emptyList());
        }

        // Each reference is resolved on the scheduler from com.pspdfkit.framework.b.q().a(), and
        // toList gathers the results; flatMapMaybe emits in completion order, so the list need not
        // follow the stored order.
        return Observable.fromIterable(c)
                .subscribeOn(com.pspdfkit.framework.b.q().a())
                .flatMapMaybe(reference -> {
                    // With no context, each reference maps to
                    // Name1.AudioAttributesCompatParcelizer() and reference.a is never called.
                    if (pdfContext == null) {
                        return Name1.AudioAttributesCompatParcelizer();
                    }

                    return reference.a(pdfContext);
                })
                .toList();
    }

    public Name1<setCurrentItem> b(final ha pdfContext) {
        final n selectedItem = d;
        // A missing selected reference or missing context ends here with
        // Name1.AudioAttributesCompatParcelizer().
        if (selectedItem == null || pdfContext == null) {
            return Name1.AudioAttributesCompatParcelizer();
        }

        final Name1 annotation = selectedItem.a(pdfContext);
        // Only WIDGET annotations reach the form provider: other types, and widgets whose read
        // field is null, map to Name1.AudioAttributesCompatParcelizer().
        final isThrowable mapper = (isThrowable<setItemPrefetchEnabled, _equals2>) candidate -> {
            if (candidate.AudioAttributesImplApi26Parcelizer() != AnnotationType.WIDGET) {
                return Name1.AudioAttributesCompatParcelizer();
            }

            isAttachedToTransitionOverlay widget = (isAttachedToTransitionOverlay) candidate;

            if (widget.read == null) {
                return Name1.AudioAttributesCompatParcelizer();
            }

            return widget.read.getFormProvider().AudioAttributesCompatParcelizer(widget);
        };
        calloc.RemoteActionCompatParcelizer(mapper, "mapper is null");
        // MaybeFlatten feeds the item resolved from the selected reference into mapper and emits
        // what mapper returns.
        final Name1 flattened = new MaybeFlatten<>(annotation, mapper);

        // Passes the result through the static assembly hook when one is installed.
        final isThrowable hook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.MediaDescriptionCompat;
        //noinspection unchecked
        return hook != null
                ? (Name1) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(hook, flattened)
                : flattened;
    }
}
