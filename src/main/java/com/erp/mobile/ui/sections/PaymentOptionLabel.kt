/*
 * Renders a chip's text as the emoji and label joined by one space, bold and white when selected
 * and medium weight in a fixed colour otherwise.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun PaymentOptionLabel(emoji: String, label: String, selected: Boolean) {
    Text(
        "$emoji $label",
        fontSize = 12.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        color = if (selected) Color.White else Color(0xFF92400E),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
    )
}
