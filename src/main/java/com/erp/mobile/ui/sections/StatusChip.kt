package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.R

/** A pill for a purchase status: ordered (amber), received (green), cancelled or revoked (red). */
@Composable
internal fun StatusChip(status: String) {
    val (bg, fg, label) = when (status) {
        "ordered" -> Triple(Color(0xFFFEF3C7), Color(0xFF92400E), stringResource(R.string.status_ordered))
        "received" -> Triple(Color(0xFFD1FAE5), Color(0xFF065F46), stringResource(R.string.pd_received))
        "cancelled" -> Triple(Color(0xFFFEE2E2), Color(0xFF991B1B), stringResource(R.string.status_cancelled))
        "revoked" -> Triple(Color(0xFFFEE2E2), Color(0xFF991B1B), stringResource(R.string.status_revoked))
        else -> Triple(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.colorScheme.onSurfaceVariant, status.replace('_', ' '))
    }
    Surface(shape = RoundedCornerShape(999.dp), color = bg) {
        Text(
            label,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.SemiBold,
            color = fg,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        )
    }
}
