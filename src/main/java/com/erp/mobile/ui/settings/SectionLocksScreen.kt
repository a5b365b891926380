/*
 * Renders the section-locks settings page from four flows the view model exposes: the section
 * list, the linger value, the app-lock state and a one-off message. Each emission recomposes the
 * page: a hint, the app-lock card, the linger field, one card per section, and a snackbar while a
 * message is present. The two states editingSection and pinDraft are created here and shared
 * between the section cards and the PIN dialog at the bottom, which appears only while
 * editingSection holds a section key.
 */
package com.erp.mobile.ui.settings

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R

/** True when the device can authenticate with a (weak or strong) biometric. */
fun biometricAvailable(context: Context): Boolean {
    val mgr = BiometricManager.from(context)
    // canAuthenticate returns a status code, and any result other than BIOMETRIC_SUCCESS gives
    // false, for example when there is no sensor or nothing is enrolled.
    return mgr.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
        BiometricManager.BIOMETRIC_SUCCESS
}

/**
 * Settings → Section locks: app lock, linger window, and per-section gating policies, with
 * biometric or PIN lock management.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SectionLocksScreen(onBack: () -> Unit, vm: SectionLocksVm = hiltViewModel()) {
    // Each collectAsStateWithLifecycle call collects only while the lifecycle is at least STARTED,
    // so updates made off-screen show up when the page resumes.
    val sections by vm.sections.collectAsStateWithLifecycle()
    val ttl by vm.ttl.collectAsStateWithLifecycle()
    val appLock by vm.appLock.collectAsStateWithLifecycle()
    // A null message hides the snackbar entirely.
    val snackbarMessage by vm.message.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // There are no remember keys, so the check runs once when the screen enters composition and is
    // not repeated while it stays open.
    val bioAvailable = remember { biometricAvailable(context) }
    // This keeps the State object itself rather than a delegated value, so AppLockCardContent
    // receives something it can read on its own.
    val appLockState = vm.appLock.collectAsStateWithLifecycle()
    // Empty means the PIN dialog is hidden. Otherwise it holds the key of the section whose PIN is
    // being set.
    val editingSection = remember { mutableStateOf("") }
    // This holds the PIN digits typed in the dialog, at most 6 of them.
    val pinDraft = remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.prefs_section_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
            )
        },
        snackbarHost = {
            // The message is cleared after a snackbar's short duration (4 s), or at once by its
            // dismiss action.
            snackbarMessage?.let { LaunchedEffect(it) { kotlinx.coroutines.delay(4_000); vm.clearMessage() }
                // The effect is keyed on the message text, so a different message restarts the
                // delay, while the same text emitted again does not.
                Snackbar(modifier = Modifier.padding(16.dp), action = { TextButton(onClick = vm::clearMessage) { Text(stringResource(R.string.prefs_dismiss)) } }) { Text(it) }
            }
        },
    ) { pad ->
        Column(
            modifier = Modifier.padding(pad).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Top-level app-lock hint
            Surface(shape = MaterialTheme.shapes.medium, color = Color(0xFFFFFBEB)) {
                // These colours are fixed literals, not theme colours, so they stay the same in
                // every theme.
                Text(
                    stringResource(R.string.prefs_app_lock_hint),
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFF4A4A64),
                    modifier = Modifier.padding(14.dp),
                )
            }

            // App lock toggle + biometric availability line.
            Card(shape = MaterialTheme.shapes.medium) {
                // AppLockCardContent returns a lambda that is invoked at once with the Card's
                // ColumnScope receiver, so its content lays out inside the card's column.
                AppLockCardContent(bioAvailable, vm, appLockState)(this)
            }

            // Linger window; the draft text is reset whenever the stored value changes.
            var ttlDraft by remember(ttl) { mutableStateOf(ttl.toString()) }
            // Input keeps only digits, at most 4, so "12a345" becomes "1234" and setTtl(1234)
            // runs. An empty field skips setTtl because toIntOrNull gives null. Once the stored
            // ttl changes, the remember key rebuilds the draft, so typing "05" stores 5 and the
            // field then shows "5".
            OutlinedTextField(
                value = ttlDraft,
                onValueChange = { v ->
                    val digits = v.filter { it.isDigit() }.take(4)
                    ttlDraft = digits
                    digits.toIntOrNull()?.let { vm.setTtl(it) }
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.prefs_linger_label)) },
                supportingText = { Text(stringResource(R.string.prefs_linger_help)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )

            // Per-section rows.
            sections.forEach { s ->
                Card(shape = MaterialTheme.shapes.medium) {
                    // Every section card gets the same editingSection and pinDraft states that the
                    // dialog below reads, so a card and the dialog act on one shared value.
                    SectionLocksCardContent(s, vm, editingSection, pinDraft, bioAvailable)(this)
                }
            }

            // This trailing space lets the last card scroll clear of the bottom edge.
            Spacer(Modifier.height(32.dp))
        }
    }

    // Inline PIN dialog.
    editingSection.value.takeIf { it.isNotEmpty() }?.let { section ->
        AlertDialog(
            onDismissRequest = { editingSection.value = "" },
            title = { Text(stringResource(R.string.prefs_pin_label)) },
            text = {
                Column {
                    Text(stringResource(R.string.pin_format_hint), style = MaterialTheme.typography.bodySmall)
                    Spacer(Modifier.height(10.dp))
                    // Input keeps only digits, at most 6, so "12-34 567" becomes "123456". The
                    // confirm button is enabled only at exactly 6 digits. Confirm passes the
                    // section key and digits to setPin and hides the dialog at once. The callback
                    // given to setPin clears both editingSection and pinDraft when the view model
                    // invokes it.
                    OutlinedTextField(
                        value = pinDraft.value,
                        onValueChange = { v -> pinDraft.value = v.filter { it.isDigit() }.take(6) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.prefs_pin_label)) },
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true,
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        vm.setPin(section, pinDraft.value) { editingSection.value = ""; pinDraft.value = "" }
                        editingSection.value = ""
                    },
                    enabled = pinDraft.value.length == 6,
                ) { Text(stringResource(R.string.prefs_pin_set)) }
            },
            dismissButton = { TextButton(onClick = { editingSection.value = "" }) { Text(stringResource(R.string.prefs_pin_cancel)) } },
        )
    }
}
