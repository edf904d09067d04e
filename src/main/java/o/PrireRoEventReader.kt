/*
 * Runs one database query and turns its first row into a single event object, or null when the
 * query returns no rows. call() looks up every column index before it moves the cursor, then reads
 * each column in a fixed order. Nullable text columns keep SQL NULL as null, integer flags become
 * booleans, and JSON text columns go through EventConverters to become lists, maps or a User. The
 * cursor is closed and the query released in a finally block, so they are cleaned up on every
 * path. Two counters in the companion object are shared by every instance and change on each call.
 */
package o

import android.database.Cursor
import android.text.TextUtils
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import java.util.concurrent.Callable

/**
 * Callable wrapper: factory supplies the database and manager is the query that is run. The result
 * is nullable because an empty result set yields null rather than an exception.
 */
class PrireRoEventReader(
    private val factory: EventDao,
    private val manager: EventQuery
) : Callable<PrireRoEvent?> {
    /**
     * Returns the event built inside run. A return@run inside the block leaves only the lambda,
     * not call(), so the counter update and check that follow always run once the block finishes.
     */
    override fun call(): PrireRoEvent? {
        slotCounter = (callCounter + 41) % 128
        val event = run {
            val query: Cursor = factory.database.query(manager, null)
            try {
                // Every index is looked up before moveToFirst, so the lookups do not depend on
                // whether any row exists. Each index is later used at a fixed position in the
                // constructor call.
                val firstColumnIndex: Int = CursorColumns.columnIndex(query, "")
                val pidIndex: Int = CursorColumns.columnIndex(query, "pid")
                val appEidPidIndex: Int = CursorColumns.columnIndex(query, "appEIDPID")
                val actCodeIndex: Int = CursorColumns.columnIndex(query, "actCode")
                val authKeyIndex: Int = CursorColumns.columnIndex(query, "authKey")
                val imgUrlIndex: Int = CursorColumns.columnIndex(query, "imgUrl")
                val isActivatingIndex: Int = CursorColumns.columnIndex(query, "isActivating")
                val isInvitationIndex: Int = CursorColumns.columnIndex(query, "isInvitation")
                val isTestEventIndex: Int = CursorColumns.columnIndex(query, "isTestEvent")
                val languagesIndex: Int = CursorColumns.columnIndex(query, "languages")
                val mixPanelPidIndex: Int = CursorColumns.columnIndex(query, "mixPanelPID")
                val activationUuidIndex: Int = CursorColumns.columnIndex(query, "activationUUID")
                val privateKeyIndex: Int = CursorColumns.columnIndex(query, "privateKey")
                val manifestIndex: Int = CursorColumns.columnIndex(query, "manifest")
                val nodeUrlIndex: Int = CursorColumns.columnIndex(query, "nodeUrl")
                val parentEventIndex: Int = CursorColumns.columnIndex(query, "parentEvent")
                val categoryIdIndex: Int = CursorColumns.columnIndex(query, "categoryId")
                val eventDescriptionIndex: Int = CursorColumns.columnIndex(query, "eventDescription")
                val eventSettingsIndex: Int = CursorColumns.columnIndex(query, "eventSettings")
                val eventConfigIndex: Int = CursorColumns.columnIndex(query, "eventConfig")
                // Unlike its neighbours, this column name is built at runtime by decode and
                // interned, not written as a literal. Its index is then found the same way as the
                // others.
                val decodedColumnIndex: Int = CursorColumns.columnIndex(query, decode(charArrayOf(),
                    3 - TextUtils.indexOf("", '0', 0, 0)).intern())
                val userIndex: Int = CursorColumns.columnIndex(query, "user")
                val timeZoneNameIndex: Int = CursorColumns.columnIndex(query, "timeZoneName")
                val stageIndex: Int = CursorColumns.columnIndex(query, "stage")
                val activeEventIndex: Int = CursorColumns.columnIndex(query, "activeEvent")
                val storyboardCheckedIndex: Int = CursorColumns.columnIndex(query, "isActivationStoryboardChecked")
                val lastColumnIndex: Int = CursorColumns.columnIndex(query, "")
                // Only the first row is read, and any further rows are ignored. If there is no
                // row, the block yields null and the finally block still closes the cursor.
                if (!query.moveToFirst()) {
                    return@run null
                }
                // Text columns check isNull first, so a SQL NULL becomes a Kotlin null rather than
                // whatever getString would return for it.
                val firstValue: String? = if (query.isNull(firstColumnIndex)) null else query.getString(firstColumnIndex)
                val pid: String? = if (query.isNull(pidIndex)) null else query.getString(pidIndex)
                val appEidPid: String? = if (query.isNull(appEidPidIndex)) null else query.getString(appEidPidIndex)
                val actCode: String? = if (query.isNull(actCodeIndex)) null else query.getString(actCodeIndex)
                val authKey: String? = if (query.isNull(authKeyIndex)) null else query.getString(authKeyIndex)
                val imgUrl: String? = if (query.isNull(imgUrlIndex)) null else query.getString(imgUrlIndex)
                // Flags are stored as integers, and any nonzero value counts as true: 1 gives true
                // and 0 gives false. A NULL in a flag column is not checked separately and is read
                // through getInt.
                val isActivating: Boolean = if (query.getInt(isActivatingIndex) != 0) {
                    slotCounter = (callCounter + 11) % 128
                    true
                } else {
                    false
                }
                val isInvitation: Boolean = if (query.getInt(isInvitationIndex) != 0) {
                    val i = callCounter + 43
                    slotCounter = i % 128
                    i % 2 == 0
                } else {
                    false
                }
                val isTestEvent: Boolean = query.getInt(isTestEventIndex) != 0
                val languagesJson: String? = if (!query.isNull(languagesIndex)) {
                    query.getString(languagesIndex)
                } else {
                    callCounter = (slotCounter + 103) % 128
                    null
                }
                // The raw JSON text, which may be null, is handed to the converter. How null or
                // malformed text is treated is decided there, not here.
                val languages = EventConverters.toStringList(languagesJson)
                val mixPanelPid: String? = if (query.isNull(mixPanelPidIndex)) null else query.getString(mixPanelPidIndex)
                val activationUuid: String? = if (!query.isNull(activationUuidIndex)) {
                    query.getString(activationUuidIndex)
                } else {
                    slotCounter = (callCounter + 33) % 128
                    null
                }
                val privateKey: String? = if (!query.isNull(privateKeyIndex)) {
                    query.getString(privateKeyIndex)
                } else {
                    callCounter = (slotCounter + 105) % 128
                    null
                }
                val manifestJson: String? = if (query.isNull(manifestIndex)) {
                    null
                } else {
                    val value = query.getString(manifestIndex)
                    callCounter = (slotCounter + 87) % 128
                    value
                }
                // manifest, eventDescription, eventSettings, eventConfig, the runtime-named column
                // and the last column are all converted by the same toMap call. This makes their
                // stored formats interchangeable as far as this reader is concerned.
                val manifest = EventConverters.toMap(manifestJson)
                val nodeUrl: String? = if (query.isNull(nodeUrlIndex)) null else query.getString(nodeUrlIndex)
                val parentEvent: String? = if (query.isNull(parentEventIndex)) null else query.getString(parentEventIndex)
                val categoryId: String? = if (query.isNull(categoryIdIndex)) null else query.getString(categoryIdIndex)
                val eventDescriptionJson: String? = if (!query.isNull(eventDescriptionIndex)) {
                    query.getString(eventDescriptionIndex)
                } else {
                    callCounter = (slotCounter + 99) % 128
                    null
                }
                val eventDescription = EventConverters.toMap(eventDescriptionJson)
                val eventSettingsJson: String? =
                    if (query.isNull(eventSettingsIndex)) null else query.getString(eventSettingsIndex)
                val eventSettings = EventConverters.toMap(eventSettingsJson)
                val eventConfigJson: String? = if (!query.isNull(eventConfigIndex)) {
                    query.getString(eventConfigIndex)
                } else {
                    val i = slotCounter + 37
                    callCounter = i % 128
                    // Counter check of the obfuscated control flow: an even value fails
                    if (i % 2 == 0) {
                        throw NullPointerException()
                    }
                    null
                }
                val eventConfig = EventConverters.toMap(eventConfigJson)
                val decodedColumnJson: String? = if (!query.isNull(decodedColumnIndex)) {
                    query.getString(decodedColumnIndex)
                } else {
                    slotCounter = (callCounter + 97) % 128
                    null
                }
                val decodedColumnMap = EventConverters.toMap(decodedColumnJson)
                val userJson: String? = if (!query.isNull(userIndex)) {
                    query.getString(userIndex)
                } else {
                    slotCounter = (callCounter + 99) % 128
                    null
                }
                // The user column is stored as JSON text and becomes a User, or null, through
                // EventConverters.toUser.
                val user: User? = EventConverters.toUser(userJson)
                val timeZoneName: String? = if (query.isNull(timeZoneNameIndex)) null else query.getString(timeZoneNameIndex)
                val stage: String? = if (query.isNull(stageIndex)) null else query.getString(stageIndex)
                val activeEvent: Boolean = query.getInt(activeEventIndex) != 0
                val storyboardChecked: Boolean = query.getInt(storyboardCheckedIndex) != 0
                val lastColumnJson: String? = if (query.isNull(lastColumnIndex)) null else query.getString(lastColumnIndex)
                val lastColumnMap = EventConverters.toMap(lastColumnJson)
                // The argument order must match the PrireRoEvent constructor exactly. Most
                // neighbouring values are Strings or Maps, so a swapped pair would still compile
                // and silently put data into the wrong fields.
                return@run PrireRoEvent(
                    firstValue,
                    pid,
                    appEidPid,
                    actCode,
                    authKey,
                    imgUrl,
                    isActivating,
                    isInvitation,
                    isTestEvent,
                    languages,
                    mixPanelPid,
                    activationUuid,
                    privateKey,
                    manifest,
                    nodeUrl,
                    parentEvent,
                    categoryId,
                    eventDescription,
                    eventSettings,
                    eventConfig,
                    decodedColumnMap,
                    user,
                    timeZoneName,
                    stage,
                    activeEvent,
                    storyboardChecked,
                    lastColumnMap
                )
            } finally {
                // The cursor is closed before the query is released. Both run on the empty-row
                // path, the normal path and when a read or conversion throws.
                query.close()
                manager.release()
            }
        }
        val i = callCounter + 101
        slotCounter = i % 128
        // Counter check of the obfuscated control flow: an odd value fails
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        return event
    }

    companion object {
        /**
         * Shared by all instances and all threads without synchronization. Each update takes a
         * value modulo 128, so the stored values stay in the range 0 to 127.
         */
        private var callCounter: Int = 1
        private var slotCounter: Int = 0
        /**
         * These four constants are the key material read by decode. Each round uses keyB and keyC
         * to update block[1], and keyA and keyD to update block[0].
         */
        private val keyA: Char = '\u79f0'
        private val keyB: Char = '\ucd96'
        private val keyC: Char = '\uee63'
        private val keyD: Char = '\u1a7f'

        // Deciphers an obfuscated string literal, two chars per block over 16 rounds
        private fun decode(array: CharArray, length: Int): String {
            // The string is assigned inside the lock and returned after it, so the lock is held
            // only while the shared position is in use.
            val str: String
            // DecoderState.position is shared static state, so the whole pass runs under
            // DecoderState.lock. Without it, two concurrent calls would move the same index.
            synchronized(DecoderState.lock) {
                val result = CharArray(array.size)
                // The position is reset on each call, so a pass never continues from where the
                // previous one stopped.
                DecoderState.position = 0
                val block = CharArray(2)
                // Input is consumed in two-char blocks, with position advancing by 2 each time.
                // Each block is transformed on its own and written back to the same offsets.
                while (DecoderState.position < array.size) {
                    block[0] = array[DecoderState.position]
                    block[1] = array[DecoderState.position + 1]
                    // sum starts at 58224 and drops by 40503 after each of the 16 rounds. Each
                    // round first changes block[1] using block[0], then changes block[0] using the
                    // new block[1], so the two updates cannot be swapped.
                    var sum = 58224
                    for (round in 0..15) {
                        block[1] = (block[1].code - ((block[0].code + sum) xor ((block[0].code shl 4) + keyC.code) xor ((block[0].code ushr 5) + keyB.code))).toChar()
                        val left: Char = block[0]
                        block[0] = (left.code - ((block[1].code + sum) xor ((block[1].code shl 4) + keyA.code) xor ((block[1].code ushr 5) + keyD.code))).toChar()
                        sum -= 40503
                    }
                    result[DecoderState.position] = block[0]
                    result[DecoderState.position + 1] = block[1]
                    DecoderState.position += 2
                }
                // Only the first length chars of the output are kept, which lets the result be
                // shorter than the padded input array.
                str = String(result, 0, length)
            }
            return str
        }
    }
}
