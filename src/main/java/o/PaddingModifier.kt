/*
 * Applies padding in layout: measure checks the four paddings, measures the child under
 * constraints reduced by the pixel padding totals, adds the padding back within the caller's
 * bounds, and places the child at the left/top offset.
 */
package o

// Shrinks the incoming constraints by the padding and places the content offset by its left and top padding.
class PaddingModifier(
    val paddingValues: PaddingValues,
    inspectorInfo: Function1<InspectorValue.Info, Unit>,
) : ModifierBase(inspectorInfo), LayoutModifier {

    override fun measure(scope: MenuScope, measurable: IntrinsicMeasurable, constraints: Long): PlaceResult {
        // Any negative side throws IllegalArgumentException before measuring; left and right
        // resolve against the current layout direction.
        require(
            Dp.compare(paddingValues.leftPadding(scope.layoutDirection()), Dp.of(0.0f)) >= 0 &&
                    Dp.compare(paddingValues.topPadding(), Dp.of(0.0f)) >= 0 &&
                    Dp.compare(paddingValues.rightPadding(scope.layoutDirection()), Dp.of(0.0f)) >= 0 &&
                    Dp.compare(paddingValues.bottomPadding(), Dp.of(0.0f)) >= 0
        ) { "Padding must be non-negative" }

        val horizontal = scope.roundToPx(paddingValues.leftPadding(scope.layoutDirection())) +
                scope.roundToPx(paddingValues.rightPadding(scope.layoutDirection()))

        val vertical = scope.roundToPx(paddingValues.topPadding()) +
                scope.roundToPx(paddingValues.bottomPadding())

        // Example: left 8 px plus right 16 px gives horizontal 24, so maxWidth 200 becomes 176 for
        // the child.
        val placeable = measurable.measure(ConstraintsUtils.offset(constraints, -horizontal, -vertical))

        // Child width 100 plus 24 gives 124, then clamped into the caller's minWidth..maxWidth.
        val width = (placeable.width + horizontal)
            .coerceIn(Constraints.minWidth(constraints), Constraints.maxWidth(constraints))

        val height = (placeable.height + vertical)
            .coerceIn(Constraints.minHeight(constraints), Constraints.maxHeight(constraints))

        return scope.layout(width, height, emptyMap()) {
            ScaffoldPlaceable.PlacementScope.placeRelative(
                placeable,
                scope.roundToPx(paddingValues.leftPadding(scope.layoutDirection())),
                scope.roundToPx(paddingValues.topPadding()),
                null
            )
        }
    }

    override fun hashCode(): Int = paddingValues.hashCode()

    /**
     * Equality ignores inspectorInfo, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        val otherModifier = (other as? PaddingModifier) ?: return false
        return this.paddingValues == otherModifier.paddingValues
    }
}
