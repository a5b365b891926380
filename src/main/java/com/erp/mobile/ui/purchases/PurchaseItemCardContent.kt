/*
 * Draws one purchase line as a padded row: product name and SKU on the left, with quantity × unit
 * cost and the line total right-aligned beside them. It is an extension on ColumnScope, so it can
 * only be called inside a Column.
 */
package com.erp.mobile.ui.purchases

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.erp.mobile.data.remote.dto.PurchaseItemDto
import com.erp.mobile.util.formatMoney

@Composable
fun ColumnScope.PurchaseItemCardContent(
    item: PurchaseItemDto,
) {
    Row(
        modifier = Modifier
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives this column all leftover width, so the price column keeps its natural
        // width and stays flush right.
        Column(modifier = Modifier.weight(1f)) {
            val product = item.product
            // A purchase line without a product still renders, showing a dash and an empty SKU
            // line.
            val productName = product?.name ?: "—"
            val sku = product?.sku ?: ""
            Text(text = productName, fontWeight = FontWeight.Medium)
            Text(text = sku, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, fontFamily = FontFamily.Monospace)
        }
        Column(horizontalAlignment = Alignment.End) {
            val qty = item.quantity
            // Unit cost and total arrive as strings; unparseable text falls back to 0.0 rather
            // than failing.
            val unitCost = item.unitCost.toDoubleOrNull() ?: 0.0
            // The total is shown as provided and is not recomputed from quantity times unit cost.
            val total = item.total.toDoubleOrNull() ?: 0.0
            Text("${qty} × ${formatMoney(unitCost)}", fontSize = 12.sp)
            Text(formatMoney(total), fontWeight = FontWeight.Bold)
        }
    }
}
