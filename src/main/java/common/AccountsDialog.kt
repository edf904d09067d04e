/*
 * Shows a dialog listing stored accounts and installed events, each row with a tinted trash icon.
 * Its two observers are registered on the view model with observeForever in init and removed again
 * in onDismiss. On every emission each observer clears its section and inflates one row per item.
 * The companion holds the account deletion steps: showDeleteConfirmation asks through an
 * AlertDialog whose delete button carries DeleteAccountClickListener, and removeAccount drops the
 * row, informs the view model and dismisses. Event deletion opens RemoveInstalledEventDialog in
 * the host activity.
 */
package common

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.prirero.android.dialogs.RemoveInstalledEventDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.copaa17.R
import o.AccountClickListener
import o.DeleteAccountClickListener
import o.Injection
import o.Translator
import util.findActivity

class AccountsDialog(private val viewModel: EventListViewModel, context: Context) : AppCompatDialog(context), DialogInterface.OnDismissListener {
    /**
     * Event rows keyed by eid followed by pid, e.g. eid "e1" and pid "7" give "e17"; a repeated
     * key replaces the earlier view.
     */
    private val rowViews: MutableMap<String, View>
    private val translator: Translator
    private lateinit var contentLayout: LinearLayout
    private lateinit var eventContentLayout: LinearLayout
    /**
     * Rebuilds the accounts section from scratch on each emission, so an empty list leaves it
     * blank and no stale rows remain.
     */
    private val accountsObserver = Observer<List<DBAccount>> {
        contentLayout.removeAllViews()

        it.forEach { account ->
            val inflater = getContext().getSystemService("layout_inflater") as LayoutInflater

            val view = inflater.inflate(R.layout.account_table_row, null)
            val accountName = view.findViewById<TextView>(R.id.account)
            val trash = view.findViewById<ImageView>(R.id.trash)

            trash.contentDescription = "delete ${account.name}"
            // MULTIPLY tints the icon with the light text colour while keeping its transparent
            // areas transparent.
            trash.setColorFilter(
                ContextCompat.getColor(getContext(), R.color.lighttest_text),
                PorterDuff.Mode.MULTIPLY
            )

            accountName.text = account.name

            // The listener is given this dialog, the row view and the account, the same three
            // values that showDeleteConfirmation and removeAccount take.
            trash.setOnClickListener(AccountClickListener(this, view, account))
            contentLayout.addView(view)
        }
    }
    private val eventsObserver = Observer<List<PrireRoEvent>> {
        eventContentLayout.removeAllViews()

        it.forEach { event ->
            val inflater = getContext().getSystemService("layout_inflater") as LayoutInflater

            val view = inflater.inflate(R.layout.installed_event_table_row, null)
            val eventName = view.findViewById<TextView>(R.id.event_name)
            val info = view.findViewById<TextView>(R.id.info)
            val info2 = view.findViewById<TextView>(R.id.info2)
            val trash = view.findViewById<ImageView>(R.id.trash)

            trash.setColorFilter(
                ContextCompat.getColor(getContext(), R.color.lighttest_text),
                PorterDuff.Mode.MULTIPLY
            )

            // The title falls back to the eid and is translated only when the description has a
            // "title" key; a null description keeps the eid.
            var titleText = event.eid

            if (event.eventDescription?.containsKey("title") == true) {
                titleText = translator.findTranslation(
                    "title",
                    event.eventDescription!! as Map<String, Any>,
                    null,
                    true
                )
            }

            eventName.text = titleText

            trash.setOnClickListener {
                // When no activity can be found from the view's context, tapping the trash does
                // nothing.
                val activity =
                    it.context?.let { ctx -> ctx.findActivity() }
                if (activity != null) {
                    val dialog = RemoveInstalledEventDialog(viewModel, event)
                    dialog.show(
                        activity.getSupportFragmentManager(),
                        "remove_installed_event_dialog"
                    )
                }
            }

            info.setOnClickListener { toggleVisibility(info2) }
            val key = event.eid + event.pid
            rowViews[key] = view

            eventContentLayout.addView(view)
        }
    }
    private var rootView: View
    private var toolbar: Toolbar

    companion object {
        @JvmStatic
        fun toggleVisibility(infoView: TextView) {
            infoView.visibility =
                if (infoView.visibility == View.GONE) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun showDeleteConfirmation(
            accountsDialog: AccountsDialog,
            view: View?,
            account: DBAccount
        ) {
            // The cancel button has no listener, so it only closes the alert.
            AlertDialog.Builder(accountsDialog.getContext())
                .setTitle(accountsDialog.translator.translate("account.deletion.title"))
                .setMessage(accountsDialog.translator.translate("account.deletion.text"))
                .setPositiveButton(
                    accountsDialog.translator.translate("account.deletion.delete"),
                    DeleteAccountClickListener(accountsDialog, view, account)
                )
                .setNegativeButton(accountsDialog.translator.translate("account.deletion.cancel"), null)
                .create()
                .show()
        }

        @JvmStatic
        fun removeAccount(
            accountsDialog: AccountsDialog, view: View?,
            account: DBAccount
        ) {
            // The row is removed by hand because the dismissal right after unregisters the
            // observers, so no later emission would rebuild this list.
            accountsDialog.contentLayout.removeView(view)

            accountsDialog.viewModel.removeAccountClicked(account)
            // Dismissing runs onDismiss, which removes both observers from the view model.
            accountsDialog.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // These are the same observer instances registered in init.
        viewModel.accounts.removeObserver(accountsObserver)
        viewModel.events.removeObserver(eventsObserver)
    }

    init {
        translator = Injection.translator()
        rowViews = HashMap()
        // The dialog listens to its own dismissal so that onDismiss runs and unregisters the
        // observers.
        setOnDismissListener(this)

        this.rootView =
            LayoutInflater.from(context).inflate(R.layout.fragment_activation_accounts, null, false)
        rootView.findViewById<TextView>(R.id.title).text = translator.translate("accounts.title")
        rootView.findViewById<TextView>(R.id.installed_title).text =
            translator.translate("accounts.installed_title")

        this.contentLayout = rootView.findViewById(R.id.content)
        this.eventContentLayout = rootView.findViewById(R.id.event_content)
        this.toolbar = rootView.findViewById<Toolbar>(R.id.account_toolbar)

        // observeForever delivers an existing value right away, so the translator and both layouts
        // must be assigned above; an unset lateinit layout would throw.
        viewModel.accounts.observeForever(accountsObserver)
        viewModel.events.observeForever(eventsObserver)

        val navTheme = ThemeHelper.getInstance().theme
        val ctx = getContext()
        // The same "eventslist_nav" entry styles both the host activity, when one is found, and
        // the toolbar.
        val nav = navTheme.getNav("eventslist_nav")

        val activity = ctx.findActivity()
        if (activity != null) {
            activity.applyNav(nav)
        }

        Themer.applyTo(
            "status_bar",
            toolbar,
            nav
        )

        setContentView(this.rootView)
    }

}
