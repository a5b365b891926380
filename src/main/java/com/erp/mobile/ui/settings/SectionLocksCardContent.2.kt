package com.erp.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.R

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
                // Unknown section keys fall back to a lock emoji and the generic section-locks
                // label instead of failing.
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
                // Marks this section as the one being edited and empties the draft, so PIN entry
                // never starts with digits typed for another section. Keyed on state so the lambda
                // picks up a new section value.
                val onEditPin: () -> Unit = remember(state) {
                    { editingSection.value = state.section; pinDraft.value = "" }
                }
                FilledTonalButton(
                    onClick = onEditPin,
                    modifier = Modifier.weight(1f),
                ) {
                    SectionActionLabel(state)
                }
                if (state.hasPin) {
                    // Clearing is offered only when a PIN exists, since there is nothing to remove
                    // otherwise.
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

            // Biometric unlock is only offered once a PIN is set. Clearing the PIN hides this row.
            if (state.hasPin) {
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The switch reads on only when the stored flag is set and the device supports
                    // biometrics. Without hardware it shows off and disabled, while the stored
                    // flag stays as it is.
                    val bioEnabled = state.biometric && bioAvailable
                    // Keyed on vm and state so the toggle always writes to the current section.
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
                        // Explains why the switch above is disabled when biometrics are
                        // unavailable.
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
