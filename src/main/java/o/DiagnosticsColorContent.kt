package o

import com.prirero.android.helpers.Themer

/**
 * Top bar tinted with the theme's primary color, holding TopAppBarContent.
 */
internal class DiagnosticsColorContent(private val activity: DiagnosticsViewModel) :
    Function2<UiComposer, Int, Unit> {

    override operator fun invoke(composer: UiComposer, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows it.
        if (((changed and 0xb) xor 2) == 0 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The sign bits that toULong adds for a negative Int are shifted out: 0xFF2196F3
            // becomes 0xFF2196F300000000.
            val colorPrimary: Int = Themer.getColorPrimary()
            // The ARGB color goes into the upper 32 bits of the packed color value.
            TopBar.render(
                null,
                ColorValue.fromBits(colorPrimary.toULong() shl 32),
                0L,
                0.0f,
                null,
                UiFunctions.composableLambda(composer, -819895915, TopAppBarContent(activity)),
                composer,
                196608,
                29
            )
        }
    }
}
