/*
 * Renders a two-column purchases summary, with money spent and the order count on the left and the
 * amount still owed with the unpaid-or-partial count on the right, split by a short vertical
 * divider. A null summary still draws both amounts as zero but hides the two count lines.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.PurchasesSummaryDto
import com.erp.mobile.util.formatMoney

@Composable
internal fun PurchasesSummaryRow(dto: PurchasesSummaryDto?) {
    Row(
        modifier = Modifier.padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both columns take weight 1f, so they split the row width equally whatever the lengths of
        // the amounts.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                "💰 ${stringResource(R.string.total_spent)}",
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFFB45309)
            )
            Spacer(Modifier.height(4.dp))
            // A missing summary falls back to 0.0, so the amount shows as a formatted zero rather
            // than being left blank.
            Text(
                formatMoney(dto?.totalSpent ?: 0.0),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF0F172A)
            )
            // The count line appears only when a summary exists, since there is no fallback count
            // to show.
            if (dto != null) {
                Text(
                    "${dto.purchaseCount} ${stringResource(R.string.purchase_orders)}",
                    fontSize = 10.sp,
                    color = Color(0xFF92400E)
                )
            }
        }
        // The divider gets a fixed 46dp height instead of stretching to match the columns.
        VerticalDivider(
            modifier = Modifier.height(46.dp),
            color = Color(0xFFFCD34D)
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                "💳 ${stringResource(R.string.we_owe)}",
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFFB45309)
            )
            Spacer(Modifier.height(4.dp))
            // The colour check uses the same 0.0 fallback, so a null summary shows a zero in
            // green.
            Text(
                formatMoney(dto?.totalOutstanding ?: 0.0),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                // Red while anything is still owed, green once settled
                color = if ((dto?.totalOutstanding ?: 0.0) > 0.0) Color(0xFFB91C1C) else Color(0xFF047857)
            )
            if (dto != null) {
                // Unpaid and partial orders are summed into one figure, so 3 unpaid plus 2 partial
                // shows 5.
                Text(
                    "${dto.unpaidCount + dto.partialCount} ${stringResource(R.string.unpaid_or_partial)}",
                    fontSize = 10.sp,
                    color = Color(0xFF92400E)
                )
            }
        }
    }
}
