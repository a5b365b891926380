/*
 * Renders a rounded card that summarizes a sale's money: subtotal, tax and an optional discount,
 * then total, paid and balance rows, then a bar showing how much of the total is paid. Subtotal,
 * tax and discount are parsed from the sale's string fields, and any value that fails to parse
 * becomes 0.0. Total, paid and balance are passed in by the caller as numbers and are not
 * recomputed here. TotalRow draws every line.
 */
package com.erp.mobile.ui.sales

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.SaleDto

import kotlin.ranges.coerceIn
import kotlin.text.toDoubleOrNull

@Composable
fun SaleDetailCardItem(sale: SaleDto, total: Double, paid: Double, balance: Double) {
    Card(
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Totals breakdown
            TotalRow(stringResource(R.string.common_subtotal), sale.subtotal.toDoubleOrNull() ?: 0.0)
            TotalRow(stringResource(R.string.common_tax), sale.taxAmount.toDoubleOrNull() ?: 0.0)
            // The discount row appears only when the parsed discount is above 0.01, so zero,
            // sub-cent and unparsable values are hidden. It is passed negated so it reads as a
            // deduction.
            if ((sale.discountAmount.toDoubleOrNull() ?: 0.0) > 0.01) {
                TotalRow(stringResource(R.string.sd_discount), -( sale.discountAmount.toDoubleOrNull() ?: 0.0))
            }
            Divider(modifier = Modifier.padding(vertical = 6.dp))
            TotalRow(stringResource(R.string.common_total), total, isBold = true)
            TotalRow(stringResource(R.string.common_paid), paid, color = Color(0xFF059669))
            // The balance uses the warning color only above 0.01. Zero, rounding noise and
            // negative (overpaid) balances get the neutral color.
            TotalRow(
                stringResource(R.string.common_balance_due), balance,
                color = if (balance > 0.01) Color(0xFFB45309) else Color(0xFF64748B),
                isBold = true
            )

            // pct is paid as a share of total, clamped to 0..100. It is 0 when total is not
            // positive, which avoids dividing by zero. For example, paid 30 of 120 gives 25.0.
            Spacer(Modifier.height(10.dp))
            // Payment progress bar
            val pct = if (total > 0) (paid / total * 100).coerceIn(0.0, 100.0) else 0.0
            // At 99.9 or more the sale counts as fully paid, so floating error just under 100
            // still gets the paid color. Any smaller positive share gets the partial color.
            val barColor = when {
                pct >= 99.9 -> Color(0xFF059669)
                pct > 0 -> Color(0xFFD97706)
                else -> Color(0xFF94A3B8)
            }
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The lambda is remembered with pct as the key, so the same instance is reused
                // until pct changes. It maps 25.0 to 0.25f for the indicator.
                val progress = remember(pct) { { (pct / 100).toFloat() } }
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = barColor,
                    trackColor = Color(0xFFE2E8F0)
                )
                Spacer(Modifier.width(8.dp))
                // toInt truncates, so 99.95 shows "99%" while the bar already has the paid color.
                Text("${pct.toInt()}%", color = barColor, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
            }
        }
    }
}
