/*
 * Makes a new instance of an exception's own class, with the original as its cause. It picks a
 * constructor by reflection once per class and caches the resulting copier function. Lookups take
 * the read lock and inserts take the write lock on one ReentrantReadWriteLock that guards a
 * WeakHashMap keyed by class. The copiers are the constructor-wrapper classes, and the two
 * null-returning objects mark classes that cannot be copied.
 */
package o

import java.lang.reflect.Modifier
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write

object ThrowableCopier {

    /**
     * Instance-field count of Throwable, or -1 on failure; no subclass count, which falls back to
     * 0, can equal -1, so a failure here disables constructor copying.
     */
    private val fieldCount = countInstanceFields(Throwable::class.java, -1)
    private val lock = ReentrantReadWriteLock()
    /**
     * Holds one copier per class, including null markers, so the reflection scan runs only on the
     * first miss.
     */
    private val cache = WeakHashMap<Class<out Throwable?>, (Throwable) -> Throwable?>()

    /**
     * Creates a copy of [e] that has [e] as its cause, or returns null when no suitable
     * constructor is found. The chosen copier is cached per exception class.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <E : Throwable> copyThrowable(e: E): E? {
        // Such exceptions copy themselves through AudioAttributesCompatParcelizer without touching
        // the cache; anything that call throws becomes null.
        if (e is objectIdGeneratorInstance<*>) {
            return kotlin.runCatching {
                val createCopy = e.AudioAttributesCompatParcelizer()
                return createCopy as E
            }.getOrNull()
        }

        val readLock = lock.readLock()

        // The read lock is released before the write below, so two threads may both scan the same
        // class, and the later write wins.
        val copier = readLock.withLock {
            cache[e.javaClass]
        }
        return if (copier == null) {
            // Classes that add their own instance fields are never copied.
            if (fieldCount == countInstanceFields(e.javaClass, 0)) {
                var copierFunc: ((Throwable) -> Throwable?)? = null
                // Only public constructors are listed. Sorting by descending arity tries (String,
                // Throwable) first, then one-argument forms, then no arguments, so a class with
                // both (String) and (String, Throwable) uses the latter.
                for (clazz in e.javaClass.constructors.sortedByDescending { it.parameterTypes.size }) {
                    val parameterTypes = clazz.parameterTypes
                    copierFunc = when (parameterTypes.size) {
                        0 -> NoArgConstructor(clazz)
                        1 -> {
                            when(parameterTypes[0]) {
                                Throwable::class.java -> ConstructorWithCause(clazz)
                                String::class.java -> ConstructorWithMessage(clazz)
                                else -> null
                            }
                        }
                        2 -> {
                            if (parameterTypes[0] == String::class.java && parameterTypes[1] == Throwable::class.java) {
                                ConstructorWithMessageAndCause(clazz)
                            } else null
                        }

                        else -> null
                    } ?: continue
                    // Reached only with a supported constructor, so the first match in sort order
                    // wins.
                    break
                }

                lock.write {
                    // A miss is cached too, so later calls for this class return null without
                    // scanning again.
                    cache[e.javaClass] = copierFunc ?: ReturnNullFallbackFunction
                }

                copierFunc?.invoke(e) as E?
            } else {
                lock.write {
                    cache[e.javaClass] = ReturnNullFunction
                }

                null
            }
        } else {
            // Cached copiers build an instance of e's own class or return null, so the unchecked
            // cast holds.
            copier(e) as E?
        }
    }

    // Counts the non-static fields declared by the class and all its superclasses.
    private fun countInstanceFields(start: Class<*>, errorValue: Int): Int {
        return try {
            var c: Class<*>? = start
            var count = 0
            do {
                // Counts declared fields per class while walking up to Object, so a subclass total
                // exceeds Throwable's exactly when some class in between adds instance fields.
                count += c!!.declaredFields.count { !Modifier.isStatic(it.modifiers) }
                c = c.superclass
            } while(c != null)
            count
        } catch (e: Throwable) {
            // Reflection failures, such as a SecurityException, return the caller's marker value
            // instead of propagating.
            errorValue
        }
    }
}
