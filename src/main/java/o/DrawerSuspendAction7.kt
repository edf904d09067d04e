/*
 * Turns a drawer action into a launch lambda that discards the scope and runs the action with
 * content as receiver.
 */
package o

internal class DrawerSuspendAction7(
    private val action: suspend ModalDrawerScope.() -> Unit,
    private val content: DrawerContent
) : suspend (LaunchScope) -> Unit {
    override suspend operator fun invoke(scope: LaunchScope) {
        action.invoke(content)
    }
}
