/*
 * Helpers over a ring of linked byte segments: comparing bytes that may span segments, reading a
 * UTF-8 line whose terminator offset is already known, and matching buffered bytes against a trie
 * of options. Each walker follows `next` from segment to segment, reading `data` between `start`
 * and `end`. The trie walk stops when it wraps back to `head`, which marks that every buffered
 * byte has been read. `rangeEquals` and `readUtf8Line` expect the needed bytes to be present.
 */
@file:JvmName("BufferOps")

package o

import java.io.EOFException

private val HEX_DIGIT_BYTES: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Returns the shared array itself, so any write to it changes the digits for every later caller.
 */
fun hexDigitBytes(): ByteArray {
    return HEX_DIGIT_BYTES
}

/**
 * Compares `bytes[bytesOffset until bytesLimit]` with segment bytes from `segmentPos`, moving to
 * the next segment when `pos` reaches `end`. An empty range returns true, and too few following
 * bytes make `next!!` throw.
 */
fun rangeEquals(segment: ByteSegment, segmentPos: Int, bytes: ByteArray, bytesOffset: Int, bytesLimit: Int): Boolean {
    var current = segment
    var pos = segmentPos
    var limit = current.end
    var data = current.data
    for (i in bytesOffset until bytesLimit) {
        if (pos == limit) {
            current = current.next!!
            data = current.data
            pos = current.start
            limit = current.end
        }
        if (data[pos] != bytes[i]) {
            return false
        }
        pos++
    }
    return true
}

@Throws(EOFException::class)
fun SegmentedBuffer.readUtf8Line(newline: Long): String {
    if (newline > 0L) {
        val beforeNewline = newline - 1L
        // A preceding carriage return belongs to the line break as well.
        if (getByte(beforeNewline) == 13.toByte()) {
            val line = readString(beforeNewline, Charsets.UTF_8)
            skip(2L)
            return line
        }
    }
    // With `newline` = 0 this reads an empty string and skips only the line feed.
    val line = readString(newline, Charsets.UTF_8)
    skip(1L)
    return line
}

/**
 * Walks the trie of [options] over the buffered bytes and returns the index of the matched option,
 * or -1 when nothing matches; -2 when [selectTruncated] is set and the data ran out before a decision.
 */
@JvmOverloads
fun SegmentedBuffer.selectPrefix(options: SelectOptions, selectTruncated: Boolean = false): Int {
    // An empty buffer can match nothing, so it is reported as truncated or as no match.
    val head = this.head ?: return if (selectTruncated) -2 else -1

    var segment: ByteSegment? = head
    var data = head.data
    var pos = head.start
    var limit = head.end

    val trie = options.trie
    var triePos = 0
    var prefixIndex = -1

    // Each node opens with two entries: a scan-or-select count and the option ending here (-1 for
    // none). The last option seen is returned when a later byte fails to match.
    navigate@ while (true) {
        val scanOrSelect = trie[triePos++]
        val possiblePrefixIndex = trie[triePos++]
        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }
        // A null segment means every buffered byte was consumed, so the walk ends as truncated.
        if (segment == null) {
            break
        }

        var nextStep = 0
        if (scanOrSelect < 0) {
            // A negative entry is a run of bytes that must all match in order.
            val trieLimit = triePos - scanOrSelect
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != trie[triePos++]) {
                    return prefixIndex
                }
                val scanComplete = triePos == trieLimit
                if (pos == limit) {
                    segment = segment!!.next!!
                    pos = segment.start
                    data = segment.data
                    limit = segment.end
                    // Wrapping back to `head` means the data ran out, which counts as truncation
                    // only if the run is not yet complete.
                    if (segment === head) {
                        if (!scanComplete) {
                            break@navigate
                        }
                        segment = null
                    }
                }
                if (scanComplete) {
                    nextStep = trie[triePos]
                    break
                }
            }
        } else {
            // A positive entry is the number of byte choices, followed by their next steps.
            val choiceCount = scanOrSelect
            val byte = data[pos++].toInt() and 0xff
            val choiceLimit = triePos + choiceCount
            while (true) {
                if (triePos == choiceLimit) {
                    return prefixIndex
                }
                if (byte == trie[triePos]) {
                    // Each choice's next step sits `choiceCount` entries after its byte.
                    nextStep = trie[triePos + choiceCount]
                    if (pos == limit) {
                        segment = segment!!.next!!
                        pos = segment.start
                        data = segment.data
                        limit = segment.end
                        if (segment === head) {
                            segment = null
                        }
                    }
                    break
                }
                triePos++
            }
        }

        // A non-negative step is the index of a matched option, and a negative one is the negated
        // trie offset of the next node.
        if (nextStep >= 0) {
            return nextStep
        }
        triePos = -nextStep
    }

    if (selectTruncated) {
        return -2
    }
    return prefixIndex
}
