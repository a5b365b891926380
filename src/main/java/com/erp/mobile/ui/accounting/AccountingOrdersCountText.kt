/*
 * Shows the KPI order count as a small grey, semi-bold label.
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

@Composable
internal fun AccountingOrdersCountText(data: SalesSeriesDto) {
    // The count is the format argument of the acc_orders_count string resource, so the localized
    // string decides the wording and where the number sits. Padding and font size match the margin
    // label.
    Text(
        stringResource(R.string.acc_orders_count, data.kpi.orderCount),
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = Color(0xFFCBD5E1), fontSize = 11.sp, fontWeight = FontWeight.SemiBold
    )
}
