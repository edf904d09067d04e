/*
 * The ERROR deprecation level makes any code that refers to this interface fail to compile.
 */
package app

import o.findNonContextualValueDeserializer
import o.withNoProblemHandlers

@Deprecated(message = "This is internal API and may be removed in the future releases", level = DeprecationLevel.ERROR)
interface InternalHandler : withNoProblemHandlers {

    fun accept(value: findNonContextualValueDeserializer)
}
