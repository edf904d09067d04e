/*
 * Builds Bundle arguments for NavDoc screens and rebuilds a NavGraph's home destination at
 * runtime. navigateToHome swaps in a fragment destination chosen by the doc's nav type, makes it
 * the start destination and registers the to_fragment_home action with fade animations and
 * navArgs. TypedNavArgs and HomeNavArgs wrap the same bundles as NavDirections. The object also
 * serves as a schema migration for transport_contexts.
 */
package core

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.navigation.NavAction
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.copaa17.R

object NavRouting : SchemaMigrations.Migration {

    /**
     * The fullscreen flag always comes from navDoc, so callers can override only the other three
     * flags.
     */
    @JvmStatic
    fun navArgs(
            navDoc: NavDoc,
            isBeforeStart: Boolean = false,
            withToolbar: Boolean = true,
            showNavBack: Boolean = true
    ): Bundle {
        return bundleOf(
                "nav_doc" to navDoc,
                "is_before_start" to isBeforeStart,
                "with_toolbar" to withToolbar,
                "fullscreen" to navDoc.isFullscreen,
                "show_nav_back" to showNavBack
        )
    }

    @JvmStatic
    fun navigateToHome(navigatorProvider: NavigatorProvider, graph: NavGraph, navDoc: NavDoc) {

        // Replace any existing home destination with one built for the nav doc's type
        graph.findNode(R.id.fragment_home)?.let { destination ->
            graph.remove(destination)
        }

        // Runs after the removal, so the node made for navDoc.navType is the one set as the start
        // destination.
        performActionOnActiveStack(navigatorProvider, graph, navDoc.navType, R.id.fragment_home)
        graph.setStartDestination(R.id.fragment_home)

        // The navigation animations between fragments
        val builder = NavOptions.Builder()
        builder.setEnterAnim(R.anim.nav_fade_in)
        builder.setExitAnim(R.anim.nav_fade_out)
        builder.setPopEnterAnim(R.anim.nav_fade_in)
        builder.setPopExitAnim(R.anim.nav_fade_out)
        val mAnimations = builder.build()

        val bundle = navArgs(navDoc)
        // The bundle becomes the action's default arguments, so following to_fragment_home
        // delivers this navDoc with the back arrow shown unless the caller overrides it.
        graph.putAction(R.id.to_fragment_home, NavAction(R.id.fragment_home, mAnimations, bundle))
    }


    /**
     * Only adds a fragment destination with the given id whose class is type.fragmentClassName; no
     * navigation happens here.
     */
    @JvmStatic
    @Suppress("SameParameterValue")
    fun performActionOnActiveStack(navigatorProvider: NavigatorProvider, graph: NavGraph, type: NavDirectionsType, @IdRes navDestinationId: Int) {

        val destination = FragmentNavigator.Destination(navigatorProvider)
        destination.id = navDestinationId
        destination.label = null
        destination.setClassName(type.fragmentClassName)
        graph.addDestination(destination)

    }

    /**
     * Adds an extras BLOB column, builds a unique index over backend_name, priority and extras,
     * then drops the old contexts_backend_priority index.
     */
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB")
        database.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)")
        database.execSQL("DROP INDEX contexts_backend_priority")
    }

    /**
     * Navigates through the action id tied to navDoc's type; the argument bundle is built once, at
     * construction.
     */
    class TypedNavArgs(navDoc: NavDoc, isBeforeStart: Boolean, withToolbar: Boolean) : NavDirections {

        private val navType = navDoc.navType
        private val bundle = navArgs(navDoc, isBeforeStart, withToolbar)

        override val arguments: Bundle
            get() = bundle

        override val actionId: Int
            get() = navType.typeId

    }

    /**
     * Uses the to_fragment_home action and passes a bundle with show_nav_back set to false.
     */
    class HomeNavArgs(navDoc: NavDoc) : NavDirections {

        private val bundle = navArgs(navDoc, showNavBack = false)

        override val arguments: Bundle
            get() = bundle

        override val actionId: Int
            get() = R.id.to_fragment_home


    }
}
