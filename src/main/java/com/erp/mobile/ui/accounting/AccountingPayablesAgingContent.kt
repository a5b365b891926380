/*
 * Draws a payables aging card: a header row, then for each of four fixed age buckets a label and
 * amount row above a horizontal bar. Each bar's filled share is that bucket's amount divided by
 * the largest bucket amount, so the biggest bucket always fills its track. Display order, labels
 * and colors come from a local list, and amounts are looked up in dto.buckets by string key.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.PayablesFullDto
import com.erp.mobile.util.formatMoney

@Composable
internal fun AccountingPayablesAgingContent(dto: PayablesFullDto) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("📊", fontSize = 18.sp)
            Spacer(Modifier.width(6.dp))
            Text(
                stringResource(R.string.acc_aging),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Spacer(Modifier.height(12.dp))
        // Each Triple holds the key into dto.buckets, the label resource and the bar color, and
        // the list order is the top-to-bottom display order.
        val order = listOf(
            Triple("age_0_30", R.string.acc_age_0_30, Color(0xFF64748B)),
            Triple("age_31_60", R.string.acc_age_31_60, Color(0xFFF59E0B)),
            Triple("age_61_90", R.string.acc_age_61_90, Color(0xFFEA580C)),
            Triple("age_90_plus", R.string.acc_age_90_plus, Color(0xFFDC2626)),
        )
        // Largest bucket amount scales the bars; floored to avoid dividing by zero
        val maxBucket = order.mapNotNull { dto.buckets[it.first]?.amount }.maxOrNull()?.coerceAtLeast(0.01) ?: 0.01
        order.forEach { (key, labelRes, color) ->
            val b = dto.buckets[key] ?: return@forEach
            // With amounts 500 and 2000, maxBucket is 2000, so the bars fill 0.25 and 1.0. If
            // every amount is zero or negative, maxBucket is 0.01 and the clamp turns any negative
            // ratio into 0, which leaves the bar empty.
            val pct = ((b.amount / maxBucket).toFloat()).coerceIn(0f, 1f)
            Column(modifier = Modifier.padding(vertical = 5.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        stringResource(labelRes),
                        modifier = Modifier.weight(1f),
                        color = color,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(formatMoney(b.amount), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(4.dp))
                // This is the full-width track at 15% alpha of the bucket color, and
                // RoundedCornerShape(50) rounds each end into a pill.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(7.dp)
                        .background(color.copy(alpha = 0.15f), RoundedCornerShape(50)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The fill takes fraction pct of the track width, so a pct of 0 draws nothing.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(pct)
                            .fillMaxHeight()
                            .background(color, RoundedCornerShape(50)),
                    )
                }
            }
        }
    }
}
