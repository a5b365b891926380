/*
 * Renders the action buttons of a treasury list item, where each button only sets one of three
 * caller-owned MutableState flags to true so that code observing those flags can react. Transfer
 * and Adjust always appear side by side, and the allocation button is added below them only when
 * the snapshot reports unlinked movements.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.erp.mobile.data.remote.dto.TreasurySnapshotDto

/**
 * Holds the snapshot and the three flags it writes; nothing here sets a flag back to false.
 */
private class TreasuryActionsItem(
    private val data: TreasurySnapshotDto,
    private val showTransfer: MutableState<Boolean>,
    private val showAdjust: MutableState<Boolean>,
    private val showAttribute: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) on both buttons splits the leftover width equally, e.g. a 330.dp row
                // minus the 10.dp gap gives each 160.dp.
                FilledTonalButton(
                    onClick = { showTransfer.value = true },
                    modifier = Modifier.weight(1f)
                ) {
                    Text("Transfer")
                }
                FilledTonalButton(
                    onClick = { showAdjust.value = true },
                    modifier = Modifier.weight(1f)
                ) {
                    Text("Adjust")
                }
            }
            // Only offer allocation when there are unlinked movements
            if (data.unlinkedCount > 0) {
                OutlinedButton(
                    onClick = { showAttribute.value = true },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Allocate account-linked movements")
                }
            }
        }
    }
}
