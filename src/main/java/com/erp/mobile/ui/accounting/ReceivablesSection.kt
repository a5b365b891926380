/*
 * Renders a receivables card from an AccountingDashboardDto. It has a header row, then a tinted
 * total panel, then one bar for each aging bucket. The total is checked once to set an owing flag,
 * and the panel's background, emoji, text colors and caption all read that flag. The bars share
 * one scale, taken from the largest bucket amount, so each width compares one bucket with the
 * others rather than with the total.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.AccountingDashboardDto
import com.erp.mobile.util.formatMoney
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

@Composable
fun ReceivablesSection(dto: AccountingDashboardDto) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = "💰", fontSize = 22.sp)
            Spacer(Modifier.width(6.dp))
            Text(
                text = stringResource(R.string.acc_money_owed),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(Modifier.height(12.dp))

        // The threshold is 0.01 rather than zero, so a total of 0.005, or any negative total,
        // shows the green paid-up state.
        val owing = dto.receivables.total > 0.01
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = if (owing) Color(0xFFFEF3C7) else Color(0xFFD1FAE5),
            shape = RoundedCornerShape(14.dp)
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = if (owing) "💸" else "🎉",
                    fontSize = 32.sp
                )
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "$",
                        fontSize = 14.sp,
                        color = if (owing) Color(0xFFE65100) else Color(0xFF2E7D32)
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = formatMoney(dto.receivables.total),
                        fontSize = 32.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = if (owing) Color(0xFFE65100) else Color(0xFF2E7D32),
                        fontFamily = FontFamily.Monospace
                    )
                }
                // toLong truncates toward zero, so a total of 1234.99 is passed to the caption as
                // 1234. The large figure above keeps its cents through formatMoney.
                Text(
                    text = if (owing) stringResource(R.string.acc_owed_to_you, dto.receivables.total.toLong())
                    else stringResource(R.string.acc_all_paid_up),
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFF546E7A),
                    fontSize = 12.sp
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        // Bars are scaled against the largest aging bucket
        val maxBucket = dto.receivables.buckets.values.maxOfOrNull { it.amount }?.coerceAtLeast(0.01) ?: 0.01
        // The explicit key list fixes the display order. A key missing from the map is skipped by
        // returning from this lambda only, and the rest of the composable still runs.
        listOf("current","due_0_30","due_31_60","due_61_90","due_90_plus").forEach { key ->
            val b = dto.receivables.buckets[key] ?: return@forEach
            val (label, color) = bucketLabelAndColor(key)
            // Example: buckets of 500 and 2000 give a max of 2000, so the 500 bar fills 0.25 of
            // the width. coerceIn turns a negative amount into an empty bar.
            val pct = (b.amount / maxBucket).toFloat().coerceIn(0f, 1f)
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(label, color = color, fontSize = 12.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
                    Text(formatMoney(b.amount), fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Monospace)
                }
                Spacer(Modifier.height(3.dp))
                // The outer box is the full-width grey track, and the inner box fills the fraction
                // pct of it. RoundedCornerShape(50) is a percentage, which gives both boxes
                // pill-shaped ends.
                Box(modifier = Modifier.fillMaxWidth().height(6.dp).background(Color(0xFFF1F5F9), RoundedCornerShape(50))) {
                    Box(modifier = Modifier.fillMaxWidth(pct).height(6.dp).background(color, RoundedCornerShape(50)))
                }
            }
        }
    }
}
