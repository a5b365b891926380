/*
 * Shows one payables aging block in a lazy list as a full-width card with rounded corners and a
 * light shadow.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.erp.mobile.data.remote.dto.PayablesFullDto

@Composable
fun LazyItemScope.PayablesDetailItem(
    data: PayablesFullDto,
) {
    // The card sets only shape, color and elevation; AccountingPayablesAgingContent draws
    // everything inside from the same data.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 2.dp,
    ) { AccountingPayablesAgingContent(data) }
}
