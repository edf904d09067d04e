/*
 * Runs a prepared statement against the DAO's database and turns the first row of the result into
 * a PrireRoEvent, or null when the result is empty. call delegates to readEvent, which owns the
 * cursor and the statement for one query and closes and releases them whether parsing returns or
 * throws. parseEvent looks up every column index by name, then reads text columns as nullable
 * strings, integer columns as booleans, and passes several text columns through EventConverters to
 * build lists, maps and a User. The companion object holds two counters, flowSeed and flowState,
 * which every instance shares and which call and parseEvent rewrite without synchronization. It
 * also holds a decode helper that builds one column name under DecoderState.lock.
 */
package o

import android.database.Cursor
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import java.util.concurrent.Callable

/**
 * Runs the statement and maps only the first result row to a PrireRoEvent, or returns null when
 * there are no rows.
 */
internal class EventCursorLoader(private val dao: EventDao, private val statement: SqlStatement) : Callable<PrireRoEvent?> {
    override fun call(): PrireRoEvent? {
        // The branch depends only on the parity of the shared counter, and both arms read the
        // event the same way; for example, flowSeed 1 gives branch 70 and flowState 70, which
        // takes the even arm.
        val branch = flowSeed + 69
        // Taking the value modulo 128 keeps flowState in 0..127, so the counter never grows
        // without bound across calls.
        flowState = branch % 128
        val event: PrireRoEvent?
        if (branch % 2 == 0) {
            event = readEvent()
        } else {
            event = readEvent()
            // Odd counter values end in an ArithmeticException.
            val unused = 41 / 0
        }
        return event
    }

    private fun readEvent(): PrireRoEvent? {
        // Each call runs the same statement object, so the cursor and statement are used for one
        // query and then disposed of in the finally block below.
        val cursor: Cursor = dao.database.query(statement, null)
        try {
            return parseEvent(cursor)
        } finally {
            // The cursor is closed before the statement is released, and both steps run even when
            // parseEvent throws, so a failed parse does not leave the cursor open.
            cursor.close()
            statement.release()
        }
    }

    private fun parseEvent(cursor: Cursor): PrireRoEvent? {
        // Every index is resolved before the cursor is positioned, because the column layout does
        // not depend on which row is current.
        val eidIndex = CursorColumns.indexOf(cursor, "eid")
        val pidIndex = CursorColumns.indexOf(cursor, "pid")
        val appEidPidIndex = CursorColumns.indexOf(cursor, "appEIDPID")
        val actCodeIndex = CursorColumns.indexOf(cursor, "actCode")
        val authKeyIndex = CursorColumns.indexOf(cursor, "authKey")
        val imgUrlIndex = CursorColumns.indexOf(cursor, "imgUrl")
        val isActivatingIndex = CursorColumns.indexOf(cursor, "isActivating")
        val isInvitationIndex = CursorColumns.indexOf(cursor, "isInvitation")
        val isTestEventIndex = CursorColumns.indexOf(cursor, "isTestEvent")
        val languagesIndex = CursorColumns.indexOf(cursor, "languages")
        val mixPanelPidIndex = CursorColumns.indexOf(cursor, "mixPanelPID")
        val activationUuidIndex = CursorColumns.indexOf(cursor, "activationUUID")
        val privateKeyIndex = CursorColumns.indexOf(cursor, "privateKey")
        val manifestIndex = CursorColumns.indexOf(cursor, "manifest")
        val nodeUrlIndex = CursorColumns.indexOf(cursor, "nodeUrl")
        val parentEventIndex = CursorColumns.indexOf(cursor, "parentEvent")
        val categoryIdIndex = CursorColumns.indexOf(cursor, "categoryId")
        val eventDescriptionIndex = CursorColumns.indexOf(cursor, "eventDescription")
        val eventSettingsIndex = CursorColumns.indexOf(cursor, "eventSettings")
        val eventConfigIndex = CursorColumns.indexOf(cursor, "eventConfig")
        // This column name is built at runtime by decode rather than written as a literal; intern
        // returns the canonical pooled instance of the resulting string.
        val encodedColumnIndex = CursorColumns.indexOf(cursor,
            decode(byteArrayOf(0, 0, 1, 0), intArrayOf(0, 4, 0, 0), true).intern())
        val userIndex = CursorColumns.indexOf(cursor, "user")
        val timeZoneNameIndex = CursorColumns.indexOf(cursor, "timeZoneName")
        val stageIndex = CursorColumns.indexOf(cursor, "stage")
        val activeEventIndex = CursorColumns.indexOf(cursor, "activeEvent")
        val storyboardCheckedIndex = CursorColumns.indexOf(cursor, "isActivationStoryboardChecked")
        val streamId3EnabledIndex = CursorColumns.indexOf(cursor, "streamID3Enabled")
        // An empty result returns null before any column is read; only the first row is ever
        // mapped, and any later rows are ignored.
        if (!cursor.moveToFirst()) {
            return null
        }
        val branch = flowSeed + 69
        flowState = branch % 128
        val eid: String?
        if (branch % 2 != 0) {
            val isNull = cursor.isNull(eidIndex)
            // Odd counter values fail with a NullPointerException.
            (null as Array<Any>?)!!.size
            eid = if (isNull) null else cursor.getString(eidIndex)
        } else {
            // A SQL NULL in eid becomes a Kotlin null rather than an empty string, and the same
            // isNull check guards each nullable text column below.
            eid = if (cursor.isNull(eidIndex)) null else cursor.getString(eidIndex)
        }
        val pid = if (cursor.isNull(pidIndex)) null else cursor.getString(pidIndex)
        val appEidPid = if (cursor.isNull(appEidPidIndex)) null else cursor.getString(appEidPidIndex)
        val actCode = if (!cursor.isNull(actCodeIndex)) cursor.getString(actCodeIndex) else null
        val authKey = if (cursor.isNull(authKeyIndex)) null else cursor.getString(authKeyIndex)
        val imgUrl = if (cursor.isNull(imgUrlIndex)) null else cursor.getString(imgUrlIndex)
        // Flag columns are read as integers, so any non-zero value maps to true and only 0 maps to
        // false.
        val isActivating = cursor.getInt(isActivatingIndex) != 0
        val isInvitation = cursor.getInt(isInvitationIndex) != 0
        val isTestEvent = cursor.getInt(isTestEventIndex) != 0
        val languagesJson = if (cursor.isNull(languagesIndex)) null else cursor.getString(languagesIndex)
        // The raw text, or null, goes to EventConverters, which decides how a missing languages
        // value is represented in the event.
        val languages = EventConverters.toStringList(languagesJson)
        val mixPanelPid: String?
        if (!cursor.isNull(mixPanelPidIndex)) {
            mixPanelPid = cursor.getString(mixPanelPidIndex)
        } else {
            // The counter only advances when mixPanelPID is NULL, so later branch choices depend
            // on which columns were NULL in earlier rows; for example, flowState 70 gives next 191
            // and sets flowSeed to 63.
            val next = flowState + 121
            flowSeed = next % 128
            if (next % 2 == 0) {
                (null as EventCursorLoader?)!!.hashCode()
            }
            mixPanelPid = null
        }
        val activationUuid = if (cursor.isNull(activationUuidIndex)) null else cursor.getString(activationUuidIndex)
        val privateKey = if (cursor.isNull(privateKeyIndex)) null else cursor.getString(privateKeyIndex)
        val manifestJson: String?
        if (!cursor.isNull(manifestIndex)) {
            manifestJson = cursor.getString(manifestIndex)
        } else {
            // This update runs only for a NULL manifest, so it shifts flowState and, through it,
            // the parity seen by the next call.
            val next = flowSeed + 53
            flowState = next % 128
            if (next % 2 != 0) {
                val unused = 69 / 0
            }
            manifestJson = null
        }
        // The manifest, eventDescription, eventSettings, eventConfig and streamID3Enabled columns
        // all go through the same toMap conversion from their stored text.
        val manifest = EventConverters.toMap(manifestJson)
        val nodeUrl = if (cursor.isNull(nodeUrlIndex)) null else cursor.getString(nodeUrlIndex)
        val parentEvent = if (cursor.isNull(parentEventIndex)) null else cursor.getString(parentEventIndex)
        val categoryId = if (cursor.isNull(categoryIdIndex)) null else cursor.getString(categoryIdIndex)
        val eventDescriptionJson: String?
        if (!cursor.isNull(eventDescriptionIndex)) {
            eventDescriptionJson = cursor.getString(eventDescriptionIndex)
        } else {
            // Like the other NULL-only updates, this rewrites flowState and leaves the value that
            // is read unchanged.
            val next = flowSeed + 61
            flowState = next % 128
            eventDescriptionJson = null
        }
        val eventDescription = EventConverters.toMap(eventDescriptionJson)
        val eventSettingsJson = if (cursor.isNull(eventSettingsIndex)) null else cursor.getString(eventSettingsIndex)
        val eventSettings = EventConverters.toMap(eventSettingsJson)
        val eventConfigJson = if (cursor.isNull(eventConfigIndex)) null else cursor.getString(eventConfigIndex)
        val eventConfig = EventConverters.toMap(eventConfigJson)
        val encodedColumnJson: String?
        if (!cursor.isNull(encodedColumnIndex)) {
            encodedColumnJson = cursor.getString(encodedColumnIndex)
        } else {
            // This column is read and converted exactly like the other map columns; only its name
            // is produced differently.
            val next = flowState + 67
            flowSeed = next % 128
            encodedColumnJson = null
        }
        val encodedColumnMap = EventConverters.toMap(encodedColumnJson)
        val userJson = if (cursor.isNull(userIndex)) null else cursor.getString(userIndex)
        // The user column is stored as text, and toUser builds the User object from it.
        val user: User? = EventConverters.toUser(userJson)
        val timeZoneName: String?
        if (!cursor.isNull(timeZoneNameIndex)) {
            timeZoneName = cursor.getString(timeZoneNameIndex)
        } else {
            // A NULL timeZoneName advances the shared counter by 113 before falling through to the
            // null value.
            val next = flowSeed + 113
            flowState = next % 128
            timeZoneName = null
        }
        val stage = if (cursor.isNull(stageIndex)) null else cursor.getString(stageIndex)
        // activeEvent and isActivationStoryboardChecked follow the same rule as the other flags:
        // non-zero means true.
        val activeEvent = cursor.getInt(activeEventIndex) != 0
        val storyboardChecked = cursor.getInt(storyboardCheckedIndex) != 0
        // streamID3Enabled is read as text and converted to a map, not read as an integer flag
        // like the other boolean-looking columns.
        val streamId3EnabledJson = if (cursor.isNull(streamId3EnabledIndex)) null else cursor.getString(streamId3EnabledIndex)
        val streamId3Enabled = EventConverters.toMap(streamId3EnabledJson)
        // The arguments are positional and must follow the PrireRoEvent constructor order exactly.
        return PrireRoEvent(
            eid, pid, appEidPid, actCode, authKey, imgUrl, isActivating, isInvitation, isTestEvent,
            languages, mixPanelPid, activationUuid, privateKey, manifest, nodeUrl, parentEvent, categoryId,
            eventDescription, eventSettings, eventConfig, encodedColumnMap, user, timeZoneName, stage, activeEvent, storyboardChecked,
            streamId3Enabled
        )
    }

    companion object {
        // Counters that drive the branch checks above.
        private var flowSeed = 1
        /**
         * Both counters live in the companion object, so every loader instance and thread reads
         * and writes the same two values.
         */
        private var flowState = 0
        /**
         * The decode helper copies its source characters out of this array.
         */
        private val cipherChars = charArrayOf('7', 'S', '4', 'M')

        // Decodes a string from cipherChars; params holds start, length, shift and rotation.
        private fun decode(flags: ByteArray?, params: IntArray, reverse: Boolean): String {
            // DecoderState.index is a shared scratch counter, so holding DecoderState.lock keeps
            // concurrent decode calls from corrupting each other's loop position.
            synchronized(DecoderState.lock) {
                val start = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                val source = cipherChars
                var chars = CharArray(length)
                // start + length must fit inside cipherChars, or System.arraycopy throws an
                // IndexOutOfBoundsException.
                System.arraycopy(source, start, chars, 0, length)
                if (flags != null) {
                    val decoded = CharArray(length)
                    DecoderState.index = 0
                    var previous = '\u0000'
                    // Each output character is twice the input code minus the previous output
                    // code, plus 1 when the flag is 1, so the loop must run in order from index 0.
                    while (DecoderState.index < length) {
                        if (flags[DecoderState.index].toInt() == 1) {
                            decoded[DecoderState.index] = ((chars[DecoderState.index].code shl 1) + 1 - previous.code).toChar()
                        } else {
                            decoded[DecoderState.index] = ((chars[DecoderState.index].code shl 1) - previous.code).toChar()
                        }
                        previous = decoded[DecoderState.index]
                        DecoderState.index++
                    }
                    chars = decoded
                }
                // This rotates the characters left by rotation places; for example, with length 4
                // and rotation 1, tail is 3 and abcd becomes bcda.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val tail = length - rotation
                    System.arraycopy(copy, 0, chars, tail, rotation)
                    System.arraycopy(copy, rotation, chars, 0, tail)
                }
                // Reversal runs after rotation and before the shift, so changing the order of
                // these steps changes the result.
                if (reverse) {
                    val reversed = CharArray(length)
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        reversed[DecoderState.index] = chars[length - DecoderState.index - 1]
                        DecoderState.index++
                    }
                    chars = reversed
                }
                if (shift > 0) {
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        // params[2] is the same value as shift, and it is subtracted from every
                        // character code.
                        chars[DecoderState.index] = (chars[DecoderState.index].code - params[2]).toChar()
                        DecoderState.index++
                    }
                }
                // A new String is built on each call; the caller interns it.
                return String(chars)
            }
        }
    }
}
