/*
 * Draws a revision-history panel for one parent record. It collects the view model's state, asks
 * the view model to load revisions for the given mode and parent id, and shows a header with a
 * chip and one clickable row per revision. Clicking a row passes that revision's id to
 * onClickRevision. If the item list is empty, nothing is drawn.
 */
package com.erp.mobile.ui.revisions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.erp.mobile.R

/**
 * Muudatuste ajaloo paneel.
 *
 * @param mode Vaate mode, antakse edasi vm.load'ile
 * @param parentId Ülemkirje id, antakse edasi vm.load'ile
 * @param onClickRevision Klikk ühel muudatusel — saab muudatuse id
 */
@Composable
fun EditHistorySection(
    mode: String,
    parentId: Long,
    onClickRevision: (Long) -> Unit,
    modifier: Modifier = Modifier,
    vm: RevisionListVm = hiltViewModel(),
) {
    // Recomposes whenever vm.s emits, so the empty check below always reads the latest collected
    // value.
    val state by vm.s.collectAsState()
    // Keyed on mode and parentId, so the load reruns only when either one changes, not on every
    // recomposition; a new pair cancels the previous coroutine.
    LaunchedEffect(mode, parentId) {
        vm.load(mode, parentId)
    }

    // Kui tühi — peida paneel täiesti
    if (state.items.isEmpty()) return

    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        tonalElevation = 1.dp,
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "📜 ${stringResource(R.string.edit_history)}",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.width(6.dp))
                // RoundedCornerShape(50) means 50 percent of the size, which gives a pill-shaped
                // badge behind the chip.
                Surface(
                    color = MaterialTheme.colorScheme.surfaceVariant,
                    shape = RoundedCornerShape(50),
                ) {
                    // The chip gets the whole state, not just an item count.
                    EditHistorySectionChip(state = state)
                }
            }

            // One row per item, in list order; a click passes only rev.id, so a revision with id
            // 42 calls onClickRevision(42).
            state.items.forEach { rev ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onClickRevision(rev.id) },
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
                ) {
                    EditHistoryItemContent(rev = rev)
                }
            }
        }
    }
}
