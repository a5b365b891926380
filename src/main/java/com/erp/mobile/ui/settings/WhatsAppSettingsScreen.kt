/*
 * Shows and edits the server's WhatsApp messaging settings through WhatsAppSettingsViewModel. The
 * screen collects vm.state and asks for a load on first composition; until data arrives it shows
 * only an error and a spinner. Once data exists, every editable field becomes local draft state
 * keyed to that data object, so a new object from the view model resets the drafts. Save builds a
 * WhatsAppSettingsUpdate from the drafts and passes it to vm.save. The test send passes the typed
 * number to vm.sendTest and shows the outcome from testResult and testMessage.
 */
package com.erp.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.WhatsAppSettingsDto
import com.erp.mobile.data.remote.dto.WhatsAppSettingsUpdate

/**
 * Settings → WhatsApp: sending mode, provider credentials, message templates, reminder timing,
 * today's counters and a test send. A blank token field keeps the stored token.
 */
@Composable
fun WhatsAppSettingsScreen(vm: WhatsAppSettingsViewModel = hiltViewModel()) {
    val state by vm.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so load runs once each time the screen enters composition, not on every
    // recomposition. Leaving the screen and coming back calls load again.
    LaunchedEffect(Unit) { vm.load() }
    val data = state.data
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Drawn above everything else, so a load error stays visible whether or not data exists.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Without data the form below is skipped. If loading has finished and there is still no
        // data, only the error text, if any, remains.
        if (data == null) {
            if (state.isLoading) CircularProgressIndicator()
            return@Column
        }
        // The summary card reads the stored data, not the drafts, so it changes only when the view
        // model supplies new data.
        WhatsAppStats(data)
        // Drafts restart from the server's values after every reload.
        var mode by remember(data) { mutableStateOf(data.mode) }
        var provider by remember(data) { mutableStateOf(data.provider) }
        var apiUrl by remember(data) { mutableStateOf(data.apiUrl.orEmpty()) }
        // Starts empty rather than from data, so the stored token is never put into the field.
        // data.hasApiToken only drives the hint shown under it.
        var token by remember(data) { mutableStateOf("") }
        var phoneId by remember(data) { mutableStateOf(data.phoneNumberId.orEmpty()) }
        var sender by remember(data) { mutableStateOf(data.senderNumber.orEmpty()) }
        var invoiceTpl by remember(data) { mutableStateOf(data.invoiceTemplate) }
        var reminderTpl by remember(data) { mutableStateOf(data.reminderTemplate) }
        // Numbers are held as text so the field can be empty while the user edits; for example, a
        // stored 7 becomes "7".
        var interval by remember(data) { mutableStateOf(data.reminderIntervalDays.toString()) }
        var grace by remember(data) { mutableStateOf(data.reminderGraceDays.toString()) }

        Text(stringResource(R.string.wa_mode), fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Mode is one of the strings "off", "manual" or "auto". A stored value outside these
            // leaves no chip selected, and that value is sent back unchanged unless a chip is
            // tapped.
            FilterChip(selected = mode == "off", onClick = { mode = "off" }, label = { Text(stringResource(R.string.wa_mode_off)) })
            FilterChip(selected = mode == "manual", onClick = { mode = "manual" }, label = { Text(stringResource(R.string.wa_mode_manual)) })
            FilterChip(selected = mode == "auto", onClick = { mode = "auto" }, label = { Text(stringResource(R.string.wa_mode_auto)) })
        }
        Text(stringResource(R.string.wa_credentials), fontWeight = FontWeight.SemiBold)
        WaField(provider, { provider = it }, stringResource(R.string.wa_provider))
        WaField(apiUrl, { apiUrl = it }, stringResource(R.string.wa_api_url))
        // Not built with WaField because it needs the masking transformation and the hint. The
        // hint appears only when the server reports that a token is already stored.
        OutlinedTextField(
            value = token,
            onValueChange = { token = it },
            label = { Text(stringResource(R.string.wa_api_token)) },
            supportingText = if (data.hasApiToken) ({ Text(stringResource(R.string.wa_token_preserved)) }) else null,
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        WaField(phoneId, { phoneId = it }, stringResource(R.string.wa_phone_number_id))
        WaField(sender, { sender = it }, stringResource(R.string.wa_sender_number))
        Text(stringResource(R.string.wa_templates), fontWeight = FontWeight.SemiBold)
        Text(stringResource(R.string.wa_placeholders_hint), style = MaterialTheme.typography.bodySmall)
        WaField(invoiceTpl, { invoiceTpl = it }, stringResource(R.string.wa_invoice_template), singleLine = false)
        WaField(reminderTpl, { reminderTpl = it }, stringResource(R.string.wa_reminder_template), singleLine = false)
        // Non-digits are dropped as the user types, so pasting "1a4" leaves "14"; signs and
        // decimal points are removed the same way.
        WaField(interval, { interval = it.filter(Char::isDigit) }, stringResource(R.string.wa_reminder_interval), number = true)
        WaField(grace, { grace = it.filter(Char::isDigit) }, stringResource(R.string.wa_reminder_grace), number = true)
        if (state.justSaved) Text(stringResource(R.string.wa_settings_saved), color = MaterialTheme.colorScheme.primary)
        state.saveError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Blank optional fields are sent as null, while provider and both templates are sent as
        // typed, even when empty. interval.toIntOrNull() gives null for an empty field, and also
        // for a digit string too long for Int, such as "99999999999". The button is disabled while
        // isSaving is set.
        Button(
            onClick = {
                vm.save(
                    WhatsAppSettingsUpdate(
                        mode = mode,
                        provider = provider,
                        apiUrl = apiUrl.ifBlank { null },
                        apiToken = token.ifBlank { null },
                        phoneNumberId = phoneId.ifBlank { null },
                        senderNumber = sender.ifBlank { null },
                        invoiceTemplate = invoiceTpl,
                        reminderTemplate = reminderTpl,
                        reminderIntervalDays = interval.toIntOrNull(),
                        reminderGraceDays = grace.toIntOrNull(),
                    ),
                )
            },
            enabled = !state.isSaving,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.save)) }

        Text(stringResource(R.string.wa_test_send), fontWeight = FontWeight.SemiBold)
        // Unlike the drafts, this is not keyed to data, so a reload after saving keeps the typed
        // test number.
        var testPhone by remember { mutableStateOf("") }
        WaField(testPhone, { testPhone = it }, stringResource(R.string.wa_test_number), number = true)
        // Enabled only for a non-blank number while no test is running. The number is passed as
        // typed, without trimming.
        OutlinedButton(
            onClick = { vm.sendTest(testPhone) },
            enabled = !state.isTesting && testPhone.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.wa_test_button)) }
        // Any testResult other than "success" or "error", including null, shows nothing. The
        // failure line appends ": " and the message only when testMessage is non-null.
        when (state.testResult) {
            "success" -> Text(stringResource(R.string.wa_test_sent), color = MaterialTheme.colorScheme.primary)
            "error" -> Text(
                stringResource(R.string.wa_test_failed) + state.testMessage?.let { ": $it" }.orEmpty(),
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
}

@Composable
private fun WhatsAppStats(data: WhatsAppSettingsDto) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(
                when {
                    // The order matters: "off" wins over everything, then incomplete setup. So
                    // "auto" without isReady shows as incomplete, not as auto.
                    data.mode == "off" -> stringResource(R.string.wa_status_off)
                    !data.isReady -> stringResource(R.string.wa_status_incomplete)
                    data.mode == "auto" -> stringResource(R.string.wa_status_auto)
                    else -> stringResource(R.string.wa_status_manual)
                },
                fontWeight = FontWeight.SemiBold,
            )
            // These counters come straight from data.stats and change only when the view model
            // replaces data.
            Text("${stringResource(R.string.wa_stat_sent_today)}: ${data.stats.sentToday}")
            Text("${stringResource(R.string.wa_stat_failed_today)}: ${data.stats.failedToday}")
            Text("${stringResource(R.string.wa_stat_total_sent)}: ${data.stats.totalSent}")
        }
    }
}

@Composable
private fun WaField(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    singleLine: Boolean = true,
    number: Boolean = false,
) {
    // number only switches the keyboard to digits. Filtering the input is left to each caller's
    // onChange.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = singleLine,
        keyboardOptions = if (number) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
        modifier = Modifier.fillMaxWidth(),
    )
}
