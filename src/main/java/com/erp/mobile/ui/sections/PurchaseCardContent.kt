/*
 * Renders one purchase as a summary card: a header row with a shipping icon, reference number,
 * shortened date and status chip, then supplier and optional warehouse lines, a divider, and a
 * bottom row with the total. The right side of the bottom row shows the balance due, a paid check
 * badge, or nothing, depending on the purchase's balance, cancellation and payment status.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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

import com.erp.mobile.R
import com.erp.mobile.domain.model.Purchase
import com.erp.mobile.util.formatMoney

@Composable
internal fun PurchaseCardContent(purchase: Purchase) {
    Column(Modifier.padding(14.dp)) {
        // Header: icon, ref + date, status
        Row(verticalAlignment = Alignment.CenterVertically) {
            Surface(
                modifier = Modifier.size(40.dp),
                shape = RoundedCornerShape(12.dp),
                color = Color(0xFFFFEDD5),
            ) {
                Icon(Icons.Filled.LocalShipping, null, Modifier.padding(10.dp),
                    tint = Color(0xFFB06A00))
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives this column whatever width is left after the 40dp icon, the 10dp
            // spacer and the status chip, so the chip stays at the row's right end and a long
            // reference is cut off at one line.
            Column(Modifier.weight(1f)) {
                Text(purchase.referenceNumber,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Monospace,
                    maxLines = 1)
                // take(10) keeps at most the first ten characters, so a 19-character string shows
                // only its first 10, and a shorter string shows in full.
                Text(purchase.purchaseDate.take(10),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Placed last in the row, so the chip is laid out at the right end after the weighted
            // column.
            StatusChip(purchase.status)
        }

        Spacer(Modifier.height(10.dp))
        // The elvis operator shows a dash when supplierName is null, rather than the text "null"
        // that the string template would otherwise produce.
        Text("🚚 ${purchase.supplierName ?: "—"}",
            style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Medium,
            maxLines = 1)
        // When warehouseName is null the whole line is left out, so the card is one line shorter.
        if (purchase.warehouseName != null) {
            Text("🏬 ${purchase.warehouseName}",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1)
        }

        Spacer(Modifier.height(10.dp))
        HorizontalDivider()
        Spacer(Modifier.height(8.dp))

        // Total + balance
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight pushes whichever right-side element is drawn to the row's end; if none is
            // drawn, the total simply fills the row.
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.common_total),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(formatMoney(purchase.totalAmount),
                    style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            }

            // Because the test is strictly greater than 0.01, a balance of 0.01 or less shows no
            // balance block, while 0.02 does. A cancelled purchase never shows one, whatever its
            // balance.
            if (purchase.balanceDue > 0.01 && !purchase.isCancelled) {
                Column(horizontalAlignment = Alignment.End) {
                    Text(stringResource(R.string.common_balance_due),
                        style = MaterialTheme.typography.labelSmall,
                        color = Color(0xFFDC2626))
                    Text(formatMoney(purchase.balanceDue),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFFB91C1C))
                }
            } else if (purchase.paymentStatus == "paid") {
                // This badge is reached only when the balance block is skipped, and only if
                // paymentStatus is exactly "paid". A cancelled but paid purchase therefore still
                // shows the check. The 999dp corner radius exceeds half the badge height, which
                // gives it a pill shape.
                Surface(shape = RoundedCornerShape(999.dp), color = Color(0xFFD1FAE5)) {
                    Text("✓", Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
