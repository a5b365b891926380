/*
 * Renders one inventory entry as a horizontal row: a tinted status tile, then the product name
 * with its SKU and warehouse, then the quantity and money value on the right. The quantity alone
 * picks the tile colour, the icon and the quantity text colour, so all three always agree.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.erp.mobile.domain.model.InventoryRow
import com.erp.mobile.util.formatMoney

@Composable
internal fun InventoryRowContent(row: InventoryRow) {
    Row(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // Derive status colours + icon from quantity
        val (statusBg, statusFg, icon) = when {
            // Red — out of stock
            row.quantity <= 0  -> Triple(Color(0xFFFEE2E2), Color(0xFF991B1B), "❌")
            // Amber — low stock
            row.quantity < 10  -> Triple(Color(0xFFFEF3C7), Color(0xFFB45309), "⚠️")
            // Green — in stock
            else               -> Triple(Color(0xFFD1FAE5), Color(0xFF065F46), "📦")
        }

        // This fixed 44dp tile holds the emoji on the status background, so the stock level shows
        // before any text is read.
        Surface(
            modifier = Modifier.size(44.dp),
            shape    = RoundedCornerShape(12.dp),
            color    = statusBg,
        ) { Emoji(icon) }
        Spacer(Modifier.width(12.dp))
        // A weight of 1f gives this column all the width left over, which pushes the quantity
        // column to the row's end edge.
        Column(Modifier.weight(1f)) {
            Text(
                row.productName,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                "${row.productSku} · ${row.warehouseName}",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontFamily = FontFamily.Monospace,
                maxLines = 1,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(
                row.quantity.toInt().toString(),
                fontWeight = FontWeight.Bold,
                style      = MaterialTheme.typography.titleMedium,
                color      = statusFg,
            )
            Text(
                formatMoney(row.value),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
