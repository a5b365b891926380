/*
 * Builds the composable bodies of the lock settings cards: one for the app-wide lock switch and
 * one for each protected section. Neither class changes lock state itself. Each forwards switch
 * and button events to the view model through setAppLock, clearPin or setBiometric, then redraws
 * from the state it was given. The section card also writes into two MutableState holders owned by
 * its caller. Every biometric switch here is disabled, and shown unchecked, while biometrics are
 * unavailable.
 */
package com.erp.mobile.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * Body of the App Lock card. Lays out a switch row + a "biometric not
 * available" hint when the biometric feature isn't usable on this
 * device. The switch is only enabled when biometrics are available,
 * and shows as checked only when the app lock flag is set **and**
 * biometrics are available.
 */
internal class AppLockCardContent(
    private val bioAvailable: Boolean,
    private val vm: SectionLocksVm,
    private val appLockState: State<Boolean>,
) {
    /**
     * Invoked as content(scope); the ColumnScope argument is not read, and the layout opens its
     * own padded Column instead.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f gives the text column all the width the switch leaves free, so a long
                // subtitle wraps instead of pushing the switch out of the row.
                Column(Modifier.weight(1f)) {
                    Text(
                        "👆 " + stringResource(R.string.app_lock_setting_title),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        stringResource(R.string.app_lock_setting_subtitle),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                Spacer(Modifier.width(8.dp))
                // The switch shows on only when the stored flag is on and biometrics are usable.
                // For example, flag true with bioAvailable false renders off and disabled. The new
                // value goes to vm.setAppLock, and the switch only moves once appLockState
                // changes.
                Switch(
                    checked = appLockState.value && bioAvailable,
                    onCheckedChange = { enabled -> vm.setAppLock(enabled) },
                    enabled = bioAvailable,
                )
            }
            // The hint line and its spacer exist only on devices without usable biometrics, so on
            // other devices the card ends at the switch row.
            if (!bioAvailable) {
                Spacer(Modifier.height(6.dp))
                Text(
                    stringResource(R.string.biometric_not_available),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/**
 * Card content for one section on the section-locks screen: the section title
 * with its PIN badge, the PIN actions and, once a PIN is set, the biometric toggle.
 */
internal class SectionLocksCardContent(
    private val state: SectionLocksVm.SectionState,
    private val vm: SectionLocksVm,
    private val editingSection: MutableState<String>,
    private val pinDraft: MutableState<String>,
    private val bioAvailable: Boolean,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Maps the section key to an emoji and a label. Any key other than the three
                // listed falls back to a lock emoji and the generic section-locks title, so it
                // still renders.
                val (emoji, label) = when (state.section) {
                    "accounting"  -> "💰" to stringResource(R.string.accounting)
                    "commissions" -> "💸" to stringResource(R.string.commissions)
                    "products"    -> "📦" to stringResource(R.string.nav_products)
                    else          -> "🔒" to stringResource(R.string.section_locks)
                }
                Text(
                    "$emoji $label",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f),
                )
                // Green badge when a PIN is set, grey otherwise
                Surface(
                    shape = MaterialTheme.shapes.small,
                    color = Color(if (state.hasPin) 0xFFDCFCE7 else 0xFFE2E8F0),
                ) {
                    SectionPinBadge(state)
                }
            }

            Spacer(Modifier.height(10.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The lambda is remembered per state. A click records this section in
                // editingSection and empties pinDraft, so the next PIN entry never starts with
                // digits left from another section.
                val onEditPin: () -> Unit = remember(state) {
                    { editingSection.value = state.section; pinDraft.value = "" }
                }
                FilledTonalButton(
                    onClick = onEditPin,
                    modifier = Modifier.weight(1f),
                ) {
                    SectionActionLabel(state)
                }
                // The remove button appears only when a PIN exists. With both buttons weighted 1f
                // they split the row evenly; without it, the edit button fills the row alone.
                if (state.hasPin) {
                    val onClear: () -> Unit = remember(vm, state) { { vm.clearPin(state.section) } }
                    OutlinedButton(
                        onClick = onClear,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = Color(0xFFE11D48),
                        ),
                    ) {
                        ClearPinLabel()
                    }
                }
            }

            // The biometric toggle appears only after a PIN is set, so it is never offered for a
            // section without one.
            if (state.hasPin) {
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The stored biometric flag counts only while biometrics are available,
                    // matching the app lock switch above.
                    val bioEnabled = state.biometric && bioAvailable
                    // Keyed on vm and state, so the callback always targets the section currently
                    // shown; the toggle value goes to vm.setBiometric.
                    val onBiometricChange: (Boolean) -> Unit = remember(vm, state) {
                        { on: Boolean -> vm.setBiometric(state.section, on) }
                    }
                    Switch(
                        checked = bioEnabled,
                        onCheckedChange = onBiometricChange,
                        enabled = bioAvailable,
                    )
                    Spacer(Modifier.width(8.dp))
                    Column(Modifier.weight(1f)) {
                        Text(
                            "👆 " + stringResource(R.string.use_fingerprint),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Without biometrics, the not-available hint sits under the fingerprint
                        // label inside the weighted column, next to the disabled switch.
                        if (!bioAvailable) {
                            Text(
                                stringResource(R.string.biometric_not_available),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** "PIN set" / "No PIN" badge text of a section card. */
@Composable
private fun SectionPinBadge(state: SectionLocksVm.SectionState) {
    // Text and colour both follow hasPin: green text for a set PIN, slate for a missing one, on
    // the matching badge background chosen by the caller.
    Text(
        if (state.hasPin) stringResource(R.string.prefs_locks_pin_set) else stringResource(R.string.prefs_locks_pin_missing),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold,
        color = Color(if (state.hasPin) 0xFF166534 else 0xFF475569),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
    )
}

/** Label of the PIN button: change an existing PIN, or set the first one. */
@Composable
private fun SectionActionLabel(state: SectionLocksVm.SectionState) {
    // hasPin picks the change-PIN wording, otherwise the set-PIN wording; either way the click
    // handler is the same onEditPin.
    Text(if (state.hasPin) stringResource(R.string.prefs_locks_change_pin) else stringResource(R.string.set_pin))
}

@Composable
private fun ClearPinLabel() {
    // Shown only inside the remove button, which is drawn only while the section has a PIN.
    Text(stringResource(R.string.remove_pin_for_section))
}
