/*
 * Holds a parcelable handle to an annotation, made of its page index and UUID, and turns it back
 * into the annotation object. A reference built from a live item keeps that item and returns it
 * directly. One restored from a parcel carries only the page index and UUID and looks the item up
 * through the document's annotation provider.
 */
package com.pspdfkit.framework;

import android.os.Parcel;
import android.os.Parcelable;

import o.Name1;
import shared.AnnotationItem;

public class AnnotationReference implements Parcelable {

    public static final Creator<AnnotationReference> CREATOR = new Creator<AnnotationReference>() {
        @Override
        public AnnotationReference createFromParcel(Parcel source) {
            return new AnnotationReference(source);
        }

        @Override
        public AnnotationReference[] newArray(int size) {
            return new AnnotationReference[size];
        }
    };

    private int pageIndex;
    private final String uuid;

    private AnnotationItem annotation;

    public AnnotationReference(AnnotationItem annotation) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");

        this.annotation = annotation;
        // Property 1 holds the page index.
        this.pageIndex = annotation.properties.get(1, Integer.MIN_VALUE);
        this.uuid = annotation.internal.getUuid();
    }

    public Name1<AnnotationItem> resolve(PdfContext document) {
        if (annotation != null) {
            return Name1.write(annotation);
        }
        // The lambda stores the found item in the field, so once it has run, later resolve calls
        // take the first branch.
        return ((InternalAnnotationProvider) document
                .getAnnotationProvider())
                .getAnnotationAsync(pageIndex, uuid)
                .write(item -> annotation = item);
    }

    /**
     * annotation stays null here, so resolve has to query the provider.
     */
    protected AnnotationReference(Parcel in) {
        pageIndex = in.readInt();
        uuid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageIndex);
        dest.writeString(uuid);
    }

    public boolean matches(AnnotationItem annotation) {
        // && binds tighter than ||, so an identical object matches at once; otherwise both the
        // page index and the UUID must agree.
        return annotation == this.annotation ||
                annotation.properties.get(1, Integer.MIN_VALUE) == this.pageIndex
                        && annotation.internal.getUuid().equals(uuid);
    }
}
