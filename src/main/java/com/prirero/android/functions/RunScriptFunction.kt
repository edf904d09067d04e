/*
 * Runs the app script named by "path" with the "params" map and reports any executor exception to
 * AppLogger.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.helpers.CouchTyper
import o.AppLogger
import o.Injection

class RunScriptFunction : PrireRoFunction() {

    override fun execute(mFrg: Fragment) {
        val params = parameters
        val path = params["path"]?.toString() ?: ""
        // A null result from the conversion falls back to an empty map on the next line.
        val scriptParams = CouchTyper.toMap<String, Any>(params["params"], CouchTyper.FAIL.LOG)
        try {
            Injection.appScriptsExecutor.executeAppScript(path, scriptParams ?: emptyMap())
        } catch (e: Exception) {
            AppLogger.report(e)
        }
    }
}
