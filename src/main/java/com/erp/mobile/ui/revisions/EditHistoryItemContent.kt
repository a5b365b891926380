package com.erp.mobile.ui.revisions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.RevisionListItemDto
import com.erp.mobile.util.formatShortDateTime

/** One row of the edit history: what changed, then who changed it and when. */
@Composable
fun EditHistoryItemContent(rev: RevisionListItemDto) {
    Column(Modifier.padding(horizontal = 10.dp, vertical = 8.dp)) {
        Text(
            rev.changesSummary?.takeIf { it.isNotBlank() } ?: "#${rev.id}",
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            stringResource(R.string.revised_by) + " " + (rev.reviserName ?: "—") + " · " + formatShortDateTime(rev.revisedAt),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
