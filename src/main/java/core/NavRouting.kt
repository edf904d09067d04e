package core

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.annotation.IdRes
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.copaa17.R

object NavRouting : SchemaMigrations.Migration {

    @JvmStatic
    fun navArgs(
            navDoc: NavDoc,
            isBeforeStart: Boolean = false,
            withToolbar: Boolean = true,
            showNavBack: Boolean = true
    ): Bundle {
        return BundleFactory.create(
                "nav_doc" to navDoc,
                "is_before_start" to isBeforeStart,
                "with_toolbar" to withToolbar,
                "fullscreen" to navDoc.isFullscreen,
                "show_nav_back" to showNavBack
        )
    }

    @JvmStatic
    fun navigateToHome(navigatorProvider: NavigatorRegistry, graph: NavigationGraph, navDoc: NavDoc) {

        // Replace any existing home destination with one built for the nav doc's type
        graph.findNode(R.id.fragment_home, true)?.let { destination ->
            graph.removeNode(destination)
        }

        performActionOnActiveStack(navigatorProvider, graph, navDoc.navType, R.id.fragment_home)
        // Set only after the new node is added, so the start id resolves to the freshly built
        // destination.
        graph.setStartDestination(R.id.fragment_home)

        // The navigation animations between fragments
        val builder = NavigationOptions.Builder()
        // Enter and pop-enter share one animation and exit and pop-exit the other, so going back
        // mirrors going forward.
        builder.enterAnim = 2130772000
        builder.exitAnim = 2130772001
        builder.popEnterAnim = 2130772000
        builder.popExitAnim = 2130772001
        val mAnimations = builder.build()

        val bundle = navArgs(navDoc)
        graph.putAction(R.id.to_fragment_home, NavigationActions.Action(R.id.fragment_home, mAnimations, bundle))
    }


    @JvmStatic
    @Suppress("SameParameterValue")
    fun performActionOnActiveStack(navigatorProvider: NavigatorRegistry, graph: NavigationGraph, type: NavDirectionsType, @IdRes navDestinationId: Int) {

        // The fragment class comes from the nav type, so different types give different screens
        // under the same id.
        val destination = ScreenNavigator.Destination(navigatorProvider)
        destination.id = navDestinationId
        destination.label = null
        destination.className = type.fragmentClassName
        graph.addNode(destination)

    }

    override fun migrate(database: SQLiteDatabase) {
        // The column is added first because the unique index created next covers it.
        database.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB")
        database.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)")
        // The old index is dropped only after its replacement exists. Existing rows get NULL
        // extras, and SQLite treats NULLs as distinct in unique indexes, so rows sharing
        // backend_name and priority still index.
        database.execSQL("DROP INDEX contexts_backend_priority")
    }

    class TypedNavArgs(navDoc: NavDoc, isBeforeStart: Boolean, withToolbar: Boolean) : Directions {

        private val navType = navDoc.navType
        private val bundle = navArgs(navDoc, isBeforeStart, true)

        override fun getArguments(): Bundle {
            return bundle
        }

        override fun getActionId(): Int {
            return navType.typeId
        }

    }

    class HomeNavArgs(navDoc: NavDoc) : Directions {

        /**
         * The home screen hides the back control.
         */
        private val bundle = navArgs(navDoc, showNavBack = false)

        override fun getArguments(): Bundle {
            return bundle
        }

        override fun getActionId(): Int {
            return R.id.to_fragment_home
        }


    }
}
