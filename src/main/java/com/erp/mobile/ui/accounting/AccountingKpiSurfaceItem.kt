/*
 * Wraps the accounting KPI content in a full-width, dark, rounded card with a light shadow,
 * passing the sales series and profit flag straight through to AccountingKpiContent.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.erp.mobile.data.remote.dto.SalesSeriesDto

@Composable
internal fun AccountingKpiSurfaceItem(data: SalesSeriesDto, showProfit: Boolean) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp), color = Color(0xFF0F172A), shadowElevation = 4.dp
    ) {
        // Both arguments pass through unchanged, so this card adds only the framing.
        AccountingKpiContent(data = data, showProfit = showProfit)
    }
}
