/*
 * Keeps at most one annotation action per trigger event, in a map sized by the constructor's
 * capacity. Equality and hash code depend only on the map's contents.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import shared.AnnotationAction
import java.util.Collections

class AdditionalActions @JvmOverloads constructor(capacity: Int = 0) {

    private val actionsMap: HashMap<AnnotationTriggerEvent, AnnotationAction>

    init {
        this.actionsMap = HashMap(capacity)
    }

    /**
     * Passing null removes the event's entry, so getAction then returns null and isEmpty can
     * become true.
     */
    fun setAction(triggerEvent: AnnotationTriggerEvent, action: AnnotationAction?) {
        if (action == null) {
            actionsMap.remove(triggerEvent)
        } else {
            actionsMap.put(triggerEvent, action)
        }
    }

    /**
     * The returned map is a read-only view, so changes made later by setAction still show through
     * it.
     */
    fun getActions(): Map<AnnotationTriggerEvent, AnnotationAction> {
        return Collections.unmodifiableMap(actionsMap)
    }

    fun isEmpty(): Boolean {
        return actionsMap.isEmpty()
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as AdditionalActions?

        return if (actionsMap != that!!.actionsMap) false else true

    }

    override fun hashCode(): Int {
        return actionsMap.hashCode()
    }

    fun getAction(triggerEvent: AnnotationTriggerEvent): AnnotationAction? {
        return actionsMap.get(triggerEvent)
    }

    /**
     * Unlike getActions, this returns the map's own entry set, not a read-only wrapper.
     */
    fun getEntries(): Set<Map.Entry<AnnotationTriggerEvent, AnnotationAction>> {
        return actionsMap.entries
    }
}
