/*
 * Renders the sales KPI margin percentage as a small bold white label, followed by the localized
 * margin word.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.SalesSeriesDto

import java.util.Locale

@Composable
internal fun AccountingMarginText(data: SalesSeriesDto) {
    // Locale.US fixes the decimal separator as a dot on every device, and %.1f keeps one decimal,
    // so a marginPercent of 12.345 shows as "12.3% " followed by the label text.
    Text(
        "${String.format(Locale.US, "%.1f", data.kpi.marginPercent)}% " +
        stringResource(R.string.acc_margin_label),
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold
    )
}
