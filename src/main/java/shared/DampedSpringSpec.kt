/*
 * Spec holding damping ratio, stiffness and an optional visibility threshold. read builds an
 * onRtlPropertiesChanged from them, and equals and hashCode compare all three fields.
 */
package shared

import o.getContentInsetEndWithActions
import o.getNavigationIcon
import o.inflateMenu
import o.onRtlPropertiesChanged

class DampedSpringSpec<T>(
    private val dampingRatio: Float = 1f,
    private val stiffness: Float = 1500f,
    private val visibilityThreshold: T? = null
) : getNavigationIcon<T> {
    override fun <V : getContentInsetEndWithActions> read(converter: VectorConverter<T, V>): inflateMenu =
        onRtlPropertiesChanged(dampingRatio, stiffness, visibilityThreshold?.let { converter.toVector().invoke(it) })

    override fun equals(other: Any?): Boolean =
        other is DampedSpringSpec<*> && other.dampingRatio == dampingRatio && other.stiffness == stiffness &&
            other.visibilityThreshold == visibilityThreshold

    override fun hashCode(): Int =
        ((visibilityThreshold?.hashCode() ?: 0) * 31 + dampingRatio.hashCode()) * 31 + stiffness.hashCode()
}
