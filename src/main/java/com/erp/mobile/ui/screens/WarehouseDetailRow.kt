/*
 * Draws one inventory line: a 48dp rounded thumbnail box, then the product name and SKU, then the
 * caller-supplied quantity in the given color with the emoji below it. The function only lays
 * these pieces out and takes all stock values as parameters.
 */
package com.erp.mobile.ui.screens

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.data.remote.dto.InventoryRowDto

@Composable
internal fun WarehouseDetailRow(
    imageUrl: String?,
    row: InventoryRowDto,
    qty: Double,
    color: Color,
    emoji: String,
) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Surface(
            modifier = Modifier.size(48.dp),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
        ) {
            // The tinted Surface gives a fixed 48dp backdrop, so rows stay aligned whatever the
            // thumbnail draws.
            ProductThumbnail(imageUrl, row)
        }
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives this column all leftover width, pushing the quantity column to the right
        // edge.
        Column(Modifier.weight(1f)) {
            // A row with no product shows a dash for the name and an empty SKU.
            Text(row.product?.name ?: "—", fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(row.product?.sku ?: "", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Column(horizontalAlignment = Alignment.End) {
            // "%.0f" shows no decimals and rounds, so 12.6 appears as "13".
            Text(String.format("%.0f", qty), fontWeight = FontWeight.Bold, color = color, style = MaterialTheme.typography.titleMedium)
            Text(emoji, style = MaterialTheme.typography.labelMedium)
        }
    }
}
