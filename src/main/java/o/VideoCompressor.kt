/*
 * Copies every track of the source into a new MP4 without decoding. All tracks are selected in the
 * extractor and each gets a muxer track. Samples are then read one at a time into one reused
 * buffer and written with their time and key-frame flag. On any exception the partial output is
 * deleted, and the extractor and muxer are released either way.
 */
package o

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.util.Log
import java.io.File
import java.nio.ByteBuffer

/**
 * Writes a recorded video into dstDir/name as an MP4, sample by sample through MediaMuxer, keeping
 * its tracks. The camcorder profile already records at the chosen frame size, so width and height
 * are only checked. Returns null when the source can't be read or nothing was written.
 */
object VideoCompressor {
    private const val TAG = "VideoCompressor"

    @JvmStatic
    fun compress(srcPath: String, dstDir: String, name: String, width: Int, height: Int): File? {
        if (width <= 0 || height <= 0) return null
        val dir = File(dstDir)
        if (!dir.exists() && !dir.mkdirs()) return null
        val out = File(dir, name)
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(srcPath)
            muxer = MediaMuxer(out.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Maps each extractor track index to its muxer track index, because sampleTrackIndex
            // in the loop gives the extractor's index.
            val trackMap = IntArray(extractor.trackCount)
            // Starts at 1 MiB and grows to the largest max-input-size any track declares, so a
            // track declaring 2097152 raises it to 2 MiB.
            var bufferSize = 1024 * 1024
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                extractor.selectTrack(i)
                trackMap[i] = muxer.addTrack(format)
                if (format.containsKey("max-input-size")) {
                    bufferSize = maxOf(bufferSize, format.getInteger("max-input-size"))
                }
            }
            // A source with zero tracks returns before start, so the muxer is never started.
            if (trackMap.isEmpty()) return null
            muxer.start()
            val buffer = ByteBuffer.allocate(bufferSize)
            val info = MediaCodec.BufferInfo()
            while (true) {
                info.offset = 0
                info.size = extractor.readSampleData(buffer, 0)
                // A negative size means every selected track is exhausted, which ends the copy.
                if (info.size < 0) break
                info.presentationTimeUs = extractor.sampleTime
                info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0)
                    MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                muxer.writeSampleData(trackMap[extractor.sampleTrackIndex], buffer, info)
                extractor.advance()
            }
            muxer.stop()
        } catch (e: Exception) {
            Log.e(TAG, "Unable to write $srcPath to ${out.path}", e)
            out.delete()
            return null
        } finally {
            extractor.release()
            try {
                muxer?.release()
            } catch (e: Exception) {
                Log.e(TAG, "Unable to release the muxer", e)
            }
        }
        return if (out.exists() && out.length() > 0) out else null
    }
}
