/*
 * A RecyclerView ListAdapter that shows one row per Participant, with ParticipantDiffCallback
 * deciding item changes. onCreateViewHolder inflates row_participant, and onBindViewHolder fills
 * the avatar, name and subtitle. When the contrast appearance is not Default, it also recolors the
 * row. Row clicks are handed to ParticipantClickListener together with the adapter and the model.
 * The companion's onParticipantClicked launches openDocument on the view model's scope.
 */
package o

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirero.copaa17.R
import com.prirero.android.databinding.RowParticipantBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.virtualsessions.model.Participant
import kotlinx.coroutines.launch
import shared.visible

class ParticipantsAdapter : ListAdapter<Participant, ParticipantsAdapter.ParticipantViewHolder> {

    private val viewModel: LiveStreamViewModel
    private val contrastModeHelper: ContrastModeHelper

    /**
     * The public constructor takes the contrast helper from Injection.
     */
    constructor(viewModel: LiveStreamViewModel) : this(viewModel, Injection.contrastModeHelper)

    private constructor(
        viewModel: LiveStreamViewModel,
        contrastModeHelper: ContrastModeHelper
    ) : super(ParticipantDiffCallback()) {
        this.viewModel = viewModel
        this.contrastModeHelper = contrastModeHelper
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        val model = getItem(position)
        holder.binding.apply {
            // A participant with a name gets initials, and one without gets a letter derived from
            // the pid hash. The background color always comes from the pid hash, so the same pid
            // gets the same color on every bind.
            participantImage.background =
                AvatarHelper.createTextDrawable(
                    if (model.participant != null) AvatarHelper.initials(model.participant) else AvatarHelper.letterFor(
                        model.pid.hashCode()
                    ),
                    AvatarHelper.colorFor(model.pid.hashCode())
                )
            // Participant.participant also can be null
            participantName.setText(
                model.participant
                    ?: Translator().translate("qna.input.anonymous")
            )
            subtitle.text = model.subtitle
            // The subtitle is hidden when it is null or empty.
            subtitle.visible = !model.subtitle.isNullOrEmpty()
            root.setOnClickListener(ParticipantClickListener(this@ParticipantsAdapter, model))
            // Colors are set only when the appearance is not Default. Otherwise the row keeps the
            // colors it already has.
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                participantName.setTextColor(
                    contrastModeHelper.getColor(
                        ContrastModeColor.Foreground1
                    )
                )
                subtitle.setTextColor(
                    contrastModeHelper.getColor(
                        ContrastModeColor.Foreground2
                    )
                )
                root.setBackgroundColor(
                    contrastModeHelper.getColor(
                        ContrastModeColor.Background2
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParticipantViewHolder {
        val binding = RowParticipantBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_participant, parent, false)
        )
        return ParticipantViewHolder(binding)
    }

    /**
     * The item id is the pid's hashCode widened to Long, so two pids with equal hashes share an
     * id.
     */
    override fun getItemId(position: Int): Long = getItem(position).pid.hashCode().toLong()

    inner class ParticipantViewHolder(val binding: RowParticipantBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        fun onParticipantClicked(adapter: ParticipantsAdapter, model: Participant) {
            // openDocument runs inside a coroutine launched on the view model's scope, not on the
            // caller's thread.
            adapter.viewModel.scope.launch {
                adapter.viewModel.openDocument(model)
            }
        }
    }
}
