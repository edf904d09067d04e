/*
 * Full-screen, non-cancelable lock screen shown as a dialog that collects a password and passes it
 * to a presenter, which answers back through the LockView callbacks implemented here. Setup runs
 * in order: onCreate picks the style and creates the presenter, onCreateView binds views, menu and
 * listeners and swaps the activity's soft-input mode, onStart clears the field, and onResume has
 * the presenter load its state before the panels slide in. Each text change spins the knob, and a
 * wrong password shows an error with a blink. Unlocking blinks, slides the panels out, restores
 * the saved input mode and dismisses the dialog.
 */
package com.prirero.android.lock.app.show

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.renderscript.RenderScript
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.lock.app.edit.EditLockDialog
import com.prirero.android.lock.app.fingerprint.FingerprintDialog
import com.prirero.android.lock.app.reset.ResetLockDialog
import com.prirero.copaa17.R

import java.util.Random

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.EditText
import o.App
import o.AppLockContract.Presenter as LockPresenter
import o.AppLockContract.View as LockView
import o.BlurHelper
import o.FingerprintContract.FingerprintView
import o.InputUtils
import o.LockPresenter as LockPresenterImpl

public class ShowLockFragment : DialogFragment(), LockView {

    /**
     * Root of the inflated layout; the cast in onCreateView requires the layout root to be a
     * FrameLayout.
     */
    private lateinit var coordinator: FrameLayout
    private lateinit var blink: View
    private lateinit var top: View
    private lateinit var bottom: View
    private lateinit var toolbar: Toolbar
    private lateinit var editCodeItem: MenuItem
    private lateinit var forgotPasswordItem: MenuItem
    private lateinit var fingerprintItem: MenuItem
    private lateinit var alert: TextView
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var passwordEditText: EditText
    private lateinit var lockDialBackground: View
    private lateinit var circle: View
    private lateinit var dial: View
    private lateinit var knob: View

    /**
     * Created once in onCreate and kept if onCreate runs again on the same instance; every call on
     * it is null-safe.
     */
    private var presenter: LockPresenter? = null
    /**
     * Activity soft-input mode saved before this fragment changes it, so dismiss can put it back.
     */
    private var currentSoftInputMode: Int = 0

    /**
     * Last fingerprint dialog created by showFingerprintDialog; used only to hide it when the lock
     * is dismissed.
     */
    private var fingerprintView: FingerprintView? = null

    /**
     * Spins the knob on every edit, whether typed, deleted or set in code; the other two callbacks
     * are left empty.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            spinCircle()
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(editable: Editable) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it is called here rather than in
        // onCreateView.
        setDialogFullScreen()
        if (presenter == null) {
            presenter = LockPresenterImpl(this)
        }
    }

    private fun setDialogFullScreen() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_app_lock, container, false)

        // Every lateinit view is bound here, before the init calls below use them.
        coordinator = view as FrameLayout
        toolbar = view.findViewById(R.id.header_layout)
        alert = view.findViewById(R.id.alert)
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout)
        passwordEditText = view.findViewById(R.id.password)
        lockDialBackground = view.findViewById(R.id.dialBackground)
        dial = view.findViewById(R.id.dial)
        knob = view.findViewById(R.id.knob)
        top = view.findViewById(R.id.top)
        bottom = view.findViewById(R.id.bottom)
        circle = view.findViewById(R.id.lockCircle)
        blink = view.findViewById(R.id.blink)

        initToolbar()
        initListeners()
        setLockCircleImages()
        // Saving must come before setSoftKeyboardInputMode, or the mode restored on dismiss would
        // be this fragment's own.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()
        // Back presses and outside touches cannot close the lock; it closes only through
        // dismiss(callback).
        isCancelable = false

        return view
    }

    private fun initBlurredBackground() {
        try {
            val context = App.instance as Context
            if (BlurHelper.instance == null) {
                val newRenderer = BlurHelper()
                BlurHelper.instance = newRenderer
                newRenderer.renderScript = RenderScript.create(context)
            }
            val blurRenderer = BlurHelper.instance
                    ?: throw RuntimeException("BlurKit not initialized!")
            val blurredBackground = blurRenderer.createBlurredBitmap(
                    requireActivity().findViewById(R.id.activity_root))
            coordinator.background = BitmapDrawable(resources, blurredBackground)
        } catch (e: IllegalArgumentException) {
            coordinator.background = ColorDrawable(Color.GRAY)
        }
    }

    private fun setLockCircleImages() {
        var bitmap = BitmapFactory.decodeResource(resources, R.drawable.dial)
        var drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        // Circular cropping turns the square bitmaps into round dial and knob faces.
        drawable.setCircular(true)
        dial.background = drawable

        bitmap = BitmapFactory.decodeResource(resources, R.drawable.knob)
        drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        drawable.setCircular(true)
        knob.background = drawable
    }

    private fun initToolbar() {
        // Clearing first keeps items from being added twice when the view is created again.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_lock)

        // These items are looked up before any removal, so the fields stay set even if the
        // fingerprint item is then taken off the menu.
        editCodeItem = toolbar.menu.findItem(R.id.edit_menu)
        forgotPasswordItem = toolbar.menu.findItem(R.id.forgotten_password_menu)
        fingerprintItem = toolbar.menu.findItem(R.id.fingerprint_menu)

        if (!InputUtils.isFingerprintAvailable(activity)) {
            toolbar.menu.removeItem(R.id.fingerprint_menu)
        }

        // Each of the three items opens its own dialog; the listener returns false for every item.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.edit_menu -> showEditDialog()
                R.id.fingerprint_menu -> showFingerprintDialog()
                R.id.forgotten_password_menu -> showForgottenPasswordDialog()
            }
            false
        }
    }

    private fun initListeners() {
        // Tapping the dial background submits whatever is in the field, including an empty string.
        lockDialBackground.setOnClickListener {
            val password = passwordEditText.text.toString()
            presenter?.checkPassword(password)
        }
        // Because && binds tighter than ||, this submits on an Enter key event or on the Done
        // action, with or without an event.
        passwordEditText.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                val password = passwordEditText.text.toString()
                presenter?.checkPassword(password)
            }
            // Returning false lets the editor still do its default action handling.
            false
        }
        passwordEditText.addTextChangedListener(textWatcher)
        // Losing focus hides the keyboard; requestFocus in onStart relies on this.
        passwordEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                dismissSoftKeyboard()
            }
        }
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        currentSoftInputMode = requireActivity().window.attributes.softInputMode
    }

    private fun setSoftKeyboardInputMode() {
        // PAN moves the window instead of resizing it, and ALWAYS_HIDDEN keeps the keyboard closed
        // when the window gets focus.
        requireActivity().window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onStart() {
        super.onStart()
        // Moving focus to the root takes it from the password field, so the keyboard is hidden,
        // and the field is emptied on every start.
        requestFocus()
        clearPasswordField()
    }

    private fun requestFocus() {
        coordinator.requestFocus()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        // The presenter refreshes texts, attempt count and fingerprint setup first, so a
        // showFingerprintDialogOnResume call made during these calls is seen by the check below.
        presenter?.loadLockProperties()
        presenter?.refreshAttempts()
        presenter?.setupFingerprint()

        if (showFingerprintDialogOnResume) {
            showFingerprintDialog()
        }
        slideInTopWithBottom()
        dismissSoftKeyboard()
    }

    private fun slideInTopWithBottom() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_top)
        // The circle and bottom slides start when the top slide starts, so all three panels move
        // in together.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                slideInLockCircle()
                slideInBottom()
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        top.startAnimation(animation)
    }

    private fun slideInLockCircle() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_center)
        circle.startAnimation(animation)
    }

    private fun slideInBottom() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_bottom)
        bottom.startAnimation(animation)
    }

    // Rotates the knob by a random number of steps in a random direction
    private fun spinCircle() {
        // Edits made while the knob is turning start no new spin.
        if (isSpinning) {
            return
        }
        val random = Random()

        // nextInt(MAX_RAND) gives 0 to 9, so randSteps runs from -1 to 8; a negative value turns
        // the other way.
        val randSteps = random.nextInt(MAX_RAND) - MIN_RAND
        val toDegrees: Int
        // Example: fromDegrees 0, nextInt 4 gives randSteps 3, and with STEP_DEGREES 36 toDegrees
        // is 108 on this branch or -108 on the other.
        if (random.nextBoolean()) {
            toDegrees = fromDegrees + randSteps * STEP_DEGREES
        } else {
            toDegrees = fromDegrees - randSteps * STEP_DEGREES
        }

        val rotate = RotateAnimation(
                fromDegrees.toFloat(),
                toDegrees.toFloat(),
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 500
        rotate.interpolator = AccelerateDecelerateInterpolator()
        // fillAfter holds the knob at toDegrees after the animation, so the next spin starts from
        // where this one stopped.
        rotate.fillAfter = true

        rotate.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                isSpinning = true
            }

            override fun onAnimationEnd(animation: Animation) {
                isSpinning = false
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        // The start angle is saved before the animation so the following spin continues from this
        // end point.
        fromDegrees = toDegrees
        knob.startAnimation(rotate)

    }

    /**
     * Set and cleared by the rotation listener; spinCircle reads it to skip overlapping spins.
     */
    private var isSpinning: Boolean = false
    private var fromDegrees: Int = 0
    /**
     * Set through showFingerprintDialogOnResume and read in onResume.
     */
    private var showFingerprintDialogOnResume: Boolean = false

    /**
     * Runs the green blink, then the slide-out, and only after both animations end does the rest
     * happen; if the fragment has no activity by then, none of it runs and the callback is never
     * called.
     */
    override fun dismiss(callback: LockView.DismissCallback) {
        val activity = super.getActivity() as PrireRoActivity?
        blinkGreenOneTime {
            slideOutTopWithBottom {
                activity?.let {
                    // Input mode, fingerprint dialog and keyboard are dealt with before the
                    // activity is told and the dialog closed; the inner dismiss() is
                    // DialogFragment's own no-argument overload.
                    restoreSoftInputMode(activity)
                    hideFingerprintIfPresent()
                    hideKeyboard()
                    it.onLockDismissed()
                    dismiss()
                    callback.onDismissed(activity)
                }
            }
        }
    }

    private fun restoreSoftInputMode(prireRoActivity: PrireRoActivity) {
        prireRoActivity.window.setSoftInputMode(currentSoftInputMode)
    }

    /**
     * Displays the small green circle indicating a correct password was entered.
     */
    private fun blinkGreenOneTime(done: LockView.Done) {
        blink.background = ResourcesCompat.getDrawable(resources, R.drawable.circle, null)
        // The tint is a fixed ARGB color int.
        blink.backgroundTintList = ColorStateList.valueOf(-0xb3269c)
        blink.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_blink_once)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // The blink view is hidden again before control passes on to the next step.
                blink.visibility = View.GONE
                done.onDone()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        blink.startAnimation(animation)
    }

    private fun slideOutTopWithBottom(done: LockView.Done) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_top)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                slideOutLockCircle()
                slideOutBottom()
            }

            // The panels are set GONE so they stay hidden after the slide; only the top
            // animation's end triggers the done callback.
            override fun onAnimationEnd(animation: Animation) {
                top.visibility = View.GONE
                bottom.visibility = View.GONE
                circle.visibility = View.GONE

                done.onDone()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        top.startAnimation(animation)
    }

    private fun slideOutLockCircle() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_center)
        circle.startAnimation(animation)
    }

    private fun slideOutBottom() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_bottom)
        bottom.startAnimation(animation)
    }

    override fun showError(errorMessage: String) {
        // Error display is turned on before the message is set, then the blink runs.
        passwordTextInputLayout.isErrorEnabled = true
        passwordTextInputLayout.error = errorMessage
        blinkRedThreeTimes()
    }

    override fun clearError() {
        passwordTextInputLayout.isErrorEnabled = false
        // Turning error display off also removes the space the layout keeps for the message.
        passwordTextInputLayout.error = ""
    }

    /**
     * Blinks the small circle three times when an error is shown.
     */
    private fun blinkRedThreeTimes() {
        // Reuses whatever background and tint blink already has.
        blink.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_blink_three_times)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                blink.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        blink.startAnimation(animation)
    }

    override fun showFingerprintDialogOnResume(showDialogOnResume: Boolean) {
        showFingerprintDialogOnResume = showDialogOnResume
    }

    override fun disableFingerprintAuth() {
        // Removing a missing item has no effect, so repeated calls are harmless.
        toolbar.menu.removeItem(R.id.fingerprint_menu)
    }

    override fun disableRecoverPassword() {
        toolbar.menu.removeItem(R.id.forgotten_password_menu)
    }

    /**
     * Call before switching to another screen
     */
    private fun hideKeyboard() {
        InputUtils.hideKeyboard(activity, view)
    }

    override fun showToastMessage(message: String) {
        if (view != null) {
            // Posting to the view's queue runs the toast on the UI thread; messages that arrive
            // when the fragment has no view are dropped.
            requireView().post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    override fun showAlertText(text: String) {
        alert.visibility = View.VISIBLE
        this.alert.text = text
    }

    override fun showForgotPasswordText(text: String) {
        // The title is set on the item looked up in initToolbar, even if it has since been removed
        // from the menu.
        forgotPasswordItem.title = text
    }

    override fun showFingerprintText(text: String) {
        fingerprintItem.title = text
    }

    override fun showPasswordHint(text: String) {
        passwordTextInputLayout.hint = text
    }

    override fun showEditCodeText(text: String) {
        editCodeItem.title = text
    }

    override fun hidePasswordField() {
        passwordTextInputLayout.visibility = View.GONE
    }

    override fun disableTouchListener() {
        // Only the tap on the dial is turned off; Enter or Done on the keyboard still submits.
        lockDialBackground.setOnClickListener(null)
    }

    override fun setToolbarMenuResetMode() {
        // Only the forgotten-password item is left of the three menu entries.
        toolbar.menu.removeItem(R.id.fingerprint_menu)
        toolbar.menu.removeItem(R.id.edit_menu)
    }

    fun sendResetEmailTap() {
        // Public entry point that asks the presenter to reset the password, passing false.
        presenter?.resetPassword(false)
    }

    private fun showForgottenPasswordDialog() {
        InputUtils.hideKeyboard(activity, view)
        val f = ResetLockDialog.newInstance()
        f.show(childFragmentManager, "app_lock_forgotten_dialog")
    }

    /**
     * Shows the fingerprint unlock dialog unless it is already displayed.
     */
    private fun showFingerprintDialog() {
        // Keeps a second dialog from opening when onResume or the menu item triggers it again; the
        // check finds the dialog only if it was added under the tag fingerprint_dialog.
        if (!isFingerprintDialogDisplayed()) {
            InputUtils.hideKeyboard(activity, view)

            // The dialog is stored as its FingerprintView so dismiss can hide it later.
            fingerprintView = FingerprintDialog.newInstance()
            (fingerprintView as FingerprintDialog).show(childFragmentManager)
        }
    }

    private fun isFingerprintDialogDisplayed(): Boolean {
        return childFragmentManager.findFragmentByTag("fingerprint_dialog") != null
    }

    private fun hideFingerprintIfPresent() {
        fingerprintView?.hide()
    }

    private fun showEditDialog() {
        InputUtils.hideKeyboard(activity, view)

        val newEditLockDialog = EditLockDialog.newInstance()
        // After the edit dialog closes, the presenter prepares recovery.
        newEditLockDialog.setOnDismissListener { _ ->
                presenter?.prepareRecovery()
        }
        newEditLockDialog.show(childFragmentManager, "app_lock_settings")
    }

    private fun clearPasswordField() {
        passwordEditText.setText("")
    }

    private fun dismissSoftKeyboard() {
        InputUtils.hideKeyboard(activity, view)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Listeners are detached from the old views once the view hierarchy is torn down.
        lockDialBackground.setOnClickListener(null)
        passwordEditText.setOnEditorActionListener(null)
        // The watcher is removed before the text is cleared, so clearing does not start a knob
        // spin.
        passwordEditText.removeTextChangedListener(textWatcher)
        passwordEditText.onFocusChangeListener = null
        passwordEditText.setText(null)
    }

    companion object {

        @JvmStatic
        fun newInstance(): ShowLockFragment {
            return ShowLockFragment()
        }

        private const val MIN_RAND = 1
        private const val MAX_RAND = 10
        /**
         * 360 / 10 gives 36 degrees per step.
         */
        private const val STEP_DEGREES = 360 / MAX_RAND
        private const val BLUR_RADIUS = 25
        private const val BLUR_DOWNSCALE_FACTOR = 0.3f

        private const val TOOL_BAR = "tool_bar"
        private const val BACKGROUND_COLOR = "background_color"

    }

}
