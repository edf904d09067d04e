/*
 * Callback that hides the dropdown by setting its shown state false.
 */
package o

internal class CloseDropdownAction(private val showDropdown: MutableBooleanState<Boolean>) : () -> Unit {

    override fun invoke() {
        CloudPhotoFragment.setShowDropdown(this.showDropdown, false)
    }
}
