/*
 * Shows the zakat status that ZakatViewModel loads and lets users with settings permission edit
 * the configuration. On first composition it starts the load and shows a spinner or an error with
 * retry until data arrives. Then it stacks cards: intro, a notice when disabled, current cash
 * against the nisab, the running period and any completed unpaid period. ZakatConfigForm keeps its
 * own text fields and passes parsed values to vm.saveConfig. When the view model reports
 * justSaved, the screen shows a toast, closes the form and clears the flag.
 */
package com.erp.mobile.ui.accounting

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.util.formatMoney

/**
 * Zakat status computed by the server from the stored cash, and its configuration (enabled, nisab,
 * rate), which only [canManageSettings] may change.
 */
@Composable
fun ZakatScreen(canManageSettings: Boolean, vm: ZakatViewModel = hiltViewModel()) {
    val state by vm.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    LaunchedEffect(Unit) { vm.load() }
    // Local flag for whether the form replaces the edit button; a successful save sets it back to
    // false.
    var editing by remember { mutableStateOf(false) }
    // Keyed on justSaved, so the effect reruns whenever the flag flips. Clearing it re-runs the
    // effect, but the if then does nothing.
    LaunchedEffect(state.justSaved) {
        if (state.justSaved) {
            Toast.makeText(context, context.getString(R.string.zakat_settings_saved), Toast.LENGTH_SHORT).show()
            editing = false
            // Without this reset, justSaved would stay true and a later save would not change the
            // key, so no toast would appear.
            vm.clearJustSaved()
        }
    }
    val d = state.data
    if (d == null) {
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
            // An error takes precedence over the spinner; with neither set, the spinner shows.
            if (state.error != null) ErrorRetry(state.error.orEmpty(), vm::load) else CircularProgressIndicator()
        }
        return
    }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ZakatCard(Color(0xFFDCFCE7)) {
            Text("🕌 " + stringResource(R.string.zakat_intro_title), fontWeight = FontWeight.Bold, color = Color(0xFF14532D))
            Text(stringResource(R.string.zakat_intro_body), fontSize = 13.sp, color = Color(0xFF166534))
        }
        // The notice is added, but the figures below are still shown when zakat is disabled.
        if (!d.enabled) {
            ZakatCard(Color(0xFFFEF3C7)) { Text(stringResource(R.string.zakat_enable_on_web), color = Color(0xFF92400E)) }
        }
        ZakatCard(Color(0xFF0F172A)) {
            Text(stringResource(R.string.zakat_total_cash_now).uppercase(), color = Color(0xFFCBD5E1), style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
            Text(formatMoney(d.totalCashNow), color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold, fontFamily = FontFamily.Monospace)
            Text("${stringResource(R.string.zakat_nisab_amount)}: ${formatMoney(d.nisab)}", color = Color(0xFFCBD5E1))
            Text(stringResource(R.string.zakat_nisab_subtitle), color = Color(0xFF94A3B8), fontSize = 11.sp)
            // Text and colour both follow the server's aboveNisab flag; nothing is compared here.
            Text(
                stringResource(if (d.aboveNisab) R.string.zakat_above_nisab else R.string.zakat_below_nisab),
                color = if (d.aboveNisab) Color(0xFF6EE7B7) else Color(0xFFFCD34D),
                fontWeight = FontWeight.Bold,
            )
        }
        // The card appears only with an active period, and each line inside only when its value is
        // non-null.
        d.activePeriod?.let { p ->
            ZakatCard(MaterialTheme.colorScheme.surfaceVariant) {
                Text(stringResource(R.string.zakat_period_running_since, p.startDate.orEmpty()), fontWeight = FontWeight.Bold)
                d.daysRemaining?.let { Text(stringResource(R.string.zakat_days_remaining, it)) }
                d.minimumBalanceInPeriod?.let { ZakatLine(stringResource(R.string.zakat_minimum_cash_in_period), it) }
                d.estimatedZakatNow?.let { ZakatLine(stringResource(R.string.zakat_estimated_due), it) }
                // The rate is shown as Double.toString, so 2.5 reads "2.5" and 2.0 reads "2.0".
                Text(stringResource(R.string.zakat_of_minimum, d.ratePercent.toString()), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        d.completedUnpaidPeriod?.let { p ->
            ZakatCard(Color(0xFFFEE2E2)) {
                Text(stringResource(R.string.zakat_period_due_title), fontWeight = FontWeight.Bold, color = Color(0xFF991B1B))
                // Missing dates render as empty strings around the arrow.
                Text("${p.startDate.orEmpty()} → ${p.endDate.orEmpty()}", fontSize = 12.sp)
                p.minimumBalance?.let { ZakatLine(stringResource(R.string.zakat_min_balance), it) }
                p.zakatDue?.let { ZakatLine(stringResource(R.string.zakat_due), it) }
            }
        }
        if (canManageSettings) {
            if (!editing) {
                OutlinedButton(onClick = { editing = true }, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.zakat_edit_config)) }
            } else {
                // Seeded from the loaded values each time the form opens. Its remembered fields
                // are not keyed on them, so a reload while the form is open leaves the typed text
                // unchanged.
                ZakatConfigForm(d.enabled, d.nisab, d.ratePercent, state.isSaving, state.saveError) { enabled, nisab, rate ->
                    vm.saveConfig(enabled, nisab, rate)
                }
            }
        }
    }
}

@Composable
private fun ZakatCard(color: Color, content: @Composable () -> Unit) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = color) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) { content() }
    }
}

@Composable
private fun ZakatLine(label: String, amount: Double) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Text(formatMoney(amount), fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
    }
}

/** Enabled switch, nisab and rate; saving needs both figures to be numbers. */
@Composable
private fun ZakatConfigForm(
    initialEnabled: Boolean,
    initialNisab: Double,
    initialRate: Double,
    saving: Boolean,
    error: String?,
    onSave: (Boolean, Double, Double) -> Unit,
) {
    var enabled by remember { mutableStateOf(initialEnabled) }
    // Kept as text so partial input such as "12." survives; 85.0 starts as "85.0".
    var nisab by remember { mutableStateOf(initialNisab.toString()) }
    var rate by remember { mutableStateOf(initialRate.toString()) }
    // Empty text or text with a comma such as "1,5" parses to null and makes the form invalid.
    val n = nisab.toDoubleOrNull()
    val r = rate.toDoubleOrNull()
    val valid = n != null && r != null
    ZakatCard(MaterialTheme.colorScheme.surface) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.zakat_enabled), Modifier.weight(1f))
            Switch(enabled, { enabled = it })
        }
        OutlinedTextField(
            nisab, { nisab = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.zakat_nisab_amount)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
        )
        OutlinedTextField(
            rate, { rate = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.zakat_rate_percent)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
        )
        // Shown as soon as either field fails to parse, even before any save attempt.
        if (!valid) Text(stringResource(R.string.invalid_amount), color = MaterialTheme.colorScheme.error)
        if (error != null) Text(error, color = MaterialTheme.colorScheme.error)
        // Disabled while saving or invalid. The null checks inside give the callback non-null
        // values, since the valid flag does not narrow n and r.
        Button(onClick = { if (n != null && r != null) onSave(enabled, n, r) }, enabled = valid && !saving, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.save))
        }
    }
}
