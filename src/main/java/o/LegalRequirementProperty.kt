package o

/** The property of a legal requirement event: the event's own fields and the class it was shown from. */
class LegalRequirementProperty : EventProperty() {
    @JvmField
    var isFromClass: String = ""
}
