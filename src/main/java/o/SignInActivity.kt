/*
 * Builds the diagnostics screen in code: a vertical list inside a scroll view, with a Compose
 * snackbar host pinned to the bottom edge above it. While the activity is at least started, it
 * collects the view model's sections and rebuilds the whole list on each emission. It also feeds
 * command results into DeviceStatusCollector together with the shared scaffold state. Clickable,
 * checkable and dropdown rows send commands back through viewModel.handle, and handleResult opens
 * the app's system settings page for the Settings destination.
 */
package o

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prirero.android.branding.set.SetBrandingDialog
import com.prirero.android.ui.diagnostics.Destination
import com.prirero.android.ui.diagnostics.DiagnosticsKey
import kotlinx.coroutines.launch

/**
 * The diagnostics screen the hidden sign-in gesture opens: the sections of DiagnosticsViewModel,
 * one row each (info, toggle, choice or action), and the results of their commands (DeviceStatusCollector:
 * messages in a snackbar at the bottom).
 */
class SignInActivity : AppCompatActivity() {

    private val viewModel: DiagnosticsViewModel by viewModels()
    private lateinit var list: LinearLayout
    /**
     * One instance is shared by the snackbar host view and DeviceStatusCollector, so both work on
     * the same SnackbarHostState.
     */
    private val scaffoldState = ScaffoldState(DrawerState(DrawerValue.Closed), SnackbarHostState())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Diagnostics"
        // The 16 dp padding is converted to pixels and truncated; at density 2.0 that gives 32 px
        // on every side.
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; (16 * resources.displayMetrics.density).toInt().let { setPadding(it, it, it, it) } }
        val snackbar = ComposeView(this).apply { setContent { SnackbarHost(scaffoldState.snackbarHostState) } }
        setContentView(FrameLayout(this).apply {
            addView(ScrollView(context).apply { addView(list) })
            addView(snackbar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        })
        lifecycleScope.launch {
            // Both collectors are cancelled when the activity falls below STARTED and restarted
            // when it starts again, so the views are not updated while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.items.collect { show(it) } }
                launch { viewModel.results.collect(DeviceStatusCollector(scaffoldState, this@SignInActivity)) }
            }
        }
    }

    private fun show(sections: List<DiagnosticsSection>) {
        // Each emission carries the full section list, so the old rows are removed first; without
        // this, rows would pile up on every update.
        list.removeAllViews()
        for (section in sections) {
            // A section with an empty header gets no header view, and its rows follow straight
            // after the previous section's rows.
            if (section.header.isNotEmpty()) list.addView(TextView(this).apply { text = section.header; textSize = 18f })
            for (row in section.rows) list.addView(rowView(row))
        }
    }

    private fun rowView(row: DiagnosticsRow) = when (row) {
        is DiagnosticsRow.DataRow -> TextView(this).apply {
            text = "${row.title} ${row.value}"
            // The brand's row switches the app to another brand code.
            if (row.key == DiagnosticsKey.AppBranding) {
                setOnClickListener { SetBrandingDialog.newInstance().show(supportFragmentManager, "set_branding_dialog") }
            }
        }
        is DiagnosticsRow.ClickableRow -> Button(this).apply {
            text = row.value
            setOnClickListener { viewModel.handle(KeyCommand(row.key)) }
        }
        is DiagnosticsRow.CheckableRow -> SwitchCompat(this).apply {
            text = row.value
            isChecked = row.isChecked
            // The listener is attached after isChecked is set, so setting the initial state sends
            // no FlagCommand.
            setOnCheckedChangeListener { _, checked -> viewModel.handle(FlagCommand(row.key, checked)) }
        }
        is DiagnosticsRow.DropdownRow -> LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "${row.title} ${row.selectedValue}" })
            for (value in row.possibleValues) {
                addView(Button(context).apply {
                    text = value
                    // Each button captures its own value, so the view model receives the choice
                    // that was tapped, not the currently selected one.
                    setOnClickListener { viewModel.handle(KeyedCommand(row.key, value)) }
                })
            }
        }
    }

    fun handleResult(destination: Destination) {
        // Any other destination is ignored here.
        if (destination == Destination.Settings) {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
    }
}
