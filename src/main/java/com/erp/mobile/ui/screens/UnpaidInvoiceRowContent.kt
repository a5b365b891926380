/*
 * Renders one unpaid-invoice row as a composable function object. A left column shows the invoice
 * number, the order date and an optional warehouse. A right column shows the balance due and a
 * payment-status label. Amounts arrive as strings and are parsed here, and any value that cannot
 * be parsed is treated as zero.
 */
package com.erp.mobile.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.UnpaidInvoiceDto
import com.erp.mobile.util.formatMoney

/** Row content for one unpaid invoice in the customer receivables list. */
internal class UnpaidInvoiceRowContent(private val dto: UnpaidInvoiceDto) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
    Row(
        modifier = Modifier
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the text column fill the width left after the amount column measures
        // itself.
        Column(modifier = Modifier.weight(1f)) {
            // With no invoice number, falls back to the id, e.g. id 42 shows #42.
            Text(
                text = dto.invoiceNumber ?: "#${dto.id}",
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = dto.orderDate.orEmpty(),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The warehouse line appears only when the field is non-null.
            if (dto.warehouse != null) {
                Text(
                    text = "🏬 ${dto.warehouse}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            // An unparseable balance string shows as formatted 0.0 rather than failing.
            val balance = dto.balanceDue.toDoubleOrNull() ?: 0.0
            Text(text = formatMoney(balance), fontWeight = FontWeight.Bold, color = Color(0xFFE11D48))
            val paid = dto.paidAmount.toDoubleOrNull() ?: 0.0
            val total = dto.totalAmount.toDoubleOrNull() ?: 0.0
            // A missing or non-positive total falls back to 1.0 to avoid dividing by zero.
            val pct = paid / (if (total > 0) total else 1.0)
            Text(
                text = if (dto.paymentStatus == "partial") "${(pct * 100).toInt()}% paid" else stringResource(R.string.unpaid),
                style = MaterialTheme.typography.labelSmall,
                color = if (dto.paymentStatus == "partial") Color(0xFFD97706) else Color(0xFFE11D48),
            )
        }
    }
    }
}
