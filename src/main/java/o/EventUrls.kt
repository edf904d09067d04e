package o

/** The event images the event list shows, under an event node's API root. */
object EventUrls {

    /** The event's icon: "<api root>events/<eid>/icon". */
    @JvmStatic
    fun iconUrl(apiRoot: String, eid: String?): String =
        (if (apiRoot.endsWith("/")) apiRoot else "$apiRoot/") + "events/$eid/icon"
}
