/*
 * Runs one event query and turns every row it returns into a PrireRoEvent. call hands off to
 * queryEvents, which gets a cursor from factory.dao scoped by manager, resolves all column indices
 * once, then walks the rows: it reads nullable strings, turns integer flags into booleans and
 * passes text columns through EventTypeConverters. Closing the cursor and calling manager.finish
 * sit in a finally block, so both run whether the loop finishes or throws. One column name is not
 * written out literally; the companion's decode rebuilds it at runtime with a 16-round Feistel
 * structure, guarded by a shared lock in CipherState.
 */
package o

import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.PrireRoEvent
import java.util.concurrent.Callable

/**
 * As a Callable, it does no work until call is invoked, so the query runs on whichever thread
 * invokes it.
 */
internal class EventQueryCallable(
    private val factory: EventDataSource,
    private val manager: QueryScope
) : Callable<List<PrireRoEvent>> {

    override fun call(): List<PrireRoEvent> = queryEvents()

    private fun queryEvents(): List<PrireRoEvent> {
        // This method owns the cursor; the finally block below closes it, so it never escapes to
        // callers.
        val cursor = factory.dao.query(manager, null)
        try {
            // Indices are looked up once here, before the loop, so each row only reads by
            // position.
            val eidIndex = CursorHelper.getColumnIndex(cursor, "eid")
            val pidIndex = CursorHelper.getColumnIndex(cursor, "pid")
            val eidPidIndex = CursorHelper.getColumnIndex(cursor, "appEIDPID")
            val actCodeIndex = CursorHelper.getColumnIndex(cursor, "actCode")
            val authKeyIndex = CursorHelper.getColumnIndex(cursor, "authKey")
            val imgUrlIndex = CursorHelper.getColumnIndex(cursor, "imgUrl")
            val isActivatingIndex = CursorHelper.getColumnIndex(cursor, "isActivating")
            val isInvitationIndex = CursorHelper.getColumnIndex(cursor, "isInvitation")
            val isTestEventIndex = CursorHelper.getColumnIndex(cursor, "isTestEvent")
            val langIndex = CursorHelper.getColumnIndex(cursor, "languages")
            val mixPanelPIDIndex = CursorHelper.getColumnIndex(cursor, "mixPanelPID")
            val activationUUIDIndex = CursorHelper.getColumnIndex(cursor, "activationUUID")
            val privateKeyIndex = CursorHelper.getColumnIndex(cursor, "privateKey")
            val manifestIndex = CursorHelper.getColumnIndex(cursor, "manifest")
            val nodeUrlIndex = CursorHelper.getColumnIndex(cursor, "nodeUrl")
            val parentEventIndex = CursorHelper.getColumnIndex(cursor, "parentEvent")
            val categoryIdIndex = CursorHelper.getColumnIndex(cursor, "categoryId")
            val eventDescriptionIndex = CursorHelper.getColumnIndex(cursor, "eventDescription")
            val eventSettingsIndex = CursorHelper.getColumnIndex(cursor, "eventSettings")
            val eventConfigIndex = CursorHelper.getColumnIndex(cursor, "eventConfig")
            // The name is rebuilt by decode from one pair of ints, and one pair always yields four
            // chars. The length argument is (getMinimumFlingVelocity() shr 16) + 4. For any
            // velocity below 65536 the shift gives 0, so length is 4 and all four chars are kept.
            // intern returns the canonical String instance.
            val mapColumnIndex = CursorHelper.getColumnIndex(
                cursor,
                decode(intArrayOf(751899864, -49639141), (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 4).intern()
            )
            val userIndex = CursorHelper.getColumnIndex(cursor, "user")
            val timeZoneNameIndex = CursorHelper.getColumnIndex(cursor, "timeZoneName")
            val stageIndex = CursorHelper.getColumnIndex(cursor, "stage")
            val activeEventIndex = CursorHelper.getColumnIndex(cursor, "activeEvent")
            val isActivationStoryboardCheckedIndex =
                CursorHelper.getColumnIndex(cursor, "isActivationStoryboardChecked")
            val streamID3EnabledIndex = CursorHelper.getColumnIndex(cursor, "streamID3Enabled")
            // Presizing to cursor.count avoids regrowing the list while rows are added.
            val result = ArrayList<PrireRoEvent>(cursor.count)

            // moveToNext starts before the first row and returns false past the last, so an empty
            // cursor yields an empty list.
            while (cursor.moveToNext()) {

                // Checking isNull first maps SQL NULL to Kotlin null explicitly instead of
                // depending on getString's behaviour for NULL cells.
                val eid = if (cursor.isNull(eidIndex)) null else cursor.getString(eidIndex)
                val pid = if (cursor.isNull(pidIndex)) null else cursor.getString(pidIndex)
                val eidPid = if (cursor.isNull(eidPidIndex)) null else cursor.getString(eidPidIndex)
                val actCode = if (cursor.isNull(actCodeIndex)) null else cursor.getString(actCodeIndex)
                val authKey = if (cursor.isNull(authKeyIndex)) null else cursor.getString(authKeyIndex)
                val imgUrl = if (cursor.isNull(imgUrlIndex)) null else cursor.getString(imgUrlIndex)
                // Flags are stored as integers: 0 gives false, and 1 or any other nonzero value
                // gives true.
                val isActivating = cursor.getInt(isActivatingIndex) != 0
                val isInvitation = cursor.getInt(isInvitationIndex) != 0
                val isTestEvent = cursor.getInt(isTestEventIndex) != 0
                val langString = if (cursor.isNull(langIndex)) null else cursor.getString(langIndex)
                // The raw text, null included, goes to the converter, so EventTypeConverters
                // decides what an absent languages value becomes.
                val languages = EventTypeConverters.parseList(langString)
                val mixPanelPID = if (cursor.isNull(mixPanelPIDIndex)) null else cursor.getString(mixPanelPIDIndex)
                val activationUUID = if (cursor.isNull(activationUUIDIndex)) null else cursor.getString(activationUUIDIndex)
                val privateKey = if (cursor.isNull(privateKeyIndex)) null else cursor.getString(privateKeyIndex)
                val manifestString = if (cursor.isNull(manifestIndex)) null else cursor.getString(manifestIndex)
                val manifest = EventTypeConverters.parseMap(manifestString)
                val nodeUrl = if (cursor.isNull(nodeUrlIndex)) null else cursor.getString(nodeUrlIndex)
                val parentEvent = if (cursor.isNull(parentEventIndex)) null else cursor.getString(parentEventIndex)
                val categoryId = if (cursor.isNull(categoryIdIndex)) null else cursor.getString(categoryIdIndex)
                val eventDescriptionString =
                    if (cursor.isNull(eventDescriptionIndex)) null else cursor.getString(eventDescriptionIndex)
                val eventDescription = EventTypeConverters.parseMap(eventDescriptionString)
                val eventSettingsString =
                    if (cursor.isNull(eventSettingsIndex)) null else cursor.getString(eventSettingsIndex)
                val eventSettings = EventTypeConverters.parseMap(eventSettingsString)
                val eventConfigString = if (cursor.isNull(eventConfigIndex)) null else cursor.getString(eventConfigIndex)
                val eventConfig = EventTypeConverters.parseMap(eventConfigString)
                val mapColumnString = if (cursor.isNull(mapColumnIndex)) null else cursor.getString(mapColumnIndex)
                val mapColumn = EventTypeConverters.parseMap(mapColumnString)
                val userString = if (cursor.isNull(userIndex)) null else cursor.getString(userIndex)
                val user = EventTypeConverters.parseUser(userString)
                // The time zone name is kept as the raw string, with no conversion.
                val timezonenameString = if (cursor.isNull(timeZoneNameIndex)) null else cursor.getString(timeZoneNameIndex)
                val stage = if (cursor.isNull(stageIndex)) null else cursor.getString(stageIndex)
                val activeEvent = cursor.getInt(activeEventIndex) != 0
                val isActivationStoryboardChecked = cursor.getInt(isActivationStoryboardCheckedIndex) != 0
                val streamID3EnabledString =
                    if (cursor.isNull(streamID3EnabledIndex)) null else cursor.getString(streamID3EnabledIndex)
                // This column is read as text and goes through parseMap, not the
                // integer-to-boolean path used by the flag columns above.
                val streamID3Enabled = EventTypeConverters.parseMap(streamID3EnabledString)
                // Arguments are positional, so this order must match the PrireRoEvent constructor
                // exactly.
                result.add(
                    PrireRoEvent(
                        eid, pid, eidPid, actCode,
                        authKey, imgUrl, isActivating, isInvitation,
                        isTestEvent, languages, mixPanelPID, activationUUID,
                        privateKey, manifest, nodeUrl, parentEvent,
                        categoryId, eventDescription, eventSettings, eventConfig,
                        mapColumn, user, timezonenameString, stage,
                        activeEvent, isActivationStoryboardChecked,
                        streamID3Enabled
                    )
                )
            }
            // A fresh list is built on each call, so callers can keep or modify it independently.
            return result
        } finally {
            cursor.close()
            // manager.finish runs after the cursor is closed, on success and on exceptions alike.
            manager.finish()
        }
    }

    companion object {
        /**
         * Holds 18 values: key[0] to key[15] feed the 16 rounds, and key[16] and key[17] are
         * applied after the final swap. decode works on a clone, so this array stays the same
         * between calls.
         */
        private val cipherKey = intArrayOf(
            -507755384, -1522258158, -1986681486, -1275562717, 138399543, -709330286, -819988744,
            -952055185, -1641272050, 545967745, 831671016, 583879700, -1780445508, 2076995245, 1747327081, 1992804959,
            -419641957, 1822583914
        )

        // Decodes a string stored as pairs of encrypted ints, keeping the first `length` chars.
        private fun decode(encoded: IntArray, length: Int): String {
            // index, left and right live on CipherState rather than as locals, so the lock stops
            // two concurrent decodes from overwriting each other's working values.
            synchronized(CipherState.lock) {
                val block = CharArray(4)
                // Each encoded int yields two chars, so the output is twice the input length.
                val out = CharArray(encoded.size shl 1)
                // advanceKey changes the array it is given, so it gets a copy and the next call
                // starts from the same key.
                val key = cipherKey.clone()
                CipherState.index = 0
                // Each pass consumes the ints at index and index + 1, so encoded.size must be
                // even.
                while (CipherState.index < encoded.size) {
                    // The two ints are split into high and low 16-bit chars, then rejoined below
                    // as (high shl 16) + low, which gives back the original 32-bit values.
                    block[0] = (encoded[CipherState.index] shr 16).toChar()
                    block[1] = encoded[CipherState.index].toChar()
                    block[2] = (encoded[CipherState.index + 1] shr 16).toChar()
                    block[3] = encoded[CipherState.index + 1].toChar()
                    CipherState.left = (block[0].code shl 16) + block[1].code
                    CipherState.right = (block[2].code shl 16) + block[3].code
                    // advanceKey runs once before and once after each block, always on the local
                    // copy.
                    CipherState.advanceKey(key)
                    // Each round XORs left with that round's key, mixes left through round into
                    // right, then swaps the halves.
                    for (round in 0 until 16) {
                        CipherState.left = CipherState.left xor key[round]
                        CipherState.right = CipherState.round(CipherState.left) xor CipherState.right
                        val swap = CipherState.left
                        CipherState.left = CipherState.right
                        CipherState.right = swap
                    }
                    // This swap undoes the one from the last round, and then the two outer keys
                    // are XORed in.
                    val swap = CipherState.left
                    CipherState.left = CipherState.right
                    CipherState.right = swap
                    CipherState.right = swap xor key[16]
                    CipherState.left = CipherState.left xor key[17]
                    // ushr extracts the high 16 bits without sign extension, and toChar keeps only
                    // the low 16 bits.
                    block[0] = (CipherState.left ushr 16).toChar()
                    block[1] = CipherState.left.toChar()
                    block[2] = (CipherState.right ushr 16).toChar()
                    block[3] = CipherState.right.toChar()
                    CipherState.advanceKey(key)
                    // Output position is index * 2; block index 0 fills out[0..3], and index 2
                    // fills out[4..7].
                    out[CipherState.index shl 1] = block[0]
                    out[(CipherState.index shl 1) + 1] = block[1]
                    out[(CipherState.index shl 1) + 2] = block[2]
                    out[(CipherState.index shl 1) + 3] = block[3]
                    CipherState.index += 2
                }
                // Only the first length chars are returned, so trailing chars are dropped; a
                // length beyond out.size would throw.
                return String(out, 0, length)
            }
        }
    }

}
