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

/**
 * Body of the App Lock card. Lays out a switch row + a "biometric not
 * available" hint when the biometric feature isn't usable on this
 * device. The switch is only enabled when biometrics are available,
 * and shows as checked only when the app lock flag is set **and**
 * biometrics are available.
 */
internal class SectionLocksCardContent(
    private val bioAvailable: Boolean,
    private val vm: SectionLocksVm,
    private val appLockState: State<Boolean>,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 gives the title and subtitle all width the switch leaves, keeping the
                // switch at the row's end and letting long text wrap.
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
                // The switch is controlled: a tap only calls setAppLock, and the thumb moves once
                // appLockState changes. A stored true flag still shows as off while biometrics are
                // unavailable, and is not cleared here.
                Switch(
                    checked = appLockState.value && bioAvailable,
                    onCheckedChange = { enabled -> vm.setAppLock(enabled) },
                    enabled = bioAvailable,
                )
            }
            // The hint appears exactly when the switch is disabled, so the user can see why it
            // cannot be turned on.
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
