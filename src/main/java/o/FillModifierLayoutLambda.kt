/*
 * Places the measured child at offset zero, zero inside the layout that FillModifier reports.
 */
package o

class FillModifierLayoutLambda(private val placeable: ScaffoldPlaceable) :
        Function1<ScaffoldPlaceable.PlaceableScope, Unit> {
    override fun invoke(scope: ScaffoldPlaceable.PlaceableScope) {
        ScaffoldPlaceable.PlaceableScope.place(scope, placeable, 0, 0, null);
    }
}
