package com.prirero.android.modules.feed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.views
import com.prirero.android.StartsItsServer
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.modules.feed.data.TopicContent
import com.prirero.copaa17.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.net.URL

/**
 * A video recorded with the camera from a new post: a long press records, a tap stops; the recording goes
 * through the compressor into the post's attachment with its thumbnail, and is sent with the post.
 */
@RunWith(RobolectricTestRunner::class)
class FeedVideoPostTest : StartsItsServer() {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [RecordingMediaRecorder::class])
    fun aVideoFromTheCameraIsPostedWithItsThumbnail() {
        InstalledEvent.started(server, install = false) {
            cameraDevice(320, 240)
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            RecordingMediaRecorder.recorded = ByteArray(3000) { (it % 251).toByte() }
            // what the device reads from the compressed recording: a 3 s 320x240 video and its middle frame
            val compressed = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CameraApp/Videos/file.mp4").path
            ShadowMediaMetadataRetriever.addMetadata(compressed, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
            ShadowMediaMetadataRetriever.addMetadata(compressed, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
            ShadowMediaMetadataRetriever.addMetadata(compressed, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
            ShadowMediaMetadataRetriever.addFrame(compressed, 1_500_000,
                Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(20, 120, 60)) })
            install()
            val (screen, dialog) = openCamera(320, 240)

            // a long press records, a tap stops
            val capture = dialog.requireView().findViewById<View>(R.id.btnCapture)
            capture.performLongClick()
            InstalledEvent.waitFor { dialog.isRecording }
            capture.performClick()

            val attachment = screen.blockCreators.first { it.blockInputKey == "_media_meta" }
            var input: Map<*, *> = emptyMap<Any, Any>()
            InstalledEvent.waitFor { input = attachment.blockInputValue as Map<*, *>; input.isNotEmpty() }
            assertEquals("video/mp4", input["contentType"])
            assertArrayEquals(RecordingMediaRecorder.recorded, File(input["data"] as String).readBytes())
            assertEquals("image/jpeg", (input["thumbnail"] as Map<*, *>)["contentType"])

            // sent by the toolbar's send action with its thumbnail, it is the feed's newest post, a video
            sendFromToolbar(screen, "The ferry leaving")
            InstalledEvent.waitFor { shown() !== screen }
            open("nav_feed")
            val feed = shownAs<BlocksNavFragment>()
            InstalledEvent.waitFor { (views(feed.requireView()).firstOrNull { it.id == R.id.tvDescription } as TextView?)?.text.toString() == "The ferry leaving" }
            val newest = feed.blockCreators.filterIsInstance<TopLevelFeedBlockCreator<*, *>>().first()
            val video = (newest.viewHolder as TopLevelFeedBlockCreator.FeedViewHolder).videoUrlWithPath!!
            assertArrayEquals(RecordingMediaRecorder.recorded, URL(video).readBytes())
            // its picture is the thumbnail sent with it: the recording's middle frame
            val picture = (newest.blockContent as TopicContent).imageUrl.substringAfter("media/")
            val thumbnail = URL(video.substringBeforeLast("/") + "/" + picture).openStream().use { BitmapFactory.decodeStream(it) }
            assertEquals(4 * thumbnail.height, 3 * thumbnail.width)
            val middle = thumbnail.getPixel(thumbnail.width / 2, thumbnail.height / 2)
            assertTrue(Math.abs(Color.green(middle) - 120) < 8 && Math.abs(Color.red(middle) - 20) < 8)
        }
    }
}
