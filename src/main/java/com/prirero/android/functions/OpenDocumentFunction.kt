/*
 * Forwards this function's parameters to the "openDocument" app script, using an empty map when
 * there are none, and reports any exception instead of throwing it.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import common.ErrorReporter
import o.Injection

/**
 * Opens a document through the openDocument app script.
 */
class OpenDocumentFunction : PrireRoFunction() {

    override fun execute(mFrg: Fragment) {
        try {
            Injection.appScriptsExecutor.executeAppScript("openDocument", parameters ?: emptyMap())
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }
}
