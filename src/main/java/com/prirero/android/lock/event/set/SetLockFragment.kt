/*
 * Shows a full-screen dialog in which the user enters and confirms a PIN or password for the
 * active event's lock. onCreateView binds the views and then fills them from the repository's
 * active event: its icon, its name, the translated title, subtitle and hints, and an input type
 * chosen by the lock type. The OK button and the enter or done key on the confirm field both pass
 * the two raw strings to the LockPresenter created in onCreate, which reports back through
 * showError, clearErrors, showToastMessage and hideView. Between onStart and onStop a
 * global-layout listener keeps the host's action bar hidden. Each onResume slides in the bottom
 * sheet and then scales up the OK button.
 */
package com.prirero.android.lock.event.set

import o.App
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.renderscript.RenderScript
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType
import com.prirero.copaa17.R
import common.BlurBackgroundTransformation
import o.EventUrls
import app.ImageLoader
import o.InputAccessor
import o.Injection
import common.KeyboardUtils
import common.LockPresenter
import com.google.android.material.textfield.TextInputEditText
import o.BlurHelper

/**
 * Serves as the presenter's LockView and must be hosted by a PrireRoActivity, because hideToolbar
 * and hideView cast the host activity to that type.
 */
class SetLockFragment : DialogFragment(), InputAccessor.LockView {

    /**
     * Created in onCreate, which runs before onCreateView, so it is already set when the listeners
     * wired in initListeners fire.
     */
    private lateinit var actionListener: InputAccessor.LockActionListener

    private lateinit var blurredBackground: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var eventImage: ImageView
    private lateinit var eventName: TextView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var passwordConfirmTextInputLayout: TextInputLayout
    private lateinit var passwordTextInputEditText: TextInputEditText
    private lateinit var passwordConfirmTextInputEditText: TextInputEditText
    private lateinit var okButton: FloatingActionButton
    private lateinit var bottom: RelativeLayout
    /**
     * Assigned in initToolbar and given its title in initValues, so initToolbar must run first.
     */
    private lateinit var eventListItem: MenuItem
    /** Visibility listener to hide the main toolbar while this fragment is started */
    private var hideMainToolbarListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /** Main toolbar view */
    private var mainToolbarView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created, which is why it
        // runs in onCreate.
        setDialogFullScreen()
        actionListener = LockPresenter(this)
    }

    private fun setDialogFullScreen() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.set_lock_layout, container, true)
        blurredBackground = view.findViewById(R.id.blurred_view)
        toolbar = view.findViewById(R.id.header_layout)
        eventImage = view.findViewById(R.id.event_icon)
        eventName = view.findViewById(R.id.event_name)
        title = view.findViewById(R.id.lock_title)
        subtitle = view.findViewById(R.id.lock_description)
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout)
        passwordConfirmTextInputLayout = view.findViewById(R.id.passwordConfirmTextInputLayout)
        passwordTextInputEditText = view.findViewById(R.id.password)
        passwordConfirmTextInputEditText = view.findViewById(R.id.password_confirm)
        okButton = view.findViewById(R.id.ok_button)
        bottom = view.findViewById(R.id.bottom_sheet)
        // Looked up in the host activity rather than in this view; if there is no such view it
        // stays null and the hide-toolbar listener is never added. The !! throws if the fragment
        // is detached.
        mainToolbarView = activity!!.findViewById(R.id.main_toolbar)

        // The order matters: initToolbar creates eventListItem before initValues reads it.
        initBlurredBackground()
        initToolbar()
        initListeners()
        initValues()
        setSoftKeyboardInputMode()
        return view
    }

    private fun initBlurredBackground() {
        // Read before the try block so the catch can use it as the fallback color; a failure in
        // this lookup itself is not caught.
        val backgroundColor: String =
                ThemeHelper.getInstance().getTheme().getDefault().get(NAVIGATION_BAR).get(BACKGROUND_COLOR).asText()
        try {
            val ctx = App.instance
            // Creates the shared BlurHelper and its RenderScript only once; later calls reuse the
            // existing instance.
            if (BlurHelper.instance == null) {
                BlurHelper.instance = BlurHelper()
                BlurHelper.instance?.renderScript = RenderScript.create(ctx)
            }
            val uri = if (App.instance.isTablet)
                "file:///android_asset/theme/background_tablet.png"
            else
                "file:///android_asset/theme/background_phone.png"
            Glide.with(requireContext())
                    .asDrawable()
                    .load(Uri.parse(uri))
                    .transform(BlurBackgroundTransformation(requireContext()))
                    .into(blurredBackground)
        } catch (iae: IllegalArgumentException) {
            // On IllegalArgumentException the background falls back to the theme's flat
            // navigation-bar color instead of the blurred asset.
            blurredBackground.background = ColorDrawable(Color.parseColor(backgroundColor))
        }
    }

    private fun initToolbar() {
        // The menu is cleared before inflating so that recreating the view does not add duplicate
        // items. The forgotten-password and fingerprint items of the shared menu are then removed,
        // leaving the events-list item to handle.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.header_on_boarding)
        toolbar.menu.removeItem(R.id.forgotten_password_menu)
        toolbar.menu.removeItem(R.id.fingerprint_menu)

        eventListItem = toolbar.menu.findItem(R.id.events_list_menu)

        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.events_list_menu -> showEventList()
            }
            // Returning false tells the toolbar that the click was not consumed.
            false
        }
    }

    private fun initListeners() {
        okButton.setOnClickListener {
            // The text is sent without any checks; matching and rules are left to the presenter.
            val password = passwordTextInputEditText.text.toString()
            val passwordConfirm = passwordConfirmTextInputEditText.text.toString()

            actionListener.onSubmit(password, passwordConfirm)
        }

        passwordConfirmTextInputEditText.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                || actionId == EditorInfo.IME_ACTION_DONE) {
                val password = passwordTextInputEditText.text.toString()
                val passwordConfirm = passwordConfirmTextInputEditText.text.toString()

                actionListener.onSubmit(password, passwordConfirm)
            }
            false
        }
    }

    private fun setSoftKeyboardInputMode() {
        // ADJUST_RESIZE shrinks the window for the keyboard so the bottom sheet stays visible, and
        // ALWAYS_HIDDEN keeps the keyboard closed when focus arrives. Both are set on the host
        // activity's window, not on the dialog's.
        activity!!.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initValues() {
        val event = Injection.repository().activeEvent
        // The !! makes an active event without lock properties throw here.
        val lockProperties = event.eventLockProperties!!
        val stringResolver = Injection.translator()

        setEventImage(EventUrls.iconUrl("${event.nodeUrl}/api/v1/", event.eid))
        eventName.text = event.eventName
        title.text = stringResolver.translate(lockProperties.getLockTitle())
        subtitle.text = stringResolver.translate(lockProperties.getLockSubtitle())
        // Any lock type other than PIN or PASSWORD falls through to the password keyboard in
        // setKeyboardLayout.
        setKeyboardLayout(LockType.fromValue(lockProperties.getLockType()))
        eventListItem.title = stringResolver.translate(EVENT_LIST_TEXT)

        passwordTextInputLayout.hint = stringResolver.translate(PASSWORD_HINT_TEXT)
        passwordConfirmTextInputLayout.hint = stringResolver.translate(PASSWORD_CONFIRM_HINT_TEXT)
    }

    private fun setEventImage(url: String) {
        ImageLoader.load(url, eventImage, null)
    }

    /**
     * Both fields always get identical settings. The transformation is set after inputType because
     * setting a non-password input type such as a plain number can reset the masking, and PIN
     * input is masked only by the transformation set afterwards.
     */
    private fun setKeyboardLayout(type: LockType) {
        when (type) {
            LockType.PIN -> {
                passwordTextInputEditText.inputType = InputType.TYPE_CLASS_NUMBER
                passwordTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordConfirmTextInputEditText.inputType = InputType.TYPE_CLASS_NUMBER
                passwordConfirmTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            LockType.PASSWORD -> {
                passwordTextInputEditText.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordConfirmTextInputEditText.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordConfirmTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            else -> {
                passwordTextInputEditText.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordConfirmTextInputEditText.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordConfirmTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so the listener is active only while the fragment is
        // started.
        addHideMainToolbarListener()
    }

    /** This listener hides the main toolbar whenever it becomes visible */
    private fun addHideMainToolbarListener() {
        mainToolbarView?.apply {
            // Runs on every layout pass of the main toolbar's view tree and acts only when that
            // view is visible.
            hideMainToolbarListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (mainToolbarView?.visibility == View.VISIBLE) {
                        // Hides the activity's support action bar, not the view itself, so the
                        // check repeats on later layout passes.
                        hideToolbar()
                    }
                }
            }
            viewTreeObserver.addOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the entrance animation plays again each time the dialog returns
        // to the foreground.
        slideInBottomAndScaleUpFab()
    }

    private fun slideInBottomAndScaleUpFab() {
        val slide = AnimationUtils.loadAnimation(requireActivity(), R.anim.slide_in_bottom)

        slide.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                // The button stays hidden while the sheet slides in; scaleUpFab reveals it once
                // the slide ends.
                okButton.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {
                scaleUpFab()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        bottom.startAnimation(slide)
    }

    override fun onStop() {
        super.onStop()
        removeHideMainToolbarListener()
    }

    /** Remove visibility listener to hide toolbar */
    private fun removeHideMainToolbarListener() {
        // The field keeps its reference after removal, and the next onStart replaces it with a new
        // listener.
        if (hideMainToolbarListener != null) {
            mainToolbarView?.also { toolbar ->
                toolbar.viewTreeObserver.removeOnGlobalLayoutListener(hideMainToolbarListener)
            }
        }
    }

    private fun hideToolbar() {
        // Requires a PrireRoActivity host; any other host makes this cast throw.
        val activity = super.getActivity() as PrireRoActivity
        if (activity.supportActionBar != null) {
            activity.supportActionBar?.hide()
        }
    }

    private fun scaleUpFab() {
        val scale = AnimationUtils.loadAnimation(requireActivity(), R.anim.scaleup)

        scale.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                okButton.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })

        okButton.startAnimation(scale)
    }

    /**
     * The keyboard is hidden while the view still exists, then the activity is told through
     * onLockDismissed, and only after that is the dialog dismissed.
     */
    override fun hideView() {
        // When the fragment is already detached, nothing happens: the keyboard stays up, onLockDismissed
        // is not called and the dialog is not dismissed.
        val activity = super.getActivity() as PrireRoActivity?
        activity?.let {
            hideKeyboard()
            it.onLockDismissed()
            dismiss()
        }
    }

    override fun showError(type: LockFieldType, message: String) {
        // Other field types are ignored. An error stays shown until clearErrors runs.
        when (type) {
            LockFieldType.PASSWORD -> {
                passwordTextInputLayout.isErrorEnabled = true
                passwordTextInputLayout.error = message
            }
            LockFieldType.CONFIRM_PASSWORD -> {
                passwordConfirmTextInputLayout.isErrorEnabled = true
                passwordConfirmTextInputLayout.error = message
            }
            else -> {
            }
        }
    }

    /**
     * Turning off error mode on each layout also removes the space reserved for its error text.
     */
    override fun clearErrors() {
        passwordTextInputLayout.isErrorEnabled = false
        passwordTextInputLayout.error = ""
        passwordConfirmTextInputLayout.isErrorEnabled = false
        passwordConfirmTextInputLayout.error = ""
    }

    private fun hideKeyboard() {
        KeyboardUtils.hide(activity, view)
    }

    private fun showEventList() {
        // The keyboard is hidden before navigating so it does not stay open over the event list.
        KeyboardUtils.hide(activity, view)
        val navController = NavHostFragment.findNavController(this)
        val directions = EventListFragment.eventListDirection()
        // Navigates with the direction's own action id and arguments, and no navigation options or
        // extras.
        navController.navigate(directions.actionId, directions.arguments, null, null)
    }

    override fun showToastMessage(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listeners that refer to this fragment and clears both fields, so the typed
        // secret does not outlive the view.
        okButton.setOnClickListener(null)
        passwordConfirmTextInputEditText.setOnEditorActionListener(null)

        passwordTextInputEditText.text = null
        passwordConfirmTextInputEditText.text = null
    }

    companion object {

        /**
         * These are translator keys, not the text shown to the user.
         */
        private const val PASSWORD_HINT_TEXT = "event_lock.label.password"
        private const val PASSWORD_CONFIRM_HINT_TEXT = "event_lock.label.password_confirm"
        private const val EVENT_LIST_TEXT = "eventslist.title"
        private const val NAVIGATION_BAR = "navigation_bar"
        private const val BACKGROUND_COLOR = "background_color"

        private const val BLUR_RADIUS = 25

        /**
         * Takes no arguments, because initValues reads all content from the repository's active
         * event.
         */
        fun newInstance(): SetLockFragment =
                SetLockFragment()
    }
}
