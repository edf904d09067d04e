package core

import o.AnalyticsTracker
import o.NamedTimedEvent

/** The analytics record of a contact the user adds from the event to the address book. */
class ContactPart : NamedTimedEvent("nativeaddressbook")

/** Records added contacts with the app's analytics tracker. */
class ContactSaver private constructor() {

    fun save(contact: ContactPart) = AnalyticsTracker.instance.dispatch(contact)

    companion object {
        private val instance = ContactSaver()

        @JvmStatic
        fun get(): ContactSaver = instance

        @JvmStatic
        fun canSave(contact: ContactPart): Boolean = AnalyticsTracker.isValid(contact)
    }
}
