/*
 * Shows an alert dialog whose title and message come from the fragment arguments that showSelf
 * stores before showing it. Subclasses change the buttons by overriding onBuilderConstructed,
 * which by default adds one OK button that only closes the dialog. They change the fragment tag by
 * overriding dialogPrefixName.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.appcompat.app.AlertDialog
import o.Logger
import o.Translator

/**
 * Basic Dialog that simply shows the provided message. The caller can set the title by specifying
 * the title field when calling [showSelf].
 */
open class SimpleDialog : DialogFragment() {
    @JvmField
    protected var trHelper: Translator = Translator()
    @JvmField
    protected val emptyListener = DialogInterface.OnClickListener { _, _ -> }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(requireActivity())
            .setTitle(getTitle())
            .setMessage(getMessage())
        onBuilderConstructed(dialogBuilder)
        return dialogBuilder.create()
    }

    protected open fun onBuilderConstructed(dialogBuilder: AlertDialog.Builder) {
        dialogBuilder.setPositiveButton(trHelper.translate("general.ok"), emptyListener)
    }

    fun showSelf(fragmentManager: FragmentManager, title: String? = "", message: String? = "") {
        val b = Bundle()
        b.putString("title", title)
        b.putString("message", message)
        arguments = b
        // The tag joins the prefix and this instance's hash code, for example simple_dialog_42, so
        // distinct instances usually get distinct tags.
        show(fragmentManager, "${dialogPrefixName}_${hashCode()}")
    }

    fun getMessage(): String? {
        // requireArguments throws IllegalStateException when no arguments were set, for instance
        // when the dialog is shown without showSelf, and the message then becomes empty. A bundle
        // without the key yields null instead.
        return try {
            requireArguments().getString("message")
        } catch (e: IllegalStateException) {
            Logger.log("No arguments provided for the message field in the SimpleDialog $this")
            ""
        }
    }

    fun getTitle(): String? {
        return try {
            requireArguments().getString("title")
        } catch (e: IllegalStateException) {
            Logger.log("No arguments provided for the title field in the SimpleDialog $this")
            ""
        }
    }

    override fun onDestroyView() {
        dialog?.apply {
            if (retainInstance) setDismissMessage(null)
        }
        super.onDestroyView()
    }

    /**
     * Prefix of the fragment tag used by [showSelf].
     */
    open val dialogPrefixName: String
        get() = "simple_dialog"
}
