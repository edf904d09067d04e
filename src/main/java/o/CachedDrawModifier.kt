/*
 * Runs a build lambda against a shared StencilNode to make a draw result, then replays that result
 * when drawing. executeDraw must come first: it stores the params on the node, clears fillPaint,
 * runs the lambda and requires that fillPaint is now set; draw then runs the stored result's
 * block.
 */
package o

class CachedDrawModifier(
    private val cacheDrawScope: StencilNode,
    private val onBuildDrawCache: StencilNode.() -> DrawCaching.DrawOutcome,
) : DrawCacheElement {

    override fun executeDraw(params: CacheParams) {
        cacheDrawScope.cacheParams = params
        // Clearing first stops a result left over from an earlier call from passing the check
        // below.
        cacheDrawScope.fillPaint = null
        onBuildDrawCache(cacheDrawScope)
        checkNotNull(cacheDrawScope.fillPaint) {
            "DrawResult not defined, did you forget to call onDraw?"
        }
    }

    override fun ContentScope.draw() {
        // This throws if draw runs before executeDraw has set a result.
        val cachedDrawElement = cacheDrawScope.fillPaint!!
        cachedDrawElement.block(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedDrawModifier) return false
        if (cacheDrawScope != other.cacheDrawScope) return false
        if (onBuildDrawCache != other.onBuildDrawCache) return false
        return true
    }

    override fun hashCode(): Int = cacheDrawScope.hashCode() * 31 + onBuildDrawCache.hashCode()

    override fun toString(): String =
        "DrawContentCacheModifier(cacheDrawScope=$cacheDrawScope, onBuildDrawCache=$onBuildDrawCache)"
}
