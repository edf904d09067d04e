package com.prirero.android.functions

import o.App
import androidx.fragment.app.Fragment
import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import common.ErrorReporter
import o.DispatcherProvider
import o.Injection
import o.StepManager
import o.StepReader

/**
 * Used to sum an amount of steps.
 *
 * @param scope A CoroutineScope to launch new coroutines when multiple number of steps ranges are requested.
 * @param dispatcher The CoroutineDispatcher used to launch coroutines when multiple number of steps ranges
 * are requested.
 */
class StepsFunction(
    private val scope: CoroutineScope = Injection.scope,
    private val dispatcher: CoroutineDispatcher = DispatcherProvider.io(),
) : PrireRoFunction() {

    /**
     * Used to sum an amount of steps.
     *
     * [FROM_PARAM] and [TO_PARAM] parameters are timestamps indicating the date range
     * where to look for steps.
     * [CALLBACK_PARAM] is an app-script that needs to be executed when the number of steps have been summed.
     */
    override fun execute(fragment: Fragment) {
        // Ask for the fitness sign-in or permissions when they are missing.
        fragment.activity?.let { activity ->
            if (StepManager.isFitnessAvailable() && !StepManager.hasSignIn(activity)) {
                // Permissions are checked only when sign-in is not being requested. Reading
                // continues below without waiting for either request to finish.
                StepManager.requestSignIn(activity)
            } else {
                val fitnessOptions = StepManager.buildFitnessOptions()
                if (!StepManager.hasFitnessPermissions(activity, fitnessOptions)) {
                    StepManager.requestFitnessPermissions(activity, fitnessOptions)
                }
            }
        }

        // Without parameters nothing is read.
        parameters?.let { params ->
            val fromParam = params[FROM_PARAM] as? Int
            val toParam = params[TO_PARAM] as? Int
            val callbackParam = params[CALLBACK_PARAM] as? String
            @Suppress("UNCHECKED_CAST")
            val list = params[LIST_PARAM] as? List<Map<String, Any?>>

            // A list takes priority, and the top-level from, to and callback are ignored when it
            // is present.
            list?.let {
                scope.launch(dispatcher) { supervisorScope {
                    val jobs = mutableListOf<Deferred<Map<String, Any>>>()
                    list.forEach {
                        val singleStartTimeParam = it[FROM_PARAM] as? Int
                        val singleToParam = it[TO_PARAM] as? Int
                        // Entries lacking from or to are skipped, so they get no result.
                        if (singleStartTimeParam != null && singleToParam != null) {
                            // All ranges start reading concurrently as children of this coroutine.
                            val job = this.async {
                                StepManager.stepsBetween(singleStartTimeParam.toLong(), singleToParam.toLong())
                            }
                            jobs.add(job)
                        }
                    }

                    val stepsCapsule = mutableListOf<Map<String, Any>>()
                    // Results are awaited in list order. A job that throws is reported and left
                    // out, so the result list can be shorter than the request list.
                    jobs.forEach {
                        try {
                            stepsCapsule.add(it.await())
                        } catch (e: Exception) {
                            ErrorReporter.report(e)
                        }
                    }

                    // The callback is taken from the first entry only. A missing callback becomes
                    // an empty script path.
                    val batchCallback = list.firstOrNull()?.get(CALLBACK_PARAM) as? String ?: ""
                    reportStepsBatch(batchCallback, stepsCapsule)
                } }
            } ?: let {
                // The single-range path needs from, to and callback all present.
                if (fromParam != null && toParam != null && callbackParam != null) {
                    // Start reading the steps.
                    collectNumberOfSteps(fromParam.toLong(), toParam.toLong(), callbackParam)
                }
            }
        }
    }

    /**
     * Collect number of steps to be executed when all asynchronous executions have successfully finished.
     */
    private fun collectNumberOfSteps(
        startTime: Long,
        endTime: Long,
        appScriptPath: String
    ) {
        StepManager.readSteps(App.instance,
            startTime,
            endTime,
            object : StepReader.Callback {
                override fun onValueReady(result: Int) {
                    reportSteps(result, startTime, endTime, appScriptPath)
                }

                // On error only the message is logged, and the callback script is never run.
                override fun onValueError(errorMessage: String?) {
                    if (errorMessage != null) {
                        ErrorReporter.logMessage(errorMessage)
                    }
                }
            }
        )
    }

    /**
     * Reports the sum of the steps to the callback app-script.
     */
    private fun reportSteps(
        numOfSteps: Int,
        startTime: Long,
        endTime: Long,
        appScriptPath: String
    ) {
        // For 350 steps from 1000 to 2000 this gives steps=350, from=1000L, to=2000L. The
        // timestamps are passed as Long.
        val inData: Map<String, Any>? = mapOf(STEPS_PARAM to numOfSteps, FROM_PARAM to startTime, TO_PARAM to endTime)
        val scriptInfo = AppScriptInfo(
            jsPath = appScriptPath,
            params = inData
        )
        Injection.appScriptsExecutor.executeAppScript(scriptInfo)
    }

    /**
     * Same as the above method but for batch retrieving.
     */
    internal fun reportStepsBatch(
        appScriptPath: String,
        results: List<Map<String, Any>>
    ) {
        val scriptInfo = AppScriptInfo(
            jsPath = appScriptPath,
            listParams = results
        )
        // Batch failures go to ErrorReporter. reportSteps passes no error handler.
        Injection.appScriptsExecutor.executeAppScript(scriptInfo) {
            ErrorReporter.report(it)
        }
    }

    companion object {
        const val FROM_PARAM = "from"
        const val TO_PARAM = "to"
        const val CALLBACK_PARAM = "callback"
        const val STEPS_PARAM = "steps"
        const val LIST_PARAM = "list"
    }
}
