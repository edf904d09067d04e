/*
 * Tests the feed from the app's start: the posts shown, a cut long text, earlier comments, claps,
 * suggestions in the new-post editor, picture attachments, camera focus, and the full-screen
 * image. The withFeed helper opens the feed and runs a check once the first description is there.
 * The pickTheOnlySuggestion helper types into the new-post editor and clicks the popup's only
 * entry. The gallery and camera tests start with install = false, so permissions and the camera
 * device are set up before install(). They then read the input value of the _media_meta block.
 * Where timing matters, the main looper is idled by hand.
 */
package com.prirero.android.modules.feed

import com.prirero.android.StartsTheApp
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.ContentValues
import android.provider.MediaStore
import android.hardware.Camera
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import com.prirero.android.InstalledEvent
import com.prirero.android.texts
import com.prirero.android.views
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.fragments.feed.FullscreenImageFragment
import com.prirero.android.models.LinkedText
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import media.MediaStoreStandIn
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/**
 * The event's feed from the start: its posts with their last comments, earlier comments, claps,
 * a mention picked from the suggestions and a picture from the gallery or the camera attached to a new post.
 */
@RunWith(RobolectricTestRunner::class)
class FeedTest : StartsTheApp() {
    /**
     * Runs the check inside a started app with the feed open. The check receives the feed's root
     * view.
     */
    private fun withFeed(test: (View) -> Unit) {
        InstalledEvent.started {
            open("nav_feed")
            val feed = shownAs<BlocksNavFragment>().requireView()
            // Waiting for any description means the feed's data has arrived before the check reads
            // texts.
            InstalledEvent.waitFor { texts(feed, R.id.tvDescription).isNotEmpty() }
            test(feed)
        }
    }

    /**
     * The first post's description and title are checked, along with the comments shown under the
     * posts.
     */
    @Test
    fun theFeedShowsItsPostsWithTheirLastComments() = withFeed { feed ->
        assertEquals("Welcome to Harbor 2027! Doors open at nine, coffee is on the quay.", texts(feed, R.id.tvDescription)[0])
        assertEquals("Ben Okafor in General", texts(feed, R.id.tvTitle)[0])
        // Only the last comments are shown here; the earlier ones appear only after a load, as a
        // later test shows.
        assertEquals(listOf("Is the keynote streamed?", "Yes, in the Keynote tab"), texts(feed, R.id.tvComment))
    }

    /**
     * The second post's text is longer than 200 characters, so it shows cut.
     */
    @Test
    fun aLongTextShowsItsStartUntilExpanded() = withFeed { feed ->
        val long = "Tide tables for the week are up at the quay office. High water on Tuesday is at 06:12 and 18:40, so the " +
            "harbor walk starts from the east pier; bring boots, the lower steps stay wet until noon. Ferries run every twenty minutes."
        // The shown text is the first 200 characters of the full text with "..." added. Any text
        // of 200 characters or fewer would show whole.
        assertEquals(long.substring(0, 200) + "...", texts(feed, R.id.tvDescription)[1])
        // Only visible expand buttons are counted, so exactly one post, the long one, is cut.
        val expand = views(feed).filter { it.id == R.id.btnExpand && it.visibility == View.VISIBLE }
        assertEquals(1, expand.size)
        expand[0].performClick()
        // After the click, the same description view shows the whole text.
        assertEquals(long, texts(feed, R.id.tvDescription)[1])
    }

    /**
     * Loading the earlier comments places them before the two already shown.
     */
    @Test
    fun earlierCommentsComeBeforeTheShownOnes() = withFeed { feed ->
        views(feed).first { it.tag == "LoadPreviousBlocks" }.performClick()
        // The wait ends at four comments: the two loaded plus the two shown before.
        InstalledEvent.waitFor { texts(feed, R.id.tvComment).size == 4 }
        assertEquals(listOf("See you there", "Bring a coat, it is windy", "Is the keynote streamed?", "Yes, in the Keynote tab"),
            texts(feed, R.id.tvComment))
    }

    /**
     * A clap changes the first post's count by one.
     */
    @Test
    fun aClapIsCountedByTheServer() = withFeed { feed ->
        val before = texts(feed, R.id.tvActionLabel)[0]
        // The first left-actions group belongs to the first post, and its first child is the clap
        // button.
        val clap = views(feed).first { it.id == R.id.llLeftActions } as ViewGroup
        clap.getChildAt(0).performClick()
        InstalledEvent.waitFor { texts(feed, R.id.tvActionLabel)[0] != before }
        // The count is read from labels such as "Claps 3", which gives 3.
        val count = { label: String -> label.removePrefix("Claps ").toInt() }
        // The absolute difference is checked, so "Claps 3" going to "Claps 4" passes, and so would
        // a drop to 2 if the clap was already set.
        assertEquals(1, Math.abs(count(texts(feed, R.id.tvActionLabel)[0]) - count(before)))
    }

    /** Types into a new post, picks the one suggestion offered, and checks the text and the picked link. */
    private fun pickTheOnlySuggestion(typed: String, picked: String, link: Any) = InstalledEvent.started {
        open("nav_feed_post")
        val screen = shownAs<BlocksNavFragment>()
        InstalledEvent.waitFor { views(screen.requireView()).any { it.id == R.id.editText } }
        val text = views(screen.requireView()).first { it.id == R.id.editText } as EditText
        // Appending one character at a time makes each keystroke change the text separately, as
        // typing would.
        typed.forEach { text.append(it.toString()) }

        // The suggestion popup is read as the application's latest ListPopupWindow through
        // Robolectric's shadow.
        InstalledEvent.waitFor { shadowOf(activity.application).latestListPopupWindow?.isShowing == true }
        val suggestions = shadowOf(activity.application).latestListPopupWindow!!.listView!!
        // The typed prefix must match exactly one suggestion.
        assertEquals(1, suggestions.adapter.count)
        // The click passes the adapter's view for position 0, which is how a list reports a row
        // tap.
        suggestions.performItemClick(suggestions.adapter.getView(0, null, suggestions), 0, 0)

        assertEquals(picked, text.text.toString())
        // The text block's input is a map whose links list holds LinkedText items. Exactly one
        // link is expected, and its metadata is compared.
        val input = screen.blockCreators.first { it.blockInputKey == "text" }.blockInputValue as Map<*, *>
        assertEquals(link, (input["links"] as List<*>).map { (it as LinkedText).metadata }.single())
    }

    @Test
    fun aMentionTypedInANewPostIsPickedFromTheSuggestions() {
        // The mention prefix after @ is replaced by the full name, and the link's metadata carries
        // the person's pid.
        pickTheOnlySuggestion("Hi @B", "Hi @Ben Okafor", mapOf("pid" to "p-ben"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureFromTheGalleryIsAttachedToANewPost() {
        // With install = false, storage permissions can be granted before install() runs.
        InstalledEvent.started(install = false) {
            shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            install()
            open("nav_feed_post")
            val screen = shownAs<BlocksNavFragment>()
            InstalledEvent.waitFor { views(screen.requireView()).any { it.id == R.id.rlGallery } }
            // The picture is a 40 by 30 PNG built in memory.
            val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
            // the gallery hands back the picture's media-store uri
            Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
            // The insert returns the picture's uri, which the picker result below hands back.
            val picture = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.MediaColumns.TITLE, "harbor.png"); put(MediaStore.MediaColumns.MIME_TYPE, "image/png") })!!
            activity.contentResolver.openOutputStream(picture)!!.use { it.write(png.toByteArray()) }

            // The gallery button is tapped, and the looper is idled so the picker activity has
            // started before it is read.
            views(screen.requireView()).first { it.id == R.id.rlGallery }.performClick()
            ShadowLooper.idleMainLooper()
            val picker = shadowOf(activity).nextStartedActivityForResult
            // The result carries the picture's uri as its data, as a gallery pick would.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picture))

            // The attachment's input value stays empty until the picked picture has been handled.
            val attachment = screen.blockCreators.first { it.blockInputKey == "_media_meta" }
            var input: Map<*, *> = emptyMap<Any, Any>()
            // The input is reread on every poll and kept for the checks below.
            InstalledEvent.waitFor { input = attachment.blockInputValue as Map<*, *>; input.isNotEmpty() }
            // The block reports image/jpeg here even though a PNG was picked.
            assertEquals("image/jpeg", input["contentType"])
            // The data entry is a file path, and that file must not be empty.
            assertTrue(File(input["data"] as String).length() > 0)

            // sent by the toolbar's send action, the picture goes as a multipart part and shows in the feed
            sendFromToolbar(screen, "Low tide at the quay")
            // The new-post screen closes once the send has been answered.
            InstalledEvent.waitFor { shown() !== screen }
            open("nav_feed")
            val feed = shownAs<BlocksNavFragment>().requireView()
            // (with the picture post's and the video post's thumbnail)
            InstalledEvent.waitFor { views(feed).count { it.id == R.id.ivImage && it.hasOnClickListeners() } == 3 }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [ShotCamera::class])
    fun aPhotoFromTheCameraIsAttachedToANewPost() {
        // The camera device and the shot are set before install(), so the app finds them when it
        // starts.
        InstalledEvent.started(install = false) {
            cameraDevice(640, 480)
            // ShotCamera is handed the bytes of a 64 by 48 JPEG as its shot.
            ShotCamera.shot = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
            install()
            // The screen and camera dialog are opened with the same 640 by 480 size given to the
            // device.
            val (screen, dialog) = openCamera(640, 480)

            dialog.requireView().findViewById<View>(R.id.btnCapture).performClick()
            val accept = dialog.requireView().findViewById<View>(R.id.btnAcceptPreview)
            // The accept button becomes visible only after the capture has been handled.
            InstalledEvent.waitFor { accept.visibility == View.VISIBLE }
            accept.performClick()

            val attachment = screen.blockCreators.first { it.blockInputKey == "_media_meta" }
            var input: Map<*, *> = emptyMap<Any, Any>()
            InstalledEvent.waitFor { input = attachment.blockInputValue as Map<*, *>; input.isNotEmpty() }
            assertEquals("image/jpeg", input["contentType"])
            // The accepted photo is stored like a gallery picture: a JPEG content type and a file
            // that is not empty.
            assertTrue(File(input["data"] as String).length() > 0)
        }
    }

    @Test
    fun aTapOnTheCameraPreviewFocusesOnTheTappedArea() {
        // Focus parameters must be set on the device before install().
        InstalledEvent.started(install = false) {
            cameraDevice(640, 480)
            // the back camera focuses automatically, on one area at a time
            val parameters = Camera.open(0).parameters
            // Only auto focus is offered, with at most one focus area.
            shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO)
            shadowOf(parameters).setMaxNumFocusAreas(1)
            install()
            val (_, dialog) = openCamera(640, 480)

            val preview = dialog.requireView().findViewById<View>(R.id.cameraView)
            // A down and an up at the same point, 80 ms apart, make a tap at (100, 100) on the
            // preview.
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 100f, 100f, 0))
            // The first focus area of the same parameters object must now have a rectangle that is
            // not empty.
            assertFalse(parameters.focusAreas[0].rect.isEmpty)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPicturePostOpensFullScreenWhenTapped() = InstalledEvent.started {
        // The picture post opens its image full screen, showing the same bitmap that the feed
        // loaded.
        open("nav_feed")
        val feed = shownAs<BlocksNavFragment>().requireView()
        // the picture post's image is tappable once loaded
        val post = { views(feed).firstOrNull { it.id == R.id.tvMainLayout && texts(it, R.id.tvDescription) == listOf("The quay at low tide.") } }
        // The wait ends once the picture post's image has a click listener, which it gets only
        // after loading.
        InstalledEvent.waitFor { post()?.let { p -> views(p).any { it.id == R.id.ivImage && it.hasOnClickListeners() } } == true }
        // Using single requires exactly one image view inside that post.
        views(post()!!).single { it.id == R.id.ivImage }.performClick()
        // Idling the looper lets the tap's navigation finish before the new screen is read.
        ShadowLooper.idleMainLooper()

        val shown = (shownAs<FullscreenImageFragment>().requireView().findViewById<ImageView>(R.id.imagePreview).drawable as BitmapDrawable).bitmap
        // the server's 64x48 picture, as the feed loaded it
        assertEquals(64 * shown.height, 48 * shown.width)
        // The center pixel must keep the picture's color after loading.
        assertEquals(Color.rgb(40, 90, 150), shown.getPixel(shown.width / 2, shown.height / 2))
    }

    @Test
    fun aHashtagTypedInANewPostIsPickedFromTheSuggestions() {
        // A hashtag completes to the topic's name, and the link metadata is that name as a plain
        // string.
        pickTheOnlySuggestion("Coffee #G", "Coffee #General", "General")
    }
}
