package com.pspdfkit.framework;

import android.graphics.Color;

import com.pspdfkit.annotations.LineEndType;

import o.AndroidCompositionLocals_androidKt$LocalConfiguration$1;
import o.BooleanOption;

public class LineShape extends BaseShape<LineAnnotationRenderer> {
    /**
     * Transparent fill and stroke, width 1, alpha 1, and no line end on either side.
     */
    public LineShape() {
        super(new LineAnnotationRenderer(Color.TRANSPARENT, Color.TRANSPARENT, 1f, 1f, BooleanOption.DEFAULT,
                AndroidCompositionLocals_androidKt$LocalConfiguration$1.RemoteActionCompatParcelizer(LineEndType.NONE, LineEndType.NONE)));
    }

    public LineShape(int fillColor, int strokeColor, float strokeWidth, float alpha, BooleanOption variantStroke,
            AndroidCompositionLocals_androidKt$LocalConfiguration$1<LineEndType, LineEndType> lineEnds) {
        super(new LineAnnotationRenderer(fillColor, strokeColor, strokeWidth, alpha, variantStroke, lineEnds));
    }

}
