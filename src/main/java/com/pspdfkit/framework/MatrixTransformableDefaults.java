/*
 * Supplies the static body for applyTransformDefault, which forwards its arguments to
 * applyTransformWithFlag with the flag fixed to true.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;

import o.Shape;

public final class MatrixTransformableDefaults {

    public static boolean $default$applyTransformDefault(MatrixTransformable transformable, Shape shape, Matrix matrix, float scale) {
        return transformable.applyTransformWithFlag(shape, matrix, scale, true);
    }
}
