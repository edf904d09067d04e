/*
 * Hosts the QR scanner screen: a camera child fragment feeds decoded codes into the navDoc's scan
 * action, and the resulting ScanResult is shown in a bottom sheet. The sheet has a compact header
 * card and an optional nested nav fragment. When navDoc.qr is set, a two-tab pager switches
 * between the scan overlay and the user's own QR code, and scans are ignored while the own-code
 * tab is showing. ScannerNavController (navView) holds the shared scan state (pendingScan,
 * scanResult) and calls back into this fragment's public show/hide/expand methods. The sheet
 * callback turns drag and state changes into header/nav cross-fades and the dismiss action.
 */
package com.prirero.android.modules.qrscanner

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import kotlinx.coroutines.launch
import o.DismissRequestCoroutine
import androidx.fragment.app.FragmentPagerAdapter
import o.Injection
import o.Logger
import o.App
import com.google.android.material.tabs.TabLayout
import o.ScanRequestCoroutine
import o.ScannerNavController
import common.toBundle

class ScannerNavFragment : NavFragment<ScannerNavDoc, ScannerNavController>() {

    companion object {
        const val I18N_SCAN_CODE = "scanner_nav.scan_code"
        const val I18N_MY_CODE = "scanner_nav.my_code"
        const val I18N_NAV_TITLE = "section_title.scan"
    }

    private lateinit var cameraFragment: ScannerCameraFragment
    private lateinit var headerLayout: FrameLayout
    private lateinit var navLayout: FrameLayout
    private lateinit var closeSheetButton: ImageButton
    private lateinit var tabLayout: TabLayout
    private lateinit var bottomSheetNestedScrollView: NestedScrollView
    private lateinit var viewPager: ViewPager
    /**
     * Created once per fragment instance, so every adapter built by showViewPager reuses the same
     * scan-overlay page.
     */
    private val scannerOverlayFragment = ScannerOverlayFragment()
    /**
     * Stays null until openBottomSheet attaches a behavior; until then expandBottomSheet,
     * collapseBottomSheet and dismissBottomSheet have no effect.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var adapter: QrPagerAdapter? = null
    /**
     * Registered only by initBottomSheetCallBack, which runs only for results that carry a nav, so
     * header-only results get no state or slide handling.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    navView.fragment.bringNavLayoutFront()
                    navView.fragment.showCloseSheetButton()
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    navView.resetScanState()
                    navView.fragment.bringHeaderFront()
                }
                // Hiding the sheet clears pendingScan so the same code can be scanned again, then
                // runs the optional dismiss action.
                BottomSheetBehavior.STATE_HIDDEN -> {
                    navView.pendingScan.set(null)
                    navView.navDoc.actions.dismiss?.let { action ->
                        try {
                            // The params are copied into a fresh mutable map before the action is
                            // launched, so the action never holds the original map instance.
                            val params = HashMap<String, Any>()
                            if (action.params != null) {
                                params.putAll(action.params!!)
                            }
                            action.params = params

                            viewLifecycleOwner.lifecycleScope.launch(block = DismissRequestCoroutine(action, navView))
                        } catch (e: Exception) {
                            Logger.logError("Bottom sheet dismiss result exception", e)
                            // Also clears pendingScan if building or launching the dismiss request
                            // throws.
                            navView.pendingScan.set(null)
                        }
                    }
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Cross-fades by offset: 0 (collapsed) shows only the header, 1 (expanded) shows only
            // the nav, and 0.25 gives header alpha 0.75 and nav alpha 0.25.
            headerLayout.alpha = 1f - slideOffset
            navLayout.alpha = slideOffset
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateFragmentView(inflater, container, R.layout.fragment_scanner)
        navView = ScannerNavController(this, navDoc, view)
        bottomSheetNestedScrollView = view.findViewById(R.id.bottomSheetNestedScrollView)
        closeSheetButton = view.findViewById(R.id.closeSheetButton)
        headerLayout = view.findViewById(R.id.header)
        navLayout = view.findViewById(R.id.nav)
        tabLayout = view.findViewById(R.id.tabs)
        viewPager = view.findViewById(R.id.pager)
        tabLayout.setupWithViewPager(viewPager)

        // The camera fragment survives view recreation; only the first view posts its creation,
        // which then runs after onCreateView has returned. Later views just reattach the listener
        // that onDestroyView removed.
        if (!::cameraFragment.isInitialized) {
            Handler(Looper.getMainLooper()).post(this::addCameraFragment)
        } else {
            setCameraListener()
        }

        // The pager and tabs appear only when the nav doc carries QR data; otherwise they are
        // GONE, and every scan passes shouldAcceptResult.
        if (!TextUtils.isEmpty(navView.navDoc.qr)) {
            navView.fragment.showViewPager()
        } else {
            navView.fragment.hideViewPager()
        }

        // Preloaded content is mapped into a ScanResult and opened collapsed, as though it had
        // just been scanned; without it the sheet view starts GONE.
        val content = navView.navDoc.initialContentToExpand
        if (content != null && content.isNotEmpty()) {
            val scanResult = ObjectMapperFactory.getObjectMapper().convertValue(content, ScanResult::class.java)
            navView.scanResult = scanResult
            navView.fragment.openBottomSheetOnUiThread(scanResult)
            navView.resetScanState()
        } else {
            navView.fragment.hideBottomSheet()
        }
        return navView.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navDoc?.let { doc ->
            setTitle(trHelper.translate(doc.title))
        }
    }

    fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        // Tapping the header expands the sheet only when the current result has a nav to show.
        headerLayout.setOnClickListener {
            if (navView.scanResult?.nav != null) {
                navView.fragment.expandBottomSheet()
            }
        }

        closeSheetButton.setOnClickListener {
            // The !! requires navView.scanResult to be set at tap time. Dismissable results hide
            // the sheet, which triggers the dismiss action via STATE_HIDDEN; other results only
            // collapse.
            if (navView.scanResult!!.isDismissable) {
                navView.fragment.dismissBottomSheet()
            } else {
                navView.fragment.collapseBottomSheet()
            }
        }
    }

    fun showViewPager() {
        // Each call builds a new adapter, whose init reads navDoc.qr and navDoc.qrImageUrl at that
        // moment.
        adapter = QrPagerAdapter(childFragmentManager)

        viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE

        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(pageChangeListener)
    }

    fun hideViewPager() {
        tabLayout.visibility = View.GONE
        viewPager.visibility = View.GONE
    }

    fun hideBottomSheet() {
        bottomSheetNestedScrollView.visibility = View.GONE
    }

    fun showBottomSheet() {
        bottomSheetNestedScrollView.visibility = View.VISIBLE
    }

    override fun setTitle() {
        super.setTitle()
        setTitle(trHelper.translate(I18N_NAV_TITLE))
    }

    // The camera fragment is added from code instead of being declared in the layout
    private fun addCameraFragment() {
        cameraFragment = ScannerCameraFragment()
        childFragmentManager.beginTransaction()
            .add(R.id.cameraContainer, cameraFragment)
            .commit()
        setCameraListener()
    }

    private fun setCameraListener() {
        cameraFragment.setListener(object : ScannerCameraFragment.ScanListener {

            override fun onBarcodeScanned(code: String?) {
                // Skips empty codes and any code equal, ignoring case, to the one still pending,
                // so a camera reporting the same frame repeatedly triggers one request.
                if (!TextUtils.isEmpty(code) && !code.equals(navView.pendingScan.get(), true)) {

                    navView.pendingScan.set(code)
                    val action = navView.navDoc.actions.scan
                    try {
                        val params = HashMap<String, Any>()
                        if (action.params != null) {
                            params.putAll(action.params!!)
                        }
                        // The scanned code goes into the "data" param, and the copy replaces
                        // action.params on the nav doc's shared scan action, overwriting the
                        // previous scan's data.
                        params["data"] = code as Any
                        action.params = params

                        viewLifecycleOwner.lifecycleScope.launch(block = ScanRequestCoroutine(action, navView))

                    } catch (e: Exception) {
                        Logger.logError("Scan AS exception", e)
                        // Clearing the pending code on failure lets the same code be retried.
                        navView.pendingScan.set(null)
                    }
                }
            }

            override fun shouldAcceptResult(): Boolean {
                // A scan is processed when the pager is hidden or when any tab other than the
                // own-QR tab is selected.
                return isViewPagerInvisible() || !isQRCodeFragmentSelected()
            }
        })
    }

    private fun isViewPagerInvisible(): Boolean {
        return viewPager.visibility == View.GONE
    }

    private fun isQRCodeFragmentSelected(): Boolean {
        val position = viewPager.currentItem

        with(viewPager.adapter) {
            // Identifies the own-QR tab by comparing its title, ignoring case, with the translated
            // I18N_MY_CODE text; a missing adapter or title counts as not selected.
            return if (this==null || this.getPageTitle(position)==null) {
                false
            } else {
                this.getPageTitle(position).toString().equals(trHelper.translate(I18N_MY_CODE), true)
            }
        }
    }

    /**
     * Two fixed pages whose order depends on navDoc.isQrCodeFirst; the QR fragment gets its code
     * and avatar URL as arguments.
     */
    inner class QrPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val qrFragment = ScannerQrFragment()

        init {
            val bundle = Bundle()
            bundle.putString(ScannerQrFragment.EXTRA_QR_CODE, navDoc.qr)
            bundle.putString(ScannerQrFragment.EXTRA_QR_EMBEDDED_IMAGE_URL, navDoc.qrImageUrl)
            qrFragment.arguments = bundle
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // With isQrCodeFirst true, position 0 is the QR page and 1 is the scanner; with
                // false the two swap. getPageTitle mirrors this order.
                0 -> if (isQrCodeFirst()) qrFragment else scannerOverlayFragment
                1 -> if (isQrCodeFirst()) scannerOverlayFragment else qrFragment
                else -> null
            }!!
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val trProvider = Injection.translator()
            return when (position) {
                0 -> if (isQrCodeFirst()) trProvider.translate(I18N_MY_CODE) else trProvider.translate(
                    I18N_SCAN_CODE
                )

                1 -> if (isQrCodeFirst()) trProvider.translate(I18N_SCAN_CODE) else trProvider.translate(
                    I18N_MY_CODE
                )

                else -> ""
            }
        }

        override fun getCount() = 2
    }

    override fun onReloadTriggered() {}

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                viewPager.currentItem
            }
        }
    }

    private fun isQrCodeFirst(): Boolean {
        return navDoc.isQrCodeFirst
    }

    /**
     * Runs on the UI thread because the result can arrive from a coroutine. The view is made
     * visible and collapsed before openBottomSheet fills it.
     */
    fun openBottomSheetOnUiThread(result: ScanResult) {
        requireActivity().runOnUiThread {
            showBottomSheet()
            collapseBottomSheet()
            openBottomSheet(result)
        }
    }

    fun collapseBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun dismissBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun openBottomSheet(result: ScanResult) {
        // Each open re-reads the behavior from the scroll view's layout params.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetNestedScrollView)
        // Non-dismissable results cannot be swiped to the hidden state, so the dismiss action
        // never fires for them.
        bottomSheetBehavior?.isHideable = result.isDismissable

        addHeaderLayout(result)

        // Without a nav, the sheet shows only the header card.
        if (resultHasNav(result)) {
            initBottomSheetCallBack()
            loadNavFragment(result.nav!!)
        }
    }

    private fun addHeaderLayout(result: ScanResult) {
        // The block view is built and data-loaded against headerLayout, then replaces any header
        // from an earlier result.
        val creator = result.headerCardBlock.newBlockCreator.createNewBlockView(headerLayout, 1)
            .registerReloadTriggers()
        creator.loadLazyBlockData { creator.setupBlockView().themeBlockView() }
        val blockView = creator.viewHolder.blockView
        headerLayout.removeAllViews()
        headerLayout.addView(blockView)
    }

    private fun initBottomSheetCallBack() {
        bottomSheetBehavior?.let {
            // Removing before adding keeps exactly one registration across repeated opens.
            it.removeBottomSheetCallback(bottomSheetCallback)
            it.addBottomSheetCallback(bottomSheetCallback)
        }
    }

    fun showCloseSheetButton() {
        closeSheetButton.visibility = View.VISIBLE
    }

    fun hideCloseSheetButton() {
        closeSheetButton.visibility = View.INVISIBLE
    }

    /**
     * Sets the final alphas directly, so the header is fully shown even if no slide event reached
     * offset 0.
     */
    fun bringHeaderFront() {
        headerLayout.alpha = 1f
        navLayout.alpha = 0f
        headerLayout.bringToFront()
    }

    fun bringNavLayoutFront() {
        navLayout.bringToFront()
        headerLayout.alpha = 0f
        navLayout.alpha = 1f
    }

    private fun resultHasNav(result: ScanResult) = result.nav != null

    private fun loadNavFragment(navMap: HashMap<String, Any>) {
        val navIndexRawData =
            App.instance.navDocs()[navMap["_id"] as String] as Map<String, Any>
        // Keys from the scan result override the stored document. For example, stored {_id:"x",
        // title:"A"} merged with {_id:"x", title:"B"} yields title "B".
        val combinedNavMap = HashMap<String, Any>().apply {
            this.putAll(navIndexRawData)
            this.putAll(navMap)
        }
        displayNavFragment(combinedNavMap)
    }

    private fun displayNavFragment(navMap: Map<String, Any>) {
        try {
            val navDoc = ObjectMapperFactory.getObjectMapper().convertValue(navMap, NavDoc::class.java)
            // When this fragment has a target fragment, the nested nav is retitled with the
            // scanner's section title.
            if (targetFragment != null) {
                navDoc.title = Injection.translator().translate(I18N_NAV_TITLE)
            }

            // The nav type's fragment class is instantiated reflectively with the nav doc bundled
            // as arguments. An IllegalStateException ends the method quietly, skipping both the
            // transaction and the failure log.
            val fragment = try {
                val created = navDoc.navType.fragmentClass.newInstance() as Fragment
                created.arguments = toBundle(navDoc)
                created
            } catch (e: IllegalStateException) {
                return
            }

            // replace swaps out any nav fragment left from an earlier result in the same
            // container.
            childFragmentManager.beginTransaction()
                .replace(R.id.nav, fragment)
                .commit()
        } catch (e: Exception) {
            Logger.logFailure(e, "Exception while adding nav to Scanner Bottom Sheet")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener so the surviving camera fragment stops calling into this destroyed
        // view, and unhooks sheet and pager listeners tied to it.
        cameraFragment.setListener(null)
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        viewPager.adapter = null
        viewPager.removeOnPageChangeListener(pageChangeListener)
        tabLayout.setupWithViewPager(null)
    }
}
