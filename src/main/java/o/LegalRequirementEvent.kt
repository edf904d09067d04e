/*
 * Builds the "legal_requirement_evt" analytics event and attaches a property recording the class
 * name passed in.
 */
package o

class LegalRequirementEvent(isFromClass: String): AnalyticsEvent("legal_requirement_evt") {

    init {
        setup(isFromClass)
    }

    private fun setup(from: String) {
        val view = LegalRequirementProperty()
        view.isFromClass = from

        attach(view)
    }

}
