/*
 * Declares ways to apply a Matrix and scale to a Shape, each returning a boolean, or to build a
 * transformed copy from an int.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;

import o.Shape;

public interface MatrixTransformable extends h4 {

    boolean applyTransformDefault(Shape shape, Matrix matrix, float scale);
    boolean applyTransform(Shape shape, Matrix matrix, float scale);

    Shape createTransformedCopy(int i, Matrix matrix, float scale);

    boolean applyTransformWithFlag(Shape shape, Matrix matrix, float scale, boolean flag);
}
