/*
 * Renders one supplier's payables as a list row: a round initial badge, the supplier name over a
 * one-line unpaid summary, the formatted amount, and a trailing chevron. The count, oldest due
 * value and amount come from dto, while the name is passed separately. The id is only checked for
 * null to decide whether the chevron appears.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Arrangement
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
import com.erp.mobile.data.remote.dto.PayablesBySupplierDto
import com.erp.mobile.util.formatMoney

/**
 * Must run in a composable context, because stringResource and MaterialTheme read the current
 * composition.
 */
@Composable
internal fun PayablesRowContent(
    dto: PayablesBySupplierDto,
    id: Long?,
    supplierName: String
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // RoundedCornerShape(50) means 50 percent corners, so the 40dp square is drawn as a
        // circle.
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(50),
            color = Color(0xFFFFEDD5),
            content = {
                // Avatar built from the supplier name
                Box(contentAlignment = Alignment.Center) {
                    // take(1) on an empty name gives an empty string, so the badge stays blank
                    // rather than throwing.
                    Text(
                        text = supplierName.take(1).uppercase(),
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives this column all the width left over, which pushes the amount and
        // chevron to the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = supplierName,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
    val baseLine = stringResource(R.string.acc_unpaid_count, dto.count)
    val oldestPrefix = stringResource(R.string.acc_oldest_due)
    // A null oldestDue becomes an empty string through orEmpty, so only the count text shows.
    // Otherwise a middle-dot separator, the prefix and the value are appended.
    val oldestDue = dto.oldestDue?.let { " · $oldestPrefix $it" }.orEmpty()
    // maxLines = 1 keeps the joined summary to a single line.
    Text(text = baseLine + oldestDue, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
        }
    // The monospace font gives every digit the same width across rows.
    Text(text = formatMoney(dto.amount), color = Color(0xFFC2410C), fontWeight = FontWeight.ExtraBold, fontFamily = FontFamily.Monospace, fontSize = 14.sp)
        // Rows without an id get no spacer or chevron.
        if (id != null) {
            Spacer(Modifier.width(6.dp))
            Text(
                text = "›",
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
