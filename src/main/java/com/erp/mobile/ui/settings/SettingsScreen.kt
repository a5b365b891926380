/*
 * Renders the settings page as a scrolling column of titled cards, where each row is a title with
 * an optional subtitle. SettingsScreen builds the sections from the values it is passed and
 * forwards taps to its callbacks. The only state it keeps itself is whether the clear-cache
 * confirmation is open. SettingsSection draws a heading above a card whose Column stacks the rows.
 * SettingsRow is clickable only when it gets a handler, and it puts a divider after every row,
 * including the last one in a card.
 */
package com.erp.mobile.ui.settings

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.R
import com.erp.mobile.domain.model.User

/**
 * Settings: the signed-in account, language, server, cache, messaging and section locks. Every
 * action is handed to the shell, which owns the dialogs and routes.
 */
@Composable
fun SettingsScreen(
    user: User,
    currentLanguage: String,
    serverUrl: String,
    onLanguageClick: () -> Unit,
    onChangeServerClick: () -> Unit,
    onLogout: () -> Unit,
    onClearCache: () -> Unit,
    onMessagingClick: () -> Unit,
    onSectionLocksClick: () -> Unit,
) {
    // Read here during composition because the Toast is shown from a click lambda, and
    // LocalContext cannot be read there.
    val context = LocalContext.current
    // This uses plain remember, not rememberSaveable, so an open confirmation closes if the
    // activity is recreated.
    var confirmClear by remember { mutableStateOf(false) }
    // Only "ar" and "zh" have their own labels. Any other code, including an empty or unknown one
    // such as "fr", shows the English label.
    val languageName = when (currentLanguage) {
        "ar" -> stringResource(R.string.lang_arabic)
        "zh" -> stringResource(R.string.lang_chinese)
        else -> stringResource(R.string.lang_english)
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        SettingsSection(stringResource(R.string.settings_section_account)) {
            // No handler is passed, so this row is not clickable. It only shows the name, with
            // email and id as the subtitle.
            SettingsRow(user.name, "${user.email} · ${stringResource(R.string.settings_user_id)} ${user.id}")
            // Passing null as the subtitle gives a title-only row, and the sign-out itself is left
            // entirely to onLogout.
            SettingsRow(stringResource(R.string.settings_sign_out_action), null, onLogout)
        }
        SettingsSection(stringResource(R.string.settings_section_preferences)) {
            SettingsRow(stringResource(R.string.settings_language), languageName, onLanguageClick)
            SettingsRow(stringResource(R.string.settings_server), serverUrl, onChangeServerClick)
            // Unlike the other rows, this one does not call a callback directly. It opens the
            // confirmation dialog below, and only that dialog's confirm button reaches
            // onClearCache.
            SettingsRow(stringResource(R.string.settings_clear_cache), stringResource(R.string.settings_clear_cache_subtitle)) {
                confirmClear = true
            }
        }
        SettingsSection(stringResource(R.string.settings_section_integrations)) {
            SettingsRow(stringResource(R.string.settings_whatsapp), stringResource(R.string.settings_whatsapp_subtitle), onMessagingClick)
        }
        SettingsSection(stringResource(R.string.settings_section_security)) {
            SettingsRow(stringResource(R.string.section_locks), stringResource(R.string.section_locks_mobile_summary), onSectionLocksClick)
        }
    }
    // Both a tap outside the dialog and Cancel only reset the flag, so nothing is cleared.
    if (confirmClear) {
        // Resolved here because stringResource is composable and cannot be called inside onClick.
        // The dialog is closed before onClearCache runs, and the toast shows right after the call
        // returns, without waiting for any result.
        val cleared = stringResource(R.string.settings_cache_cleared_toast)
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { Text(stringResource(R.string.settings_clear_cache_confirm_title)) },
            text = { Text(stringResource(R.string.settings_clear_cache_confirm_body)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmClear = false
                    onClearCache()
                    Toast.makeText(context, cleared, Toast.LENGTH_SHORT).show()
                }) { Text(stringResource(R.string.settings_clear)) }
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/**
 * A heading in the primary colour sits above a full-width card. Its 16dp top padding also
 * separates one section from the next.
 */
@Composable
private fun SettingsSection(title: String, content: @Composable () -> Unit) {
    Text(
        title,
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(top = 16.dp, bottom = 6.dp),
    )
    Card(Modifier.fillMaxWidth()) { Column { content() } }
}

@Composable
private fun SettingsRow(title: String, subtitle: String?, onClick: (() -> Unit)? = null) {
    // Without a handler the row gets no clickable modifier, so it has no click feedback and cannot
    // be tapped.
    val mod = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    Column(mod.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(title, fontWeight = FontWeight.SemiBold)
        // Null, empty and blank subtitles are all skipped, so the row shrinks to the title alone.
        if (!subtitle.isNullOrBlank()) {
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
    // The divider is placed outside the padded Column, so it spans the full card width without the
    // row's horizontal padding.
    HorizontalDivider()
}
