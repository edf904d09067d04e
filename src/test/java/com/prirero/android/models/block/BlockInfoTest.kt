/*
 * Parses a JSON array of three blocks with BlockInfo.mapper, asks each block for its creator,
 * builds its view in a LinearLayout and reads the view holder. The text block's title gets {{eid}}
 * filled with the joined event's id and its empty body hidden. The select block gets half width,
 * its placeholder and an empty input value. The unknown type throws IllegalStateException. An
 * event server is started and an event joined before each test and stopped after.
 */
package com.prirero.android.models.block

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.ApiUrls
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.models.block.common.select.SelectBlockCreator
import o.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.EventServer

/**
 * Blocks as a blocks screen gets them: JSON from a data source, a creator per block, its view.
 * The app starts (o.App) with an event joined from the stand-in server, and the blocks go into an
 * activity of it; the launcher activity does not reach a blocks screen in this build yet.
 */
@RunWith(RobolectricTestRunner::class)
class BlockInfoTest : StartsTheApp() {
    private lateinit var server: EventServer

    @Before
    fun joinEvent() {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
        // The text block's {{eid}} placeholder is filled from the event joined here.
        InstalledEvent.join("HBR7Q2")
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun blocksFromJsonShowTheirContentAndAnUnknownTypeHasNoCreator() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { controller ->
            assertEquals(App::class.java, controller.get().application.javaClass)
            val container = LinearLayout(controller.get())
            // The TypeReference keeps the generic list type, so Jackson builds BlockInfo objects
            // and not plain maps.
            val blocks: List<BlockInfo<*, *>> = BlockInfo.mapper.readValue(BLOCKS, object : TypeReference<List<BlockInfo<*, *>>>() {})

            // The second argument differs per block (1 here, 2 below). setupBlockView returns the
            // creator, whose viewHolder is then cast.
            val text = blocks[0].newBlockCreator.createNewBlockView(container, 1).setupBlockView()
            val textHolder = text.viewHolder as TextBlockCreator.TextBlockViewHolder
            assertEquals("Welcome to ev-harbor-2027", textHolder.titleView!!.text.toString())
            assertEquals("Day one", textHolder.subtitleView.text.toString())
            // The empty body string leaves the body view GONE.
            assertEquals(View.GONE, textHolder.bodyView.visibility)

            val select = blocks[1].newBlockCreator.createNewBlockView(container, 2).setupBlockView() as SelectBlockCreator
            assertEquals(BlockInfo.UiInfo.Width.HALF, select.uiInfo!!.width)
            assertEquals("Pick a track", select.viewHolder.selectBlockText.text.toString())
            assertEquals("", select.blockInputValue)

            // The type "hologram" has no creator, so merely reading newBlockCreator throws.
            assertThrows(IllegalStateException::class.java) { blocks[2].newBlockCreator }
        }
    }

    companion object {
        private const val BLOCKS = """[
            {"id": "b1", "type": "text", "data": {"content": {"title": "Welcome to {{eid}}", "subtitle": "Day one", "body": ""}}},
            {"id": "b2", "type": "select", "ui": {"width": "half"}, "input_key": "track",
             "data": {"content": {"placeholder": "Pick a track", "items": [{"id": "main", "title": "Main"}]}}},
            {"id": "b3", "type": "hologram", "data": {"content": {"title": "?"}}}]"""    }
}
