/*
 * Fills a page with one full-width button per entry that the presenter supplies, stacked in a
 * container from the layout. The presenter is made in onCreate and asked to fill the view from
 * onCreateView, so it must exist before the view is built. Each button's click goes back to the
 * presenter with the type and page index it was added with.
 */
package com.prirero.android.activation.activationlistpage

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.copaa17.R
import common.ActivationListContract
import common.ActivationListPresenter

class ActivationListPageFragment : ActivationPageFragment(), ActivationListContract.View {
    private lateinit var presenter: ActivationListContract.Presenter

    private lateinit var activationListButton: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ActivationListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.activation_list_page, null)
        activationListButton = layout.findViewById(R.id.activationListButton)
        titleTextView = layout.findViewById(R.id.titleTextView)
        descriptionTextView = layout.findViewById(R.id.descriptionTextView)
        // The presenter may call addButton from here, which needs activationListButton to be bound
        // already, so this call must stay after the findViewById lines.
        presenter.onViewCreated()
        return layout
    }

    override fun addButton(label: String?, activationType: String, activationPageIndex: Int) {
        val button = MaterialButton(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Sets a bottom margin of 30 dp converted to pixels; at a density of 2.0 that is
                // 60 px. It uses the system display metrics, not this context's.
                setMargins(0, 0, 0, (30 * Resources.getSystem().displayMetrics.density).toInt())
            }
            setTextColor(Color.WHITE)
            textSize = 16f
            isAllCaps = false
            // A null label shows this fixed placeholder text instead of an empty button.
            text = label ?: "NULL TITLE!"
            isSingleLine = true
            setPadding(16, 0, 16, 0)
            backgroundTintList = tintColorStateList
        }
        // The listener captures this button's own type and index, so each click reports the pair
        // it was created with.
        addButtonListener(button, activationType, activationPageIndex)
        activationListButton.addView(button)
    }

    private fun addButtonListener(button: Button, activationType: String, activationPageIndex: Int) {
        button.setOnClickListener {
            presenter.onButtonClicked(activationType, activationPageIndex)
        }
    }
}
