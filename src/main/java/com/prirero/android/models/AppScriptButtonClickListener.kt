/*
 * Runs an app script when a button is tapped and reports the outcome through an OnResult callback.
 * If the button's action has a path and params, the tap detaches the view's click listener and
 * collects the script flow on the main scope. The first emission is converted with the shared
 * mapper: a list becomes replacement buttons, and a map may relabel the button. The listener is
 * reattached on error, on an empty flow, or 500 ms after a result, which blocks overlapping runs
 * from repeated taps.
 */
package com.prirero.android.models

import android.text.TextUtils
import android.view.View
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.utils.ObjectMapperFactory
import common.ErrorReporter
import o.AppScopes
import o.Injection
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class AppScriptButtonClickListener(
  private val appScriptInfo: AppScriptInfo? = null,
  private val blockInfo: BlockInfo<*, *>? = null,
  private val appScriptButton: AppScriptButton? = null,
  private val viewHolder: BlockCreator.BlockViewHolder? = null,
  private val listener: OnResult? = null
) : View.OnClickListener {

  interface OnResult {
    fun onError(error: Throwable, viewHolder: BlockCreator.BlockViewHolder?, blockInfo: BlockInfo<*, *>?)
    fun onSuccess(
      viewHolder: BlockCreator.BlockViewHolder?,
      action: AppScriptButton?,
      blockInfo: BlockInfo<*, *>?,
      actions: List<AppScriptButton>)
  }

  override fun onClick(v: View) {
    try {
      // Both path and params must be set; a button with a path but null params falls to the else
      // branch and runs appScriptInfo instead.
      if (!TextUtils.isEmpty(appScriptButton?.action?.path) && appScriptButton?.action?.params != null) {
        v.setOnClickListener(null)
        AppScopes.mainScope.launch {
          Injection.appScriptsExecutor.executeAppScriptFlow<Any>(appScriptButton.action)
          .catch { error ->
            v.setOnClickListener(this@AppScriptButtonClickListener)
            // The error reaches the callback only when blockInfo is non-null; otherwise it is
            // dropped, and the flow then ends empty.
            listener?.apply {
              if (blockInfo != null) {
                onError(error, viewHolder, blockInfo)
              }
            }
          }
          .firstOrNull()
          ?.let { result ->
            with(ObjectMapperFactory.mapper()) {
              // A result that is neither a list nor a map triggers no callback, but the button is
              // still re-enabled after the delay.
              when (result) {
                is List<*> -> listener?.onSuccess(
                  viewHolder,
                  appScriptButton,
                  blockInfo,
                  convertValue(result, object : TypeReference<List<AppScriptButton>>() {})
                )
                is Map<*, *> -> {
                  // Only a String under "label" replaces the button's label, and onSuccess then
                  // receives an empty action list.
                  val resultObject = convertValue(result, object : TypeReference<Map<String, Any>>() {})
                  (resultObject["label"] as? String)?.let { label ->
                    appScriptButton.label = label
                  }
                  listener?.onSuccess(viewHolder, appScriptButton, blockInfo, emptyList())
                }
              }
            }
            // Restore the click listener after a short delay
            v.postDelayed({ v.setOnClickListener(this@AppScriptButtonClickListener) }, 500L)
          } ?: v.setOnClickListener(this@AppScriptButtonClickListener)
        }
      } else {
        // This branch neither detaches the listener nor notifies OnResult.
        appScriptInfo?.let { Injection.appScriptsExecutor.executeAppScript(it) }
      }
    } catch (ex: Exception) {
      // Exceptions thrown inside the launched coroutine do not reach this handler.
      ErrorReporter.report(ex)
    }
  }
}
