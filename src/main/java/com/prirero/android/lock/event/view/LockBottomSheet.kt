/*
 * Shows a scan result in a bottom-sheet dialog: a header block is always shown, and when the
 * result carries a nav map, a nav fragment appears once the sheet is expanded. Arguments supply
 * the ScanResult, the starting sheet state and whether the sheet may be hidden. onCreateView reads
 * these and wires the click listeners. Setting up the sheet behavior waits for the dialog's show
 * listener, because the sheet container only exists then. Header and nav cross-fade by alpha as
 * the sheet slides, and back presses and taps outside the sheet do not dismiss it.
 */
package com.prirero.android.lock.event.view

import o.App
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prirero.android.concurrent.AsyncTask
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R

import common.ErrorReporter
import o.Injection
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetBaseDialog
import common.toBundle

import org.apache.commons.lang3.NotImplementedException

class LockBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned only inside the dialog's show listener, so code that runs before the dialog is
     * shown must not read it.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private lateinit var headerLayout: FrameLayout
    private lateinit var navLayout: FrameLayout
    private lateinit var closeSheetButton: ImageButton

    private var scanResult: ScanResult? = null
    var listener: DismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : SheetBaseDialog(requireActivity(), theme) {
            override fun onBackPressed() {
                // Back presses are consumed so the sheet is not dismissed.
            }
        }
        if (dialog.window != null) {
            // Clearing the dim flag keeps the screen behind the sheet at full brightness.
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If the argument is missing, scanResult stays null.
        if (arguments != null && arguments!!.getSerializable(EXTRA_SCAN_RESULT) != null) {
            scanResult = arguments!!.getSerializable(EXTRA_SCAN_RESULT) as ScanResult?
        }
        val view = inflater.inflate(R.layout.bottom_sheet_bar, container, true) as ViewGroup
        headerLayout = view.findViewById(R.id.header)
        navLayout = view.findViewById(R.id.nav)
        closeSheetButton = view.findViewById(R.id.closeSheetButton)
        // Runs after the three views are looked up, because each listener refers to them.
        initListeners()

        return view
    }

    private fun initListeners() {
        initHeaderListener()
        initButtonListener()
        initDialogListener()
    }

    private fun initHeaderListener() {
        headerLayout.setOnClickListener {
            if (this::bottomSheetBehavior.isInitialized) {
                // Header taps expand the sheet only when there is a nav to reveal; otherwise they
                // do nothing.
                if (resultHasNav()) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    private fun initButtonListener() {
        closeSheetButton.setOnClickListener {
            // Expanded goes to collapsed, and collapsed goes to hidden only if the sheet is
            // hideable; dragging and settling states are ignored. Hiding leads to dismissal only
            // through the state callback, which is registered only when a nav is present.
            when (bottomSheetBehavior.state) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    if (bottomSheetBehavior.isHideable) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }
            }
        }
    }

    private fun initDialogListener() {
        // The show listener runs once the dialog's views exist, so the design_bottom_sheet
        // container can be found and its behavior obtained here.
        dialog!!.setOnShowListener { di ->
            val sheet = this
            bottomSheetBehavior = BottomSheetBehavior.from(
                (di as SheetBaseDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            )

            // The header block view is created inside headerLayout, its data is loaded lazily, and
            // only after that load is it set up and themed.
            scanResult!!.headerCardBlock.newBlockCreator.createNewBlockView(headerLayout, 1)
                .registerReloadTriggers().also {
                it.loadLazyBlockData {
                    it.setupBlockView().themeBlockView()
                }

                val blockView = it.viewHolder.blockView
                blockView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Acts on the first layout whose height is nonzero and differs from the
                        // previous height, then removes itself so it acts only once. For example,
                        // a header measured at 180 px after 0 sets the peek height to 180, so the
                        // collapsed sheet shows exactly the header.
                        if (view.height != 0 && view.height != (oldBottom - oldTop)) {
                            blockView.removeOnLayoutChangeListener(this)

                            sheet.bottomSheetBehavior.peekHeight = view.height
                            // The state defaults to collapsed and hideability to true when the
                            // arguments omit them; both are applied only after the peek height is
                            // known.
                            sheet.bottomSheetBehavior.state = sheet.arguments!!.getInt(EXTRA_STATE, BottomSheetBehavior.STATE_COLLAPSED)
                            sheet.bottomSheetBehavior.isHideable = sheet.arguments!!.getBoolean(EXTRA_DISMISSABLE, true)
                        }
                    }
                })

                headerLayout.addView(blockView)
            }.also {
                // The slide callback and nav loading happen only for results that carry a nav map.
                if (resultHasNav()) {
                    bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            when (newState) {
                                BottomSheetBehavior.STATE_EXPANDED -> {
                                    // Bringing the visible layer to the front keeps it above the
                                    // faded one, so it receives the touches.
                                    sheet.navLayout.bringToFront()
                                    sheet.headerLayout.alpha = 0f
                                    sheet.navLayout.alpha = 1f
                                }
                                BottomSheetBehavior.STATE_COLLAPSED -> {
                                    sheet.headerLayout.alpha = 1f
                                    sheet.navLayout.alpha = 0f
                                    sheet.headerLayout.bringToFront()
                                }
                                BottomSheetBehavior.STATE_HIDDEN -> {
                                    sheet.dismiss()
                                }
                            }
                        }

                        // slideOffset runs from 0 when collapsed to 1 when expanded. At 0.25 the
                        // header's alpha is 0.75 and the nav's alpha is 0.25.
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            sheet.headerLayout.alpha = 1f - slideOffset
                            sheet.navLayout.alpha = slideOffset
                        }
                    })

                    loadNav(scanResult!!.nav!!)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        disableDismissWhenTouchOutside()
    }

    private fun disableDismissWhenTouchOutside() {
        // Replacing the outside-touch click listener with null stops a tap outside from dismissing
        // the sheet. This runs in onStart because the dialog's window and decor view exist by
        // then.
        dialog!!.window!!.decorView.findViewById<View>(R.id.touch_outside).setOnClickListener(null)
    }

    private fun resultHasNav(): Boolean {
        return scanResult!!.nav != null
    }

    /**
     * The nav is looked up in the app's nav cache by the string under "_id"; on a cache hit it is
     * displayed at once.
     */
    private fun loadNav(navMap: HashMap<String, Any>) {
        val appCache = App.instance.navDocs()
        val nav_id = navMap.get("_id") as String

        if (appCache.containsKey(nav_id)) {
            val navDocMap = appCache.get(nav_id)
            val map = HashMap<String, Any>()
            // A copy is passed on, so the cached entry itself is not handed to displayNav.
            map.putAll(navDocMap as Map<String, Any>)
            displayNav(map)
        } else {
            val sheet = this
            object : AsyncTask<Any, Any, Any>() {
                public override fun onSuccess(result: Any?) {
                    val navDocMap = result as Map<String, Any>
                    sheet.displayNav(navDocMap)
                }

                public override fun doInBackground(vararg params: Any): Any? {
                    throw NotImplementedException("Need to execute appScripts with return value")
                }

                public override fun onError(e: Throwable) {
                    ErrorReporter.report(e as? Exception ?: Exception(e), "Exception while loading nav for Scanner Bottom Sheet")
                }
            }.execute()
        }
    }

    private fun displayNav(navMap: Map<String, Any>) {
        try {
            val navDoc = ObjectMapperFactory.objectMapper().convertValue(navMap, NavDoc::class.java)

            // The title is replaced with the translated scan title only when this sheet has a
            // target fragment.
            if (targetFragment != null) {
                navDoc.title = Injection.translator().translate("section_title.scan")
            }

            var bottomFragment: Fragment

            try {
                val navClass = navDoc.navType.fragmentClass
                // The fragment class comes from the nav type and is instantiated by reflection,
                // with the NavDoc passed as its arguments. An IllegalStateException here ends the
                // method without a report; any other exception reaches the outer catch and is
                // reported.
                bottomFragment = navClass.newInstance() as NavFragment<*, *>
                bottomFragment.arguments = toBundle(navDoc)
            } catch (e: IllegalStateException) {
                return
            }

            val ft = childFragmentManager.beginTransaction()
            // Uses the child fragment manager, so the nav fragment's lifecycle is tied to this
            // sheet, and any fragment already in the nav container is replaced.
            ft.replace(R.id.nav, bottomFragment, null)
            ft.commit()
        } catch (e: Exception) {
            ErrorReporter.report(e, "Exception while adding nav to Scanner Bottom Sheet")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    interface DismissListener

    companion object {
        /**
         * Argument keys: EXTRA_STATE expects a BottomSheetBehavior state int, and
         * EXTRA_DISMISSABLE expects a boolean that sets isHideable.
         */
        const val EXTRA_SCAN_RESULT = "ScannerBottomSheet#ScanResult"
        const val EXTRA_STATE = "ScannerBottomSheet#State"
        const val EXTRA_DISMISSABLE = "ScannerBottomSheet#Dismissable"
    }
}
