/*
 * Reads every row of a prepared SQL query into a list of PrireRoEvent objects, for use as a
 * Callable run by the caller. The callable gets its database from EventDaoImpl and its query from
 * SqlQuery, which it releases when it is finalized. queryEvents resolves all column indices once,
 * then maps each cursor row field by field into the event constructor. It closes the cursor in a
 * finally block. One column name comes from the companion's decodeString, which uses shared
 * decoder state under a lock. The companion counters branchSeed and branchState are rewritten
 * modulo 128 along many read paths and shared by all instances.
 */
package o

import android.database.Cursor
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import com.prirero.android.domain.data.model.PrireRoEvent
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * The factory supplies the database handle and the manager supplies the query; the manager stays
 * owned by this callable until finalize releases it.
 */
internal class ReusableEventQueryCallable(
        private val factory: EventDaoImpl, private val manager: SqlQuery
) : Callable<List<PrireRoEvent>> {

    /**
     * Picks a path from the shared counters, then returns the rows built by queryEvents.
     */
    override fun call(): List<PrireRoEvent> {
        // On a first run, branchSeed is 1, so i = 100 and branchState becomes 100; 100 is even, so
        // the first branch returns queryEvents() directly.
        val i = branchSeed + 99
        branchState = i % 128
        return if (i % 2 == 0) queryEvents()
        else {
            val events = queryEvents()
            // Always-failing guard on this branch
            (null as Array<Any>?)!!.size
            events
        }
    }

    /**
     * Builds the whole result in one pass over the cursor; nothing is cached, so each call
     * re-queries the database.
     */
    private fun queryEvents(): List<PrireRoEvent> {
        // The cursor opened here is owned by this method and must be closed on every exit, which
        // the finally block below ensures.
        val cursor: Cursor = factory.database.query(
                manager, null)
        try {

            // Column indices are looked up once before the row loop, so each row is read by index
            // instead of searching names again.
            val colEid = CursorColumns.columnIndex(cursor, "eid")
            val colPid = CursorColumns.columnIndex(cursor, "pid")
            val colAppEidPid = CursorColumns.columnIndex(cursor, "appEIDPID")
            val colActCode = CursorColumns.columnIndex(cursor, "actCode")
            val colAuthKey = CursorColumns.columnIndex(cursor, "authKey")
            val colImgUrl = CursorColumns.columnIndex(cursor, "imgUrl")
            val colIsActivating = CursorColumns.columnIndex(cursor, "isActivating")
            val colIsInvitation = CursorColumns.columnIndex(cursor, "isInvitation")
            val colIsTestEvent = CursorColumns.columnIndex(cursor, "isTestEvent")
            val colLanguages = CursorColumns.columnIndex(cursor, "languages")
            val colMixPanelPid = CursorColumns.columnIndex(cursor, "mixPanelPID")
            val colActivationUuid = CursorColumns.columnIndex(cursor, "activationUUID")
            val colPrivateKey = CursorColumns.columnIndex(cursor, "privateKey")
            val colManifest = CursorColumns.columnIndex(cursor, "manifest")
            val colNodeUrl = CursorColumns.columnIndex(cursor, "nodeUrl")
            val colParentEvent = CursorColumns.columnIndex(cursor, "parentEvent")
            val colCategoryId = CursorColumns.columnIndex(cursor, "categoryId")
            val colEventDescription = CursorColumns.columnIndex(cursor, "eventDescription")
            val colEventSettings = CursorColumns.columnIndex(cursor, "eventSettings")
            val colEventConfig = CursorColumns.columnIndex(cursor, "eventConfig")
            val uptimeMillis = SystemClock.uptimeMillis()
            // This index's column name is built at runtime by decodeString instead of being
            // written out. Its arguments mix in values from platform calls (the sign of the
            // uptime, a colour channel, a thread priority), and the result is interned before
            // lookup.
            val colDecoded = CursorColumns.columnIndex(cursor,
                    decodeString(
                            (-22 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toShort(),
                            457642364 - Color.blue(0),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 2018347215,
                            -91 - ((Process.getThreadPriority(0) + 20) shr 6),
                            (Color.argb(0, 0, 0, 0) + 10).toByte())
                            .intern())
            val colUser = CursorColumns.columnIndex(cursor, "user")
            val colTimeZoneName = CursorColumns.columnIndex(cursor, "timeZoneName")
            val colStage = CursorColumns.columnIndex(cursor, "stage")
            val colActiveEvent = CursorColumns.columnIndex(cursor, "activeEvent")
            val colIsActivationStoryboardChecked = CursorColumns.columnIndex(cursor, "isActivationStoryboardChecked")
            val colStreamId3Enabled = CursorColumns.columnIndex(cursor, "streamID3Enabled")

            // The list is presized to the row count, so adding every row never forces it to grow.
            return ArrayList<PrireRoEvent>(cursor.count).also {
                while (cursor.moveToNext()) {
                    // Text columns are null-checked before getString, so an SQL NULL becomes a
                    // Kotlin null. In the null branch the shared counter is only stepped, and both
                    // outcomes yield null.
                    val eid = if (!cursor.isNull(colEid)) {
                        cursor.getString(colEid)
                    } else {
                        val i = branchSeed + 19
                        branchState = i % 128
                        if (i % 2 == 0) null else null
                    }
                    val pid = if (!cursor.isNull(colPid)) {
                        cursor.getString(colPid)
                    } else {
                        val i = branchState + 61
                        branchSeed = i % 128
                        if (i % 2 == 0) null else null
                    }
                    // These text columns use the plain null-or-string pattern with no counter side
                    // effects.
                    val appEidPid =
                            if (cursor.isNull(
                                            colAppEidPid)) null else cursor.getString(colAppEidPid)
                    val actCode =
                            if (cursor.isNull(colActCode)) null else cursor.getString(colActCode)
                    val authKey =
                            if (cursor.isNull(colAuthKey)) null else cursor.getString(colAuthKey)
                    val imgUrl =
                            if (cursor.isNull(colImgUrl)) null else cursor.getString(colImgUrl)
                    // Integer flag columns become booleans: 0 maps to false and any other value to
                    // true. Only the true path steps the counters here.
                    val isActivating = if (cursor.getInt(colIsActivating) == 0) false else {
                        val i = branchState + 29
                        branchSeed = i % 128
                        i % 2
                        true
                    }
                    // The logic is inverted compared with isActivating: non-zero returns true
                    // directly, and the zero path steps the counters before yielding false.
                    val isInvitation = if (cursor.getInt(colIsInvitation) != 0) true else {
                        val i = branchState + 95
                        branchSeed = i % 128
                        i % 2
                        false
                    }
                    val isTestEvent = (cursor.getInt(colIsTestEvent) != 0)
                    // The raw text, or null, goes through EventConverters.toStringList, so the
                    // list's shape is decided there and not here.
                    val languages = EventConverters.toStringList(
                            if (cursor.isNull(
                                            colLanguages)) null else cursor.getString(colLanguages))
                    val mixPanelPid = if (cursor.isNull(
                                    colMixPanelPid)) null else cursor.getString(colMixPanelPid)
                    val activationUuid = if (cursor.isNull(
                                    colActivationUuid)) null else cursor.getString(colActivationUuid)
                    val privateKey = if (cursor.isNull(
                                    colPrivateKey)) null else cursor.getString(colPrivateKey)
                    // Structured columns are stored as text and rebuilt through
                    // EventConverters.toMap. A NULL column passes null into the converter.
                    val manifest = EventConverters.toMap(
                            if (cursor.isNull(colManifest)) null
                            else cursor.getString(colManifest))
                    val nodeUrl = if (!cursor.isNull(colNodeUrl)) cursor.getString(colNodeUrl) else {
                        val i = branchState + 125
                        branchSeed = i % 128
                        if (i % 2 == 0) null else null
                    }
                    val parentEvent = if (cursor.isNull(
                                    colParentEvent)) null else cursor.getString(colParentEvent)
                    val categoryId = if (cursor.isNull(colCategoryId)) null
                    else cursor.getString(colCategoryId)
                    val eventDescription = EventConverters.toMap(
                            if (cursor.isNull(
                                            colEventDescription)) null
                            else cursor.getString(colEventDescription))
                    // The also block only steps the counters and returns the same string unchanged
                    // to toMap.
                    val eventSettings = EventConverters.toMap(
                            if (cursor.isNull(colEventSettings)) null
                            else cursor.getString(colEventSettings).also {
                                val i = branchSeed + 47
                                branchState = i % 128
                                i % 2
                            })
                    val eventConfig = EventConverters.toMap(
                            if (!cursor.isNull(colEventConfig)) cursor.getString(colEventConfig)
                            else {
                                val i = branchSeed + 113
                                branchState = i % 128
                                if (i % 2 != 0) (null as ReusableEventQueryCallable?)!!.hashCode()
                                null
                            })
                    // This reads the runtime-named column found above and converts it the same way
                    // as the other map columns.
                    val decoded = EventConverters.toMap(
                            if (cursor.isNull(colDecoded)) null else cursor.getString(colDecoded))
                    // The user column is rebuilt by EventConverters.toUser from its stored text.
                    val user = EventConverters.toUser(
                            if (!cursor.isNull(colUser)) cursor.getString(colUser) else {
                                val i = branchSeed + 25
                                branchState = i % 128
                                if (i % 2 != 0) (null as Array<Any>?)!!.size
                                null
                            })
                    val timeZoneName = if (cursor.isNull(
                                    colTimeZoneName)) null else cursor.getString(colTimeZoneName)
                    val stage = if (!cursor.isNull(colStage)) cursor.getString(colStage) else {
                        val i = branchState + 27
                        branchSeed = i % 128
                        i % 2
                        null
                    }
                    // The run block steps the counters when the flag is non-zero, and its last
                    // expression, true, becomes the value.
                    val activeEvent = (if (cursor.getInt(colActiveEvent) == 0) false else run {
                        val i = branchState + 103
                        branchSeed = i % 128
                        i % 2
                        true
                    })
                    val isActivationStoryboardChecked = (cursor.getInt(
                            colIsActivationStoryboardChecked) != 0)
                    val streamId3Enabled = EventConverters.toMap(
                            if (cursor.isNull(colStreamId3Enabled)) null
                            else cursor.getString(colStreamId3Enabled))
                    // Arguments are positional, so their order must match PrireRoEvent's
                    // constructor exactly. Adding or moving a column means changing this call and
                    // the index lookups together.
                    it.add(PrireRoEvent(eid, pid, appEidPid, actCode, authKey, imgUrl, isActivating,
                            isInvitation, isTestEvent, languages, mixPanelPid, activationUuid,
                            privateKey, manifest, nodeUrl, parentEvent, categoryId,
                            eventDescription, eventSettings, eventConfig, decoded, user,
                            timeZoneName, stage, activeEvent, isActivationStoryboardChecked,
                            streamId3Enabled))
                }
            }
        } finally {
            // This runs even if a converter or getter throws partway through a row, so the cursor
            // never outlives the call.
            cursor.close()
        }
    }


    /**
     * Releases the SqlQuery when the callable is garbage-collected. Both branches call
     * manager.release().
     */
    protected fun finalize() {
        val i = branchState
        val i1 = i + 61
        branchSeed = i1 % 128
        if (i1 % 2 == 0) {
            manager.release()
            val i2 = 57 / 0
        } else manager.release()
    }

    companion object {
        /**
         * charKey is added to charBase to form the first decoded char, and keyOffset is added to
         * keyInt to index the key tables.
         */
        private var charKey: Int = -2018347109
        private var keyOffset: Int = -457642364
        /**
         * These are shared step counters, always stored modulo 128. Each read path adds its own
         * constant and keeps the remainder.
         */
        private var branchState: Int = 0
        private var branchSeed: Int = 1
        /**
         * readOffset is added to the count argument to get the decoded length, or to a table entry
         * when that sum is -1.
         */
        private var readOffset: Int = 90

        /**
         * While byteKeys is non-null, decodeString reads bytes and never touches shortKeys.
         */
        private var byteKeys: ByteArray? = byteArrayOf(-86, 83, 36, -39)

        private var shortKeys: ShortArray? = null

        // Rebuilds an obfuscated string from the key tables, each char chained on the previous one
        private fun decodeString(
                keyShort: Short,
                keyInt: Int, charBase: Int,
                count: Int,
                keyByte: Byte
        ):
                String = synchronized(DecoderState.lock) {
            // All scratch values live in DecoderState, so the whole body runs under
            // DecoderState.lock to keep concurrent decodes from corrupting each other.
            val sb = StringBuilder()
            val o = count + readOffset
            // A sum of exactly -1 means the length is not passed in. It is then read from the key
            // table at keyOffset + keyInt, plus readOffset.
            val isDec: Boolean = (o == -1)
            val currentCount: Int = (if (isDec) {
                if (byteKeys != null)
                    (byteKeys!![keyOffset + keyInt] + readOffset).toByte().toInt()
                else (shortKeys!![keyOffset + keyInt] + readOffset).toShort().toInt()
            } else o)
            // A length of zero or less skips the loop and yields an empty string.
            if (currentCount > 0) {
                // Table reads start at the end of the range and walk backwards, one entry per char
                // after the first.
                DecoderState.cursorIndex =
                        (keyInt + currentCount - 2) + keyOffset + (if (isDec) 1 else 0)
                DecoderState.keyByte = keyByte.toInt()
                // The first char is not read from a table; it is charBase + charKey.
                DecoderState.current = ((charBase + charKey).toChar())
                sb.append(DecoderState.current)
                DecoderState.previous = DecoderState.current
                DecoderState.position = (1)
                // Each later char depends on the one before it. For example, with a truncated
                // table sum of 5, keyByte 3 and a previous char code of 100, the result is (5 xor
                // 3) + 100 = 106. A wrong table entry therefore corrupts every char after it.
                while (DecoderState.position < currentCount) {
                    val sum: Int
                    if (byteKeys != null) {
                        sum = byteKeys!![DecoderState.cursorIndex--] + keyShort
                        DecoderState.current =
                                ((sum.toByte().toInt() xor DecoderState.keyByte) + DecoderState.previous.code).toChar()
                    } else {
                        // The short-table path works the same way but truncates the sum to a Short
                        // instead of a Byte before the xor.
                        sum = (shortKeys!![DecoderState.cursorIndex--].toInt() + keyShort.toInt()
                                ).toInt()
                        DecoderState.current =
                                ((sum.toShort().toInt() xor DecoderState.keyByte) + DecoderState.previous.code).toChar()
                    }
                    sb.append(DecoderState.current)
                    DecoderState.previous = DecoderState.current
                    DecoderState.position++
                }
            }
            // The string is built in the StringBuilder and returned while still holding the lock.
            sb.toString()
        }

    }
}
