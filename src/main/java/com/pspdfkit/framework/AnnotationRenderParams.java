/*
 * Holds the settings for rendering annotations on a page as public final fields, and provides an
 * abstract fluent builder that collects them. The builder is generic over the params type T and
 * its own concrete type B, and every setter returns self(), so a chain of calls keeps the
 * subclass's builder type. Subclasses supply self(). The constructor is package-private, so only
 * classes in this package can create instances. copyFrom fills a builder from an existing
 * BaseRenderParams, and individual setters can then override those values.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationType;

import java.util.ArrayList;
import java.util.List;

import internal.BaseRenderParams;
import o.MatrixDrawable;

public abstract class AnnotationRenderParams {

    @NonNull
    public final AnnotationChangeListener renderSource;

    public final int rotation;
    public final int pageIndex;
    public final Bitmap thumbnail;
    public final int quality;

    public final int offsetX, offsetY;

    /**
     * The colors are boxed Integers, so each can be null, and the constructor stores whatever
     * value it is given, including null.
     */
    @ColorInt public final Integer strokeColor;
    @ColorInt public final Integer fillColor;
    @ColorInt public final Integer borderColor;

    public final boolean showGrid;
    public final boolean flatten;
    /**
     * The constructor stores the list references as given and does not copy them, so later changes
     * to those lists show through these fields.
     */
    public final ArrayList<Integer> pageNumbers;

    public final ArrayList<AnnotationType> annotationTypes;
    public final List<MatrixDrawable> formFieldNames;
    public final boolean includeHidden;

    AnnotationRenderParams(@NonNull AnnotationChangeListener renderSource, int rotation, int pageIndex, Bitmap thumbnail, int quality, int offsetX, int offsetY, Integer strokeColor, Integer fillColor, Integer borderColor, boolean showGrid, boolean flatten, ArrayList<Integer> pageNumbers, ArrayList<AnnotationType> annotationTypes, List<MatrixDrawable> formFieldNames, boolean includeHidden) {
        this.renderSource = renderSource;
        this.rotation = rotation;
        this.pageIndex = pageIndex;
        this.thumbnail = thumbnail;
        this.quality = quality;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.showGrid = showGrid;
        this.flatten = flatten;
        this.pageNumbers = pageNumbers;
        this.annotationTypes = annotationTypes;
        this.formFieldNames = formFieldNames;
        this.includeHidden = includeHidden;
    }

    /**
     * B is the concrete builder type; because every setter ends with self(), a chain such as
     * quality(2).rotation(90) still has type B and can go on to setters that only the subclass
     * defines.
     */
    public abstract static class Builder<T extends AnnotationRenderParams, B extends Builder<T,B>> {

        @NonNull
        final AnnotationChangeListener renderSource;
        final int pageIndex;

        /**
         * These are the defaults when no setter is called: no thumbnail, quality 3, zero rotation
         * and offset, minDimension -1, grid and flattening off, and hidden annotations excluded.
         */
        Bitmap thumbnail = null;
        int quality = 3;
        int offsetY = 0;
        int rotation = 0;
        int minDimension = -1;
        boolean showGrid = false;
        boolean flatten = false;
        ArrayList<Integer> pageNumbers = null;
        Integer strokeColor;
        @ColorInt Integer fillColor;
        @ColorInt Integer highlightColor;
        /**
         * Both lists are created once and kept for the builder's lifetime; their setters replace
         * the contents and never the list objects.
         */
        final ArrayList<AnnotationType> annotationTypes = new ArrayList<>();
        final List<MatrixDrawable> formFieldNames = new ArrayList<>();
        boolean includeHidden = false;

        public Builder(@NonNull AnnotationChangeListener renderSource, int pageIndex) {
            this.renderSource = renderSource;
            this.pageIndex = pageIndex;
        }

        /**
         * Copies the common properties from the given render parameters.
         */
        public B copyFrom(@NonNull BaseRenderParams renderParams) {
            // Copies rotation, minDimension, the stroke, fill and highlight colors, flatten,
            // showGrid, the annotation types and the form field names, while thumbnail, quality,
            // offsetY, pageNumbers and includeHidden keep their current values. Each direct field
            // write goes to the object returned by the step before it, and self() is called again
            // before the next step, so every step acts on the builder that self() supplies.
            B builder = rotation(renderParams.rotation);
            builder.minDimension = renderParams.minDimension;
            builder = builder.self();
            builder.strokeColor = renderParams.strokeColor;
            builder = builder.self();
            builder.fillColor = renderParams.fillColor;
            builder = builder.self().highlightColor(renderParams.highlightColor);
            builder.flatten = renderParams.flatten;
            builder = builder.self();
            builder.showGrid = renderParams.showGrid;
            return builder.self()
                .annotationTypes(renderParams.annotationTypes)
                .formFieldNames(renderParams.formFieldNames);
        }

        @NonNull
        protected abstract B self();

        @NonNull
        public B highlightColor(@Nullable @ColorInt Integer highlightColor) {
            this.highlightColor = highlightColor;
            return self();
        }

        @NonNull
        public B thumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return self();
        }

        @NonNull
        public B quality(int quality) {
            this.quality = quality;
            return self();
        }

        @NonNull
        public B rotation(int rotation) {
            this.rotation = rotation;
            return self();
        }

        @NonNull
        public B offsetY(int offsetY) {
            this.offsetY = offsetY;
            return self();
        }

        @NonNull
        public B pageNumbers(ArrayList<Integer> pageNumbers) {
            this.pageNumbers = pageNumbers;
            return self();
        }

        @NonNull
        public B annotationTypes(@NonNull ArrayList<AnnotationType> annotationTypes) {
            // Clearing and then adding copies the elements, so the caller can reuse or change its
            // own list afterwards without affecting the builder; a null argument makes addAll
            // throw a NullPointerException.
            this.annotationTypes.clear();
            this.annotationTypes.addAll(annotationTypes);
            return self();
        }

        @NonNull
        public B formFieldNames(@NonNull List<MatrixDrawable> fieldNames) {
            this.formFieldNames.clear();
            this.formFieldNames.addAll(fieldNames);
            return self();
        }

        @NonNull
        public B includeHidden(boolean includeHidden) {
            this.includeHidden = includeHidden;
            return self();
        }
    }
}
