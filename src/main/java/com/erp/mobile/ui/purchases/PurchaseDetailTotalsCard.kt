/*
 * Builds the totals card for a purchase detail list. Subtotal, tax and extra cost are parsed from
 * the purchase's text fields, while total, paid and balance come from the caller already computed
 * and are shown as given. Every row is drawn by the shared TotalRow, and a divider separates the
 * cost breakdown from the settlement figures.
 */
package com.erp.mobile.ui.purchases

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.PurchaseDto
import com.erp.mobile.ui.sales.TotalRow

/**
 * Totals card of the purchase detail list: subtotal, tax, extra cost
 * (only shown above 0.01), total, paid amount and balance due.
 */
class PurchaseDetailTotalsCard(
    private val dto: PurchaseDto,
    private val total: Double,
    private val paid: Double,
    private val balance: Double,
) {
    @Composable
    fun LazyItemScope.Content() {
        Card(shape = RoundedCornerShape(16.dp)) {
            Column(Modifier.padding(16.dp)) {
                // Text that doesn't parse as a number shows as 0.0 instead of throwing.
                TotalRow(stringResource(R.string.common_subtotal), dto.subtotal.toDoubleOrNull() ?: 0.0)
                TotalRow(stringResource(R.string.common_tax), dto.taxAmount.toDoubleOrNull() ?: 0.0)
                val extra = dto.extraCost.toDoubleOrNull() ?: 0.0
                // Values at or below 0.01 hide the row, so an extra cost of 0.005 or 0.0 leaves no
                // line.
                if (extra > 0.01) TotalRow(stringResource(R.string.pd_extra_cost), extra)
                Divider(Modifier.padding(vertical = 6.dp))
                TotalRow(stringResource(R.string.common_total), total, isBold = true)
                TotalRow(stringResource(R.string.common_paid), paid, color = Color(0xFF059669))
                // A balance above 0.01 takes one color; 0.01 or less, negatives included, takes
                // the other.
                TotalRow(
                    stringResource(R.string.common_balance_due),
                    balance,
                    isBold = true,
                    color = if (balance > 0.01) Color(0xFFB45309) else Color(0xFF64748B),
                )
            }
        }
    }
}
