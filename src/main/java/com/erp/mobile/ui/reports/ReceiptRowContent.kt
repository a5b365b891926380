/*
 * Renders one receipt of a customer report as a single row: a payment-method emoji, a middle
 * column with the receipt number over a one-line caption, and the amount at the right in fixed
 * green.
 */
package com.erp.mobile.ui.reports

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.erp.mobile.data.remote.dto.CustomerReportDetailDto
import com.erp.mobile.util.formatMoney

@Composable
internal fun ReceiptRowContent(row: CustomerReportDetailDto.ReceiptRow) {
    Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        // Method matching is exact and case-sensitive, so "Cash" or any unlisted value falls back
        // to the briefcase.
        Text(when (row.method) {
            "cash" -> "💵"
            "card" -> "💳"
            "bank_transfer" -> "🏦"
            "mobile" -> "📱"
            "check" -> "📝"
            else -> "💼"
        }, modifier = Modifier.padding(end = 10.dp))
        // weight(1f) gives this column whatever width the icon and amount leave, so long text is
        // clipped here instead of pushing the amount out.
        Column(modifier = Modifier.weight(1f)) {
            Text(row.receiptNumber, fontWeight = FontWeight.Medium, maxLines = 1)
            Text(buildString {
                // Only the first 10 characters of issuedAt are kept; each later part is preceded
                // by " · " when something comes before it.
                row.issuedAt?.let { append(it.take(10)) }
                // A blank creator is still appended, unlike accountName, which is skipped when
                // null or blank.
                row.creator?.let { if (isNotEmpty()) append(" · "); append(it) }
                if (!row.accountName.isNullOrBlank()) {
                    if (isNotEmpty()) append(" · ")
                    append(row.accountName)
                }
            }, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
        }
        // An amount string that fails to parse, such as "12,50", is shown as zero.
        Text(
            formatMoney(row.amount.toDoubleOrNull() ?: 0.0),
            fontWeight = FontWeight.Bold,
            color = Color(0xFF059669)
        )
    }
}
