/*
 * Sizes its child to a fraction of the incoming maximum width, height or both, chosen by
 * direction, then places it at the top-left corner. The measure method turns each filled axis into
 * a fixed size, measures the child once with those constraints, and reports a layout of the
 * child's measured size. FillModifierLayoutLambda then places the child. Intrinsic queries go to
 * MeasuringIntrinsics with this modifier as the first argument.
 */
package o

import androidx.compose.foundation.layout.Direction
import androidx.compose.ui.layout.MeasuringIntrinsics
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

final class FillModifier(direction: Direction, fraction: Float, inspectorInfo: Function1<InspectorSupport.PartialEvent, Unit>) : ModifierBase(inspectorInfo), SemanticsWrapper {
    private val fraction: Float;
    private val direction: Direction;

    init {
        this.direction = direction;
        this.fraction = fraction;
    }

    override fun minIntrinsicWidth(receiver: SizingScope,
                                   measurable: MeasurableChild,
                                   height: Int): Int {
        return MeasuringIntrinsics.RemoteActionCompatParcelizer(this, receiver, measurable, height);
    }

    override fun minIntrinsicHeight(receiver: SizingScope,
                                    measurable: MeasurableChild,
                                    width: Int): Int {
        return MeasuringIntrinsics.IconCompatParcelizer(this, receiver, measurable, width);
    }

    override fun maxIntrinsicHeight(receiver: SizingScope,
                                    measurable: MeasurableChild,
                                    width: Int): Int {
        return MeasuringIntrinsics.AudioAttributesCompatParcelizer(this, receiver, measurable, width);
    }

    /**
     * Two instances are equal only when direction and fraction both match, the same two values
     * that hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        var result = false;
        if (other is FillModifier) {
            if (this.direction == other.direction && this.fraction == other.fraction) {
                result = true;
            }
        }
        return result;
    }

    public override fun hashCode(): Int {
        // Mixes the direction hash with the raw float bits using a multiplier of 31, so modifiers
        // that differ only in fraction usually hash apart.
        return this.direction.hashCode() * 31 + java.lang.Float.floatToIntBits(this.fraction);
    }

    override fun measure(scope: MenuScope,
                         measurable: MeasurableChild,
                         constraints: Long): PlaceResult {
        val minWidth: Int;
        val maxWidth: Int;
        // Width is pinned only when the maximum is bounded and direction is not Vertical. For
        // example, maxWidth 200 with fraction 0.5 gives 100, and a minWidth of 150 clamps that to
        // 150, which becomes both min and max. Otherwise the incoming width range passes through
        // unchanged.
        if (ConstraintUtils.hasBoundedWidth(constraints) && this.direction != Direction.Vertical) {
            minWidth = (ConstraintUtils.maxWidth(constraints) * this.fraction).roundToInt().coerceIn(ConstraintUtils.minWidth(constraints), ConstraintUtils.maxWidth(constraints));
            maxWidth = minWidth;
        } else {
            minWidth = ConstraintUtils.minWidth(constraints);
            maxWidth = ConstraintUtils.maxWidth(constraints);
        }

        val minHeight: Int;
        val maxHeight: Int;
        // Height follows the same rule, and is left as it is when unbounded or when direction is
        // Horizontal.
        if (ConstraintUtils.hasBoundedHeight(constraints) && this.direction != Direction.Horizontal) {
            minHeight = (ConstraintUtils.maxHeight(constraints) * this.fraction).roundToInt().coerceIn(ConstraintUtils.minHeight(constraints), ConstraintUtils.maxHeight(constraints));
            maxHeight = minHeight;
        } else {
            minHeight = ConstraintUtils.minHeight(constraints);
            maxHeight = ConstraintUtils.maxHeight(constraints);
        }

        // The layout below takes exactly the child's measured size and reports no alignment lines.
        val placeable: ScaffoldPlaceable = measurable.measure(Factories.constraints(minWidth, maxWidth, minHeight, maxHeight));
        return scope.layout(
                placeable.width,
                placeable.height,
                emptyMap(),
                FillModifierLayoutLambda(placeable)
        );
    }

    override fun maxIntrinsicWidth(receiver: SizingScope,
                                   measurable: MeasurableChild,
                                   height: Int): Int {
        return MeasuringIntrinsics.read(this, receiver, measurable, height);
    }
}
