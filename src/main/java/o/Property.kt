package o

/** The fields every analytics event carries: environment, event, brand and participant. */
interface Property {
    var environment: String
    var eventId: String
    var brand: String
    var participantId: String
}
