/*
 * Passes the value through as a Boolean and throws if it is not one.
 */
package com.pspdfkit.framework

import common.ValuePredicate

internal object TrueBooleanPredicate : ValuePredicate<Any> {
    override fun test(t: Any) = t as Boolean
}
