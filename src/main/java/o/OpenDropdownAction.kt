/*
 * Invoking it marks the given dropdown state shown through CloudPhotoFragment.
 */
package o

class OpenDropdownAction(private val showDropdown: MutableBooleanState<Boolean>) : () -> Unit {

    /**
     * Opens the dropdown.
     */
    override fun invoke() {
        CloudPhotoFragment.setShowDropdown(this.showDropdown, true)
    }
}
