package o

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prirero.android.branding.set.SetBrandingDialog
import com.prirero.android.ui.diagnostics.Destination
import com.prirero.android.ui.diagnostics.DiagnosticsKey
import kotlinx.coroutines.launch

/**
 * The diagnostics screen the hidden sign-in gesture opens: the sections of DiagnosticsViewModel,
 * one row each (info, toggle, choice or action), and the results of their commands.
 */
class SignInActivity : AppCompatActivity() {

    private val viewModel: DiagnosticsViewModel by viewModels()
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Diagnostics"
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.items.collect { show(it) } }
                launch { viewModel.results.collect { onResult(it) } }
            }
        }
    }

    private fun show(sections: List<DiagnosticsSection>) {
        list.removeAllViews()
        for (section in sections) {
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
            setOnClickListener { viewModel.read(KeyCommand(row.key)) }
        }
        is DiagnosticsRow.CheckableRow -> SwitchCompat(this).apply {
            text = row.value
            isChecked = row.isChecked
            setOnCheckedChangeListener { _, checked -> viewModel.read(FlagCommand(row.key, checked)) }
        }
        is DiagnosticsRow.DropdownRow -> LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "${row.title} ${row.selectedValue}" })
            for (value in row.possibleValues) {
                addView(Button(context).apply {
                    text = value
                    setOnClickListener { viewModel.read(KeyedCommand(row.key, value)) }
                })
            }
        }
    }

    private fun onResult(result: ActionResult) {
        when (result) {
            is ActionResult.Failure -> Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show()
            is ActionResult.Navigate -> if (result.destination == Destination.Settings) {
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            }
            ActionResult.Done, ActionResult.Loading -> Unit
        }
    }
}
