/*
 * Draws the headline card of a payables list as a dark panel with the formatted total and a
 * caption below it. The owing flag comes from the caller and is not computed here from data.total
 * or data.invoiceCount. It picks the icon, the amount color and the caption text together.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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

// Summary card: total payable, highlighted depending on whether anything is still owed.
@Composable
fun LazyItemScope.PayablesSummaryItem(
    data: PayablesFullDto,
    owing: Boolean,
) {
    // The background is a fixed dark color rather than a theme color, so the text colors below are
    // hard-coded light shades that stay readable on it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = Color(0xFF0F172A),
        shadowElevation = 4.dp,
    ) {
        Column(Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The emoji switches with owing: a receipt while money is still owed, a checkmark
                // once settled.
                Text(if (owing) "🧾" else "✅", fontSize = 22.sp)
                Spacer(Modifier.width(6.dp))
                // Kotlin's uppercase() is locale-invariant, so the translated label is uppercased
                // the same way on every device.
                Text(
                    text = stringResource(R.string.acc_total_payable).uppercase(),
                    color = Color(0xFFCBD5E1),
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.height(8.dp))
            // formatMoney decides the amount's format. The color is amber when owing and green
            // when settled.
            Text(
                text = formatMoney(data.total),
                color = if (owing) Color(0xFFFCD34D) else Color(0xFF6EE7B7),
                fontSize = 34.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            Spacer(Modifier.height(8.dp))
            // When owing, data.invoiceCount fills the acc_unpaid_count format string. Otherwise
            // the count is not shown, and a checkmark is placed before the all_settled text.
            Text(
                text = if (owing)
                    stringResource(R.string.acc_unpaid_count, data.invoiceCount)
                else "✅ " + stringResource(R.string.all_settled),
                color = Color(0xFFCBD5E1),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
