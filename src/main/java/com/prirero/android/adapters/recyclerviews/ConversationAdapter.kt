/*
 * Binds chat rows into a RecyclerView and keeps the row list ordered by timestamp. Each bind runs
 * setupViews for text and visibility, then themeView for layout and colours. Both look at the
 * previous and next rows to decide whether to show the sender name, the top gap and the time.
 * Ordinary messages become left or right bubbles through buildConversationMessage, while date,
 * system and call rows are styled as centred notices. Binding an unread row also starts a
 * mark-as-read app script, and addMessage either replaces a row with the same id or inserts it in
 * time order.
 */
package com.prirero.android.adapters.recyclerviews

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import com.prirero.copaa17.R
import java.io.IOException
import java.util.stream.IntStream
import androidx.core.content.ContextCompat
import o.ConversationViewModel
import common.ErrorReporter
import o.Injection

/**
 * participantsPidAndNames maps a sender pid to a display name, and a sender missing from it gets
 * no name header. contrastModeHelper defaults to the injected instance, so colours follow the
 * app-wide contrast setting.
 */
internal class ConversationAdapter(
    navDocument: MessageNavDoc,
    private val viewModel: ConversationViewModel,
    private val participantsPidAndNames: Map<String, String>,
    private val contrastModeHelper: ContrastModeHelper = Injection.contrastModeHelper,
) : RecyclerModelAdapter<ConversationRowInfo, ConversationAdapter.ConversationViewHolder>(navDocument) {

    internal class ConversationViewHolder(view: View) : RecyclerModelAdapter.ViewHolder(view) {

        val chatRow: ConstraintLayout = view.findViewById(R.id.chat_row)
        val body: TextView = view.findViewById(R.id.body)
        val time: TextView = view.findViewById(R.id.time)
        val button: MaterialButton = view.findViewById(R.id.join_video_chat)
        /**
         * Captured once, from the inflated layout, before any bind changes the body, so themeView
         * can restore them when a recycled holder moves from a notice to a message. textSize is in
         * pixels, which is why the restore uses COMPLEX_UNIT_PX.
         */
        val defaultTextSize = body.textSize
        val defaultTextColors = body.textColors

        init {
            // Set once per holder rather than per bind, because the label does not depend on row
            // data.
            button.text = Injection.translator().translate("video_calls.labels.join")
        }
    }

    /**
     * Translation key for the time label shown while a message is still being sent.
     */
    private val SENDING_KEY = "newmessage_nav.sending"

    /**
     * Helper method to create view holder
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): ConversationViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_conversation, viewGroup, false)
        return ConversationViewHolder(v)
    }

    /**
     * Helper method to bind view with data
     */
    override fun onBindViewHolder(
        holder: ConversationViewHolder,
        position: Int
    ) {
        val data = list[position]

        // The first and last rows have no real neighbour, so a fresh ConversationRowInfo() is
        // compared instead, using its default fields.
        val prefix = if (position != 0) list[position - 1] else ConversationRowInfo()
        val suffix = if (position != lastPosition) list[position + 1] else ConversationRowInfo()
        setupViews(holder, data, prefix, suffix)
        // A larger gap is used when the sender changes or either row is a notice. For example, two
        // messages in a row from the same pid give false, so the later one sits 8dp below the
        // first.
        val addTopMargin = if (data.senderPid != prefix.senderPid || isNotification(data) || isNotification(prefix)) {
            true
        } else {
            // set margin accordingly
            false
        }
        themeView(holder, data, addTopMargin)
    }

    /**
     * Helper method to bind row with data
     */
    fun setupViews(
        row: ConversationAdapter.ConversationViewHolder,
        data: ConversationRowInfo,
        prefix: ConversationRowInfo,
        suffix: ConversationRowInfo
    ) {

        // Marking happens on bind. markAsRead first sets readStatus to IN_PROGRESS, so binding the
        // same row again does not send a second request. IOException is reported, not rethrown, so
        // the row still binds.
        if (data.readStatus == UNREAD_VALUE) {
            try {
                markAsRead(data)
            } catch (e: IOException) {
                ErrorReporter.report(e)
            }
        }

        // Hidden on every bind because holders are recycled; themeView shows it again only for a
        // joinable call start.
        row.button.visibility = View.GONE

        val currentIsMessageMine = isMessageMine(data)
        val previousWasMessageByOther = data.senderPid != prefix.senderPid
        val showSender = previousWasMessageByOther || isNotification(prefix)
        val notification = isNotification(data)
        val senderName = participantsPidAndNames[data.senderPid]

        // Only others' messages with a known name get a header. The bold name is added only when
        // the previous row is by someone else or is a notice, so a run of messages from one person
        // names them once.
        if (!notification && !currentIsMessageMine && senderName != null) {
            val builder = SpannableStringBuilder()
            if (showSender) {
                builder.append(senderName)
                // The bold span covers indices 0 to the name length, and the newline after it puts
                // the body on its own line.
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    senderName.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.append("\n")
            }
            builder.append(data.body)
            row.body.text = builder
        } else if (isDateNotification(data)) {
            row.body.text = data.dateText
        } else if (isSystemNotification(data)) {
            row.body.text = data.systemText
        } else {
            row.body.text = data.body
        }

        if (!notification) {
            row.time.text = if (!data.isSending) {
                data.time
            } else {
                val sendingLabel = Injection.translator().translate(SENDING_KEY)
                if (sendingLabel == SENDING_KEY) {
                    Injection.translator().translate(SENDING_KEY)
                } else {
                    sendingLabel
                }
            }
        }

        // Time is shown only on the last of adjacent rows with equal time text. For times "10:05",
        // "10:05", "10:06", the first row hides its time and the other two show it. A sending row
        // always shows its label.
        val currentSameTime = data.time == suffix.time
        row.time.visibility = if (notification || (currentSameTime && !data.isSending)) View.GONE else View.VISIBLE
    }

    /**
     * Helper method to set theme, layout params to each TextView
     */
    fun themeView(
        row: ConversationAdapter.ConversationViewHolder,
        data: ConversationRowInfo,
        addTopMargin: Boolean
    ) {
        // The superclass styling runs first, and every branch below may override it.
        super.themeView(row, data)

        // Copied locally because it is passed to Themer for system notices.
        val rowDirectives = rowDirectives

        val params = (row.body.layoutParams as ConstraintLayout.LayoutParams)
        val paramsChatRow = (row.chatRow.layoutParams as ConstraintLayout.LayoutParams)

        // Converts dp to px with the system density, e.g. density 2.0 gives 32 and 16 px. The 8dp
        // top margin is the default that the branches replace.
        val margin16 = (16 * Resources.getSystem().displayMetrics.density).toInt()
        val margin8 = (8 * Resources.getSystem().displayMetrics.density).toInt()
        paramsChatRow.topMargin = margin8

        // Cleared on each bind because a recycled holder may still carry a webcam icon.
        row.body.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        row.body.compoundDrawablePadding = (8 * Resources.getSystem().displayMetrics.density).toInt()

        // Reset to left alignment; date rows move it back to the centre.
        val paramsTime = row.time.layoutParams as? ConstraintLayout.LayoutParams
        paramsTime?.horizontalBias = 0f

        // Call rows arrive here only if they carry date or system text, because isNotification
        // checks just those two fields.
        if (isNotification(data)) {
            paramsChatRow.horizontalBias = 0.5f
            // Plain assignment sets 12 in sp units.
            row.body.textSize = 12f

            if (isChatNotification(data)) {
                paramsChatRow.topMargin = if (addTopMargin) margin16 else margin8
                // This sets horizontalBias to 1 or 0, overriding the 0.5 above, so call notices
                // align like the sender's messages.
                buildConversationMessage(row, data, paramsChatRow)
                if (isMessageMine(data)) {
                    row.body.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_webcam_white, 0, 0, 0)
                } else {
                    row.body.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_webcam_black, 0, 0, 0)
                }

                // Shown only for a callstart row when the view model allows video and the row
                // allows joining.
                row.button.visibility =
                    if (isChatStart(data) && viewModel.videoCallEnabled && data.canJoinCall) View.VISIBLE else View.GONE

                // join the video call on click
                row.button.setOnClickListener { viewModel.joinVideoChat.run() }
            } else if (isDateNotification(data)) {
                // no background
                row.chatRow.background = null
                // Restores the layout's original colours, since a recycled holder may still hold a
                // bubble colour.
                row.body.setTextColor(row.defaultTextColors)

                // top margin
                paramsChatRow.topMargin = margin16

                // date
                val timeLayoutParams = row.time.layoutParams as? ConstraintLayout.LayoutParams
                timeLayoutParams?.horizontalBias = 0.5f
            } else if (isSystemNotification(data)) {
                // White text suits the notification bubble, and the Themer call that follows can
                // still override it with the chat_notifications theme.
                row.body.setTextColor(Color.WHITE)
                row.chatRow.background = ContextCompat.getDrawable(
                    row.itemView.context,
                    R.drawable.shape_chat_bubble_notification
                )
                Themer.applyTheme("chat_notifications", row.body, rowDirectives)
            }
        } else {
            // Restores the pixel size captured at holder creation, undoing the 12sp used for
            // notices.
            row.body.setTextSize(TypedValue.COMPLEX_UNIT_PX, row.defaultTextSize)
            paramsChatRow.topMargin = if (addTopMargin) margin16 else margin8
            buildConversationMessage(row, data, paramsChatRow)
        }
        // apply rules
        row.body.layoutParams = params
        row.chatRow.layoutParams = paramsChatRow

        // set width in px
        val maxWidth = row.resources.getDimension(R.dimen.max_message_width).toInt()
        row.body.maxWidth = maxWidth
    }

    /**
     * Styles a bubble by ownership: your own rows align right (bias 1) and others' align left
     * (bias 0). With a non-default contrast mode, the bubble is tinted Background2 and the text
     * uses Foreground1 and Primary. Otherwise fixed colours are used. If getDrawable returns null,
     * the apply block is skipped and the background becomes null.
     */
    private fun buildConversationMessage(
        holder: ConversationViewHolder,
        info: ConversationRowInfo,
        layoutParams: ConstraintLayout.LayoutParams,
    ) {
        // Turns web, email, phone and map text in the body into links.
        holder.body.autoLinkMask = Linkify.ALL
        val hasDifferentContrastMode = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default

        if (isMessageMine(info)) {
            holder.chatRow.background = ContextCompat
                .getDrawable(holder.itemView.context, R.drawable.shape_chat_bubble_mine)
                ?.apply { if (hasDifferentContrastMode) setTint(contrastModeHelper.getColor(ContrastModeColor.Background2)) }

            holder.body.setTextColor(
                if (hasDifferentContrastMode) contrastModeHelper.getColor(ContrastModeColor.Foreground1)
                else ContextCompat.getColor(holder.itemView.context, R.color.cool_white)
            )

            layoutParams.horizontalBias = 1f
            holder.body.setLinkTextColor(
                if (hasDifferentContrastMode) contrastModeHelper.getColor(ContrastModeColor.Primary) else Color.WHITE
            )
        } else {
            holder.chatRow.background = ContextCompat
                .getDrawable(holder.itemView.context, R.drawable.shape_chat_bubble_others)
                ?.apply { if (hasDifferentContrastMode) setTint(contrastModeHelper.getColor(ContrastModeColor.Background2)) }

            holder.body.setTextColor(
                if (hasDifferentContrastMode) contrastModeHelper.getColor(ContrastModeColor.Foreground1)
                else ContextCompat.getColor(holder.itemView.context, R.color.cool_off_black)
            )

            layoutParams.horizontalBias = 0f
            holder.body.setLinkTextColor(
                if (hasDifferentContrastMode) contrastModeHelper.getColor(ContrastModeColor.Primary) else Color.BLACK
            )
        }
    }

    /**
     * Lets themeView read resources straight from a holder.
     */
    val ConversationViewHolder.resources: Resources
        get() = itemView
            .context
            .resources

    /**
     * Recomputed on every access, so it always follows the repository's current active event. It
     * is empty when there is none.
     */
    private val myPid: String
        get() {
            // only read the active event once it has been set
            val event = Injection.repository()
                .takeIf { Injection.repository().hasActiveEvent() }
                ?.activeEvent

            return event?.pid ?: ""
        }

    /**
     * Helper method to check if message has sent by me
     */
    private fun isMessageMine(data: ConversationRowInfo): Boolean {
        return myPid == data.senderPid
    }

    /**
     * Helper method to check if the row is a date or system notification
     */
    private fun isNotification(data: ConversationRowInfo): Boolean {
        // TextUtils.isEmpty counts both null and "" as empty, so either field being set makes the
        // row a notice.
        return !TextUtils.isEmpty(data.dateText) || !TextUtils.isEmpty(data.systemText)
    }

    /**
     * Helper method to check if the row is a date notification
     */
    private fun isDateNotification(data: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(data.dateText)
    }

    /**
     * Helper method to check if the row is a system notification
     */
    private fun isSystemNotification(data: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(data.systemText)
    }

    /**
     * Helper method to check if the row is a video call event
     */
    private fun isChatNotification(data: ConversationRowInfo): Boolean {
        // These four types are the video-call events that get a webcam icon.
        return data.type == "callstart" || data.type == "callstop" || data.type == "calljoin" || data.type == "callpart"
    }

    private fun isChatStart(data: ConversationRowInfo): Boolean {
        return data.type == "callstart"
    }

    /**
     * Mark message as read
     */
    @Throws(IOException::class)
    private fun markAsRead(conversationData: ConversationRowInfo) {
        // Set before the request so that rebinding skips this row while the request is pending.
        conversationData.readStatus = IN_PROGRESS
        markAsRead(conversationData.id, conversationData.conversationId)
    }

    /**
     * Mark as read
     */
    @Throws(IOException::class)
    private fun markAsRead(messageId: String, conversationId: String) {
        // The read request identifies the message by parent_mail and its conversation by
        // conversation_id.
        val messageReadInfo = HashMap<String, Any>()
        messageReadInfo["parent_mail"] = messageId
        messageReadInfo["conversation_id"] = conversationId

        runMarkMessageReadAppScript(messageReadInfo)
    }

    /**
     * Helper method to run conversation app script
     */
    private fun runMarkMessageReadAppScript(messageReadInfo: Map<String, Any>) {
        // Assumes the adapter was built with a MessageNavDoc, as the constructor requires.
        val navDoc = navDoc as MessageNavDoc
        // Each row's request runs on its own copy: the script runs later, and the next row's bind
        // would otherwise replace these params first.
        val markMessageReadScript = AppScriptInfo.clone(navDoc.actions.markMessageAsRead)
        val params2 = markMessageReadScript.cloneParams()

        // The read info and version are put into the params, which then replace the copy's
        // params before it runs.
        params2["messageReadInfo"] = messageReadInfo
        params2["version"] = 4
        markMessageReadScript.params = params2

        // Any failure is reported and swallowed, so a failed request never breaks binding.
        try {
            val executor = Injection.appScriptsExecutor
            executor.executeAppScript(markMessageReadScript)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Add message to recycler view which are sorted by date
     */
    fun addMessage(newRowInfo: ConversationRowInfo) {
        // Rows without an id are ignored, because updates are matched by id.
        if (TextUtils.isEmpty(newRowInfo.id)) {
            return
        }

        // Check if it is an update on an existing message
        // The first row with the same id is replaced in place rather than inserted again.
        val sameIdMatch = IntStream.range(0, list.size)
            .filter { list[it].id == newRowInfo.id }
            .findFirst()
        // -1 marks that no row has this id.
        var position = if (sameIdMatch.isPresent) sameIdMatch.asInt else -1

        // If position is valid then update the data
        if (position != -1) {
            // The replaced row keeps its list position even if its timestamp changed.
            replaceItem(newRowInfo, position)
            return
        }

        // If it is a new message then insert it before the first later message
        // A new message goes before the first row with a strictly later timestamp, so equal
        // timestamps land after the rows already there. With timestamps 10, 20, 30 and a new 20,
        // it is inserted at index 2. With no later row, it is appended.
        val laterMatch = IntStream.range(0, list.size)
            .filter { list[it].timestamp > newRowInfo.timestamp }
            .findFirst()
        position = if (laterMatch.isPresent) laterMatch.asInt else list.size
        addItem(position, newRowInfo)
    }

    /**
     * Throws IllegalStateException with this message when the list is empty, so callers must have
     * at least one row before replying.
     */
    val lastItem: ConversationRowInfo
        get() {
            check(!isEmpty) { "Previous message is required to reply!" }
            return getItem(lastPosition) as ConversationRowInfo
        }

    companion object {
        /**
         * READ_VALUE and UNREAD_VALUE are the readStatus values; setupViews compares against
         * UNREAD_VALUE.
         */
        const val READ_VALUE = "read"
        const val UNREAD_VALUE = "unread"
        private const val UNREAD = "unread"
        /**
         * The readStatus given while a read request is pending; it differs from UNREAD_VALUE, so
         * the row is not marked again.
         */
        private const val IN_PROGRESS = "in_progress"
        protected val TAG = "ConversationAdapter"
    }
}
