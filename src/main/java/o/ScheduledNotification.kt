package o

/** A notification the event schedules, read from its rendered fields (the times in seconds). */
class ScheduledNotification(params: Map<String, Any?>) {
    val status: String? = params["status"] as? String
    val eid: String? = params["eid"] as? String
    val pid: String? = params["pid"] as? String
    val title: String? = params["title"] as? String
    val subtitle: String? = params["subtitle"] as? String
    val urls: Array<String>? = (params["urls"] as? List<*>)?.map { it.toString() }?.toTypedArray()
    val timestamp: Number? = params["timestamp"] as? Number
}
