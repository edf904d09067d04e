package o

class EventDataFlowFunction(
    private val state: EventDataClient,
    private val query: String,
) {
    // reads the source entries for the query and the active event, then emits the first one parsed as a map
    suspend operator fun invoke(collector: ValueCollector) {
        // Reading lateinit activeEvent before it is set throws, so an empty string is used
        // instead.
        val appEID = if (state::activeEvent.isInitialized) state.activeEvent.appEIDPID else ""
        val readValueType = StringObjectMapTypeToken()
        // Entries without content are skipped before parsing.
        val eventData = ReadValueSourceFlow(
            StringFieldCollector(
                state.repositoryProvider
                    .getAppAnalyticsEventRepository()
                    .getByAppEIDXPIDSource(query, 0, appEID)
                    .asValueFlow()
            ),
            readValueType,
        )
            .flowIn(state.dispatcher)
            .firstValue()

        collector.emit(eventData)
    }
}
