package com.prirero.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.api.NodeUrls
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.models.result.NetworkResult
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import core.NavRouting
import o.App
import o.FunctionUri
import o.Injection
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import server.SocialRoutes
import server.SocialScripts
import java.util.concurrent.TimeUnit

/** Test support: installs the Harbor event (code HBR7Q2) from the start, then runs app functions. */
class InstalledEvent(val server: EventServer, val activity: PrireRoActivity) {

    val host: NavHostFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** The server's notes, conversations and meetings of the event. */
    val social: SocialScripts
        get() = SocialRoutes.scriptsOf(server.state.events["ev-harbor-2027"]!!)

    fun install(): InstalledEvent {
        // A device makes the manifest's providers (FirebaseInitProvider: the default FirebaseApp) before the app's
        // onCreate; Robolectric makes a provider only once its authority is asked for (robolectric#8461).
        activity.contentResolver.acquireContentProviderClient(activity.packageName + ".firebaseinitprovider")?.close()
        val directions = SyncFragment.toDirections("HBR7Q2", null, null)
        host.navController.navigate(directions.actionId, directions.arguments)
        waitFor { activeEvent()?.nodeUrl == server.nodeUrl() && App.instance.navDocs().isNotEmpty() }
        return this
    }

    /** Opens the event's nav doc of this id as OpenNavFunction does: the nav's typed directions on the nav controller. */
    fun open(navId: String) {
        val doc = ObjectMapperFactory.create().convertValue(App.instance.navDocs()[navId], NavDoc::class.java)
        val directions = NavRouting.TypedNavArgs(doc, false, true)
        host.navController.navigate(directions.actionId, directions.arguments)
        ShadowLooper.idleMainLooper()
    }

    /** Runs a prirero:// function from the screen on top, as a tap on a link does. */
    fun run(function: String) {
        FunctionUri.parse(function).createFunction().execute(shown())
        ShadowLooper.idleMainLooper()
    }

    fun shown(): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    inline fun <reified T : Fragment> shownAs(): T {
        waitFor { shown() is T }
        return shown() as T
    }

    companion object {
        /**
         * One server for the run's tests of these screens: Injection keeps its first app-script executor (and the
         * repository it was made with, whose session the server must still know) across the run's app starts.
         */
        val server: EventServer by lazy { EventServer.start(0) }

        /** Starts the app against this server, installs the event (unless told not to) and runs [test]; the activity is destroyed after. */
        fun <T> started(server: EventServer = InstalledEvent.server, install: Boolean = true, test: InstalledEvent.() -> T): T {
            ApiUrls.setBaseUrl(server.url())
            return Robolectric.buildActivity(PrireRoActivity::class.java).setup().use {
                InstalledEvent(server, it.get()).apply { if (install) install() }.test()
            }
        }

        /** Installs the events of these codes through the repository, as an activation does; the last one is the active event. */
        fun join(vararg codes: String) {
            runBlocking {
                val repository = Injection.repository()
                for (code in codes) {
                    val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl(code.take(3))) as NetworkResult.Success).data
                    val joined = repository.joinEvent(NodeUrls.IconCompatParcelizer(node.nodeUrl, node.eventId), mapOf("code" to code)) as NetworkResult.Success
                    repository.saveEvent(joined.data, node)
                }
                repository.loadActiveEvent()
            }
            ShadowLooper.idleMainLooper()
        }

        /** The event the app's database holds as active (other tests of the run may have left one of another server). */
        fun activeEvent() = runBlocking { Injection.repository().database.getDao().getActiveEvent() }

        /** Waits for [condition]; with [frames] the main looper's clock moves on too, for the screens' frames and delayed posts. */
        fun waitFor(frames: Boolean = false, condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 20_000
            while (!condition()) {
                if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
                if (frames) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            ShadowLooper.idleMainLooper()
        }
    }
}

/** Test support: this view and every view under it, in drawing order. */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** Test support: the texts of the text views of this id under [root]. */
fun texts(root: View, id: Int) = views(root).filter { it.id == id && it is TextView }.map { (it as TextView).text.toString() }
