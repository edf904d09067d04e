/*
 * Inserts a reorder or in-order barrier into a Canvas. On API 29 and above it delegates to
 * InternalCanvasBarrierQZ. Below that, it looks up the two Canvas barrier methods by reflection on
 * the first call, caches them in the fields and invokes the matching one each time. On API 28 the
 * lookup calls Class.getDeclaredMethod reflectively instead of directly.
 */
package o

import android.graphics.Canvas
import android.os.Build
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object CanvasBarrierHelper {
    private var inorderBarrierMethod: Method? = null
    private var reorderBarrierMethod: Method? = null
    private var reflectionInitialized: Boolean = false

    @JvmStatic
    fun insertBarrier(canvas: Canvas, isReorderBarrier: Boolean) {
        var methodForName: Method? = null
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            InternalCanvasBarrierQZ.insertBarrier(canvas, isReorderBarrier)
            return
        }
        // Below API 29 the barrier methods are looked up once through reflection; on API 28 the
        // lookup goes through Class.getDeclaredMethod itself.
        if (!reflectionInitialized) try {
            if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                methodForName = Class::class.java.getDeclaredMethod("getDeclaredMethod", String::class.java, Array<Class<*>>::class.java)
                // An empty parameter-type array selects the no-argument method.
                reorderBarrierMethod = methodForName.invoke(Canvas::class.java, "insertReorderBarrier", arrayOfNulls<Class<*>>(0)) as Method
                inorderBarrierMethod = methodForName.invoke(Canvas::class.java, "insertInorderBarrier", arrayOfNulls<Class<*>>(0)) as Method
            } else {
                reorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                inorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
            }
            reorderBarrierMethod?.let {
                it.setAccessible(true)
            }
            inorderBarrierMethod?.let {
                it.setAccessible(true)
            }
        } catch (_: IllegalAccessException) {
        } catch (_: InvocationTargetException) {
        } catch (_: NoSuchMethodException) {
        }
        // Set after the first attempt whether the lookup succeeded or not, so a failed lookup is
        // never retried and later calls do nothing.
        reflectionInitialized = true
        try {
            // Exactly one of the two branches runs. A method that was not cached is skipped, and
            // invocation failures are swallowed.
            if (isReorderBarrier) {
                reorderBarrierMethod?.let {
                    it.invoke(canvas)
                }
            }
            if (!isReorderBarrier) {
                inorderBarrierMethod?.let {
                    it.invoke(canvas)
                }
            }
        } catch (_: IllegalAccessException) {
        } catch (_: InvocationTargetException) {
        }
    }
}
