/*
 * Adapts a drawer action to a launch lambda: the scope is ignored and the content becomes the
 * receiver.
 */
package o

internal class DrawerSuspendAction6(
    private val action: suspend ModalDrawerScope.() -> Unit,
    private val content: DrawerContent
) : suspend (LaunchScope) -> Unit {
    override suspend operator fun invoke(scope: LaunchScope) {
        action.invoke(content)
    }
}
