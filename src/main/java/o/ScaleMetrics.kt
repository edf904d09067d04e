/*
 * Supplies four float metrics, where the leading and trailing values depend on layout direction.
 */
package o

import androidx.compose.ui.unit.LayoutDirection

interface ScaleMetrics {

    fun primaryMetric(): Float

    fun leadingMetric(layoutDirection: LayoutDirection): Float

    fun secondaryMetric(): Float

    fun trailingMetric(layoutDirection: LayoutDirection): Float
}
