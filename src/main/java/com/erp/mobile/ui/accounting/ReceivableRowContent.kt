/*
 * Draws one receivables row as a horizontal strip: a round avatar holding the customer's first
 * letter, a weighted column with the name and an unpaid-count summary, the formatted amount, and
 * an optional trailing chevron. The display name and id come from the caller separately from the
 * row, and the id is used only as a null check.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.erp.mobile.data.remote.dto.ReceivablesByCustomerDto
import com.erp.mobile.util.formatMoney

/** One customer line of the receivables list; the chevron is shown only when the customer can be opened. */
@Composable
internal fun ReceivableRowContent(
    row: ReceivablesByCustomerDto,
    id: Long?,
    customerName: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(modifier = Modifier.size(40.dp), shape = RoundedCornerShape(50), color = Color(0xFFFEF3C7)) {
            Box(contentAlignment = Alignment.Center) {
                // An empty name gives an empty string from take(1), so the avatar is blank rather
                // than failing.
                Text(customerName.take(1).uppercase(), fontWeight = FontWeight.Bold)
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1 lets this column take all leftover width, which keeps the amount and chevron
        // pushed to the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(customerName, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            val unpaidLine = stringResource(R.string.acc_unpaid_count, row.count)
            val oldestPrefix = stringResource(R.string.acc_oldest_due)
            // If oldestDue is null the suffix is empty and only the count line shows; otherwise
            // the localized prefix and date are added after a " · " separator.
            val suffix = row.oldestDue
                ?.let { " · " + oldestPrefix + " " + it }
                ?: ""
            // The count and date share one line and are clipped there rather than wrapping.
            Text(
                unpaidLine + suffix,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
            )
        }
        Text(
            formatMoney(row.amount),
            fontSize = 14.sp,
            color = Color(0xFFB45309),
            fontWeight = FontWeight.ExtraBold,
            fontFamily = FontFamily.Monospace,
        )
        // With a null id the spacer is skipped too, so the amount sits flush at the end.
        if (id != null) {
            Spacer(modifier = Modifier.width(6.dp))
            Text("›", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
