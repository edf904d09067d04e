/*
 * Shows a conversation's details screen with a toolbar "Save" action that stays hidden until the
 * ConversationNavView reports that saving is possible. setNavMenu builds that action: a custom
 * view whose icon tint comes from the contrast-mode color or the theme's title font color.
 * onCreateView then wires the view's visibility callback to the action and loads the data. Because
 * saveDetailsMenuItem is lateinit, setNavMenu must run before the callback first fires. A tap
 * renames the chat on the nav doc, saves it through the renameChatRoom action and closes the
 * keyboard.
 */
package com.prirero.android.fragments.conversation

import o.App
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.prirero.android.fragments.BaseConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.copaa17.R
import kotlinx.coroutines.launch
import common.ConversationNavView
import o.Injection
import common.KeyboardHelper

class ConversationDetailsNavFragment : BaseConversationNavFragment<MessageNavDoc, ConversationNavView>() {

    private val contrastModeHelper: ContrastModeHelper = Injection.contrastModeHelper
    /**
     * Assigned only in setNavMenu; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var saveDetailsMenuItem: MenuItem

    override fun setTitle() = super.setTitle(trHelper.translate("conversation_nav.details.title"))

    override fun setNavMenu() {
        // Build save menu item
        saveDetailsMenuItem = toolbar!!.menu.add(0, Menu.NONE, 0, "Save")

        val saveDetailsActionItemView = LayoutInflater.from(context).inflate(R.layout.nav_menu_action_view, null)
        val saveDetailsNavIcon = saveDetailsActionItemView.findViewById<ImageView>(R.id.navIcon)

        val typedValue = TypedValue()
        // Passing true resolves theme references, so typedValue.resourceId holds the borderless
        // ripple drawable for the action's background.
        App.instance.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            typedValue,
            true
        )

        saveDetailsActionItemView.setBackgroundResource(typedValue.resourceId)
        // In any non-default contrast appearance the icon uses the Primary contrast color;
        // otherwise it uses the nav theme's navigation_bar.title.font_color, with Color.WHITE
        // passed alongside. SRC_ATOP tints only the icon's opaque pixels.
        saveDetailsNavIcon.setColorFilter(
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                contrastModeHelper.getColor(ContrastModeColor.Primary)
            } else {
                ThemeHelper.getInstance().fontColor(
                    navThemeDirectives.path("navigation_bar")
                        .path("title")
                        .path("font_color")
                        .asText(),
                    Color.WHITE
                )
            },
            PorterDuff.Mode.SRC_ATOP
        )
        saveDetailsNavIcon.setImageDrawable(resources.getDrawable(R.drawable.vector_done))

        // A custom action view takes clicks itself, so the listener sits on the view rather than
        // on the menu item. The item starts hidden.
        with(saveDetailsMenuItem) {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            actionView = saveDetailsActionItemView

            actionView.setOnClickListener {
                saveDetails()
            }
            isVisible = false
        }
    }

    private fun saveDetails() {
        // The name is read before the nav doc is updated, so the doc, the save request and the
        // re-set text all use the same string; navDoc!! throws if it is null.
        val newChatName = navView.editor.textView.editText.text.toString()
        navView.navDoc!!.setChatName(newChatName)
        val saveUrl: AppScriptInfo = navView.navDoc!!.actions.renameChatRoom
        navView.save(saveUrl, "chat_name", newChatName)
        navView.editor.textView.setText(newChatName)
        KeyboardHelper.hideKeyboard(navView.editor.textView.context, navView.editor.textView)
        navView.editor.textView.clearFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val detailsRoot = inflateFragmentView(inflater, container, R.layout.fragment_conversation_details_nav)
        navView = ConversationNavView(this, navDoc, detailsRoot as ViewGroup)
        navView.onSaveVisibilityChanged = object : ConversationNavView.SaveVisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                saveDetailsMenuItem.isVisible = visible
            }
        }
        // Launched in the view lifecycle scope, so the load is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            navView.reloadData()
        }
        return detailsRoot
    }

    override fun onReloadTriggered() {
        navView.reloadData()
    }

    override fun providesOptionsMenu() = true

    companion object {
        private const val EXTRA_NAV_DOC = "ConversationDetailsNavFragment#NavDoc"
    }
}
