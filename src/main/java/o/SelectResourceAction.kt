/*
 * Callback that reports its fixed resource to the selection handler when invoked.
 */
package o

class SelectResourceAction(
    private val onResourceSelected: (String) -> Unit,
    private val resource: String,
) : () -> Unit {

    override fun invoke() {
        this.onResourceSelected.invoke(this.resource)
    }
}
