/*
 * Loads one event row through Room and turns it into a PrireRoEvent, packaged as a Callable.
 * call() hands off to queryEvent(), which runs the stored RoomSQLiteQuery on the owner's database,
 * looks up every column index first, reads only the first row and closes the cursor on every path.
 * One column name is not a literal: the companion's getValue builds it at runtime from a small
 * character table while holding a lock it shares with DecoderState. The query is released only in
 * finalize(), so call() can be invoked again until the object is collected.
 */
package o

import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import com.prirero.android.domain.data.model.PrireRoEvent
import java.util.concurrent.Callable

/**
 * Runs the query and maps the first row to a PrireRoEvent, or returns null when there are no rows.
 * Both constructor arguments are nullable, but both are dereferenced with !!, so they must be
 * non-null before call() or finalization.
 */
class EventFromCursorCallable(private val owner: EventQueries?, private val roomSQLiteQuery: RoomSQLiteQuery?) : Callable<PrireRoEvent?> {
    companion object {
        /**
         * getValue copies its source characters from here. params[0] and params[1] pick a slice,
         * so offset plus length must stay within these four entries or arraycopy throws.
         */
        private val chars = charArrayOf('7', 'S', '4', 'M')

        // Decodes a string from the character table; shares its lock and index with DecoderState.
        private fun getValue(bits: ByteArray?, params: IntArray, reverse: Boolean): String {
            // The loop position is kept in the shared DecoderState.index, not in a local variable,
            // so the whole decode must hold DecoderState.lock. Without the lock, two threads would
            // overwrite each other's position.
            synchronized(DecoderState.lock) {
                // params is read as offset, length, shift and rotation, so it needs at least four
                // entries.
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var result = CharArray(length)
                System.arraycopy(chars, offset, result, 0, length)
                // When bits is given, each output char becomes twice the input char, plus one if
                // its bit is exactly 1, minus the previous output char, so each position depends
                // on every one before it. bits needs at least length entries.
                if (bits != null) {
                    val mixed = CharArray(length)
                    DecoderState.index = 0
                    var previous = '\u0000'
                    while (DecoderState.index < length) {
                        if (bits[DecoderState.index].toInt() == 1) {
                            mixed[DecoderState.index] = ((result[DecoderState.index].code shl 1) + 1 - previous.code).toChar()
                        } else {
                            mixed[DecoderState.index] = ((result[DecoderState.index].code shl 1) - previous.code).toChar()
                        }
                        previous = mixed[DecoderState.index]
                        DecoderState.index++
                    }
                    result = mixed
                }
                // Rotates left by rotation places. For example, with abcd and rotation 1, copy[0]
                // goes to result[3] and copy[1..3] go to result[0..2], giving bcda. A rotation
                // larger than length makes remaining negative, and arraycopy then throws.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    val remaining = length - rotation
                    System.arraycopy(copy, 0, result, remaining, rotation)
                    System.arraycopy(copy, rotation, result, 0, remaining)
                }
                // Reversing comes after rotation and before the shift, and changing this order
                // changes the result.
                if (reverse) {
                    val reversed = CharArray(length)
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        reversed[DecoderState.index] = result[(length - DecoderState.index) - 1]
                        DecoderState.index++
                    }
                    result = reversed
                }
                // Subtracts shift from every char code as the last step. A shift of zero or less
                // leaves the chars as they are.
                if (shift > 0) {
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        result[DecoderState.index] = (result[DecoderState.index].code - params[2]).toChar()
                        DecoderState.index++
                    }
                }
                return String(result)
            }
        }
    }

    /**
     * Any exception from the query or from a column lookup goes out to whoever runs this Callable.
     */
    @Throws(Exception::class)
    override fun call(): PrireRoEvent? {
        return queryEvent()
    }

    /**
     * The query is released here, when the object is garbage-collected, and not after call(). This
     * lets repeated call()s reuse the same query.
     */
    protected fun finalize() {
        roomSQLiteQuery!!.release()
    }

    @Throws(Exception::class)
    private fun queryEvent(): PrireRoEvent? {
        // No CancellationSignal is passed, so once this query starts it cannot be cancelled.
        val query = owner!!.database.query(roomSQLiteQuery!!, null as CancellationSignal?)
        // The finally block closes the cursor whether a row is mapped, null is returned or a
        // lookup throws.
        return try {
            // All indices are looked up before moving to a row, so a missing column throws even
            // when the result has no rows.
            val eidIndex = CursorUtil.getColumnIndexOrThrow(query, "eid")
            val pidIndex = CursorUtil.getColumnIndexOrThrow(query, "pid")
            val appEidPidIndex = CursorUtil.getColumnIndexOrThrow(query, "appEIDPID")
            val actCodeIndex = CursorUtil.getColumnIndexOrThrow(query, "actCode")
            val authKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "authKey")
            val imgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "imgUrl")
            val isActivatingIndex = CursorUtil.getColumnIndexOrThrow(query, "isActivating")
            val isInvitationIndex = CursorUtil.getColumnIndexOrThrow(query, "isInvitation")
            val isTestEventIndex = CursorUtil.getColumnIndexOrThrow(query, "isTestEvent")
            val languagesIndex = CursorUtil.getColumnIndexOrThrow(query, "languages")
            val mixPanelPidIndex = CursorUtil.getColumnIndexOrThrow(query, "mixPanelPID")
            val activationUuidIndex = CursorUtil.getColumnIndexOrThrow(query, "activationUUID")
            val privateKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "privateKey")
            val manifestIndex = CursorUtil.getColumnIndexOrThrow(query, "manifest")
            val nodeUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "nodeUrl")
            val parentEventIndex = CursorUtil.getColumnIndexOrThrow(query, "parentEvent")
            val categoryIdIndex = CursorUtil.getColumnIndexOrThrow(query, "categoryId")
            val eventDescriptionIndex = CursorUtil.getColumnIndexOrThrow(query, "eventDescription")
            val eventSettingsIndex = CursorUtil.getColumnIndexOrThrow(query, "eventSettings")
            val eventConfigIndex = CursorUtil.getColumnIndexOrThrow(query, "eventConfig")
            // getValue builds this column name from the companion's table and interns it. If the
            // name does not match a result column, the lookup throws like the others.
            val mapColumnIndex = CursorUtil.getColumnIndexOrThrow(query, Companion.getValue(byteArrayOf(0, 0, 1, 0), intArrayOf(0, 4, 0, 4), true).intern())
            val userIndex = CursorUtil.getColumnIndexOrThrow(query, "user")
            val timeZoneNameIndex = CursorUtil.getColumnIndexOrThrow(query, "timeZoneName")
            val stageIndex = CursorUtil.getColumnIndexOrThrow(query, "stage")
            val activeEventIndex = CursorUtil.getColumnIndexOrThrow(query, "activeEvent")
            val storyboardCheckedIndex = CursorUtil.getColumnIndexOrThrow(query, "isActivationStoryboardChecked")
            val streamId3EnabledIndex = CursorUtil.getColumnIndexOrThrow(query, "streamID3Enabled")
            // Only the first row is read, and any later rows are ignored.
            if (query.moveToFirst()) {
                val eid = if (query.isNull(eidIndex)) null else query.getString(eidIndex)
                val pid = if (query.isNull(pidIndex)) null else query.getString(pidIndex)
                val appEidPid = if (query.isNull(appEidPidIndex)) null else query.getString(appEidPidIndex)
                val actCode = if (query.isNull(actCodeIndex)) null else query.getString(actCodeIndex)
                val authKey = if (query.isNull(authKeyIndex)) null else query.getString(authKeyIndex)
                val imgUrl = if (query.isNull(imgUrlIndex)) null else query.getString(imgUrlIndex)
                // These flags are stored as integers and become true for any nonzero value when
                // passed to the constructor.
                val isActivating = query.getInt(isActivatingIndex)
                val isInvitation = query.getInt(isInvitationIndex)
                val isTestEvent = query.getInt(isTestEventIndex)
                // List, map and user columns are stored as strings and converted by
                // EventConverters. A SQL NULL reaches the converter as null.
                val languages = EventConverters.toStringList(if (query.isNull(languagesIndex)) null else query.getString(languagesIndex))
                val mixPanelPid = if (query.isNull(mixPanelPidIndex)) null else query.getString(mixPanelPidIndex)
                val activationUuid = if (query.isNull(activationUuidIndex)) null else query.getString(activationUuidIndex)
                val privateKey = if (query.isNull(privateKeyIndex)) null else query.getString(privateKeyIndex)
                val manifest = EventConverters.toMap(if (query.isNull(manifestIndex)) null else query.getString(manifestIndex))
                val nodeUrl = if (query.isNull(nodeUrlIndex)) null else query.getString(nodeUrlIndex)
                val parentEvent = if (query.isNull(parentEventIndex)) null else query.getString(parentEventIndex)
                val categoryId = if (query.isNull(categoryIdIndex)) null else query.getString(categoryIdIndex)
                val eventDescription = EventConverters.toMap(if (query.isNull(eventDescriptionIndex)) null else query.getString(eventDescriptionIndex))
                val eventSettings = EventConverters.toMap(if (query.isNull(eventSettingsIndex)) null else query.getString(eventSettingsIndex))
                val eventConfig = EventConverters.toMap(if (query.isNull(eventConfigIndex)) null else query.getString(eventConfigIndex))
                val mapColumn = EventConverters.toMap(if (query.isNull(mapColumnIndex)) null else query.getString(mapColumnIndex))
                val user = EventConverters.toUser(if (query.isNull(userIndex)) null else query.getString(userIndex))
                val timeZoneName = if (query.isNull(timeZoneNameIndex)) null else query.getString(timeZoneNameIndex)
                val stage = if (query.isNull(stageIndex)) null else query.getString(stageIndex)
                // These two values are first turned into 1 or 0 and then compared with 0 again, so
                // a stored 2 becomes 1 and then true.
                val activeEvent = if (query.getInt(activeEventIndex) != 0) 1 else 0
                val storyboardChecked = if (query.getInt(storyboardCheckedIndex) != 0) 1 else 0
                // The arguments are positional, so they must stay in the exact order of the
                // PrireRoEvent constructor parameters.
                return PrireRoEvent(eid, pid, appEidPid, actCode, authKey, imgUrl, isActivating != 0, isInvitation != 0, isTestEvent != 0, languages, mixPanelPid, activationUuid, privateKey, manifest, nodeUrl, parentEvent, categoryId, eventDescription, eventSettings, eventConfig, mapColumn, user, timeZoneName, stage, activeEvent != 0, storyboardChecked != 0, EventConverters.toMap(if (query.isNull(streamId3EnabledIndex)) null else query.getString(streamId3EnabledIndex)))
            }
            // With no rows, the caller gets null, not an exception.
            null
        } finally {
            query.close()
        }
    }
}
