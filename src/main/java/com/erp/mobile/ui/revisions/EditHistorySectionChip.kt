package com.erp.mobile.ui.revisions

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The count chip beside the edit history title: how many revisions the list holds. */
@Composable
fun EditHistorySectionChip(state: RevisionListVm.S) {
    Text(
        "${state.items.size}",
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
    )
}
