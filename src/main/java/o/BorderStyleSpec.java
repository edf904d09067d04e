/*
 * Holds an annotation border's style, effect, effect intensity and optional dash pattern. The
 * shorter constructors chain into the four-argument one, which does all validation. Equality and
 * hashing cover all four fields.
 */
package o;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.framework.c;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BorderStyleSpec {
    public static final BorderStyleSpec NONE = new BorderStyleSpec(BorderStyle.NONE);

    public static final BorderStyleSpec SOLID = new BorderStyleSpec(BorderStyle.SOLID);

    /**
     * Built through the three-argument constructor, so its intensity is 5.
     */
    public static final BorderStyleSpec SOLID_CLOUDY = new BorderStyleSpec(BorderStyle.SOLID, BorderEffect.CLOUDY, null);

    public final BorderStyle borderStyle;

    public final BorderEffect borderEffect;

    public final float intensity;

    /**
     * Null when no dash pattern was given, otherwise a copy of the caller's list, so later changes
     * to the argument do not reach it.
     */
    public final List<Integer> dashArray;

    public BorderStyleSpec(BorderStyle borderStyle) {
        this(borderStyle, null);
    }

    public BorderStyleSpec(BorderStyle borderStyle, List<Integer> dashArray) {
        this(borderStyle, BorderEffect.NO_EFFECT, dashArray);
    }

    // Cloudy borders default to an intensity of 5, all others to 0.
    public BorderStyleSpec(BorderStyle borderStyle, BorderEffect borderEffect, List<Integer> dashArray) {
        this(borderStyle, borderEffect, borderEffect == BorderEffect.CLOUDY ? 5.0f : 0.0f, dashArray);
    }

    public BorderStyleSpec(BorderStyle borderStyle, BorderEffect borderEffect, float intensity, List<Integer> dashArray) {
        // A DASHED style with a null or empty dash array throws here, before the null checks;
        // other styles accept any dash array, including null.
        if (borderStyle == BorderStyle.DASHED && (dashArray == null || dashArray.isEmpty())) {
            throw new IllegalArgumentException("You need to specify non-empty dash array when using DASHED border style.");
        } else {
            c.a(borderStyle, "borderStyle");
            c.a(borderEffect, "borderEffect");
            this.borderStyle = borderStyle;
            this.borderEffect = borderEffect;
            this.intensity = intensity;
            this.dashArray = dashArray != null ? new ArrayList<>(dashArray) : null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BorderStyleSpec)) {
            return false;
        } else {
            BorderStyleSpec that = (BorderStyleSpec)o;
            // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0;
            // Objects.equals matches two null dash arrays.
            return Float.compare(that.intensity, this.intensity) == 0 && this.borderStyle == that.borderStyle && this.borderEffect == that.borderEffect && Objects.equals(this.dashArray, that.dashArray);
        }
    }

    @Override
    public int hashCode() {
        // The boxed Float hash agrees with the Float.compare equality above.
        return Objects.hash(new Object[]{this.borderStyle, this.borderEffect, this.intensity, this.dashArray});
    }
}
