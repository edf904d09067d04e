/*
 * Reads the rows of an event query into a list of PrireRoEvent objects, and is a Callable so that
 * any caller that runs Callables can get the list by invoking call. call hands off to queryEvents,
 * which runs the QuerySpec through the factory's eventDao and looks up every column index once. It
 * then walks the Cursor, turning each row's text, integer flags and encoded list, map and user
 * columns into constructor arguments. The QuerySpec is held for the reader's whole lifetime and
 * released only from finalize. call, queryEvents and finalize all step two shared counters kept in
 * the companion object, which also holds decode, the helper that builds one column name at run
 * time.
 */
package o

import android.database.Cursor
import android.text.TextUtils
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import java.util.concurrent.Callable

/**
 * Holds the DAO source and the query spec that each call runs; the reader keeps no rows of its own
 * between calls.
 */
internal class EventListReader(
    private val factory: EventFactory,
    private val manager: QuerySpec
) : Callable<List<PrireRoEvent>> {

    /**
     * Each invocation runs a fresh query, so two calls give two separate lists.
     */
    override fun call(): List<PrireRoEvent> {
        var r1 = counter
        r1 += 125
        readCounter = r1 % 128
        val events = queryEvents()
        if (r1 % 2 == 0) {
            throw NullPointerException()
        }
        return events
    }

    private fun queryEvents(): List<PrireRoEvent> {
        // The returned Cursor belongs to this method until the finally block closes it.
        val query: Cursor = factory.eventDao.query(manager, null)
        // The try covers both the index lookups and the row loop, so the Cursor is closed even
        // when a lookup, a read or a converter throws.
        try {
            // Column indices are found once, before the loop, so each row is read by index rather
            // than by name.
            val index = CursorColumns.indexOf(query, "")
            val index1 = CursorColumns.indexOf(query, "pid")
            val index2 = CursorColumns.indexOf(query, "appEIDPID")
            val index3 = CursorColumns.indexOf(query, "actCode")
            val index4 = CursorColumns.indexOf(query, "authKey")
            val index5 = CursorColumns.indexOf(query, "imgUrl")
            val index6 = CursorColumns.indexOf(query, "isActivating")
            val index7 = CursorColumns.indexOf(query, "isInvitation")
            val index8 = CursorColumns.indexOf(query, "isTestEvent")
            val index9 = CursorColumns.indexOf(query, "languages")
            val index10 = CursorColumns.indexOf(query, "mixPanelPID")
            val index11 = CursorColumns.indexOf(query, "activationUUID")
            val index12 = CursorColumns.indexOf(query, "privateKey")
            val index13 = CursorColumns.indexOf(query, "manifest")
            val index14 = CursorColumns.indexOf(query, "nodeUrl")
            val index15 = CursorColumns.indexOf(query, "parentEvent")
            val index16 = CursorColumns.indexOf(query, "categoryId")
            val index17 = CursorColumns.indexOf(query, "eventDescription")
            val index18 = CursorColumns.indexOf(query, "eventSettings")
            val index19 = CursorColumns.indexOf(query, "eventConfig")
            // This column name is built by decode while holding its lock, and intern returns the
            // pooled String instance for it.
            val index20 = CursorColumns.indexOf(
                query,
                decode(
                    3 - TextUtils.indexOf("", '0', 0, 0),
                    charArrayOf(),
                    ((ViewConfiguration.getEdgeSlop() shr 16) + 113).toByte()
                ).intern()
            )
            val index21 = CursorColumns.indexOf(query, "user")
            val index22 = CursorColumns.indexOf(query, "timeZoneName")
            val index23 = CursorColumns.indexOf(query, "stage")
            val index24 = CursorColumns.indexOf(query, "activeEvent")
            val index25 = CursorColumns.indexOf(query, "isActivationStoryboardChecked")
            val index26 = CursorColumns.indexOf(query, "")
            // The list is sized to the Cursor's row count up front, so adding every row never has
            // to grow it.
            val events = ArrayList<PrireRoEvent>(query.count)
            // moveToNext moves from before the first row to each row in turn and returns false
            // after the last, so an empty result gives an empty list.
            while (query.moveToNext()) {
                var step = counter
                step += 59
                readCounter = step % 128
                // Each nullable text column is checked with isNull before getString, so a SQL NULL
                // becomes a Kotlin null instead of going through getString.
                val str: String?
                if (query.isNull(index)) {
                    str = null
                } else {
                    str = query.getString(index)
                }
                val str2: String?
                if (query.isNull(index1)) {
                    str2 = null
                } else {
                    str2 = query.getString(index1)
                }
                val str3: String?
                if (query.isNull(index2)) {
                    step = readCounter
                    step += 109
                    counter = step % 128
                    if (step % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    str3 = null
                } else {
                    str3 = query.getString(index2)
                }
                val str4: String?
                if (query.isNull(index3)) {
                    str4 = null
                } else {
                    str4 = query.getString(index3)
                }
                val str5: String?
                if (query.isNull(index4)) {
                    step = readCounter
                    step += 65
                    counter = step % 128
                    str5 = null
                } else {
                    str5 = query.getString(index4)
                }
                val str6: String?
                if (query.isNull(index5)) {
                    str6 = null
                } else {
                    str6 = query.getString(index5)
                }
                // Boolean columns are stored as integers: 0 reads as false and any other value as
                // true, so 1 and 5 both give true.
                val z: Boolean
                if (query.getInt(index6) == 0) {
                    z = false
                } else {
                    counter = (readCounter + 39) % 128
                    counter = (readCounter + 73) % 128
                    z = true
                }
                val z2 = query.getInt(index7) != 0
                val isTestEvent = query.getInt(index8) != 0
                val query1: String?
                if (query.isNull(index9)) {
                    query1 = null
                } else {
                    query1 = query.getString(index9)
                }
                // The languages column holds one encoded string that EventTypeConverters turns
                // into a list, and the text is passed on even when it is null.
                val parseStringList = EventTypeConverters.parseStringList(query1)
                val str7: String?
                if (query.isNull(index10)) {
                    str7 = null
                } else {
                    str7 = query.getString(index10)
                }
                val str8: String?
                if (query.isNull(index11)) {
                    str8 = null
                } else {
                    str8 = query.getString(index11)
                }
                val str9: String?
                if (query.isNull(index12)) {
                    str9 = null
                } else {
                    str9 = query.getString(index12)
                }
                val manifest: String?
                if (query.isNull(index13)) {
                    manifest = null
                } else {
                    manifest = query.getString(index13)
                }
                // Manifest, description, settings, config, the decoded column and the last column
                // are each parsed from text into a map by EventTypeConverters.parseMap.
                val parseMap = EventTypeConverters.parseMap(manifest)
                val str10: String?
                if (query.isNull(index14)) {
                    step = counter
                    step += 35
                    readCounter = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                    str10 = null
                } else {
                    str10 = query.getString(index14)
                }
                val str11: String?
                if (query.isNull(index15)) {
                    str11 = null
                } else {
                    str11 = query.getString(index15)
                }
                val str12: String?
                if (query.isNull(index16)) {
                    str12 = null
                } else {
                    str12 = query.getString(index16)
                }
                val query2: String?
                if (query.isNull(index17)) {
                    query2 = null
                } else {
                    query2 = query.getString(index17)
                }
                val parseMap2 = EventTypeConverters.parseMap(query2)
                val query3: String?
                if (query.isNull(index18)) {
                    query3 = null
                } else {
                    query3 = query.getString(index18)
                }
                val parseMap3 = EventTypeConverters.parseMap(query3)
                val query4: String?
                if (query.isNull(index19)) {
                    query4 = null
                } else {
                    query4 = query.getString(index19)
                }
                val parseMap4 = EventTypeConverters.parseMap(query4)
                val query5: String?
                if (query.isNull(index20)) {
                    step = readCounter
                    step += 9
                    counter = step % 128
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    query5 = null
                } else {
                    query5 = query.getString(index20)
                }
                val parseMap5 = EventTypeConverters.parseMap(query5)
                val user: String?
                if (query.isNull(index21)) {
                    user = null
                } else {
                    user = query.getString(index21)
                }
                // The user column's text becomes a User, and the declared type here is the
                // non-null User.
                val fromJson: User = EventTypeConverters.parseUser(user)
                val str13: String?
                if (query.isNull(index22)) {
                    step = readCounter
                    step += 43
                    counter = step % 128
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    str13 = null
                } else {
                    str13 = query.getString(index22)
                }
                val str14: String?
                if (query.isNull(index23)) {
                    step = counter
                    step += 41
                    readCounter = step % 128
                    if (step % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    str14 = null
                } else {
                    str14 = query.getString(index23)
                }
                val query6 = query.getInt(index24) != 0
                val z3 = query.getInt(index25) != 0
                val query7: String?
                if (query.isNull(index26)) {
                    step = readCounter
                    step += 13
                    counter = step % 128
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    query7 = null
                } else {
                    query7 = query.getString(index26)
                }
                // Arguments are passed by position and many are Strings, so any change to
                // PrireRoEvent's parameter order must be matched here; otherwise values would land
                // in the wrong fields without a compile error.
                events.add(PrireRoEvent(str, str2, str3, str4, str5, str6, z, z2, isTestEvent, parseStringList, str7, str8, str9, parseMap, str10, str11, str12, parseMap2, parseMap3,
                        parseMap4, parseMap5, fromJson, str13, str14, query6, z3, EventTypeConverters.parseMap(query7)))
            }
            // Returning inside try still runs the finally block, so the Cursor is closed before
            // the caller gets the list.
            return events
        } finally {
            // Closing here frees the Cursor's resources whether the method returned or threw.
            query.close()
        }
    }

    /**
     * Runs when the garbage collector finalizes the reader, and it is the only place the QuerySpec
     * is released, so the spec stays usable for every call made before then.
     */
    protected fun finalize() {
        var step = counter
        step += 31
        readCounter = step % 128
        manager.release()
        step = readCounter
        step += 55
        counter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        // Counters mixed into the control flow of this class.
        private var counter = 0
        /**
         * Both counters are companion fields, so every reader instance shares them and each step
         * is taken modulo 128.
         */
        private var readCounter = 1

        /**
         * Lookup grid for decode: a grid position is found as row times gridWidth plus column.
         */
        private val keyTable = charArrayOf()
        /**
         * Width of the decode grid, used as a character code; a code c sits at row c / width and
         * column c % width.
         */
        private val gridWidth = '\u0002'

        // Decodes character pairs by their positions in the key table grid.
        private fun decode(length: Int, chars: CharArray, offset: Byte): String {
            // count starts as the requested output length and is cut by one when that length is
            // odd.
            var count = length
            val result: String
            // The loop keeps its index, pair and grid coordinates in the shared DecodeState
            // fields, so the lock stops concurrent calls from overwriting each other's progress.
            synchronized(DecodeState.lock) {
                val table = keyTable
                val width = gridWidth
                val out = CharArray(count)
                // Pairs need an even count, so for an odd length the last character is only
                // shifted down by offset and the loop covers the rest.
                if (count % 2 != 0) {
                    count--
                    out[count] = (chars[count].code - offset).toChar()
                }
                // With fewer than two characters left there is no pair to handle, and out keeps
                // only what the odd-length step wrote.
                if (count > 1) {
                    DecodeState.index = 0
                    while (DecodeState.index < count) {
                        DecodeState.first = chars[DecodeState.index]
                        DecodeState.second = chars[DecodeState.index + 1]
                        // A pair of two identical characters bypasses the grid, and each character
                        // is just shifted down by offset.
                        if (DecodeState.first == DecodeState.second) {
                            out[DecodeState.index] = (DecodeState.first.code - offset).toChar()
                            out[DecodeState.index + 1] = (DecodeState.second.code - offset).toChar()
                        } else {
                            // Each character's code is split into a row and a column of the grid.
                            DecodeState.firstRow = DecodeState.first.code / width.code
                            DecodeState.firstColumn = DecodeState.first.code % width.code
                            DecodeState.secondRow = DecodeState.second.code / width.code
                            DecodeState.secondColumn = DecodeState.second.code % width.code
                            // When both are in the same column, each moves up one row, and the top
                            // row wraps to the bottom; with width 5, codes 7 and 12 sit at rows 1
                            // and 2 of column 2 and end up at positions 2 and 7.
                            if (DecodeState.firstColumn == DecodeState.secondColumn) {
                                DecodeState.firstRow = (DecodeState.firstRow + width.code - 1) % width.code
                                DecodeState.secondRow = (DecodeState.secondRow + width.code - 1) % width.code
                                val firstPosition = DecodeState.firstRow * width.code + DecodeState.firstColumn
                                val secondPosition = DecodeState.secondRow * width.code + DecodeState.secondColumn
                                out[DecodeState.index] = table[firstPosition]
                                out[DecodeState.index + 1] = table[secondPosition]
                            } else if (DecodeState.firstRow == DecodeState.secondRow) {
                                // When both are in the same row, each moves one column left, and
                                // the first column wraps to the last; with width 5, codes 6 and 8
                                // give columns 0 and 2, which become 4 and 1, so positions 9 and
                                // 6.
                                DecodeState.firstColumn = (DecodeState.firstColumn + width.code - 1) % width.code
                                DecodeState.secondColumn = (DecodeState.secondColumn + width.code - 1) % width.code
                                val firstPosition = DecodeState.firstRow * width.code + DecodeState.firstColumn
                                val secondPosition = DecodeState.secondRow * width.code + DecodeState.secondColumn
                                out[DecodeState.index] = table[firstPosition]
                                out[DecodeState.index + 1] = table[secondPosition]
                            } else {
                                // Otherwise the two swap columns and keep their rows; with width
                                // 5, codes 7 (row 1, column 2) and 14 (row 2, column 4) become
                                // positions 9 and 12.
                                val firstPosition = DecodeState.firstRow * width.code + DecodeState.secondColumn
                                val secondPosition = DecodeState.secondRow * width.code + DecodeState.firstColumn
                                out[DecodeState.index] = table[firstPosition]
                                out[DecodeState.index + 1] = table[secondPosition]
                            }
                        }
                        // The index moves ahead by a whole pair, so every pass reads index and
                        // index + 1, both below the even count.
                        DecodeState.index += 2
                    }
                }
                // The String is built inside the lock, after every slot of out has been filled.
                result = String(out)
            }
            return result
        }
    }
}
