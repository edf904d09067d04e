/*
 * Fills the top bar row with a back-arrow icon padded by 16 and the title text "Diagnostics".
 * Clicking the icon runs a remembered callback that finishes the activity.
 */
package o

internal class TopAppBarContent(private val activity: DiagnosticsViewModel) :
    Function3<RowContentScope, UiComposer, Int, Unit> {

    override operator fun invoke(scope: RowContentScope, composer: UiComposer, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows it.
        if (((changed and 0x51) xor 0x10) == 0 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val icon = UiFunctions.backArrowIcon(IconSets.filled)
            val modifier = Spacing.padding(UiModifier.Empty, Dimension.of(16.0f))
            val target = activity
            // Remember the back callback for as long as the activity stays the same.
            composer.startGroup(-3686930)
            val targetChanged = composer.changed(target)
            var onBack = composer.rememberedValue()
            // A new callback is built on first composition or when the activity instance differs.
            // Otherwise the remembered one is reused, so the clickable modifier gets the same
            // lambda across recompositions.
            if (targetChanged || onBack === UiComposer.empty()) {
                onBack = BackButtonAction(target)
                composer.updateRememberedValue(onBack)
            }
            composer.endGroup()
            @Suppress("UNCHECKED_CAST")
            IconElement.render(
                icon,
                "Back",
                Clicks.clickable(modifier, false, null, null, onBack as () -> Unit, 7),
                0L,
                composer,
                48,
                8
            )
            // The title uses default styling and no modifier, so it follows the icon in the row.
            TextElement.render(
                "Diagnostics", null, 0L, 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534
            )
        }
    }
}
