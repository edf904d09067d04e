/*
 * Builds a vertical layout with one row per LegalRequirement, each holding a tinted checkbox and a
 * text view whose link label is a tappable span. The caller passes a list to
 * createPrireRoPolicyView and adds the returned view to its own hierarchy. Checking a box writes
 * isAccepted back into that row's LegalRequirement and then notifies the listener, so the caller's
 * list holds the shared acceptance state. Tapping the link span opens a PolicyDialog filled from
 * the requirement's linkLabel, text and link. The checkbox tint comes from the theme's
 * activation-screen button color, with the accent resource as fallback.
 */
package com.prirero.android.legalrequirements

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.policy.PolicyDialog
import com.prirero.android.utils.RenderValues
import com.prirero.copaa17.R
import androidx.core.content.ContextCompat
import o.ErrorLog
import androidx.fragment.app.FragmentActivity
import app.MustacheHelper

class PrireRoPolicyCreator(
    val activity: FragmentActivity,
    private val prireRoPolicyCheckBoxListener: PrireRoPolicyCheckBoxListener
) {

    private val themeHelper = ThemeHelper.instance
    /**
     * Starts as the accent color, and the init block then tries to replace it with the theme
     * color. The activity is a constructor property, so it is already available here.
     */
    private var checkBoxColor: Int? = defaultCheckBoxColor()

    /**
     * Outer margins of the whole container, in dp. They stay 0 here, so the container gets no
     * outer margin.
     */
    private var PRIRERO_POLICY_LEFT_MARGIN_DP: Int = 0
    private var PRIRERO_POLICY_RIGHT_MARGIN_DP: Int = 0
    private var PRIRERO_POLICY_TOP_MARGIN_DP: Int = 0
    private var PRIRERO_POLICY_BOTTOM_MARGIN_DP: Int = 0
    private val PRIRERO_POLICY_TEXT_COLOR = "#FF4A4A4A"
    private val PRIRERO_POLICY_TEXT_SIZE_SP = 12F
    private val PRIRERO_POLICY_LINK_COLOR = "#000000"

    private val PRIRERO_POLICY_FILLED_CHECKBOX_COLOR = "#fb4f15"
    private val PRIRERO_POLICY_BORDER_CHECKBOX_COLOR = "#FF9B9B9B"

    /**
     * Vertical spacing around each row, in dp. The last row replaces its bottom margin with 16 dp.
     */
    private val PRIRERO_POLICY_ROW_TOP_MARGIN_DP = 5
    private val PRIRERO_POLICY_ROW_BOTTOM_MARGIN_DP = 5


    init {
        initCheckBoxColor()
    }

    // We get the button color of the activation screens and we use it for our checkbox
    private fun initCheckBoxColor() {
        // Reads activationScreens.button.background_color as text and passes the accent color as
        // parseColor's default. If anything throws, checkBoxColor keeps its accent value and the
        // exception is only logged.
        try {
            val colorTemp = ThemeHelper.getInstance().theme.activationScreens.path("button").path("background_color")
                .asText()
            checkBoxColor = themeHelper.parseColor(colorTemp, defaultCheckBoxColor())
        } catch (e: Exception) {
            ErrorLog.logException(e)
        }
    }

    private fun defaultCheckBoxColor(): Int {
        return ContextCompat.getColor(activity, R.color.accent)
    }

    /**
     * Rows are appended in list order, and only the last index gets the larger bottom margin. For
     * a list of size 3, index 2 is the last row. An empty list returns the empty vertical
     * container. Each checkbox listener keeps a reference to its LegalRequirement, so later checks
     * change the caller's list entries.
     */
    fun createPrireRoPolicyView(legalRequirements: ArrayList<LegalRequirement>): View {
        val prireRoPolicyQPLinearLayout = createPolicyLayout()
        for ((index, legalRequirement) in legalRequirements.withIndex()) {

            val isLastRow = (index == legalRequirements.size - 1)
            val prireRoPolicyQPRowLinearLayout = createPolicyRowLayout(isLastRow)
            val prireRoPolicyCheckBox: CheckBox = createPolicyCheckbox(legalRequirement, checkBoxColor)
            prireRoPolicyQPRowLinearLayout.addView(prireRoPolicyCheckBox)

            val policyTextView = createPolicyText(legalRequirement, prireRoPolicyCheckBox)
            prireRoPolicyQPRowLinearLayout.addView(policyTextView)
            prireRoPolicyQPLinearLayout.addView(prireRoPolicyQPRowLinearLayout)
        }
        return prireRoPolicyQPLinearLayout
    }

    private fun createPolicyLayout(): LinearLayout {
        val prireRoPolicyQPLinearLayout = LinearLayout(activity)
        prireRoPolicyQPLinearLayout.orientation = LinearLayout.VERTICAL
        prireRoPolicyQPLinearLayout.id = R.id.spp_main_layout

        val layoutParamsLinearLayout = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // Converts dp to pixels with the system display density, truncating with toInt. For
        // example, 5 dp at density 2.75 is 13.75, which becomes 13 px.
        val scale = Resources.getSystem().displayMetrics.density
        layoutParamsLinearLayout.setMargins(
            (PRIRERO_POLICY_LEFT_MARGIN_DP * scale).toInt(),
            (PRIRERO_POLICY_TOP_MARGIN_DP * scale).toInt(),
            (PRIRERO_POLICY_RIGHT_MARGIN_DP * scale).toInt(),
            (PRIRERO_POLICY_BOTTOM_MARGIN_DP * scale).toInt()
        )
        prireRoPolicyQPLinearLayout.layoutParams = layoutParamsLinearLayout

        return prireRoPolicyQPLinearLayout
    }

    private fun createPolicyRowLayout(isLastRow: Boolean): LinearLayout {
        val prireRoPolicyQPRowLinearLayout = LinearLayout(activity)
        prireRoPolicyQPRowLinearLayout.orientation = LinearLayout.HORIZONTAL
        val layoutParamsLinearLayoutRow = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val scale = Resources.getSystem().displayMetrics.density

        // Last row: 5 dp top and 16 dp bottom. Other rows: 5 dp top and 5 dp bottom.
        if (isLastRow)
            layoutParamsLinearLayoutRow.setMargins(
                0, (PRIRERO_POLICY_ROW_TOP_MARGIN_DP * scale).toInt(),
                0, (16 * scale).toInt()
            )
        else
            layoutParamsLinearLayoutRow.setMargins(
                0, (PRIRERO_POLICY_ROW_TOP_MARGIN_DP * scale).toInt(),
                0, (PRIRERO_POLICY_ROW_BOTTOM_MARGIN_DP * scale).toInt()
            )

        prireRoPolicyQPRowLinearLayout.layoutParams = layoutParamsLinearLayoutRow
        return prireRoPolicyQPRowLinearLayout
    }

    private fun createPolicyCheckbox(
        legalRequirement: LegalRequirement,
        checkBoxColor: Int?
    ): CheckBox {
        val prireRoPolicyCheckBox = CheckBox(activity)
        // Every row's checkbox gets this same id. Turning off state saving avoids restoring one
        // saved checked state into several boxes that share the id.
        prireRoPolicyCheckBox.id = R.id.spp_checkbox
        prireRoPolicyCheckBox.isSaveEnabled = false
        prireRoPolicyCheckBox.buttonTintList = privacyCheckboxColor(checkBoxColor)
        val layoutParamsCheckBox = RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        prireRoPolicyCheckBox.layoutParams = layoutParamsCheckBox
        prireRoPolicyCheckBox.gravity = Gravity.CENTER_VERTICAL
        // Fires on any change to isChecked, including the toggle done by the text view's click
        // listener. This keeps isAccepted in step with the box, and the listener is told after the
        // new value is stored.
        prireRoPolicyCheckBox.setOnCheckedChangeListener { _, isChecked ->
            legalRequirement.isAccepted = isChecked
            prireRoPolicyCheckBoxListener.onPolicyCheckBoxClicked()
        }
        return prireRoPolicyCheckBox
    }

    /**
     * State sets are matched in order: disabled, then enabled and unchecked, then enabled and
     * checked. With a non-null color, all three states use it. With null, the disabled and
     * unchecked states use the border color and the checked state uses the filled color.
     */
    private fun privacyCheckboxColor(checkBoxColor: Int?): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        )

        val colors =
            if (checkBoxColor == null)
                intArrayOf(
                    Color.parseColor(PRIRERO_POLICY_BORDER_CHECKBOX_COLOR),
                    Color.parseColor(PRIRERO_POLICY_BORDER_CHECKBOX_COLOR),
                    Color.parseColor(PRIRERO_POLICY_FILLED_CHECKBOX_COLOR)
                )
            else
                intArrayOf(checkBoxColor, checkBoxColor, checkBoxColor)
        return ColorStateList(states, colors)
    }

    private fun createPolicyText(
        legalRequirement: LegalRequirement,
        checkBox: CheckBox
    ): TextView {
        val textView = TextView(activity)
        textView.id = R.id.spp_text_view

        val scale = Resources.getSystem().displayMetrics.density
        // 5 dp of horizontal padding separates the text from the checkbox. Top and bottom padding
        // are 0.
        textView.setPadding((5 * scale).toInt(), (0 * scale).toInt(), (5 * scale).toInt(), 0)
        textView.setTextColor(Color.parseColor(PRIRERO_POLICY_TEXT_COLOR))
        textView.setLinkTextColor(Color.parseColor(PRIRERO_POLICY_LINK_COLOR))
        textView.textSize = PRIRERO_POLICY_TEXT_SIZE_SP
        // Triple braces make the mustache renderer insert linkLabel without HTML escaping. For
        // example, "Accept {{link}}" with "Terms & Conditions" renders as "Accept Terms &
        // Conditions" rather than "Terms &amp; Conditions".
        val policyText = fillTemplateWithLinkValue(preventMustacheTemplateHtmlEncoding(legalRequirement.label),
            legalRequirement.linkLabel)
        textView.text = policyText
        // Gets the plain rendered string, set before makeLinkEventually adds the span.
        textView.contentDescription = policyText

        val layoutParamsTextView = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParamsTextView.gravity = Gravity.FILL
        textView.layoutParams = layoutParamsTextView

        textView.isClickable = true
        // Tapping the text outside the link toggles the checkbox, which in turn fires its change listener.
        textView.setOnClickListener { if (textView.selectionStart == -1) checkBox.isChecked = !checkBox.isChecked }
        // Needed so that touches on the span reach ClickableSpan.onClick. makeLinkEventually sets
        // it again when it applies a span.
        textView.movementMethod = LinkMovementMethod.getInstance()

        // Must run after text is set, because makeLinkEventually searches the rendered text for
        // the link label.
        makeTextClickable(textView, legalRequirement)

        return textView
    }

    private fun preventMustacheTemplateHtmlEncoding(mustacheTemplate: String) = mustacheTemplate.replace("{{link}}", "{{{link}}}")

    /**
     * Renders with one key, link, bound to value. For example, "Read {{{link}}}" with "Terms"
     * gives "Read Terms".
     */
    private fun fillTemplateWithLinkValue(template: String, value: String): String {
        val data = HashMap<String, String>().apply {
            this["link"] = value
        }
        return MustacheHelper.render(template, RenderValues(data))
    }

    private fun makeTextClickable(textView: TextView, legalRequirement: LegalRequirement) {
        // The anonymous subclass ties the click to this row's requirement, so each row opens its
        // own dialog.
        val mClickableSpanOne = object : PolicyClickableSpan() {
            override fun onClick(widget: View) {
                openPolicyLink(legalRequirement)
            }
        }
        makeLinkEventually(textView, legalRequirement.linkLabel, mClickableSpanOne)
    }

    /**
     * Only the first occurrence of the label gets the span. Example: in "Read the Terms", the link
     * "Terms" is found at index 9 and spans 9 to 14. If the label is absent, the text stays plain.
     * An empty label matches at 0 and gives a zero-length span.
     */
    private fun makeLinkEventually(textView: TextView, link: String, span: ClickableSpan) {
        val spannableString = SpannableString(textView.text)

        val linkIndex: Int = textView.text.toString().indexOf(link)
        if (linkIndex == -1) {
            return
        }

        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
        spannableString.setSpan(span, linkIndex, linkIndex + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    /**
     * Public, so it can be called directly as well as from the span. It passes linkLabel as the
     * title, text as the body and link as the url.
     */
    fun openPolicyLink(legalRequirement: LegalRequirement) {

        openPolicyDialog(
            legalRequirement.linkLabel,
            legalRequirement.text,
            legalRequirement.link
        )
    }

    private fun openPolicyDialog(
        title: String, text: String,
        url: String
    ) {
        // Arguments go in a Bundle rather than a constructor, so the fragment manager can recreate
        // the dialog with them.
        val fragment = PolicyDialog()

        val bundle = Bundle()
        bundle.putString("title_policy_arg", title)
        bundle.putString("text_policy_arg", text)
        bundle.putString("url_policy_arg", url)
        fragment.arguments = bundle

        fragment.show(activity.supportFragmentManager, "policy_dialog")
    }

    // -------------------------------------------------------
    // CALLBACK
    // -------------------------------------------------------
    interface PrireRoPolicyCheckBoxListener {
        /**
         * The empty default body makes overriding optional. It runs after isAccepted is updated,
         * so an implementation can read the new state from the list.
         */
        fun onPolicyCheckBoxClicked() {}
    }
}
