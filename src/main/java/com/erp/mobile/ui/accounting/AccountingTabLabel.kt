/*
 * Draws one accounting tab's text centered across its full width, with its colour and weight
 * switching on whether the tab is selected.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun AccountingTabLabel(selected: Boolean, label: String) {
    // Selected tabs use fixed white bold text. Unselected ones take onSurfaceVariant from the
    // current MaterialTheme with medium weight, so only the unselected colour follows the theme.
    Text(
        label,
        modifier = Modifier.fillMaxWidth().padding(vertical = 9.dp),
        color = if (selected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 13.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        textAlign = TextAlign.Center
    )
}
