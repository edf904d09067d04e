/*
 * Fills a dropdown menu with one item per option of the dropdown settings item. Each item gets a
 * remembered selection callback that closes the menu and then reports the resource. That callback
 * is rebuilt only when the shown state or the handler changes, or when nothing is remembered yet.
 */
package o

internal class ResourceDropdownMenuContent(
    private val content: SettingsItem.Dropdown,
    private val viewModel: CloudPhotoFragment,
    private val showDropdown: MutableBooleanState<Boolean>,
    private val onResourceSelected: (String) -> Unit,
    private val changed: Int,
) : (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(dropdownMenu: ColumnScope, composer: Composer, changedFlags: Int) {
        if (((changedFlags and 0x51) xor 0x10) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        // map is used only for its effects; the resulting list is discarded.
        this.content.options.map { resource ->
            composer.startReplaceableGroup(-3686552)
            val stateChanged = composer.changed(this.showDropdown)
            val callbackChanged = composer.changed(this.onResourceSelected)
            var onSelect = composer.rememberedValue()
            // Reuse the remembered callback unless one of its inputs changed
            if ((stateChanged or callbackChanged) || onSelect === Composer.Companion.getEmpty()) {
                onSelect = CloseDropdownAndSelect(this.onResourceSelected, this.showDropdown)
                composer.updateRememberedValue(onSelect)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            this.viewModel.ResourceMenuItem(resource, onSelect as (String) -> Unit, composer, this.changed and 0x380)
        }
    }
}
