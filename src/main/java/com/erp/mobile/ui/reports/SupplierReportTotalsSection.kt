/*
 * Shows a supplier report's totals: a date-range line, then two rows that each hold two
 * equal-width TotalBox cells for purchase count, amount spent, amount paid and balance due. Spent
 * and paid arrive as strings and are parsed here, while the balance comes in already computed by
 * the caller.
 */
package com.erp.mobile.ui.reports

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp

import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.SupplierReportDetailDto
import com.erp.mobile.util.formatMoney

@Composable
fun SupplierReportTotalsSection(
    dto: SupplierReportDetailDto,
    balance: Double,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The from and to values are printed as they are, with no date formatting.
        Text(
            text = "📅 ${dto.from} → ${dto.to}",
            color = Color(0xFFB45309),
            style = MaterialTheme.typography.labelSmall,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1f on both boxes splits the row width evenly. The purchase count is shown as
            // plain text, not as money.
            TotalBox(stringResource(R.string.purchases), dto.totals.purchases.toString(), Modifier.weight(1f))
            TotalBox(
                stringResource(R.string.total_spent),
                formatMoney(dto.totals.spent.toDoubleOrNull() ?: 0.0),
                Modifier.weight(1f),
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TotalBox(
                stringResource(R.string.paid_total),
                formatMoney(dto.totals.paid.toDoubleOrNull() ?: 0.0),
                Modifier.weight(1f),
            )
            // The balance is already a Double, so it goes straight to formatMoney without parsing.
            TotalBox(stringResource(R.string.balance_due), formatMoney(balance), Modifier.weight(1f))
        }
    }
}
