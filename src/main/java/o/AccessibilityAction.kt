/*
 * Data class pairing an optional label with an optional Boolean-returning action.
 */
package o

data class AccessibilityAction<T : Function<Boolean>>(val label: String?, val action: T?) {
    override fun toString(): String {
        return "AccessibilityAction(label=" + label + ", action=" + action + ')'
    }
}
