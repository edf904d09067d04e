/*
 * Row content for an info settings item: the title is start-aligned, and the value takes the
 * remaining width, end-aligned.
 */
package o

class InfoItemRowContent(private val item: SettingsItem.Info) : (RowScope, Composer, Int) -> Unit {

    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // When the caller leaves the scope's change bits unset, the composer is asked whether
        // rowScope changed, recording 4 if so, else 2.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(rowScope)) 4 else 2) else changed
        // Skip when neither the scope nor the composition inputs changed
        if (((dirty and 0x5b) xor 0x12) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        TextKt.Text(this.item.title, null, 0L, 0L, null, null, null, 0L, null, TextAlign.box(TextAlign.getStart()), 0L, 0, false, 0, null, null, composer, 1073741824, 64, 65022)
        TextKt.Text(this.item.value, rowScope.weight(MeasureResult.Companion, 1.0f, true), 0L, 0L, null, null, null, 0L, null, TextAlign.box(TextAlign.getEnd()), 0L, 0, false, 0, null, null, composer, 1073741824, 64, 65020)
    }
}
