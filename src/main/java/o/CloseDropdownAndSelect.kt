/*
 * Selection callback that first hides the dropdown, then passes the chosen resource to the
 * selection handler.
 */
package o

internal class CloseDropdownAndSelect(
    private val onResourceSelected: (String) -> Unit,
    private val showDropdown: MutableBooleanState<Boolean>,
) : (String) -> Unit {

    override fun invoke(resource: String) {
        CloudPhotoFragment.setShowDropdown(this.showDropdown, false)
        this.onResourceSelected.invoke(resource)
    }
}
