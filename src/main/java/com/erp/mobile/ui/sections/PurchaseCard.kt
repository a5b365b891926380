/*
 * Wraps one purchase in a full-width, rounded, lightly elevated card that reports the purchase's
 * id when tapped and leaves the body to PurchaseCardContent.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.erp.mobile.domain.model.Purchase

@Composable
internal fun PurchaseCard(p: Purchase, onPurchaseClick: (Long) -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onPurchaseClick(p.id) },
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 1.dp,
        shadowElevation = 0.5.dp,
    ) {
        PurchaseCardContent(p)
    }
}
