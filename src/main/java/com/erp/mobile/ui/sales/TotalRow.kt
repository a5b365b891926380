package com.erp.mobile.ui.sales

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.util.formatMoney

/**
 * One line of a totals card: the label at the start, the amount at the end. [color] tints only
 * the amount; [isBold] makes both bold.
 */
@Composable
fun TotalRow(label: String, value: Double, isBold: Boolean = false, color: Color = Color.Unspecified) {
    val weight = if (isBold) FontWeight.Bold else FontWeight.Normal
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = weight,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            formatMoney(value),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = weight,
            fontFamily = FontFamily.Monospace,
            color = color,
        )
    }
}
