/*
 * An RxJava predicate that returns each Boolean unchanged, so a filter using it keeps only true
 * values.
 */
package com.pspdfkit.framework

import io.reactivex.functions.Predicate

class BooleanFilter : Predicate<Boolean> {
    // Predicate
    override fun test(value: Boolean): Boolean {
        return value
    }

    companion object {
        /**
         * A single shared instance, which works because the predicate keeps no state.
         */
        @JvmField val BOOLEAN_FILTER = BooleanFilter()
    }
}
