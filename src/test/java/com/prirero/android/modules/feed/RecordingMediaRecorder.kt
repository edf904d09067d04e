package com.prirero.android.modules.feed

import android.media.MediaFormat
import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Test support: the device's recorder, which on stop leaves the bytes [recorded] holds in its output file,
 * as the one video track the device's extractor finds there.
 */
@Implements(MediaRecorder::class)
class RecordingMediaRecorder : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        File(outputPath).writeBytes(recorded)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(outputPath),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), recorded)
    }

    companion object {
        var recorded = ByteArray(0)
    }
}
