/*
 * Loads the feed blocks that come before the current ones by running the block's loadPrevious app
 * script with the stored previous-page value. The results are then prepended to the creator's
 * content. The creator's isLoading flag is cleared whether the script succeeds or fails.
 */
package com.prirero.android.modules.feed

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.InlineBlockInfo
import com.prirero.android.modules.feed.data.TopLevelFeedContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import common.ErrorReporter
import o.Injection

class LoadPreviousPage(
    private val creator: TopLevelFeedBlockCreator<*, *>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        with(creator.getBlockInfo() as AdjustableSizeBlockInfo<*>) {
            val scriptInfo: AppScriptInfo = embeddedBlockData.actions.loadPrevious
            val params = scriptInfo.cloneParams()

            val blockContent = creator.blockContent as TopLevelFeedContent?
            blockContent?.previousPage?.let {
                params["page"] = it
            }

            scriptInfo.params = params

            val executor = Injection.appScriptsExecutor
            val blocks = executor.executeAppScriptFlow<List<InlineBlockInfo>>(scriptInfo)
                .catch {
                    ErrorReporter.report(it)
                    creator.isLoading = false
                }.firstOrNull() ?: return

            creator.isLoading = false

            // Earlier blocks are put before the ones already loaded
            (creator.blockContent as TopLevelFeedContent?)?.inlineBlocks?.addAll(0, blocks)
        }

    }
}
