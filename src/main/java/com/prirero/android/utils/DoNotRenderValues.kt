package com.prirero.android.utils

/**
 * Render values that mean "leave the template as it is": the renderer hands such templates back
 * unrendered.
 */
object DoNotRenderValues : RenderValues() {
    private fun readResolve(): Any = DoNotRenderValues
}
