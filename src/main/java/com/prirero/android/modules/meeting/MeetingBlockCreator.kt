/*
 * Fills a meeting block view from MeetingContent: the title, location, date, time range, a status
 * icon and a row of participant avatars. setupBlockView drives the flow. It formats each detail
 * row and makes a row invisible when its text is null or empty. It then picks a MeetingStatusType
 * by comparing the status string against each label. Last, it builds a fresh InitialsView, adds
 * initials at once or starts an image load for each participant, and puts that row into
 * participantsLayout. AvatarListener callbacks arrive later and add image avatars, or a plus view,
 * to the same row. themeBlockView applies colors separately.
 */
package com.prirero.android.modules.meeting

import o.App
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.modules.meeting.data.MeetingContent
import com.prirero.android.modules.meeting.data.MeetingParticipant
import com.prirero.copaa17.R

import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import o.ImageConverter
import app.ImageLoader
import o.InitialsView
import o.QrImageView

import org.joda.time.DateTime

class MeetingBlockCreator : NewBlockCreator<MeetingContent, MeetingBlockCreator.ViewHolder>() {
    class ViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        var statusImage: ImageView? = blockView.findViewById(R.id.statusImageView)
        // The participants' avatars get a row of their own at the end of the details
        var participantsLayout: LinearLayout? = blockView.findViewById<LinearLayout>(R.id.detailsLinearLayout)
            ?.let { details -> LinearLayout(details.context).also { details.addView(it) } }
        /**
         * Kept so setupBlockView can look up the location, date and time rows by id.
         */
        val blockViewGroup: ViewGroup = blockView

        override val blockTitleId: Int
            get() = R.id.titleTextView
        companion object {
            /**
             * The expression is true only for non-null, non-empty text. For example, "" gives
             * false, so the parent becomes INVISIBLE and still takes up layout space, while the
             * child keeps whatever text it had.
             */
            fun setTextOrHide(text:String?, parent:LinearLayout, childId: Int) {
                    (text?.isNullOrEmpty()?.not() ?: false).apply{
                        if (this) {
                            parent.findViewById<TextView>(childId).text = text
                        }
                        parent.visibility = if (this) View.VISIBLE else View.INVISIBLE
                    }
            }
        }
    }

    override fun setupBlockView(): MeetingBlockCreator {
        super.setupBlockView()
        val context = App.instance

        viewHolder.titleView?.text = blockContent.title
        // A plain circle background that setBackgroundTintAndImageDrawable later tints with the
        // status color.
        viewHolder.statusImage!!.background = context.resources.getDrawable(R.drawable.circle, null)

        val location = blockContent.location
        ViewHolder.setTextOrHide(location, viewHolder.blockViewGroup.findViewById(R.id.locationLinearLayout), R.id.locationTextView)

        val dateFormatted = getDateFormatted(blockContent)
        ViewHolder.setTextOrHide(dateFormatted, viewHolder.blockViewGroup.findViewById(R.id.dateLinearLayout), R.id.dateTextView)

        val startAndEndTimeFormatted = getStartAndEndTimeFormatted(blockContent)
        ViewHolder.setTextOrHide(startAndEndTimeFormatted, viewHolder.blockViewGroup.findViewById(R.id.timeLinearLayout), R.id.timeTextView)


        // Matching ignores case, so "Yes" gives YES. A null or unrecognised status falls back to
        // UNKNOWN.
        val meetingStatus = MeetingStatusType.values().find { MeetingStatusType.labelOf(it).equals(blockContent.status, true) }
                ?: MeetingStatusType.UNKNOWN
        updateStatusImage(meetingStatus)

        // A new row is built on every setup, and updateParticipantsContainerLayout replaces any
        // earlier one.
        val participantsRowView = InitialsView(context)
        addParticipantsAvatar(participantsRowView, blockContent.participants)
        return this
    }

    fun updateStatusImage(meetingStatusType: MeetingStatusType) {
        when (meetingStatusType) {
            MeetingStatusType.YES -> setBackgroundTintAndImageDrawable(R.color.materialGreen, R.drawable.ic_check)
            MeetingStatusType.NO -> setBackgroundTintAndImageDrawable(R.color.reallyRed, R.drawable.ic_cross)
            // MAYBE and the else branch (UNKNOWN) produce the same warning tint and question-mark
            // icon.
            MeetingStatusType.MAYBE -> setBackgroundTintAndImageDrawable(R.color.colorWarning, R.drawable.ic_question_mark)
            else -> setBackgroundTintAndImageDrawable(R.color.colorWarning, R.drawable.ic_question_mark)
        }
    }

    fun setBackgroundTintAndImageDrawable(backgroundColor: Int, drawableRes: Int) {
        val context = App.instance
        // Both arguments are resource ids. The color id is resolved to an ARGB value before it is
        // wrapped as a ColorStateList.
        viewHolder.statusImage?.backgroundTintList = ColorStateList.valueOf(context.resources.getColor(backgroundColor))
        viewHolder.statusImage?.setImageDrawable(context.resources.getDrawable(drawableRes, null))
    }

    /**
     * Times are seconds since the epoch, and both must be positive or the result is null and the
     * time row is hidden. For example, startTime 3600 becomes 3,600,000 ms, and DateTime reads the
     * hour in the default time zone to give "HH:mm - HH:mm".
     */
    fun getStartAndEndTimeFormatted(blockContent: MeetingContent) = blockContent.takeIf { it.startTime > 0 && it.endTime > 0 }
            ?.let {
                with(it) {
                    val startDateTime = DateTime(TimeUnit.SECONDS.toMillis(it.startTime))
                    val endDateTime = DateTime(TimeUnit.SECONDS.toMillis(it.endTime))
                    "${formatTime(startDateTime.hourOfDay, startDateTime.minuteOfHour)} - " +
                            "${formatTime(endDateTime.hourOfDay, endDateTime.minuteOfHour)}"
                }
            }

    /**
     * Uses only startTime and formats it in the default locale's LONG date style. It returns null
     * when startTime is not positive.
     */
    fun getDateFormatted(blockContent: MeetingContent): String? =
            blockContent.takeIf { it.startTime > 0 }?.let {
                with(it) {
                    DateFormat.getDateInstance(DateFormat.LONG)
                            .format(Date(TimeUnit.SECONDS.toMillis(it.startTime)))
                }
            }

    /**
     * Pads each part to two digits, so formatTime(9, 5) gives "09:05".
     */
    fun formatTime(hours: Int, minutes: Int) = "%02d:%02d".format(hours, minutes)


    /**
     * Participants with a blank imageUrl get initials right away, while image participants are
     * added only when their load completes. This means the row order can differ from the list
     * order.
     */
    fun addParticipantsAvatar(participantsRowView: InitialsView, participants: List<MeetingParticipant>) {
        participants.forEach {
            if (it.imageUrl.isBlank()) {
                participantsRowView.addInitials(getNameAndLastNameInitials(it))
            } else {
                ImageLoader.loadImage(it.imageUrl,
                        participantsRowView.context,
                        Int.MIN_VALUE,
                        Int.MIN_VALUE,
                        AvatarListener(participantsRowView, it))
            }
        }
        // The row is attached immediately, so asynchronous avatars appear in it once they arrive.
        updateParticipantsContainerLayout(participantsRowView)
    }

    fun updateParticipantsContainerLayout(participantsRowView: InitialsView) {
        with(viewHolder) {
            // Clears any previous row so that running setup again does not stack rows.
            participantsLayout?.removeAllViews()
            participantsLayout?.addView(participantsRowView)
        }

    }

    class AvatarListener(private val rowView: InitialsView, private val participant: MeetingParticipant) : ImageLoader.ImageListener() {
        override fun onLoadingFailed(e: Exception?) {
            // The fallback is the raw first character of name, not uppercased, or "?" when the
            // name is empty.
            rowView.addInitials(participant.name.firstOrNull()?.toString() ?: "?")
        }

        override fun onLoadingComplete(resource: Drawable?) {
            with(rowView) {
                val bitmap = ImageConverter.toBitmap(resource!!)
                // count goes up for each loaded image. From the fifth image on (count > 4),
                // addPlusView is called instead of adding another avatar.
                count++

                if (count > 4) {
                    addPlusView()
                } else {
                    // Round avatar view showing the loaded image
                    val roundImageView = QrImageView(context)
                    roundImageView.id = View.generateViewId()
                    roundImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    roundImageView.layoutParams = createLayoutParams()
                    roundImageView.setCornerRadius(30.toFloat())
                    roundImageView.setBorderWidth(2.toFloat())
                    roundImageView.setBorderColor(Color.WHITE)
                    // The initialized flag makes setup(true) run only once for this view.
                    if (!roundImageView.initialized) {
                        roundImageView.initialized = true
                        roundImageView.setup(true)
                        roundImageView.invalidate()
                    }
                    roundImageView.setTileModeX(Shader.TileMode.CLAMP)
                    roundImageView.setTileModeY(Shader.TileMode.CLAMP)
                    roundImageView.isOval = true
                    // generateViewId gives a unique id, which is stored as lastId for the
                    // newest image avatar.
                    lastId = roundImageView.id
                    roundImageView.setImageBitmap(bitmap)

                    addView(roundImageView)
                }
            }
        }
    }

    /**
     * When both name and lastName are non-blank, "anna" and "lee" give "AL". Otherwise the
     * uppercased first letter of fullName is used, and if that is blank too, "?".
     */
    fun getNameAndLastNameInitials(participant: MeetingParticipant) = when {
        (!participant.name.isBlank() && !participant.lastName.isBlank()) ->
            Character.toUpperCase(participant.name[0]).toString() +
                    Character.toUpperCase(participant.lastName[0]).toString()
        !participant.fullName.isBlank() ->
            Character.toUpperCase(participant.fullName[0]).toString()
        else -> "?"
    }

    override fun themeBlockView(): MeetingBlockCreator {
        // The title text gets Foreground1 and the whole block gets Background3, both driven by the
        // block's directives.
        Themer.applyTextTheme("title", viewHolder.titleView, getBlockDirectives(), ContrastModeColor.Foreground1)
        Themer.themeView(viewHolder.blockView, getBlockDirectives(), ContrastModeColor.Background3)
        return this
    }

}
